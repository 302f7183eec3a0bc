/*
 * Builds a dialog for editing a session's name and description, with buttons to save, leave or
 * associate document types. The dialog holds no logic of its own: each button carries an action
 * command string and the listener taken from the ControllerAddSecao passed in. Only the two text
 * fields are exposed through getters. The constructor must build the components, store the
 * controller and only then wire the buttons.
 */
package ged.view;

import ged.controller.ControllerAddSecao;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class DialogAlterarSessao extends JDialog {

    private JButton jbtnAssociarDocumentos;
    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JLabel jlblDescricao;
    private JLabel jlblNome;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelSessao;
    private JPanel jpPainelTitulo;
    private JScrollPane jspDescricao;
    private JTextArea jtaDescricao;
    private JTextField jtfNome;
    private ControllerAddSecao controller;

    /**
     * The controller must not be null, because inicializaControles calls getListener on it and
     * would throw a NullPointerException during construction.
     */
    public DialogAlterarSessao(java.awt.Frame parent, boolean modal, ControllerAddSecao controller) {
        super(parent, modal);
        initComponents();
        // The controller is assigned after initComponents but before inicializaControles, which
        // reads it; swapping these two calls would wire the buttons with a null controller.
        this.controller = controller;
        inicializaControles();
    }

    /**
     * Gives all three buttons the same listener, so the action command string is the only thing
     * that tells them apart when it is called.
     */
    private void inicializaControles() {
        jbtnSalvar.setActionCommand("salvar_alterar_sessao");
        jbtnSalvar.addActionListener(controller.getListener());
        // getResource returns null when the image is not on the classpath, and that null is what
        // gets passed to getIcone along with 30 and 30.
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("sair_alterar_sessao");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        jbtnAssociarDocumentos.setActionCommand("associatiposessaoalteracao");
        jbtnAssociarDocumentos.addActionListener(controller.getListener());
        jbtnAssociarDocumentos.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/novo.png"), 30, 30));
    }

    /**
     * Places the gradient title at the top, the session form in the centre with the associate
     * button inside it, and the save and cancel buttons at the bottom.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelSessao = new JPanel();
        jlblNome = new JLabel();
        jlblDescricao = new JLabel();
        jtfNome = new JTextField();
        jspDescricao = new JScrollPane();
        jtaDescricao = new JTextArea();
        jbtnAssociarDocumentos = new JButton();

        // Closing the window disposes of the dialog instead of only hiding it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Alterar Sessão::..");

        jpPainelTitulo.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("ALTERAR SESSÃO");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        // The buttons carry no weights, so they keep their preferred size and sit centred in the
        // strip.
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSalvar.setText("Salvar Alterações");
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

        jpPainelSessao.setBackground(new Color(252, 254, 202));
        jpPainelSessao.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelSessao.setLayout(new GridBagLayout());

        jlblNome.setText("Nome da Sessão:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The form uses 8-pixel insets, against 5 in the title and button strips; labels are
        // anchored EAST and fields WEST, so each label sits right against its field.
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSessao.add(jlblNome, gridBagConstraints);

        jlblDescricao.setText("Descrição:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSessao.add(jlblDescricao, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSessao.add(jtfNome, gridBagConstraints);

        // Columns and rows only set the preferred size, and no line wrap is set, so long lines
        // make the scroll pane scroll sideways.
        jtaDescricao.setColumns(20);
        jtaDescricao.setRows(5);
        jspDescricao.setViewportView(jtaDescricao);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        // This is the only vertical weight in the form, so the description row takes all extra
        // height.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSessao.add(jspDescricao, gridBagConstraints);

        jbtnAssociarDocumentos.setText("Associar Tipos de Documentos à sessão");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // A gridwidth of 2 spans both columns, and with no fill the button keeps its preferred
        // width and sits centred under the fields.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelSessao.add(jbtnAssociarDocumentos, gridBagConstraints);

        getContentPane().add(jpPainelSessao, BorderLayout.CENTER);

        // A fixed size of 700 by 380 is used instead of pack, and passing null centres the dialog
        // on the screen.
        setSize(new Dimension(700, 380));
        setLocationRelativeTo(null);
    }

    /**
     * Only the two text fields are exposed, and the buttons reach the controller only through
     * their action commands.
     */
    public JTextArea getJtaDescricao() {
        return jtaDescricao;
    }

    public JTextField getJtfNome() {
        return jtfNome;
    }
}
