/*
 * Builds the dialog for inserting documents in a batch. The left column holds an entity selector,
 * the document data form and progress labels with a bar. The right column holds an embedded file
 * chooser with a selection button and a read-only exclusion list. The buttons sit along the
 * bottom. The constructor creates every component first and only then creates the controller with
 * this dialog, and the public getters expose the widgets the controller needs. The combo boxes
 * start empty and the date field starts without a formatter, so their content is supplied after
 * construction.
 */
package ged.view;

import ged.controller.ControllerAddArquivosLote;
import ged.util.MyPanelDegrade;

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
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogAddArquivosLote extends JDialog {

    /**
     * Created in the constructor with this dialog, once every component already exists.
     */
    private ControllerAddArquivosLote controller;
    private JButton jbtnCancelar;
    private JButton jbtnInserir;
    private JButton jbtnSelecionar;
    private JComboBox jcmbEntidadeSessao;
    private JComboBox jcmbMes;
    private JComboBox jcmbTipoArquivo;
    /**
     * Added to the right panel as an ordinary component instead of being opened as a separate
     * chooser window.
     */
    private JFileChooser jfcSelecionaPastaArquivos;
    private JLabel jlblArquivosInseridos;
    private JLabel jlblCaminho;
    private JLabel jlblData;
    private JLabel jlblDescricao;
    private JLabel jlblExercicio;
    private JLabel jlblMes;
    private JLabel jlblNome;
    private JLabel jlblNumero;
    private JLabel jlblSelecionaSessaoEntidade;
    private JLabel jlblStatus;
    private JLabel jlblTipo;
    private JLabel jlblTitulo;
    private JLabel jlblTotalArquivos;
    private JPanel jpPainelArquivos;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelDadosDocumento;
    private JPanel jpPainelDireito;
    private JPanel jpPainelEsquerdo;
    private JPanel jpPainelProgresso;
    private JPanel jpPainelSelecao;
    private JPanel jpPainelTitulo;
    private JProgressBar jpbProgressoArquivos;
    private JScrollPane jspDescricao;
    private JScrollPane jspListaExclusao;
    /**
     * Numeric spinner that starts at 1, steps by 1 and has no bounds.
     */
    private JSpinner jspinExercicio;
    /**
     * Read-only area that starts with only its heading line.
     */
    private JTextArea jtaListaExclusao;
    /**
     * Built with no formatter, so any mask has to be installed on it later.
     */
    private JFormattedTextField jtfData;
    private JTextArea jtfDescricao;
    private JTextField jtfNome;
    private JTextField jtfNumero;

    public DialogAddArquivosLote(java.awt.Frame parent, boolean modal) {
        // With modal set to true, showing the dialog blocks input to the parent window until the
        // dialog closes.
        super(parent, modal);
        // This call must come before the controller is created, because until it runs every getter
        // returns null.
        initComponents();
        // o controller configura os controles e registra o listener (máscara, meses, entidades, JFileChooser e botões)
        controller = new ControllerAddArquivosLote(this);
        // Runs last, when every widget and the controller field are already set.
        controller.inicializaControles();
    }

    /**
     * Creates every component up front, then styles each panel and places it in the content pane's
     * BorderLayout: title at the top, left column at the start edge, right column in the centre
     * and buttons at the bottom. Only the centre region receives leftover width, so widening the
     * dialog widens the right column.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelEsquerdo = new JPanel();
        jpPainelSelecao = new JPanel();
        jlblSelecionaSessaoEntidade = new JLabel();
        jcmbEntidadeSessao = new JComboBox();
        jlblStatus = new JLabel();
        jpPainelDadosDocumento = new JPanel();
        jlblTipo = new JLabel();
        jcmbTipoArquivo = new JComboBox();
        jlblNome = new JLabel();
        jtfNome = new JTextField();
        jlblNumero = new JLabel();
        jtfNumero = new JTextField();
        jlblExercicio = new JLabel();
        jspinExercicio = new JSpinner();
        jlblMes = new JLabel();
        jcmbMes = new JComboBox();
        jlblData = new JLabel();
        jtfData = new JFormattedTextField();
        jlblDescricao = new JLabel();
        jspDescricao = new JScrollPane();
        jtfDescricao = new JTextArea();
        jpPainelProgresso = new JPanel();
        jlblCaminho = new JLabel();
        jlblTotalArquivos = new JLabel();
        jlblArquivosInseridos = new JLabel();
        jpbProgressoArquivos = new JProgressBar();
        jpPainelDireito = new JPanel();
        jfcSelecionaPastaArquivos = new JFileChooser();
        jpPainelArquivos = new JPanel();
        jbtnSelecionar = new JButton();
        jspListaExclusao = new JScrollPane();
        jtaListaExclusao = new JTextArea();
        jpPainelBotoes = new JPanel();
        jbtnInserir = new JButton();
        jbtnCancelar = new JButton();

        // Closing the window disposes of the dialog instead of only hiding it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Inserção de Documentos em Lote::..");

        // painel de título
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // Style 1 is Font.BOLD, and the text is white so that it shows against the gradient panel.
        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Inserção de Documentos em Lote");
        // Horizontal fill with weight 100 stretches the label across the panel, so the centred
        // alignment places the text in the middle of the title bar.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        // In a left-to-right layout, PAGE_START is the top edge of the dialog.
        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        // painel à esquerda: seleção da sessão e dados dos documentos
        jpPainelEsquerdo.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), new SoftBevelBorder(BevelBorder.RAISED)));
        // LINE_START uses only the preferred width, so the column stays 460 pixels wide, and its
        // height follows the content pane, which makes the 0 height irrelevant.
        jpPainelEsquerdo.setPreferredSize(new Dimension(460, 0));
        jpPainelEsquerdo.setLayout(new BorderLayout());

        jpPainelSelecao.setBackground(new Color(196, 206, 222));
        jpPainelSelecao.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelSelecao.setLayout(new GridBagLayout());

        jlblSelecionaSessaoEntidade.setFont(new Font("Arial", 1, 15));
        jlblSelecionaSessaoEntidade.setText("Selecione uma Entidade:");
        // A new GridBagConstraints is built for each component so that no setting from the
        // previous one, such as an anchor or weighty, carries over.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelSelecao.add(jlblSelecionaSessaoEntidade, gridBagConstraints);

        // Empty model, so nothing is listed until items are added after construction.
        jcmbEntidadeSessao.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelSelecao.add(jcmbEntidadeSessao, gridBagConstraints);

        // Style 0 is Font.PLAIN, and the text is red.
        jlblStatus.setFont(new Font("Arial", 0, 14));
        jlblStatus.setForeground(new Color(205, 50, 50));
        jlblStatus.setText("Adicionar novo Documento à:");
        // A width of 0 lets the horizontal fill decide the width from the column, and a height of
        // 50 keeps this row a fixed height whatever text the label shows.
        jlblStatus.setPreferredSize(new Dimension(0, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelSelecao.add(jlblStatus, gridBagConstraints);

        // The selection block sits at the top of the left column, the data form in the centre and
        // the progress block at the bottom, and the centre form takes any spare vertical space.
        jpPainelEsquerdo.add(jpPainelSelecao, BorderLayout.PAGE_START);

        jpPainelDadosDocumento.setBackground(new Color(252, 254, 202));
        jpPainelDadosDocumento.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), BorderFactory.createTitledBorder("Dados dos Documentos")));
        // Two-column form: labels in column 0 are anchored EAST so they line up against the
        // fields, and fields in column 1 are anchored WEST with horizontal fill and weight 100 so
        // they take all extra width.
        jpPainelDadosDocumento.setLayout(new GridBagLayout());

        jlblTipo.setText("Tipo:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblTipo, gridBagConstraints);

        // Empty model, the same as the entity combo.
        jcmbTipoArquivo.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jcmbTipoArquivo, gridBagConstraints);

        jlblNome.setText("Nome:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblNome, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jtfNome, gridBagConstraints);

        jlblNumero.setText("Número:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblNumero, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jtfNumero, gridBagConstraints);

        jlblExercicio.setText("Exercício:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblExercicio, gridBagConstraints);

        // The null minimum and maximum leave the value unbounded in both directions.
        jspinExercicio.setModel(new SpinnerNumberModel(1, null, null, 1));
        // The "#" pattern shows digits without grouping, so 12345 appears as 12345 and not as
        // 12,345.
        jspinExercicio.setEditor(new JSpinner.NumberEditor(jspinExercicio, "#"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jspinExercicio, gridBagConstraints);

        jlblMes.setText("Mês:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblMes, gridBagConstraints);

        jcmbMes.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jcmbMes, gridBagConstraints);

        jlblData.setText("Data:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblData, gridBagConstraints);

        // The date field is placed here with no formatter or mask of its own.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jtfData, gridBagConstraints);

        jlblDescricao.setText("Descrição:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        // NORTHEAST keeps the label level with the first line of the tall description area instead
        // of centring it vertically.
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jlblDescricao, gridBagConstraints);

        // Columns and rows only set the preferred size, and word wrapping breaks long text at
        // whitespace, so the area grows downward instead of sideways.
        jtfDescricao.setColumns(20);
        jtfDescricao.setLineWrap(true);
        jtfDescricao.setRows(4);
        jtfDescricao.setWrapStyleWord(true);
        jspDescricao.setViewportView(jtfDescricao);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        // This is the only vertical weight in the form, so the description row takes all extra
        // height.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(jspDescricao, gridBagConstraints);

        jpPainelEsquerdo.add(jpPainelDadosDocumento, BorderLayout.CENTER);

        // situação da inserção em lote
        jpPainelProgresso.setBackground(new Color(211, 228, 228));
        jpPainelProgresso.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelProgresso.setLayout(new GridBagLayout());

        jlblCaminho.setText("Caminho dos Arquivos:");
        // A fixed height of 20 and a preferred width of 0 mean a long path in this label cannot
        // enlarge the column's preferred width.
        jlblCaminho.setPreferredSize(new Dimension(0, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelProgresso.add(jlblCaminho, gridBagConstraints);

        // Placeholder text; the zeros stay on screen until the labels are changed through their
        // getters.
        jlblTotalArquivos.setText("Total de Arquivos a Inserir: 00");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelProgresso.add(jlblTotalArquivos, gridBagConstraints);

        jlblArquivosInseridos.setText("Arquivos Inseridos: 00 de 00");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelProgresso.add(jlblArquivosInseridos, gridBagConstraints);

        // String painting draws the bar's percentage text on top of the bar.
        jpbProgressoArquivos.setStringPainted(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelProgresso.add(jpbProgressoArquivos, gridBagConstraints);

        jpPainelEsquerdo.add(jpPainelProgresso, BorderLayout.PAGE_END);

        getContentPane().add(jpPainelEsquerdo, BorderLayout.LINE_START);

        // painel à direita: seleção dos arquivos de imagem
        jpPainelDireito.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), new SoftBevelBorder(BevelBorder.RAISED)));
        jpPainelDireito.setLayout(new BorderLayout());

        // The chooser fills the centre of the right column and takes all space above the button
        // strip.
        jpPainelDireito.add(jfcSelecionaPastaArquivos, BorderLayout.CENTER);

        jpPainelArquivos.setBackground(new Color(248, 248, 216));
        jpPainelArquivos.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEtchedBorder()));
        jpPainelArquivos.setLayout(new GridBagLayout());

        jbtnSelecionar.setText("Selecionar Arquivos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelArquivos.add(jbtnSelecionar, gridBagConstraints);

        // The area is not editable, so the user cannot change the list shown here.
        jtaListaExclusao.setEditable(false);
        jtaListaExclusao.setRows(4);
        jtaListaExclusao.setText("Lista de Exclusão:");
        jspListaExclusao.setViewportView(jtaListaExclusao);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Both weights and BOTH fill give the exclusion list all the room beside the button, which
        // stays top-anchored at its preferred size in column 0.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelArquivos.add(jspListaExclusao, gridBagConstraints);

        jpPainelDireito.add(jpPainelArquivos, BorderLayout.PAGE_END);

        // CENTER gives the right column all the width left over after the fixed 460-pixel left
        // column.
        getContentPane().add(jpPainelDireito, BorderLayout.CENTER);

        // painel de botões
        jpPainelBotoes.setBackground(new Color(222, 241, 236));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        // The two buttons use columns 0 and 1 with no weights, so they keep their preferred size
        // and the pair sits centred in the strip.
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnInserir.setText("Inserir Arquivos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnInserir, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        // A fixed starting size of 1120 by 720 is used instead of pack, which leaves roughly 660
        // pixels, minus borders, for the chooser side; passing null centres the dialog on the
        // screen.
        setSize(new Dimension(1120, 720));
        setLocationRelativeTo(null);
    }

    /**
     * The public accessors hand out the widgets that are filled, read or wired after construction;
     * panels and plain labels have no getter, so nothing outside this class can reach them.
     */
    public JButton getJbtnCancelar() {
        return jbtnCancelar;
    }

    public JButton getJbtnInserir() {
        return jbtnInserir;
    }

    public JButton getJbtnSelecionar() {
        return jbtnSelecionar;
    }

    public JComboBox getJcmbEntidadeSessao() {
        return jcmbEntidadeSessao;
    }

    public JComboBox getJcmbMes() {
        return jcmbMes;
    }

    public JComboBox getJcmbTipoArquivo() {
        return jcmbTipoArquivo;
    }

    /**
     * Exposes the embedded chooser so its settings and selection can be handled outside this
     * class.
     */
    public JFileChooser getJfcSelecionaPastaArquivos() {
        return jfcSelecionaPastaArquivos;
    }

    public JLabel getJlblArquivosInseridos() {
        return jlblArquivosInseridos;
    }

    public JLabel getJlblCaminho() {
        return jlblCaminho;
    }

    public JLabel getJlblSelecionaSessaoEntidade() {
        return jlblSelecionaSessaoEntidade;
    }

    public JLabel getJlblStatus() {
        return jlblStatus;
    }

    public JLabel getJlblTotalArquivos() {
        return jlblTotalArquivos;
    }

    /**
     * Exposes the progress bar so its value can be changed while the batch runs.
     */
    public JProgressBar getJpbProgressoArquivos() {
        return jpbProgressoArquivos;
    }

    public JSpinner getJspinExercicio() {
        return jspinExercicio;
    }

    /**
     * Exposes the read-only exclusion list so its text can be changed from outside, since the user
     * cannot edit it.
     */
    public JTextArea getJtaListaExclusao() {
        return jtaListaExclusao;
    }

    /**
     * Exposes the date field so a formatter or mask can be set on it after construction.
     */
    public JFormattedTextField getJtfData() {
        return jtfData;
    }

    public JTextArea getJtfDescricao() {
        return jtfDescricao;
    }

    public JTextField getJtfNome() {
        return jtfNome;
    }

    /**
     * Exposes the number field, the last of the data-form inputs.
     */
    public JTextField getJtfNumero() {
        return jtfNumero;
    }
}
