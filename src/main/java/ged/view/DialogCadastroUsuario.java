/*
 * Builds a Swing dialog for registering a user, with fields for name and login, a type combo box
 * and an "active" check box, above a notice about the generated starting password. The Salvar and
 * Cancelar/Sair buttons send the commands "Salvar_Usuario" and "Cancelar_Usuario" to the single
 * listener the controller supplies. The combo box starts with an empty model, and the getters
 * expose the input components so outside code can fill and read them. The constructor lays out the
 * components before it attaches the listener.
 */
package ged.view;

import ged.controller.ControllerUsuario;
import ged.util.MyPanelDegrade;
import ged.util.Utilidades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Keeps each component in a field so the getters can return the same instances that are shown on
 * screen.
 */
public class DialogCadastroUsuario extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JCheckBox jchbAtivo;
    private JComboBox jcmbTipo;
    private JLabel jlblIndicaSenha;
    private JLabel jlblIndicaSenhaTroca;
    private JLabel jlblLogin;
    private JLabel jlblNome;
    private JLabel jlblTipo;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCampos;
    private JPanel jpPainelCentral;
    private JPanel jpPainelSenha;
    private JPanel jpPainelTitulo;
    private JTextField jtfLogin;
    private JTextField jtfNome;
    private ControllerUsuario controller;

    /**
     * The order of calls matters: initComponents creates the buttons, and the controller must be
     * stored before inicializaBotoes asks it for its listener.
     */
    public DialogCadastroUsuario(java.awt.Frame parent, boolean modal, ControllerUsuario controller) {
        super(parent, modal);
        initComponents();
        this.controller = controller;
        inicializaBotoes();
    }
    
    /**
     * Both buttons share one listener and are told apart only by their action commands, so these
     * strings have to match what that listener checks for. Each icon is loaded from the classpath
     * and passed to Utilidades.getIcone with a requested size of 30 by 30.
     */
    private void inicializaBotoes() {
        jbtnCancelar.setActionCommand("Cancelar_Usuario");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
        this.jbtnSalvar.setActionCommand("Salvar_Usuario");
        this.jbtnSalvar.addActionListener(controller.getListener());
        this.jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));
    }
    private void initComponents() {

        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCentral = new JPanel();
        jpPainelSenha = new JPanel();
        jlblIndicaSenha = new JLabel();
        jlblIndicaSenhaTroca = new JLabel();
        jpPainelCampos = new JPanel();
        jlblNome = new JLabel();
        jlblLogin = new JLabel();
        jlblTipo = new JLabel();
        jtfNome = new JTextField();
        jtfLogin = new JTextField();
        jcmbTipo = new JComboBox<>();
        jchbAtivo = new JCheckBox();

        // Closing the window disposes the dialog directly, without sending "Cancelar_Usuario" to
        // the listener.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Cadastro de Usuários::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // Style 3 is Font.BOLD combined with Font.ITALIC.
        jlblTitulo.setFont(new Font("Ubuntu", 3, 24));
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Dados do Usuário");
        // A fresh GridBagConstraints is created before each add, so every component starts from
        // the default settings.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(227, 227, 179));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSalvar.setText("Salvar");
        gridBagConstraints = new GridBagConstraints();
        // With no weights set, the two button cells stay side by side in the middle of the panel;
        // EAST and WEST only push each button toward the other inside its own cell.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSalvar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCentral.setBackground(new Color(220, 233, 230));
        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelCentral.setLayout(new BorderLayout());

        // The yellow header shows the two password notices stacked in rows 0 and 1.
        jpPainelSenha.setBackground(new Color(252, 255, 172));
        jpPainelSenha.setLayout(new GridBagLayout());

        jlblIndicaSenha.setHorizontalAlignment(SwingConstants.CENTER);
        jlblIndicaSenha.setText("Novos usuários serão cadastrados com uma senha inicial gerada, mostrada ao salvar.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelSenha.add(jlblIndicaSenha, gridBagConstraints);

        jlblIndicaSenhaTroca.setHorizontalAlignment(SwingConstants.CENTER);
        jlblIndicaSenhaTroca.setText("É altamente recomendável que o usuário troque sua senha assim que possível.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelSenha.add(jlblIndicaSenhaTroca, gridBagConstraints);

        jpPainelCentral.add(jpPainelSenha, BorderLayout.PAGE_START);

        jpPainelCampos.setBackground(new Color(220, 233, 230));
        jpPainelCampos.setLayout(new GridBagLayout());

        // The field grid uses rows 0, 2, 4 and 5; rows 1 and 3 are empty and take no height, so
        // the spacing between rows comes from the insets alone.
        jlblNome.setText("Nome:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblNome, gridBagConstraints);

        jlblLogin.setText("Login:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblLogin, gridBagConstraints);

        jlblTipo.setText("Tipo:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblTipo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // A weightx of 100 on column 1 gives the fields all the extra width, while the labels keep
        // their natural size.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfNome, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfLogin, gridBagConstraints);

        // The type list starts empty, so the options have to be added through getJcmbTipo before
        // the user can pick one.
        jcmbTipo.setModel(new DefaultComboBoxModel<>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jcmbTipo, gridBagConstraints);

        jchbAtivo.setForeground(Color.black);
        // Starts checked, so a new user is marked active unless the box is cleared; this cell has
        // no insets, unlike the other cells.
        jchbAtivo.setSelected(true);
        jchbAtivo.setText("Usuário Ativo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        jpPainelCampos.add(jchbAtivo, gridBagConstraints);

        jpPainelCentral.add(jpPainelCampos, BorderLayout.CENTER);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        // Centers the 607 by 401 dialog by hand. For example, on a 1920 by 1080 screen, x is
        // (1920-607)/2 = 656 and y is (1080-401)/2 = 339, using integer division. On a screen
        // smaller than the dialog, the offsets come out negative.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-607)/2, (screenSize.height-401)/2, 607, 401);
    }

    /**
     * Returns the combo box, whose model is empty when the dialog is built.
     */
    public JComboBox getJcmbTipo() {
        return jcmbTipo;
    }

    public JTextField getJtfLogin() {
        return jtfLogin;
    }

    public JTextField getJtfNome() {
        return jtfNome;
    }

    /**
     * Returns the check box, which starts selected.
     */
    public JCheckBox getJchbAtivo() {
        return jchbAtivo;
    }
}
