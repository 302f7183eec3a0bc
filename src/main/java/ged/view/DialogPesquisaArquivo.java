/*
 * Builds the document search dialog: one tab holds the search criteria, a second holds a paged
 * results table, and a row of action buttons sits at the bottom. The constructor lays out the
 * widgets, sizes the window to the screen, creates a ControllerPesquisarArquivos with this dialog
 * and lets it initialise the fields. Only then does it attach that controller's listener to the
 * buttons, the two combo boxes and the paging buttons. Each button carries its own action command
 * such as "buscar", "visualizar" or "proxima". The section and page combo boxes carry no command
 * but have component names set. Getters give outside code the criteria fields, the table, the
 * tabs, the page controls and the progress panel.
 */
package ged.view;

import ged.controller.ControllerPesquisarArquivos;
import ged.util.ArquivoTableModel;
import ged.util.MyPanelDegrade;
import ged.util.RenderComboSelecao;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogPesquisaArquivo extends JDialog {

    private JButton jbtnAlterar;
    private JButton jbtnAnterior;
    private JButton jbtnBuscar;
    private JButton jbtnCancelarSair;
    private JButton jbtnNovaBusca;
    private JButton jbtnPrimeira;
    private JButton jbtnProxima;
    private JButton jbtnUltima;
    private JButton jbtnVisualizar;
    private JCheckBox jchbIntervaloDatas;
    private JCheckBox jchbNumeroExato;
    private JComboBox jcmbEntidadeSessao;
    private JComboBox jcmbExercicio;
    private JComboBox jcmbMes;
    private JComboBox jcmbPagina;
    private JComboBox jcmbTipo;
    private JLabel jlblDataFinal;
    private JLabel jlblDataInicial;
    private JLabel jlblDescricao;
    private JLabel jlblExercicio;
    private JLabel jlblMes;
    private JLabel jlblNome;
    private JLabel jlblNumero;
    private JLabel jlblPagina;
    private JLabel jlblSelecionaSessaoEntidade;
    private JLabel jlblStatus;
    private JLabel jlblTipo;
    private JLabel jlblTitulo;
    private JLabel jlblTotalPaginas;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelBusca;
    private JPanel jpPainelDados;
    private JPanel jpPainelNavegacao;
    private JPanel jpPainelProgressoBusca;
    private JPanel jpPainelSelecao;
    private JPanel jpPainelStatus;
    private JPanel jpPainelTabela;
    private JPanel jpPainelTitulo;
    private JPanel jpPainelTopo;
    private JScrollPane jspDescricao;
    private JScrollPane jspTabelaArquivos;
    private JTable jtTabelaArquivos;
    private JTextArea jtaDescricao;
    private JFormattedTextField jtfDataFinal;
    private JFormattedTextField jtfDataInicial;
    private JTextField jtfNome;
    private JTextField jtfNumero;
    private JTabbedPane jtpBuscaDocumento;
    /**
     * Set in the constructor after the widgets exist. inicializaControles dereferences it, so it
     * must be non-null by then.
     */
    private ControllerPesquisarArquivos controller;

    /**
     * Listeners are attached after inicializaCampos, so any action events the combo boxes fire
     * while that call fills or selects them reach no controller listener. Calling
     * inicializaControles earlier would let those events through.
     */
    public DialogPesquisaArquivo(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        ajeitaTela();
        controller = new ControllerPesquisarArquivos(this);
        controller.inicializaCampos();
        inicializaControles();
    }

    /**
     * Every button gets a distinct command. jcmbEntidadeSessao and jcmbPagina keep JComboBox's
     * default command, "comboBoxChanged", so a listener has to inspect the event source, for
     * example its name, to tell them apart.
     */
    private void inicializaControles() {
        jbtnBuscar.setActionCommand("buscar");
        jbtnBuscar.addActionListener(controller.getListener());
        jbtnBuscar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/pesquisar_documentos.png"), 30, 30));

        jbtnNovaBusca.setActionCommand("nova_busca");
        jbtnNovaBusca.addActionListener(controller.getListener());
        jbtnNovaBusca.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/novo.png"), 30, 30));

        jbtnVisualizar.setActionCommand("visualizar");
        jbtnVisualizar.addActionListener(controller.getListener());
        jbtnVisualizar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/visualizar.png"), 30, 30));

        jbtnAlterar.setActionCommand("alterar");
        jbtnAlterar.addActionListener(controller.getListener());
        jbtnAlterar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/alterar.png"), 30, 30));

        jbtnCancelarSair.setActionCommand("sair");
        jbtnCancelarSair.addActionListener(controller.getListener());
        jbtnCancelarSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        // A combo box fires an action event whenever its selection changes, including selections
        // made in code, so the listener hears programmatic changes as well as the user's.
        jcmbEntidadeSessao.addActionListener(controller.getListener());
        jcmbPagina.addActionListener(controller.getListener());

        // The four paging buttons get commands but no icons, so they show only their text.
        jbtnPrimeira.setActionCommand("primeira");
        jbtnPrimeira.addActionListener(controller.getListener());

        jbtnAnterior.setActionCommand("anterior");
        jbtnAnterior.addActionListener(controller.getListener());

        jbtnProxima.setActionCommand("proxima");
        jbtnProxima.addActionListener(controller.getListener());

        jbtnUltima.setActionCommand("ultima");
        jbtnUltima.addActionListener(controller.getListener());
    }

    /**
     * Disables only the change-document button; every other control is left as it is. Nothing in
     * this class enables it again.
     */
    public void desabilitaBotoes() {
        jbtnAlterar.setEnabled(false);
    }

    /**
     * Same sizing as the viewer: 90% of each screen dimension, centred. A 1280×1024 screen gives
     * 921.6 truncated to 921 in height, so the result is 1152×921 at (64, 51). No pack call
     * follows, so these bounds stand.
     */
    private void ajeitaTela() {
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        int width = (int) (screenWidth * 0.9);
        int height = (int) (screenHeight * 0.9);
        int x = (screenWidth - width) / 2;
        int y = (screenHeight - height) / 2;
        this.setBounds(x, y, width, height);
    }

    /**
     * Builds the widgets without listeners. The BorderLayout content pane holds the title on top,
     * the button row at the bottom and a two-tab pane in the centre. Tab 0 holds the criteria, and
     * tab 1 holds the results table with the paging row and the progress panel.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnBuscar = new JButton();
        jbtnNovaBusca = new JButton();
        jbtnVisualizar = new JButton();
        jbtnAlterar = new JButton();
        jbtnCancelarSair = new JButton();
        jtpBuscaDocumento = new JTabbedPane();
        jpPainelBusca = new JPanel();
        jpPainelTopo = new JPanel();
        jlblSelecionaSessaoEntidade = new JLabel();
        jpPainelSelecao = new JPanel();
        jcmbEntidadeSessao = new JComboBox();
        jpPainelStatus = new JPanel();
        jlblStatus = new JLabel();
        jpPainelDados = new JPanel();
        jlblNome = new JLabel();
        jtfNome = new JTextField();
        jlblNumero = new JLabel();
        jtfNumero = new JTextField();
        jchbNumeroExato = new JCheckBox();
        jlblDescricao = new JLabel();
        jspDescricao = new JScrollPane();
        jtaDescricao = new JTextArea();
        jlblTipo = new JLabel();
        jcmbTipo = new JComboBox();
        jlblExercicio = new JLabel();
        jcmbExercicio = new JComboBox();
        jlblMes = new JLabel();
        jcmbMes = new JComboBox();
        jchbIntervaloDatas = new JCheckBox();
        jlblDataInicial = new JLabel();
        jtfDataInicial = new JFormattedTextField();
        jlblDataFinal = new JLabel();
        jtfDataFinal = new JFormattedTextField();
        jpPainelTabela = new JPanel();
        jspTabelaArquivos = new JScrollPane();
        jtTabelaArquivos = new JTable();
        jpPainelNavegacao = new JPanel();
        jbtnPrimeira = new JButton();
        jbtnAnterior = new JButton();
        jlblPagina = new JLabel();
        jcmbPagina = new JComboBox();
        jlblTotalPaginas = new JLabel();
        jbtnProxima = new JButton();
        jbtnUltima = new JButton();
        // Held only as a JPanel and handed out through getJpPainelProgressoBusca. Its
        // progress-specific behaviour lives in JpPainelBarraProgresso, which receives the text
        // "Pesquisando Documentos...".
        jpPainelProgressoBusca = new JpPainelBarraProgresso("Pesquisando Documentos...");

        // Closing the window disposes the dialog rather than hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("..::Pesquisar Documentos::..");

        // Título
        jpPainelTitulo.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // Style 1 is Font.BOLD. White text on the gradient panel, centred across the full-width
        // cell.
        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(Color.WHITE);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Pesquisar Documentos");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        // Botões
        jpPainelBotoes.setBackground(new Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), new SoftBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        // The five action buttons sit in row 0 at columns 0 to 4 with no weights, so the group
        // stays centred in the bottom bar.
        jbtnBuscar.setText("Buscar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnBuscar, gridBagConstraints);

        jbtnNovaBusca.setText("Nova Busca");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnNovaBusca, gridBagConstraints);

        jbtnVisualizar.setText("Visualizar Documento");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnVisualizar, gridBagConstraints);

        jbtnAlterar.setText("Alterar Documento");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnAlterar, gridBagConstraints);

        jbtnCancelarSair.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelarSair, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        // Aba 0: critérios da pesquisa
        jpPainelBusca.setLayout(new BorderLayout());

        // The top band stacks three full-width rows in one GridBag column: the prompt label in row
        // 0, the section combo panel in row 1 and the status strip in row 2.
        jpPainelTopo.setBackground(new Color(196, 206, 222));
        jpPainelTopo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelTopo.setLayout(new GridBagLayout());

        jlblSelecionaSessaoEntidade.setFont(new Font("Arial", 1, 15));
        jlblSelecionaSessaoEntidade.setText("Selecione uma Entidade:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTopo.add(jlblSelecionaSessaoEntidade, gridBagConstraints);

        // Transparent, so the top band's background shows around the combo box.
        jpPainelSelecao.setOpaque(false);
        jpPainelSelecao.setLayout(new GridBagLayout());

        jcmbEntidadeSessao.setModel(new DefaultComboBoxModel());
        // This name is the only identifier set on the combo box, since it has no action command of
        // its own.
        jcmbEntidadeSessao.setName("entidade_sessao");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSelecao.add(jcmbEntidadeSessao, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        jpPainelTopo.add(jpPainelSelecao, gridBagConstraints);

        jpPainelStatus.setBackground(new Color(211, 228, 228));
        // The zero width is overridden by the horizontal fill in the top band, and the 60 fixes
        // the strip's height.
        jpPainelStatus.setPreferredSize(new Dimension(0, 60));
        jpPainelStatus.setLayout(new GridBagLayout());

        jlblStatus.setFont(new Font("Arial", 0, 14));
        jlblStatus.setForeground(new Color(205, 50, 50));
        jlblStatus.setHorizontalAlignment(SwingConstants.LEFT);
        // Initial prompt text. getJlblStatus hands the label out so its text can be replaced.
        jlblStatus.setText("Pesquisar Documento Em:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelStatus.add(jlblStatus, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        jpPainelTopo.add(jpPainelStatus, gridBagConstraints);

        jpPainelBusca.add(jpPainelTopo, BorderLayout.PAGE_START);

        jpPainelDados.setBackground(new Color(252, 254, 202));
        jpPainelDados.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        // A four-column grid with labels in column 0 anchored EAST and inputs in columns 1 to 3.
        // Name, description, type and the date-range check box span all three input columns.
        // Number spans two and leaves column 3 for the exact-number box. The year/month and
        // start/end rows alternate field, label, field.
        jpPainelDados.setLayout(new GridBagLayout());

        jlblNome.setText("Nome:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblNome, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfNome, gridBagConstraints);

        jlblNumero.setText("Número:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblNumero, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Spanning columns 1 and 2 leaves column 3 free for the exact-number check box on the same
        // row.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfNumero, gridBagConstraints);

        jchbNumeroExato.setText("Número Exato");
        // Non-opaque, so the yellow criteria panel shows behind the box. The same applies to the
        // date-range check box.
        jchbNumeroExato.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jchbNumeroExato, gridBagConstraints);

        jlblDescricao.setText("Descrição:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // NORTHEAST keeps this label level with the top of the multi-line box rather than its
        // vertical middle.
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblDescricao, gridBagConstraints);

        jtaDescricao.setColumns(20);
        jtaDescricao.setRows(3);
        jtaDescricao.setLineWrap(true);
        jtaDescricao.setWrapStyleWord(true);
        jspDescricao.setViewportView(jtaDescricao);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        // This is the only cell in the panel with vertical weight. All extra height in the tab
        // goes to the description box, while every other row keeps its preferred height.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jspDescricao, gridBagConstraints);

        jlblTipo.setText("Tipo:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblTipo, gridBagConstraints);

        jcmbTipo.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jcmbTipo, gridBagConstraints);

        jlblExercicio.setText("Exercício:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblExercicio, gridBagConstraints);

        // Year and month, like type, start with empty models. Their entries have to be added from
        // outside, through getJcmbExercicio, getJcmbMes and getJcmbTipo.
        jcmbExercicio.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jcmbExercicio, gridBagConstraints);

        jlblMes.setText("Mês:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblMes, gridBagConstraints);

        jcmbMes.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jcmbMes, gridBagConstraints);

        // The check box only sits in the layout here. No listener is attached to it in this class,
        // so its state is read through getJchbIntervaloDatas.
        jchbIntervaloDatas.setText("Pesquisar por Intervalo de Datas");
        jchbIntervaloDatas.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jchbIntervaloDatas, gridBagConstraints);

        jlblDataInicial.setText("Data Inicial:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblDataInicial, gridBagConstraints);

        // Both date fields take their input and display rules from the formatter factory that
        // Utilidades.getMascaraData() returns.
        jtfDataInicial.setFormatterFactory(Utilidades.getMascaraData());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfDataInicial, gridBagConstraints);

        jlblDataFinal.setText("Data Final:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblDataFinal, gridBagConstraints);

        jtfDataFinal.setFormatterFactory(Utilidades.getMascaraData());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfDataFinal, gridBagConstraints);

        // CENTER lets the criteria panel take all height the top band does not use.
        jpPainelBusca.add(jpPainelDados, BorderLayout.CENTER);

        // Added first, so this is tab index 0. The results tab added later is index 1.
        jtpBuscaDocumento.addTab("Pesquisa", jpPainelBusca);

        // Aba 1: resultado da pesquisa
        jpPainelTabela.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), new SoftBevelBorder(BevelBorder.RAISED)));
        jpPainelTabela.setLayout(new GridBagLayout());

        // The column loop below must follow setModel. The table builds its TableColumn objects
        // from the model's column count, and the loop fetches them by index from that column
        // model.
        jtTabelaArquivos.setModel(new ArquivoTableModel());
        // With auto-resize off, columns keep their own widths. The scroll pane shows a horizontal
        // bar once their sum exceeds the viewport, instead of squeezing the columns.
        jtTabelaArquivos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jtTabelaArquivos.setRowHeight(25);
        // Column dragging is off, so the view order of columns always matches the model order.
        jtTabelaArquivos.getTableHeader().setReorderingAllowed(false);

        jspTabelaArquivos.setViewportView(jtTabelaArquivos);
        // Column 0 gets RenderComboSelecao and a 300-pixel minimum, and every other column gets
        // RenderZebrado and 200. A four-column model therefore makes the table at least 300 + 3 ×
        // 200 = 900 pixels wide. These settings live on the TableColumn objects, so a model
        // structure change that rebuilds the columns drops them.
        for (int i = 0; i < jtTabelaArquivos.getModel().getColumnCount(); i++) {
            if (i == 0) {
                jtTabelaArquivos.getColumnModel().getColumn(i).setCellRenderer(new RenderComboSelecao());
                jtTabelaArquivos.getColumnModel().getColumn(i).setMinWidth(300);
            } else {
                jtTabelaArquivos.getColumnModel().getColumn(i).setCellRenderer(new RenderZebrado());
                jtTabelaArquivos.getColumnModel().getColumn(i).setMinWidth(200);
            }
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100;
        gridBagConstraints.weighty = 100;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        // The table scroll pane takes row 0 with all the weight, pushing the paging row and the
        // progress panel to the bottom of the tab.
        jpPainelTabela.add(jspTabelaArquivos, gridBagConstraints);

        // Navegação entre páginas
        jpPainelNavegacao.setLayout(new GridBagLayout());

        // None of these constraints set gridx, so each component lands in the next column to the
        // right of the previous one. The left-to-right order is exactly the order of these add
        // calls: first, previous, label, page list, total, next, last.
        jbtnPrimeira.setText("<< Primeira");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jbtnPrimeira, gridBagConstraints);

        jbtnAnterior.setText("< Anterior");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jbtnAnterior, gridBagConstraints);

        jlblPagina.setText("Página:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jlblPagina, gridBagConstraints);

        jcmbPagina.setModel(new DefaultComboBoxModel());
        // This name is the page list's only identifier, as with the section combo box.
        jcmbPagina.setName("pagina");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jcmbPagina, gridBagConstraints);

        // Initial total, shown until something writes through getJlblTotalPaginas.
        jlblTotalPaginas.setText("de 0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jlblTotalPaginas, gridBagConstraints);

        jbtnProxima.setText("Próxima >");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jbtnProxima, gridBagConstraints);

        jbtnUltima.setText("Última >>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jbtnUltima, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Row 1 stretches the paging panel across the tab. Its components, having no weights, stay
        // grouped in the middle.
        gridBagConstraints.weightx = 100;
        gridBagConstraints.insets = new Insets(2, 10, 2, 10);
        jpPainelTabela.add(jpPainelNavegacao, gridBagConstraints);

        // The zero width is stretched by the horizontal fill, and 35 pixels fixes the bar's height
        // under the paging row.
        jpPainelProgressoBusca.setPreferredSize(new Dimension(0, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100;
        gridBagConstraints.insets = new Insets(5, 10, 10, 10);
        jpPainelTabela.add(jpPainelProgressoBusca, gridBagConstraints);

        // Tab index 1. getJtpBuscaDocumento lets outside code switch to it.
        jtpBuscaDocumento.addTab("Resultado da Pesquisa", jpPainelTabela);

        getContentPane().add(jtpBuscaDocumento, BorderLayout.CENTER);
    }

    /**
     * Each getter returns the live widget, so code outside the dialog, such as the controller
     * created in the constructor, can read criteria from it and write results into it directly.
     */
    public JComboBox getJcmbEntidadeSessao() {
        return jcmbEntidadeSessao;
    }

    public JComboBox getJcmbExercicio() {
        return jcmbExercicio;
    }

    public JComboBox getJcmbMes() {
        return jcmbMes;
    }

    public JComboBox getJcmbTipo() {
        return jcmbTipo;
    }

    public JComboBox getJcmbPagina() {
        return jcmbPagina;
    }

    public JFormattedTextField getJtfDataInicial() {
        return jtfDataInicial;
    }

    public JFormattedTextField getJtfDataFinal() {
        return jtfDataFinal;
    }

    public JLabel getJlblSelecionaSessaoEntidade() {
        return jlblSelecionaSessaoEntidade;
    }

    public JLabel getJlblStatus() {
        return jlblStatus;
    }

    public JLabel getJlblTotalPaginas() {
        return jlblTotalPaginas;
    }

    public JCheckBox getJchbNumeroExato() {
        return jchbNumeroExato;
    }

    public JCheckBox getJchbIntervaloDatas() {
        return jchbIntervaloDatas;
    }

    public JTabbedPane getJtpBuscaDocumento() {
        return jtpBuscaDocumento;
    }

    /**
     * Declared as JPanel, so a caller that needs JpPainelBarraProgresso's own methods has to cast.
     */
    public JPanel getJpPainelProgressoBusca() {
        return jpPainelProgressoBusca;
    }

    /**
     * The table's model was set to an ArquivoTableModel. getModel returns it as a TableModel, so
     * callers cast to use that class's own methods.
     */
    public JTable getJtTabelaArquivos() {
        return jtTabelaArquivos;
    }

    public JTextField getJtfNome() {
        return jtfNome;
    }

    public JTextField getJtfNumero() {
        return jtfNumero;
    }

    public JTextArea getJtaDescricao() {
        return jtaDescricao;
    }
}
