/*
 * Builds a modal-capable dialog for searching audit records and shows the results in a second tab.
 * The search tab has filters for user, action, object, target description and a date range; the
 * results tab has a table and a print button. The constructor builds every component first, then
 * creates a ControllerAuditoria bound to this dialog and calls its carregaCampos. Only after that
 * are the three buttons wired to the controller's listener. The public getters hand out the live
 * components, so whatever holds the dialog reads the filters and fills the table through them.
 */
package ged.view;

import ged.controller.ControllerAuditoria;
import ged.util.AuditoriaTableModel;
import ged.util.MyPanelDegrade;
import ged.util.RenderZebrado;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.SoftBevelBorder;

public class DialogAuditoria extends JDialog {

    private JButton jbtnImprimir;
    private JButton jbtnPesquisar;
    private JButton jbtnSair;
    private JComboBox jcmbAcao;
    private JComboBox jcmbObjeto;
    private JComboBox jcmbUsuario;
    private JLabel jlblA;
    private JLabel jlblAcao;
    private JLabel jlblAlvo;
    private JLabel jlblObjeto;
    private JLabel jlblPeriodo;
    private JLabel jlblTitulo;
    private JLabel jlblUsuario;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentral;
    private JPanel jpPainelDadosPesquisa;
    private JPanel jpPainelPesquisa;
    private JPanel jpPainelTitulo;
    private JScrollPane jspTaAlvo;
    private JScrollPane jspTabelaAuditoria;
    private JTable jtTabelaAuditoria;
    private JTextArea jtaAlvo;
    private JFormattedTextField jtfDataFinal;
    private JFormattedTextField jtfDataInicial;
    private JTabbedPane jtpAuditoria;
    /**
     * Created in the constructor after initComponents, so every component already exists when the
     * controller receives this dialog; inicializaControles depends on it being set.
     */
    private ControllerAuditoria controller;

    public DialogAuditoria(Frame parent, boolean modal) {
        super(parent, modal);
        this.initComponents();
        // Must follow initComponents: the controller is given this dialog, and the getters it can
        // reach would return null before the components are built.
        controller = new ControllerAuditoria(this);
        controller.carregaCampos();
        // Runs last because it calls controller.getListener(); moved before the controller line,
        // the controller field would still be null here.
        inicializaControles();
    }

    /**
     * Gives each button an icon requested at 30 by 30 pixels, an action command string and the
     * controller's listener. The strings "imprimir", "pesquisar" and "sair" are what the listener
     * receives through ActionEvent.getActionCommand, so renaming one here means changing the
     * matching handling in the controller as well.
     */
    private void inicializaControles() {
        jbtnImprimir.setIcon(Utilidades.getIcone(this.getClass().getResource("/ged/images/impressora.png"), 30, 30));
        jbtnImprimir.setActionCommand("imprimir");
        jbtnImprimir.addActionListener(controller.getListener());
        jbtnPesquisar.setIcon(Utilidades.getIcone(this.getClass().getResource("/ged/images/visualizar.png"), 30, 30));
        jbtnPesquisar.setActionCommand("pesquisar");
        jbtnPesquisar.addActionListener(controller.getListener());
        jbtnSair.setIcon(Utilidades.getIcone(this.getClass().getResource("/ged/images/sair_janela.png"), 30, 30));
        jbtnSair.setActionCommand("sair");
        jbtnSair.addActionListener(controller.getListener());
    }

    /**
     * Builds the layout in three BorderLayout regions of the content pane: the gradient title
     * panel at the top, the panel holding only the exit button at the bottom and the tabbed pane
     * in the centre. Each GridBagConstraints is created fresh before use, so no setting from one
     * component carries over to the next.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSair = new JButton();
        jpPainelCentral = new JPanel();
        jtpAuditoria = new JTabbedPane();
        jpPainelDadosPesquisa = new JPanel();
        jlblUsuario = new JLabel();
        jlblAcao = new JLabel();
        jlblObjeto = new JLabel();
        jlblAlvo = new JLabel();
        jcmbUsuario = new JComboBox<>();
        jcmbAcao = new JComboBox<>();
        jcmbObjeto = new JComboBox<>();
        jspTaAlvo = new JScrollPane();
        jtaAlvo = new JTextArea();
        jbtnPesquisar = new JButton();
        jlblPeriodo = new JLabel();
        jtfDataInicial = new JFormattedTextField();
        jlblA = new JLabel();
        jtfDataFinal = new JFormattedTextField();
        jpPainelPesquisa = new JPanel();
        jspTabelaAuditoria = new JScrollPane();
        jtTabelaAuditoria = new JTable();
        jbtnImprimir = new JButton();

        // Closing the window disposes the dialog rather than hiding it, so it is not reused once
        // closed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("..::Auditoria no Sistema::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), new SoftBevelBorder(SoftBevelBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", Font.BOLD, 18));
        // White text so the title stands out against the gradient panel behind it.
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setText("Auditoria no Sistema GED");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(211, 222, 222));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), new SoftBevelBorder(SoftBevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSair.setText("Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSair, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCentral.setBackground(new Color(238, 238, 218));
        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), new SoftBevelBorder(SoftBevelBorder.RAISED)));
        jpPainelCentral.setLayout(new GridBagLayout());

        jpPainelDadosPesquisa.setLayout(new GridBagLayout());

        jlblUsuario.setText("Usuário:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Column 0 of the search grid holds the labels of rows 0 to 4, each anchored EAST so it
        // sits right against its field in column 1.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jlblUsuario, gridBagConstraints);

        jlblAcao.setText("Ação:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jlblAcao, gridBagConstraints);

        jlblObjeto.setText("Objeto:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jlblObjeto, gridBagConstraints);

        jlblAlvo.setText("Descrição Alvo:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jlblAlvo, gridBagConstraints);

        jcmbUsuario.setModel(new DefaultComboBoxModel<>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Each combo spans columns 1 to 3, the same width as the date row below: start date, the
        // "À" label and end date.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The weightx of 100 gives the field columns, not the label column, any extra width when
        // the dialog is widened.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jcmbUsuario, gridBagConstraints);

        jcmbAcao.setModel(new DefaultComboBoxModel<>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jcmbAcao, gridBagConstraints);

        jcmbObjeto.setModel(new DefaultComboBoxModel<>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jcmbObjeto, gridBagConstraints);

        jtaAlvo.setColumns(20);
        jtaAlvo.setRows(5);
        jspTaAlvo.setViewportView(jtaAlvo);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.0;
        // The only component in the search grid with weighty, so all extra vertical space goes to
        // the target-description text area.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jspTaAlvo, gridBagConstraints);

        jbtnPesquisar.setText("Pesquisar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Placed in row 5, below the period row added after it; the add order inside the panel
        // does not matter because gridx and gridy are explicit.
        gridBagConstraints.gridy = 5;
        // Spans six columns and has no fill, so the button stays at its own size, centred under
        // the whole grid.
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jbtnPesquisar, gridBagConstraints);

        jlblPeriodo.setText("Período:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jlblPeriodo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The start and end date fields both have weightx 50, so extra width in row 4 is split
        // equally between them. The "À" label between them keeps its own width.
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jtfDataInicial, gridBagConstraints);

        jlblA.setText("À");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jlblA, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosPesquisa.add(jtfDataFinal, gridBagConstraints);

        jtpAuditoria.addTab("Dados Pesquisa Auditoria", jpPainelDadosPesquisa);

        jpPainelPesquisa.setLayout(new GridBagLayout());

        // The model is set before the column loop, because getColumnCount below reads the columns
        // this model defines.
        jtTabelaAuditoria.setModel(new AuditoriaTableModel());
        // With auto-resize off, columns keep their widths and the scroll pane shows a horizontal
        // bar instead of squeezing them into the viewport.
        jtTabelaAuditoria.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jtTabelaAuditoria.setRowHeight(25);
        // Stops columns from being dragged, so view column i stays model column i, which the width
        // switch below assumes.
        jtTabelaAuditoria.getTableHeader().setReorderingAllowed(false);
        jspTabelaAuditoria.setViewportView(jtTabelaAuditoria);

        // Each column gets a RenderZebrado renderer. Columns 0 to 4 also get a minimum width; any
        // further column the model defines keeps the default. Setting a minimum also raises the
        // column's width to it. The five minimums add up to 150+250+500+160+200 = 1260 pixels,
        // more than the 754-pixel dialog, so the horizontal scroll bar always appears.
        for (int i = 0; i < jtTabelaAuditoria.getColumnCount(); i++) {
            jtTabelaAuditoria.getColumnModel().getColumn(i).setCellRenderer(new RenderZebrado());
            switch (i) {
                case 0:
                    jtTabelaAuditoria.getColumnModel().getColumn(i).setMinWidth(150);
                    break;
                case 1:
                    jtTabelaAuditoria.getColumnModel().getColumn(i).setMinWidth(250);
                    break;
                case 2:
                    jtTabelaAuditoria.getColumnModel().getColumn(i).setMinWidth(500);
                    break;
                case 3:
                    jtTabelaAuditoria.getColumnModel().getColumn(i).setMinWidth(160);
                    break;
                case 4:
                    jtTabelaAuditoria.getColumnModel().getColumn(i).setMinWidth(200);
                    break;
            }
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        // The table scroll pane takes all spare space in row 0 of the results tab, and the print
        // button sits below it in row 1.
        jpPainelPesquisa.add(jspTabelaAuditoria, gridBagConstraints);

        jbtnImprimir.setText("Imprimir");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPesquisa.add(jbtnImprimir, gridBagConstraints);

        jtpAuditoria.addTab("Resultado Pesquisa", jpPainelPesquisa);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelCentral.add(jtpAuditoria, gridBagConstraints);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 754 by 511 dialog on the screen. On a 1920 by 1080 screen, x = (1920 - 754)
        // / 2 = 583 and y = (1080 - 511) / 2 = 284, the remainder dropped by integer division.
        setBounds((screenSize.width - 754) / 2, (screenSize.height - 511) / 2, 754, 511);
    }

    /**
     * Returns the component itself, not a copy, so changes to its model show up in the dialog at
     * once.
     */
    public JComboBox getJcmbAcao() {
        return jcmbAcao;
    }

    public JComboBox getJcmbObjeto() {
        return jcmbObjeto;
    }

    public JComboBox getJcmbUsuario() {
        return jcmbUsuario;
    }

    /**
     * The table's model is the AuditoriaTableModel set in initComponents, unless a caller replaces
     * it through this reference.
     */
    public JTable getJtTabelaAuditoria() {
        return jtTabelaAuditoria;
    }

    public JTextArea getJtaAlvo() {
        return jtaAlvo;
    }

    /**
     * Exposed so the selected tab can be changed, for example to show the results tab after a
     * search.
     */
    public JTabbedPane getJtpAuditoria() {
        return jtpAuditoria;
    }

    public JFormattedTextField getJtfDataFinal() {
        return jtfDataFinal;
    }

    public JFormattedTextField getJtfDataInicial() {
        return jtfDataInicial;
    }
}
