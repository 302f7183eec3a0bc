/*
 * Builds a Swing dialog for entering documents, with a file image on the left and a metadata form
 * on the right. The left column shows an image inside a scroll pane, with a file-select button
 * above it and zoom buttons below it. The right column holds an entity/session combo box, a status
 * line, the form fields (name, number, exercise, month, date, type, description) and the save,
 * previous, next and cancel buttons. The constructor sizes the window, builds every component,
 * creates a ControllerAddArquivo that receives this dialog, and then attaches that controller's
 * single listener to the controls. The controller reaches the widgets through the public getters,
 * and getOpcao reads its answer back from the controller.
 */
package ged.view;

import ged.controller.ControllerAddArquivo;
import ged.model.Arquivo;
import ged.util.Utilidades;

import java.awt.BorderLayout;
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
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

/**
 * Holds no document state itself: every value the user edits stays inside the Swing components
 * below, and all behaviour comes from the controller's listener.
 */
public class DialogAddArquivos extends JDialog {

    /**
     * Created once in the constructor; every listener attached in inicializaControles is the
     * object this controller returns from getListener().
     */
    private ControllerAddArquivo controller;
    private JButton jbtnAnterior;
    private JButton jbtnBuscaNumero;
    private JButton jbtnCancelar;
    private JButton jbtnMais;
    private JButton jbtnMenos;
    private JButton jbtnProximo;
    private JButton jbtnSalvar;
    private JButton jbtnSelecionaArquivo;
    private JButton jbtnSelecionarSessao;
    private JComboBox jcmbEntidadeSessao;
    private JComboBox jcmbMes;
    private JComboBox jcmbTipoArquivo;
    private JLabel jlblData;
    private JLabel jlblDescricao;
    private JLabel jlblExercicio;
    private JLabel jlblImagem;
    private JLabel jlblMes;
    private JLabel jlblNome;
    private JLabel jlblNumero;
    private JLabel jlblSelecionaSessaoEntidade;
    private JLabel jlblStatus;
    private JLabel jlblStatusInsercao;
    private JLabel jlblTipo;
    private JLabel jlblZoom;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentra;
    private JPanel jpPainelCentral;
    private JPanel jpPainelDadosDocumento;
    private JPanel jpPainelDireito;
    private JPanel jpPainelEsquerdo;
    private JPanel jpPainelImagem;
    private JPanel jpPainelSelecao;
    private JPanel jpPainelSelecionaArquivo;
    private JPanel jpPainelSessao;
    private JPanel jpPainelStatus;
    private JPanel jpPainelStatusInsercao;
    private JPanel jpPainelTituloSelecao;
    private JPanel jpPainelTopo;
    private JPanel jpPainelZoom;
    private JScrollPane jspDescricao;
    private JScrollPane jspImagem;
    private JSpinner jspinExercicio;
    private JFormattedTextField jtfData;
    private JTextArea jtfDescricao;
    private JTextField jtfNome;
    private JTextField jtfNumero;

    /**
     * Public option codes, 1 and 0, exposed as constants next to getOpcao(); nothing in this class
     * reads them.
     */
    public static final int SALVAR = 1;
    
    public static final int CANCELAR = 0;

    /**
     * multiplosArquivos and arquivo are not used by the dialog itself; both are handed unchanged
     * to the controller.
     */
    public DialogAddArquivos(java.awt.Frame parent, boolean modal,
            boolean multiplosArquivos, Arquivo arquivo ) {
        // Must be the first statement; it sets the owner frame and whether the dialog blocks its
        // owner while visible.
        super(parent, modal);
        ajeitaTela();
        // Runs before the controller is created, so every component field is already non-null when
        // the controller is given this dialog.
        initComponents();
        controller = new ControllerAddArquivo(multiplosArquivos, this, arquivo);
        // Has to come after the controller assignment, because each call inside it dereferences
        // controller; run earlier, it would throw a NullPointerException.
        inicializaControles();
    }

    public ControllerAddArquivo getController(){
        return controller;
    }
    /**
     * Ajeita tamanho da tela conforme dimensoes do monitor
     */
    private void ajeitaTela(){
        // Takes 90% of the screen in each direction and centres the result. For example, on a
        // 1920x1080 screen the width is 1728 and the height is 972, with x = 96 and y = 54. On a
        // 1366-wide screen, 1229.4 is truncated to 1229, and (1366-1229)/2 = 68 by integer
        // division.
        int screenWidth = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height;

        int width = (int) (screenWidth*0.90);
        int height = (int) (screenHeight*0.90);

        int x = (screenWidth - width)/2;
        int y = (screenHeight - height)/2;

        // Runs before initComponents, so the later preferred sizes only shape the panels inside
        // this fixed window size.
        setBounds(x, y, width, height);
    }
    
    /**
     * One listener object is attached to action, mouse, mouse-motion, mouse-wheel, key and focus
     * events. The language therefore requires whatever getListener() returns to implement all of
     * those listener interfaces. Buttons are told apart by the action command strings set here,
     * which the listener receives through getActionCommand(). If any string is renamed, it must
     * also be changed wherever it is compared.
     */
    private void inicializaControles(){
        // No action command is set on the combo box, so its events carry the JComboBox default
        // command "comboBoxChanged".
        jcmbEntidadeSessao.addActionListener(controller.getListener());
        
        jbtnMenos.setActionCommand("zoom_menos");
        jbtnMenos.addActionListener(controller.getListener());
        jbtnMenos.setText("");
        // Both zoom icons are scaled to 40x30. The save, select-file, cancel, next and previous
        // icons use 30x30, and the number button uses 20x20.
        jbtnMenos.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/zoom_out.png"), 40, 30));

        jbtnMais.setActionCommand("zoom_mais");
        jbtnMais.addActionListener(controller.getListener());
        jbtnMais.setText("");
        jbtnMais.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/zoom_in.png"), 40, 30));
        // The image label is the only non-button target of the mouse listeners, so clicks, drags,
        // moves and wheel turns over the picture all go to the controller.
        jlblImagem.addMouseListener(controller.getListener());
        jlblImagem.addMouseMotionListener(controller.getListener());
        jlblImagem.addMouseWheelListener(controller.getListener());
        
        jbtnSalvar.setActionCommand("salvar");
        jbtnSalvar.addActionListener(controller.getListener());
        // Unlike the zoom buttons, Salvar keeps its text caption and shows the icon beside it; the
        // select-file, cancel, next and previous buttons are treated the same way.
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));
        
        jbtnSelecionaArquivo.setActionCommand("selecionar_arquivo");
        jbtnSelecionaArquivo.addActionListener(controller.getListener());
        jbtnSelecionaArquivo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/visualizar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
        
        // This button gets a command and listener but no icon, so it shows only its text caption.
        jbtnSelecionarSessao.setActionCommand("selecionar_sessao");
        jbtnSelecionarSessao.addActionListener(controller.getListener());
        
        jbtnProximo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/proximo.png"), 30, 30));
        jbtnProximo.setActionCommand("proximo_arquivo");
        jbtnProximo.addActionListener(controller.getListener());
        
        jbtnAnterior.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/anterior.png"), 30, 30));
        jbtnAnterior.setActionCommand("arquivo_anterior");
        jbtnAnterior.addActionListener(controller.getListener());
        
        // Key events from the description area and focus events from the date field reach the same
        // listener as the buttons.
        jtfDescricao.addKeyListener(controller.getListener());
        jtfData.addFocusListener(controller.getListener());
        
        jbtnBuscaNumero.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/carregar.png"), 20, 20));
        jbtnBuscaNumero.setActionCommand("carregar_numero");
        jbtnBuscaNumero.addActionListener(controller.getListener());
        // Clears the "N" caption given in initComponents, leaving only the 20x20 icon.
        jbtnBuscaNumero.setText("");
    }
    
    /**
     * Builds the component tree. The content pane's BorderLayout gets the left panel at LINE_START
     * and the right panel at CENTER. The right panel stacks the selection header at the top, the
     * status and form in the middle, and the buttons at the bottom.
     */
    private void initComponents() {

        jpPainelEsquerdo = new JPanel();
        jpPainelSelecionaArquivo = new JPanel();
        jbtnSelecionaArquivo = new JButton();
        jpPainelZoom = new JPanel();
        jlblZoom = new JLabel();
        jbtnMais = new JButton();
        jbtnMenos = new JButton();
        jpPainelCentra = new JPanel();
        jpPainelImagem = new JPanel();
        jspImagem = new JScrollPane();
        jlblImagem = new JLabel();
        jpPainelDireito = new JPanel();
        jpPainelTopo = new JPanel();
        jpPainelTituloSelecao = new JPanel();
        jlblSelecionaSessaoEntidade = new JLabel();
        jpPainelSelecao = new JPanel();
        jcmbEntidadeSessao = new JComboBox<String>();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jbtnProximo = new JButton();
        jbtnAnterior = new JButton();
        jpPainelCentral = new JPanel();
        jpPainelStatus = new JPanel();
        jlblStatus = new JLabel();
        jbtnSelecionarSessao = new JButton();
        jpPainelSessao = new JPanel();
        jpPainelDadosDocumento = new JPanel();
        jlblNome = new JLabel();
        jtfNome = new JTextField();
        jlblNumero = new JLabel();
        jtfNumero = new JTextField();
        jlblDescricao = new JLabel();
        jlblExercicio = new JLabel();
        jlblMes = new JLabel();
        jlblData = new JLabel();
        jlblTipo = new JLabel();
        jspDescricao = new JScrollPane();
        jtfDescricao = new JTextArea();
        jcmbTipoArquivo = new JComboBox<String>();
        jcmbMes = new JComboBox<String>();
        jspinExercicio = new JSpinner();
        jpPainelStatusInsercao = new JPanel();
        jlblStatusInsercao = new JLabel();
        jtfData = new JFormattedTextField();
        jbtnBuscaNumero = new JButton();

        // Closing the window from its title bar disposes it directly; no action event is fired, so
        // the cancel command never reaches the listener that way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jpPainelEsquerdo.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED), new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED)));
        // At LINE_START, BorderLayout uses only the preferred width (540) and stretches the
        // height, so the height of 0 has no effect.
        jpPainelEsquerdo.setPreferredSize(new java.awt.Dimension(540, 0));
        jpPainelEsquerdo.setLayout(new java.awt.BorderLayout());

        jpPainelSelecionaArquivo.setLayout(new java.awt.GridBagLayout());

        jbtnSelecionaArquivo.setText("Selecionar Arquivo");
        // One variable is reused, but a new GridBagConstraints is assigned before each add.
        // GridBagLayout copies the constraints on add, so each component keeps its own settings.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSelecionaArquivo.add(jbtnSelecionaArquivo, gridBagConstraints);

        jpPainelEsquerdo.add(jpPainelSelecionaArquivo, BorderLayout.PAGE_START);

        jpPainelZoom.setLayout(new java.awt.GridBagLayout());

        jlblZoom.setText("Zoom:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelZoom.add(jlblZoom, gridBagConstraints);

        jbtnMais.setText("(  +  )");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelZoom.add(jbtnMais, gridBagConstraints);

        jbtnMenos.setText("(  -  )");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelZoom.add(jbtnMenos, gridBagConstraints);

        jpPainelEsquerdo.add(jpPainelZoom, BorderLayout.SOUTH);

        jpPainelCentra.setBackground(new java.awt.Color(248, 248, 216));
        jpPainelCentra.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), BorderFactory.createEtchedBorder()));
        jpPainelCentra.setLayout(new java.awt.GridBagLayout());

        jpPainelImagem.setLayout(new java.awt.BorderLayout());

        jlblImagem.setHorizontalAlignment(SwingConstants.CENTER);
        // The image label is the scroll pane's view, so scrollbars appear whenever the label's
        // preferred size, which comes from its icon, is larger than the visible area.
        jspImagem.setViewportView(jlblImagem);

        jpPainelImagem.add(jspImagem, java.awt.BorderLayout.CENTER);

        // With fill BOTH and nonzero weights, the only child of the cream-coloured panel takes all
        // of its space except the 8-pixel insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelCentra.add(jpPainelImagem, gridBagConstraints);

        jpPainelEsquerdo.add(jpPainelCentra, java.awt.BorderLayout.CENTER);

        getContentPane().add(jpPainelEsquerdo, java.awt.BorderLayout.LINE_START);

        jpPainelDireito.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED), new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED)));
        jpPainelDireito.setLayout(new java.awt.BorderLayout());

        jpPainelTopo.setBackground(new java.awt.Color(196, 206, 222));
        jpPainelTopo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED)));
        jpPainelTopo.setLayout(new java.awt.BorderLayout());

        jpPainelTituloSelecao.setLayout(new GridBagLayout());

        jlblSelecionaSessaoEntidade.setFont(new java.awt.Font("Arial", 1, 15));
        jlblSelecionaSessaoEntidade.setText("Selecione uma Entidade:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTituloSelecao.add(jlblSelecionaSessaoEntidade, gridBagConstraints);

        jpPainelTopo.add(jpPainelTituloSelecao, java.awt.BorderLayout.NORTH);

        jpPainelSelecao.setLayout(new GridBagLayout());

        // The entity combo starts with an empty model; no items are added anywhere in this class.
        jcmbEntidadeSessao.setModel(new DefaultComboBoxModel<String>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSelecao.add(jcmbEntidadeSessao, gridBagConstraints);

        jpPainelTopo.add(jpPainelSelecao, java.awt.BorderLayout.CENTER);

        jpPainelDireito.add(jpPainelTopo, java.awt.BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new java.awt.Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new java.awt.GridBagLayout());

        // The buttons are added out of order, but gridx alone sets the left-to-right order: Salvar
        // 0, Anterior 1, Proximo 2, Cancelar 3.
        jbtnSalvar.setText("Salvar Arquivo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSalvar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        jbtnProximo.setText("Proximo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnProximo, gridBagConstraints);

        jbtnAnterior.setText("Anterior");
        jbtnAnterior.setToolTipText("Volta para o primeiro Documento anterior que foi pulado...");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnAnterior, gridBagConstraints);

        jpPainelDireito.add(jpPainelBotoes, java.awt.BorderLayout.PAGE_END);

        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED)));
        jpPainelCentral.setLayout(new java.awt.BorderLayout());

        jpPainelStatus.setBackground(new java.awt.Color(211, 228, 228));
        // In PAGE_START only the preferred height (80) matters; the width of 0 is ignored because
        // BorderLayout stretches the panel horizontally.
        jpPainelStatus.setPreferredSize(new java.awt.Dimension(0, 80));
        jpPainelStatus.setLayout(new GridBagLayout());

        jlblStatus.setFont(new java.awt.Font("Arial", 0, 14));
        jlblStatus.setForeground(new java.awt.Color(205, 50, 50));
        jlblStatus.setHorizontalAlignment(SwingConstants.LEFT);
        jlblStatus.setText("Adicionar novo Documento à:");
        jlblStatus.setAutoscrolls(true);
        // The status label takes all of the panel's extra space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelStatus.add(jlblStatus, gridBagConstraints);

        jbtnSelecionarSessao.setText("Selecionar Sessão");
        // Default constraints use RELATIVE placement, so this button lands in the same row, just
        // right of the status label.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelStatus.add(jbtnSelecionarSessao, gridBagConstraints);

        jpPainelCentral.add(jpPainelStatus, java.awt.BorderLayout.PAGE_START);

        jpPainelSessao.setBackground(new java.awt.Color(252, 254, 202));
        jpPainelSessao.setLayout(new java.awt.BorderLayout());

        jpPainelDadosDocumento.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED), BorderFactory.createTitledBorder("Dados do Documento")));
        jpPainelDadosDocumento.setLayout(new java.awt.GridBagLayout());

        jlblNome.setText("Nome:");
        // The form grid uses rows 0 to 4 and 7 to 9. Rows 5 and 6 hold no component, so they take
        // no space. Labels sit in column 0, anchored EAST against their fields.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblNome, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jtfNome, gridBagConstraints);

        jlblNumero.setText("Número:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblNumero, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jtfNumero, gridBagConstraints);

        jlblDescricao.setText("Descrição:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblDescricao, gridBagConstraints);

        jlblExercicio.setText("Exercício:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblExercicio, gridBagConstraints);

        jlblMes.setText("Mes:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblMes, gridBagConstraints);

        jlblData.setText("Data:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblData, gridBagConstraints);

        jlblTipo.setText("Tipo:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblTipo, gridBagConstraints);

        jtfDescricao.setColumns(20);
        jtfDescricao.setLineWrap(true);
        jtfDescricao.setRows(5);
        jtfDescricao.setWrapStyleWord(true);
        jtfDescricao.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        // Sets the description area's focus successor to the name field, so focus moving out of
        // the last field goes back to the top of the form.
        jtfDescricao.setNextFocusableComponent(jtfNome);
        jspDescricao.setViewportView(jtfDescricao);

        // Its weighty of 50 is the only nonzero vertical weight in the form, so the description
        // box takes all of the form's extra height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jspDescricao, gridBagConstraints);

        jcmbTipoArquivo.setModel(new DefaultComboBoxModel<String>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jcmbTipoArquivo, gridBagConstraints);

        jcmbMes.setModel(new DefaultComboBoxModel<String>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jcmbMes, gridBagConstraints);

        // Starts at 1 with no minimum or maximum (both null) and a step of 1, so the spinner
        // accepts any integer, including zero and negative values.
        jspinExercicio.setModel(new SpinnerNumberModel(1, null, null, 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jspinExercicio, gridBagConstraints);

        jpPainelStatusInsercao.setLayout(new java.awt.GridBagLayout());

        jlblStatusInsercao.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text, shown until something changes it through getJlblStatusInsercao().
        jlblStatusInsercao.setText("Documento 0 de 0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelStatusInsercao.add(jlblStatusInsercao, gridBagConstraints);

        // Spans all three form columns on the last row, under the description.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jpPainelStatusInsercao, gridBagConstraints);

        // The date field, created with the no-argument constructor, has no formatter or mask set
        // in this class.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jtfData, gridBagConstraints);

        jbtnBuscaNumero.setText("N");
        jbtnBuscaNumero.setToolTipText("Carregar Numero ...");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        // Its 2-pixel insets are smaller than the 5-pixel insets used elsewhere in the form, so
        // the button sits tight against the number field.
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelDadosDocumento.add(jbtnBuscaNumero, gridBagConstraints);

        jpPainelSessao.add(jpPainelDadosDocumento, BorderLayout.CENTER);

        jpPainelCentral.add(jpPainelSessao, java.awt.BorderLayout.CENTER);

        jpPainelDireito.add(jpPainelCentral, java.awt.BorderLayout.CENTER);

        getContentPane().add(jpPainelDireito, java.awt.BorderLayout.CENTER);

        
    }

    public int getOpcao(){
        // Delegates entirely to the controller; the dialog keeps no option value of its own.
        return controller.getOpcao();
    }
    
    /**
     * @return the jcmbEntidadeSessao
     */
    public JComboBox getJcmbEntidadeSessao() {
        // Returns the live combo box, not a copy of its state, so callers change exactly what the
        // user sees. Swing widgets like this should be touched on the event dispatch thread.
        return jcmbEntidadeSessao;
    }

    /**
     * @return the jlblSelecionaSessaoEntidade
     */
    public JLabel getJlblSelecionaSessaoEntidade() {
        return jlblSelecionaSessaoEntidade;
    }

    /**
     * @return the jlblStatus
     */
    public JLabel getJlblStatus() {
        // The status label has a red foreground and "Adicionar novo Documento à:" as its initial
        // text, both set in initComponents.
        return jlblStatus;
    }

    /**
     * @return the jlblStatusInsercao
     */
    public JLabel getJlblStatusInsercao() {
        return jlblStatusInsercao;
    }

    /**
     * @return the jpPainelSelecionaArquivo
     */
    public JPanel getJpPainelSelecionaArquivo() {
        // This panel holds only the select-file button at the top of the left column, so hiding it
        // removes that button from view.
        return jpPainelSelecionaArquivo;
    }

    /**
     * @return the jlblImagem
     */
    public JLabel getJlblImagem() {
        // This label already carries the mouse, motion and wheel listeners added in
        // inicializaControles. Changing its icon keeps that event handling and resizes the
        // scrollable area.
        return jlblImagem;
    }

    /**
     * @return the jbtnSalvar
     */
    public JButton getJbtnSalvar() {
        return jbtnSalvar;
    }

    /**
     * @return the jcmbMes
     */
    public JComboBox getJcmbMes() {
        return jcmbMes;
    }

    /**
     * @return the jcmbTipoArquivo
     */
    public JComboBox getJcmbTipoArquivo() {
        return jcmbTipoArquivo;
    }

    /**
     * @return the jspinExercicio
     */
    public JSpinner getJspinExercicio() {
        // Its model is the unbounded SpinnerNumberModel from initComponents, so callers read and
        // write Integer values through getValue and setValue.
        return jspinExercicio;
    }

    /**
     * @return the jtfData
     */
    public JFormattedTextField getJtfData() {
        // The date field returned here also carries the controller's focus listener.
        return jtfData;
    }

    /**
     * @return the jtfDescricao
     */
    public JTextArea getJtfDescricao() {
        // The description area returned here also carries the controller's key listener; it wraps
        // lines at word boundaries.
        return jtfDescricao;
    }

    /**
     * @return the jtfNome
     */
    public JTextField getJtfNome() {
        return jtfNome;
    }

    /**
     * @return the jtfNumero
     */
    public JTextField getJtfNumero() {
        return jtfNumero;
    }

    /**
     * @return the jpPainelTopo
     */
    public JPanel getJpPainelTopo() {
        // This panel holds both the "Selecione uma Entidade:" title and the entity combo box, so
        // hiding or disabling it affects both together.
        return jpPainelTopo;
    }

    /**
     * @return the jbtnSelecionarSessao
     */
    public JButton getJbtnSelecionarSessao() {
        return jbtnSelecionarSessao;
    }

    /**
     * @return the jpPainelStatusInsercao
     */
    public JPanel getJpPainelStatusInsercao() {
        // This is the wrapper in form row 9, not the counter label inside it; that label comes
        // from getJlblStatusInsercao().
        return jpPainelStatusInsercao;
    }

    /**
     * @return the jbtnProximo
     */
    public JButton getJbtnProximo() {
        // The returned button already carries the "proximo_arquivo" command and the controller's
        // listener.
        return jbtnProximo;
    }

    /**
     * @return the jbtnAnterior
     */
    public JButton getJbtnAnterior() {
        // The returned button already carries the "arquivo_anterior" command and the controller's
        // listener, and sits between Salvar and Proximo.
        return jbtnAnterior;
    }
}
