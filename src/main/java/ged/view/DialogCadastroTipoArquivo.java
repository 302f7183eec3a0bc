/*
 * Builds a Swing dialog for entering a document type: a name field, a description area, and a
 * scrollable sessions area with a "select all" check box. The buttons and the check box are all
 * wired to the single listener the controller supplies, and each one carries its own action
 * command string. The session list panel starts empty and is exposed through a getter so outside
 * code can fill it. The constructor builds the components first and only then attaches the
 * controller's listener, because the wiring needs both to exist.
 */
package ged.view;

import ged.controller.ControllerTipoArquivo;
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Holds the dialog's components as fields so that the getters at the end can hand live instances
 * to the controller.
 */
public class DialogCadastroTipoArquivo extends JDialog {

    private JButton jbtnSair;
    private JButton jbtnSalvar;
    private JCheckBox jchbSelecionarTodos;
    private JLabel jlblDescricao;
    private JLabel jlblSessoes;
    private JLabel jlblTipo;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCampos;
    private JPanel jpPainelDados;
    private JPanel jpPainelCabecalhoSessoes;
    private JPanel jpPainelSessoes;
    private JPanel jpPainelSessoesArquivo;
    private JPanel jpPainelTitulo;
    private JScrollPane jspSessoesArquivo;
    private JScrollPane jspTaDescricao;
    private JTextArea jtaDescricao;
    private JTextField jtfTipo;
    /**
     * Assigned after initComponents runs, and read only by inicializaControles.
     */
    private ControllerTipoArquivo controller; 

    
    /**
     * The order of calls matters: components are created, the controller is stored, and then the
     * listeners are attached.
     */
    public DialogCadastroTipoArquivo(java.awt.Frame parent, boolean modal, ControllerTipoArquivo controller) {
        super(parent, modal);
        initComponents();
        this.controller = controller;
        // This must come after the controller is assigned, since calling getListener on a null
        // controller would throw a NullPointerException.
        inicializaControles();
    }
    
    /**
     * Gives each control an action command and the same shared listener, so one listener serves
     * all three controls and tells them apart by the command string in each ActionEvent. These
     * strings have to match what that listener checks for.
     */
    private void inicializaControles() {
        jbtnSair.setActionCommand("cancelar_sair_cadastro_tipo");
        jbtnSair.addActionListener(controller.getListener());
        // Loads the icon from the classpath and passes it through Utilidades.getIcone with a
        // requested size of 30 by 30.
        jbtnSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
        
        jbtnSalvar.setActionCommand("salvar_tipo");
        jbtnSalvar.addActionListener(controller.getListener());
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));
        
        // The check box sends its events to the same listener under the command
        // "selecionar_sessoes".
        jchbSelecionarTodos.setActionCommand("selecionar_sessoes");
        jchbSelecionarTodos.addActionListener(controller.getListener());
    }
    /**
     * Lays out the content pane with BorderLayout: the gradient title goes at PAGE_START, the
     * buttons at PAGE_END and the data panel in CENTER.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnSair = new JButton();
        jpPainelDados = new JPanel();
        jlblTipo = new JLabel();
        jlblDescricao = new JLabel();
        jtfTipo = new JTextField();
        jspTaDescricao = new JScrollPane();
        jtaDescricao = new JTextArea();
        jpPainelSessoes = new JPanel();
        jpPainelCabecalhoSessoes = new JPanel();
        jlblSessoes = new JLabel();
        jchbSelecionarTodos = new JCheckBox();
        jpPainelCampos = new JPanel();
        jspSessoesArquivo = new JScrollPane();
        jpPainelSessoesArquivo = new JPanel();

        // Closing the window disposes the dialog directly, without sending the
        // "cancelar_sair_cadastro_tipo" command.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Cadastro de Tipos de Documentos::..");

        // The outer border is null, so only the raised etched border is visible.
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // Style 1 is Font.BOLD.
        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Cadastro de Tipos de Documentos");
        // A new GridBagConstraints is created before each add, so no setting from one component
        // carries over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(222, 241, 236));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSalvar.setText("Salvar");
        gridBagConstraints = new GridBagConstraints();
        // Columns 0 and 1 of this grid hold nothing and take up no width, so gridx 2 and 3 just
        // place Salvar before Cancelar/Sair.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSalvar, gridBagConstraints);

        jbtnSair.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSair, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        // The grid has the "Tipo" label and field in row 0, the description in row 1, and the
        // sessions panel in row 2 spanning both columns.
        jpPainelDados.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelDados.setLayout(new GridBagLayout());

        jlblTipo.setText("Tipo:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblTipo, gridBagConstraints);

        jlblDescricao.setText("Descrição:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblDescricao, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // A weightx of 100 gives any extra width to column 1, so the labels in column 0 stay at
        // their natural width.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfTipo, gridBagConstraints);

        // Twenty columns and five rows set only the preferred size of the area; the scroll pane
        // handles any longer text.
        jtaDescricao.setColumns(20);
        jtaDescricao.setRows(5);
        jspTaDescricao.setViewportView(jtaDescricao);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        // Both this cell and the sessions panel in row 2 have weighty 100, so extra vertical space
        // is shared between rows 1 and 2.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jspTaDescricao, gridBagConstraints);

        jpPainelSessoes.setBackground(new Color(220, 233, 230));
        jpPainelSessoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        // A width of 0 leaves the width to the grid's horizontal fill; the 500-pixel height is
        // more than the 437-pixel dialog size set at the end of this method.
        jpPainelSessoes.setPreferredSize(new Dimension(0, 500));
        jpPainelSessoes.setLayout(new BorderLayout());

        jpPainelCabecalhoSessoes.setBackground(new Color(252, 255, 172));
        jpPainelCabecalhoSessoes.setLayout(new GridBagLayout());

        jlblSessoes.setFont(new Font("Tahoma", 1, 14));
        jlblSessoes.setHorizontalAlignment(SwingConstants.CENTER);
        jlblSessoes.setText("Sessões a qual o Tipo Pertence:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCabecalhoSessoes.add(jlblSessoes, gridBagConstraints);

        jchbSelecionarTodos.setText("Selecionar Todos");
        // Turning off opacity lets the header's yellow background show behind the check box.
        jchbSelecionarTodos.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        // Row 1 of the header grid is empty, so the check box sits directly under the title label,
        // aligned to the west.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelCabecalhoSessoes.add(jchbSelecionarTodos, gridBagConstraints);

        jpPainelSessoes.add(jpPainelCabecalhoSessoes, BorderLayout.PAGE_START);

        jpPainelCampos.setBackground(new Color(220, 233, 230));
        jpPainelCampos.setLayout(new GridBagLayout());

        // A vertical BoxLayout stacks whatever is added later from top to bottom, and the scroll
        // pane around it scrolls when the list grows taller than the space.
        jpPainelSessoesArquivo.setLayout(new BoxLayout(jpPainelSessoesArquivo, BoxLayout.Y_AXIS));
        jspSessoesArquivo.setViewportView(jpPainelSessoesArquivo);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jspSessoesArquivo, gridBagConstraints);

        jpPainelSessoes.add(jpPainelCampos, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spans both columns so the sessions panel runs under the labels and the fields.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelDados.add(jpPainelSessoes, gridBagConstraints);

        getContentPane().add(jpPainelDados, BorderLayout.CENTER);

        // The size is fixed before centering, because setLocationRelativeTo(null) centers the
        // dialog on the screen using its current size.
        setSize(new Dimension(640, 437));
        setLocationRelativeTo(null);
    }

    public JTextArea getJtaDescricao() {
        return jtaDescricao;
    }

    public JTextField getJtfTipo() {
        return jtfTipo;
    }

    public JCheckBox getJchbSelecionarTodos() {
        return jchbSelecionarTodos;
    }

    /**
     * Returns the panel that is empty at construction, into which callers add the session entries.
     */
    public JPanel getJpPainelSessoesArquivo() {
        return jpPainelSessoesArquivo;
    }

    public JPanel getJpPainelSessoes() {
        return jpPainelSessoes;
    }
}
