/*
 * Form dialog for an entity's data. It has a document-type combo paired with one formatted field
 * for the document, followed by name, street, number, district, city, state and signature URL.
 * Each input has its label in column 0 and the input in column 1. The constructor builds the form,
 * then connects Salvar, Cancelar/Sair and the document-type combo to the controller's listener, so
 * a change of document type reaches it as combo_documento. The state combo's items and the
 * document field's format are not set in this class; callers fill, read and clear every input
 * through the getters.
 */
package ged.view;

import ged.controller.ControllerEntidades;
import ged.util.MyPanelDegrade;
import ged.util.Utilidades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * The title sits at PAGE_START, the button bar at PAGE_END and the form panel in CENTER of the
 * content pane's default BorderLayout.
 */
public class DialogCadastroEntidade extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JComboBox jcmbDocumento;
    private JComboBox jcmbEstado;
    private JLabel jlblBairro;
    private JLabel jlblCidade;
    private JLabel jlblEstado;
    private JLabel jlblNome;
    private JLabel jlblNumero;
    private JLabel jlblRua;
    private JLabel jlblTitulo;
    private JLabel jlblUrlAssinatura;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCampos;
    private JPanel jpPainelTitulo;
    private JTextField jtfBairro;
    private JFormattedTextField jtfCnpj;
    private JTextField jtfCidade;
    private JTextField jtfNome;
    private JTextField jtfNumero;
    private JTextField jtfRua;
    private JTextField jtfUrlAssinatura;
    /**
     * Read only in inicializaControles, to fetch the listener.
     */
    private ControllerEntidades controller;

    public DialogCadastroEntidade(java.awt.Frame parent, boolean modal, ControllerEntidades controller) {
        super(parent, modal);
        // inicializaControles relies on both the components and the controller already existing.
        // Passing a null controller throws NullPointerException there.
        initComponents();
        this.controller = controller;
        inicializaControles();
    }

    private void inicializaControles() {
        jbtnSalvar.setActionCommand("salvar_entidade");
        jbtnSalvar.addActionListener(controller.getListener());
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar_cadastro_entidade");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        // JComboBox fires an action event whenever its selection changes, including programmatic
        // setSelectedIndex or setSelectedItem calls. Registering after initComponents means the
        // initial selection made by setModel does not reach the listener. Any later code that sets
        // this combo does trigger combo_documento.
        jcmbDocumento.setActionCommand("combo_documento");
        jcmbDocumento.addActionListener(controller.getListener());
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCampos = new JPanel();
        // Created with the diamond but stored in raw JComboBox fields, so items come back as
        // Object and callers must cast.
        jcmbDocumento = new JComboBox<>();
        // One field serves whichever document type the combo shows. No formatter factory is
        // installed anywhere in this class.
        jtfCnpj = new JFormattedTextField();
        jlblNome = new JLabel();
        jtfNome = new JTextField();
        jlblRua = new JLabel();
        jtfRua = new JTextField();
        jlblNumero = new JLabel();
        jtfNumero = new JTextField();
        jlblBairro = new JLabel();
        jtfBairro = new JTextField();
        jlblCidade = new JLabel();
        jtfCidade = new JTextField();
        jlblEstado = new JLabel();
        jcmbEstado = new JComboBox<>();
        jlblUrlAssinatura = new JLabel();
        jtfUrlAssinatura = new JTextField();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Cadastro de Entidades::..");

        // The title bar here uses the lowered-bevel, etched and raised soft-bevel compound border
        // that the button and form panels also use.
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Dados da Entidade");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        // The button bar's background colour differs from the form panel's, which visually
        // separates the two areas.
        jpPainelBotoes.setBackground(new Color(227, 227, 179));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSalvar.setText("Salvar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSalvar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCampos.setBackground(new Color(220, 233, 230));
        jpPainelCampos.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelCampos.setLayout(new GridBagLayout());

        // Pré-preenchido nesta ordem: o controller usa os índices 0 (CNPJ), 1 (CPF) e 2 (CEI)
        jcmbDocumento.setModel(new DefaultComboBoxModel(new String[] { "CNPJ", "CPF", "CEI" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Column 0 is as wide as the widest of the combo and the labels. Fill HORIZONTAL stretches
        // the combo to that width, and the labels below are EAST-anchored so they line up against
        // their inputs.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jcmbDocumento, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Only column 1 carries weightx, so every input field takes all extra width while the
        // label column stays at its preferred width.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfCnpj, gridBagConstraints);

        jlblNome.setText("Nome:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblNome, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfNome, gridBagConstraints);

        jlblRua.setText("Rua:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblRua, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfRua, gridBagConstraints);

        jlblNumero.setText("Número:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblNumero, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfNumero, gridBagConstraints);

        jlblBairro.setText("Bairro:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblBairro, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfBairro, gridBagConstraints);

        jlblCidade.setText("Cidade:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblCidade, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfCidade, gridBagConstraints);

        jlblEstado.setText("Estado:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblEstado, gridBagConstraints);

        // Vazio: o controller adiciona os Estados ao abrir o cadastro
        jcmbEstado.setModel(new DefaultComboBoxModel());
        // An empty DefaultComboBoxModel has no selection, so getSelectedItem() returns null until
        // items are added.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jcmbEstado, gridBagConstraints);

        jlblUrlAssinatura.setText("URL Assinatura:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblUrlAssinatura, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        // The URL is plain text with no format or validation in this dialog.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfUrlAssinatura, gridBagConstraints);

        getContentPane().add(jpPainelCampos, BorderLayout.CENTER);

        // A fixed 640 by 460 holds the eight form rows between the title and the buttons. Centring
        // on screen comes after, using this size.
        setSize(new Dimension(640, 460));
        setLocationRelativeTo(null);
    }

    /**
     * Returns the live combo, so selecting through it fires combo_documento to the listener.
     */
    public JComboBox getJcmbDocumento() {
        return jcmbDocumento;
    }

    /**
     * Despite the name, this field holds whichever document the combo selects: CNPJ, CPF or CEI.
     */
    public JFormattedTextField getJtfCnpj() {
        return jtfCnpj;
    }

    /**
     * The live combo, empty until a caller adds items.
     */
    public JComboBox getJcmbEstado() {
        return jcmbEstado;
    }

    public JTextField getJtfNome() {
        return jtfNome;
    }

    public JTextField getJtfRua() {
        return jtfRua;
    }

    public JTextField getJtfNumero() {
        return jtfNumero;
    }

    public JTextField getJtfBairro() {
        return jtfBairro;
    }

    public JTextField getJtfCidade() {
        return jtfCidade;
    }

    public JTextField getJtfUrlAssinatura() {
        return jtfUrlAssinatura;
    }
}
