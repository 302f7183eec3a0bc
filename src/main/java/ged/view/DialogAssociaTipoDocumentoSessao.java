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
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * The content pane keeps JDialog's default BorderLayout: the gradient title sits at PAGE_START,
 * the buttons at PAGE_END and the data panel in CENTER, so the data panel takes all the space the
 * other two leave.
 */
public class DialogAssociaTipoDocumentoSessao extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JCheckBox jchbSelecionarTodos;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCampos;
    private JPanel jpPainelChecksSelecao;
    private JPanel jpPainelDados;
    private JPanel jpPainelSelecao;
    private JPanel jpPainelTitulo;
    private JScrollPane jspChecksSelecao;
    /**
     * Read only in inicializaControles, to fetch the listener.
     */
    private ControllerAddSecao controller;

    public DialogAssociaTipoDocumentoSessao(java.awt.Frame parent, boolean modal, ControllerAddSecao controller) {
        super(parent, modal);
        // initComponents must come first because inicializaControles calls methods on the buttons
        // and check box it creates. The controller must be assigned before inicializaControles, or
        // controller.getListener() throws NullPointerException, which also happens if a null
        // controller is passed.
        initComponents();
        this.controller = controller;
        inicializaControles();
    }

    private void inicializaControles() {
        // The three sources share one listener, so these command strings are what tells them
        // apart; renaming one breaks any comparison against it.
        jbtnSalvar.setActionCommand("salvaassociatiposessao");
        jbtnSalvar.addActionListener(controller.getListener());
        // The leading slash makes getResource search from the classpath root, not relative to the
        // ged.view package.
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelaassociatiposessao");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        jchbSelecionarTodos.setActionCommand("selecionartodos");
        // The check box fires an action event on every click, whether it turns on or off, so a
        // handler must read isSelected() to know which.
        jchbSelecionarTodos.addActionListener(controller.getListener());
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelDados = new JPanel();
        jpPainelSelecao = new JPanel();
        jchbSelecionarTodos = new JCheckBox();
        jpPainelCampos = new JPanel();
        jspChecksSelecao = new JScrollPane();
        jpPainelChecksSelecao = new JPanel();

        // Closing from the window frame disposes the dialog without firing
        // cancelaassociatiposessao, so no action reaches the listener on that path.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Associar Tipos de Documentos à Sessão::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 14));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Associação de Tipos de Documentos à Sessão");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // As the only weighted cell, the label takes all the extra width, and its centred
        // alignment keeps the text in the middle of the bar.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(222, 241, 236));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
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

        jpPainelDados.setBackground(new Color(220, 233, 230));
        jpPainelDados.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelDados.setLayout(new BorderLayout());

        jpPainelSelecao.setBackground(new Color(252, 255, 172));
        jpPainelSelecao.setLayout(new GridBagLayout());

        jchbSelecionarTodos.setText("Selecionar Todos");
        // Non-opaque so the yellow background of jpPainelSelecao shows behind the check box.
        jchbSelecionarTodos.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelSelecao.add(jchbSelecionarTodos, gridBagConstraints);

        jpPainelDados.add(jpPainelSelecao, BorderLayout.PAGE_START);

        jpPainelCampos.setBackground(new Color(220, 233, 230));
        jpPainelCampos.setLayout(new GridBagLayout());

        // BoxLayout must receive the same panel it lays out. Check boxes added later stack one per
        // row, and the scroll pane shows a scrollbar once they outgrow the visible area.
        jpPainelChecksSelecao.setLayout(new BoxLayout(jpPainelChecksSelecao, BoxLayout.Y_AXIS));
        jspChecksSelecao.setViewportView(jpPainelChecksSelecao);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jspChecksSelecao, gridBagConstraints);

        jpPainelDados.add(jpPainelCampos, BorderLayout.CENTER);

        getContentPane().add(jpPainelDados, BorderLayout.CENTER);

        // A fixed size is used instead of pack(). Centring on screen comes after it, so it uses
        // this final size.
        setSize(new Dimension(640, 437));
        setLocationRelativeTo(null);
    }

    public JLabel getJlblTitulo() {
        return jlblTitulo;
    }

    /**
     * Returns the live panel, not a copy. Once the dialog is showing, additions need revalidate()
     * and repaint() to be laid out and drawn.
     */
    public JPanel getJpPainelChecksSelecao() {
        return jpPainelChecksSelecao;
    }

    public JCheckBox getJchbSelecionarTodos() {
        return jchbSelecionarTodos;
    }
}
