/*
 * Builds a read-only viewer dialog for a list of Arquivo objects. The constructor lays out the
 * widgets and sizes the window to the screen. It then hands the dialog, the list and the caller's
 * controller object to a ControllerMostraImagem and asks it to fill the fields and draw the image.
 * Only after that are the buttons and the image label wired to that controller's listener, each
 * tagged with an action command such as "zoom_mais", "anterior" or "excluir". The public getters
 * expose the image label, the QR code label, the status label and the read-only data fields, so
 * code outside the dialog can write into them.
 */
package ged.view;

import ged.controller.ControllerMostraImagem;
import ged.model.Arquivo;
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
import java.util.List;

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
import javax.swing.border.SoftBevelBorder;

public class DialogMostraImagem extends JDialog {

    /**
     * Created in the constructor once the widgets exist. Every button and the image label get
     * their listener from it, so it must be non-null before inicializaControles runs.
     */
    private ControllerMostraImagem controller;
    private JButton jbtnAnterior;
    private JButton jbtnExcluir;
    private JButton jbtnExportar;
    private JButton jbtnFechar;
    private JButton jbtnImprimir;
    private JButton jbtnMais;
    private JButton jbtnMenos;
    private JButton jbtnProximo;
    private JLabel jlblData;
    private JLabel jlblDescricao;
    private JLabel jlblDescricaoSessao;
    private JLabel jlblExercicio;
    /**
     * Sits as the viewport view of jspImagem. When its preferred size, which follows whatever icon
     * is set on it, exceeds the visible area, the scroll pane shows scroll bars. It is also the
     * one component that receives the controller's mouse, motion and wheel listeners.
     */
    private JLabel jlblImagem;
    private JLabel jlblMes;
    private JLabel jlblNome;
    private JLabel jlblNumero;
    private JLabel jlblQRCode;
    private JLabel jlblSessao;
    private JLabel jlblStatus;
    private JLabel jlblTipo;
    private JLabel jlblTitulo;
    private JLabel jlblZoom;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentra;
    private JPanel jpPainelDadosDocumento;
    private JPanel jpPainelDireito;
    private JPanel jpPainelEsquerdo;
    private JPanel jpPainelImagem;
    private JPanel jpPainelQRCode;
    private JPanel jpPainelStatus;
    private JPanel jpPainelTitulo;
    private JPanel jpPainelZoom;
    private JScrollPane jspDescricao;
    private JScrollPane jspDescricaoSessao;
    private JScrollPane jspImagem;
    private JScrollPane jspSessao;
    private JTextArea jtaDescricaoSessao;
    private JTextArea jtaSessao;
    /**
     * Holds the description, and unlike the one-line fields it is a JTextArea, which is also what
     * getJtfDescricao returns.
     */
    private JTextArea jtfDescricao;
    private JTextField jtfData;
    private JTextField jtfExercicio;
    private JTextField jtfMes;
    private JTextField jtfNome;
    private JTextField jtfNumero;
    private JTextField jtfTipo;

    /**
     * The order of these calls matters. The controller receives this dialog and can reach the
     * widgets through the getters only after initComponents has created them, and
     * inicializaControles dereferences the controller, so it has to come last. Because listeners
     * are attached after carregaCampos and desenhaImagemArquivo, no controller listener receives
     * events fired during those two calls.
     */
    public DialogMostraImagem(Frame parent, boolean modal, List<Arquivo> arquivoList, Object controllerOrigem) {
        super(parent, modal);
        initComponents();
        ajeitaTela();
        // Passes this dialog so the controller can call back into the getters. controllerOrigem is
        // handed on as a plain Object and is never used by the dialog itself.
        controller = new ControllerMostraImagem(this, arquivoList, controllerOrigem);
        controller.carregaCampos();
        controller.desenhaImagemArquivo();
        inicializaControles();
    }

    /**
     * Ajeita tamanho da tela conforme dimensoes do monitor
     */
    private void ajeitaTela() {
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Takes 90% of each screen dimension and centres the window by splitting the leftover
        // evenly. On a 1920×1080 screen this gives 1728×972 at (96, 54). The int casts truncate,
        // so an odd leftover such as 137 pixels puts 68 on the left and 69 on the right.
        int width = (int) (screenWidth * 0.9);
        int height = (int) (screenHeight * 0.9);
        int x = (screenWidth - width) / 2;
        int y = (screenHeight - height) / 2;
        // Nothing in this class calls pack, so these bounds are the size and position the dialog
        // opens with.
        setBounds(x, y, width, height);
    }

    /**
     * Tags each control with the action command the listener can dispatch on, and attaches
     * whatever controller.getListener() returns. Because that same result is passed to
     * addActionListener, addMouseListener, addMouseMotionListener and addMouseWheelListener, its
     * type must implement all four listener interfaces for this code to compile.
     */
    private void inicializaControles() {
        jbtnMenos.setActionCommand("zoom_menos");
        jbtnMenos.addActionListener(controller.getListener());
        // The zoom buttons lose their "(  +  )" and "(  -  )" text here, so only their 40×30 icons
        // show. The other buttons keep their text next to a 30×30 icon.
        jbtnMenos.setText("");
        jbtnMenos.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/zoom_out.png"), 40, 30));

        jbtnMais.setActionCommand("zoom_mais");
        jbtnMais.addActionListener(controller.getListener());
        jbtnMais.setText("");
        jbtnMais.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/zoom_in.png"), 40, 30));

        // Clicks, drags and wheel turns over the image all go to the controller's listener, so any
        // pointer-driven behaviour on the picture is decided there and not in this class.
        jlblImagem.addMouseListener(controller.getListener());
        jlblImagem.addMouseMotionListener(controller.getListener());
        jlblImagem.addMouseWheelListener(controller.getListener());

        jbtnAnterior.setActionCommand("anterior");
        jbtnAnterior.addActionListener(controller.getListener());
        jbtnAnterior.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/anterior.png"), 30, 30));

        jbtnProximo.setActionCommand("proximo");
        jbtnProximo.addActionListener(controller.getListener());
        jbtnProximo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/proximo.png"), 30, 30));

        jbtnImprimir.setActionCommand("imprimir");
        jbtnImprimir.addActionListener(controller.getListener());
        jbtnImprimir.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/impressora.png"), 30, 30));

        jbtnExportar.setActionCommand("exportar");
        jbtnExportar.addActionListener(controller.getListener());
        jbtnExportar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 30, 30));

        jbtnExcluir.setActionCommand("excluir");
        jbtnExcluir.addActionListener(controller.getListener());
        jbtnExcluir.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/delete.png"), 30, 30));

        // The close button gets the command "fechar" like any other action. Closing the window
        // frame instead goes through the DISPOSE_ON_CLOSE setting made in initComponents.
        jbtnFechar.setActionCommand("fechar");
        jbtnFechar.addActionListener(controller.getListener());
        jbtnFechar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/sair_janela.png"), 30, 30));
    }

    /**
     * Builds the widget tree without any listeners. The BorderLayout content pane holds the title
     * on top, the image area in the centre, the document data on the right and the button row at
     * the bottom. The centre therefore gets all the space the other three do not claim.
     */
    private void initComponents() {

        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelEsquerdo = new JPanel();
        jpPainelZoom = new JPanel();
        jlblZoom = new JLabel();
        jbtnMais = new JButton();
        jbtnMenos = new JButton();
        jpPainelCentra = new JPanel();
        jpPainelImagem = new JPanel();
        jspImagem = new JScrollPane();
        jlblImagem = new JLabel();
        jpPainelDireito = new JPanel();
        jpPainelDadosDocumento = new JPanel();
        jlblNome = new JLabel();
        jtfNome = new JTextField();
        jlblNumero = new JLabel();
        jtfNumero = new JTextField();
        jlblDescricao = new JLabel();
        jspDescricao = new JScrollPane();
        jtfDescricao = new JTextArea();
        jlblExercicio = new JLabel();
        jtfExercicio = new JTextField();
        jlblMes = new JLabel();
        jtfMes = new JTextField();
        jlblData = new JLabel();
        jtfData = new JTextField();
        jlblTipo = new JLabel();
        jtfTipo = new JTextField();
        jlblSessao = new JLabel();
        jspSessao = new JScrollPane();
        jtaSessao = new JTextArea();
        jlblDescricaoSessao = new JLabel();
        jspDescricaoSessao = new JScrollPane();
        jtaDescricaoSessao = new JTextArea();
        jpPainelQRCode = new JPanel();
        jlblQRCode = new JLabel();
        jpPainelStatus = new JPanel();
        jlblStatus = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnAnterior = new JButton();
        jbtnProximo = new JButton();
        jbtnImprimir = new JButton();
        jbtnExportar = new JButton();
        jbtnExcluir = new JButton();
        jbtnFechar = new JButton();

        // Closing the window disposes the dialog rather than just hiding it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Visualização de Documentos::..");

        // Título
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        // Style 1 on the title font below is Font.BOLD. Together with the white foreground it
        // stands out on the gradient panel.
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Visualização de Documentos");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // As the only cell in the title row, weightx and horizontal fill stretch the label across
        // the bar. The centred alignment then centres the text within that width.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        // Painel esquerdo: imagem e zoom
        jpPainelEsquerdo.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), new SoftBevelBorder(BevelBorder.RAISED)));
        // The zoom row goes to PAGE_END and the image frame to CENTER, so resizing the dialog
        // changes only the image area's size.
        jpPainelEsquerdo.setLayout(new BorderLayout());

        jpPainelZoom.setLayout(new GridBagLayout());

        jlblZoom.setText("Zoom:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelZoom.add(jlblZoom, gridBagConstraints);

        jbtnMais.setText("(  +  )");
        jbtnMais.setToolTipText("Aumentar Zoom");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelZoom.add(jbtnMais, gridBagConstraints);

        jbtnMenos.setText("(  -  )");
        jbtnMenos.setToolTipText("Diminuir Zoom");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelZoom.add(jbtnMenos, gridBagConstraints);

        jpPainelEsquerdo.add(jpPainelZoom, BorderLayout.PAGE_END);

        jpPainelCentra.setBackground(new Color(248, 248, 216));
        jpPainelCentra.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEtchedBorder()));
        // The light background of this panel shows as an 8-pixel margin around the image pane,
        // because of the insets used when the image panel is added below.
        jpPainelCentra.setLayout(new GridBagLayout());

        jpPainelImagem.setLayout(new BorderLayout());

        // Centring keeps an image narrower than the viewport in the middle rather than at the left
        // edge.
        jlblImagem.setHorizontalAlignment(SwingConstants.CENTER);
        jspImagem.setViewportView(jlblImagem);

        jpPainelImagem.add(jspImagem, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        // One GridBag cell with weights of 100 and BOTH fill lets the image pane grow and shrink
        // with the dialog.
        jpPainelCentra.add(jpPainelImagem, gridBagConstraints);

        jpPainelEsquerdo.add(jpPainelCentra, BorderLayout.CENTER);

        getContentPane().add(jpPainelEsquerdo, BorderLayout.CENTER);

        // Painel direito: dados do documento, QR Code e status
        jpPainelDireito.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), new SoftBevelBorder(BevelBorder.RAISED)));
        // BorderLayout honours only the width of a LINE_END component. The right column stays 450
        // pixels wide, and the zero height is stretched to the full middle band.
        jpPainelDireito.setPreferredSize(new Dimension(450, 0));
        jpPainelDireito.setLayout(new BorderLayout());

        jpPainelDadosDocumento.setBackground(new Color(252, 254, 202));
        jpPainelDadosDocumento.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), BorderFactory.createTitledBorder("Dados do Documento")));
        // A two-column grid. adicionaRotulo puts labels in column 0 and adicionaCampo puts fields
        // in column 1, with rows 0 to 8 used in order.
        jpPainelDadosDocumento.setLayout(new GridBagLayout());

        jlblNome.setText("Nome:");
        adicionaRotulo(jlblNome, 0);
        // All data fields are made non-editable, so the dialog only displays what the controller
        // writes through the getters.
        jtfNome.setEditable(false);
        adicionaCampo(jtfNome, 0, GridBagConstraints.HORIZONTAL, 0.0);

        jlblNumero.setText("Número:");
        adicionaRotulo(jlblNumero, 1);
        jtfNumero.setEditable(false);
        adicionaCampo(jtfNumero, 1, GridBagConstraints.HORIZONTAL, 0.0);

        jlblDescricao.setText("Descrição:");
        adicionaRotulo(jlblDescricao, 2);
        jtfDescricao.setEditable(false);
        jtfDescricao.setColumns(20);
        jtfDescricao.setRows(3);
        jtfDescricao.setLineWrap(true);
        jtfDescricao.setWrapStyleWord(true);
        jspDescricao.setViewportView(jtfDescricao);
        // The three text areas get a weighty of 30 while the one-line fields get 0. Any spare
        // height is therefore split evenly among description, section and section description, a
        // third each.
        adicionaCampo(jspDescricao, 2, GridBagConstraints.BOTH, 30.0);

        jlblExercicio.setText("Exercício:");
        adicionaRotulo(jlblExercicio, 3);
        jtfExercicio.setEditable(false);
        adicionaCampo(jtfExercicio, 3, GridBagConstraints.HORIZONTAL, 0.0);

        jlblMes.setText("Mês:");
        adicionaRotulo(jlblMes, 4);
        jtfMes.setEditable(false);
        adicionaCampo(jtfMes, 4, GridBagConstraints.HORIZONTAL, 0.0);

        jlblData.setText("Data:");
        adicionaRotulo(jlblData, 5);
        jtfData.setEditable(false);
        adicionaCampo(jtfData, 5, GridBagConstraints.HORIZONTAL, 0.0);

        jlblTipo.setText("Tipo:");
        adicionaRotulo(jlblTipo, 6);
        jtfTipo.setEditable(false);
        adicionaCampo(jtfTipo, 6, GridBagConstraints.HORIZONTAL, 0.0);

        jlblSessao.setText("Sessão:");
        adicionaRotulo(jlblSessao, 7);
        jtaSessao.setEditable(false);
        jtaSessao.setColumns(20);
        jtaSessao.setRows(3);
        jtaSessao.setLineWrap(true);
        jtaSessao.setWrapStyleWord(true);
        jspSessao.setViewportView(jtaSessao);
        adicionaCampo(jspSessao, 7, GridBagConstraints.BOTH, 30.0);

        jlblDescricaoSessao.setText("Descrição da Sessão:");
        adicionaRotulo(jlblDescricaoSessao, 8);
        jtaDescricaoSessao.setEditable(false);
        jtaDescricaoSessao.setColumns(20);
        jtaDescricaoSessao.setRows(3);
        jtaDescricaoSessao.setLineWrap(true);
        jtaDescricaoSessao.setWrapStyleWord(true);
        jspDescricaoSessao.setViewportView(jtaDescricaoSessao);
        adicionaCampo(jspDescricaoSessao, 8, GridBagConstraints.BOTH, 30.0);

        // Wrapping the data panel in a scroll pane lets its rows scroll, instead of being
        // squashed, when the dialog is shorter than the panel's preferred height.
        jpPainelDireito.add(new JScrollPane(jpPainelDadosDocumento), BorderLayout.CENTER);

        jpPainelQRCode.setBorder(BorderFactory.createTitledBorder("Certificado de Autenticidade"));
        jpPainelQRCode.setLayout(new GridBagLayout());

        jlblQRCode.setHorizontalAlignment(SwingConstants.CENTER);
        // A fixed 200×200 preferred size reserves the square whether or not an icon is set, so
        // setting one does not change the right column's layout.
        jlblQRCode.setPreferredSize(new Dimension(200, 200));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelQRCode.add(jlblQRCode, gridBagConstraints);

        jpPainelStatus.setBackground(new Color(211, 228, 228));
        jpPainelStatus.setLayout(new GridBagLayout());

        jlblStatus.setFont(new Font("Arial", 1, 14));
        jlblStatus.setForeground(new Color(205, 50, 50));
        jlblStatus.setHorizontalAlignment(SwingConstants.CENTER);
        // Initial text, shown until something replaces it through getJlblStatus.
        jlblStatus.setText("Documento 0 de 0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelStatus.add(jlblStatus, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        // The status strip takes row 1 under the QR code and fills the panel's width.
        jpPainelQRCode.add(jpPainelStatus, gridBagConstraints);

        jpPainelDireito.add(jpPainelQRCode, BorderLayout.PAGE_END);

        getContentPane().add(jpPainelDireito, BorderLayout.LINE_END);

        // Botões
        jpPainelBotoes.setBackground(new Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnAnterior.setText("Anterior");
        // adicionaBotao places buttons left to right by the column passed, 0 to 5. With no
        // weights, the row stays packed in the middle of the bar.
        adicionaBotao(jbtnAnterior, 0);

        jbtnProximo.setText("Próximo");
        adicionaBotao(jbtnProximo, 1);

        jbtnImprimir.setText("Imprimir");
        adicionaBotao(jbtnImprimir, 2);

        jbtnExportar.setText("Exportar");
        jbtnExportar.setToolTipText("Exporta o(s) Documento(s) para uma pasta local...");
        adicionaBotao(jbtnExportar, 3);

        jbtnExcluir.setText("Excluir");
        adicionaBotao(jbtnExcluir, 4);

        jbtnFechar.setText("Fechar");
        adicionaBotao(jbtnFechar, 5);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);
    }

    /**
     * Labels go in column 0, anchored NORTHEAST. A label beside a multi-line box lines up with its
     * top edge and sits against the field's left side.
     */
    private void adicionaRotulo(JLabel rotulo, int linha) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = linha;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(rotulo, gridBagConstraints);
    }

    /**
     * Fields go in column 1 with a weightx of 100. Labels carry no horizontal weight, so all extra
     * width goes to the fields. Fill and weighty come from the caller, so one-line fields keep
     * their height while text areas can grow.
     */
    private void adicionaCampo(java.awt.Component campo, int linha, int fill, double weighty) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = linha;
        gridBagConstraints.fill = fill;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = weighty;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDadosDocumento.add(campo, gridBagConstraints);
    }

    /**
     * Every button shares row 0. The column index alone sets the left-to-right order, so two calls
     * with the same index would stack buttons in one cell.
     */
    private void adicionaBotao(JButton botao, int coluna) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = coluna;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(botao, gridBagConstraints);
    }

    /**
     * The getters hand out the live components, so text or icons set through them appear on screen
     * directly.
     */
    public JLabel getJlblStatus() {
        return jlblStatus;
    }

    public JLabel getJlblImagem() {
        return jlblImagem;
    }

    public JLabel getJlblQRCode() {
        return jlblQRCode;
    }

    public JTextField getJtfNome() {
        return jtfNome;
    }

    public JTextField getJtfNumero() {
        return jtfNumero;
    }

    public JTextArea getJtfDescricao() {
        return jtfDescricao;
    }

    public JTextField getJtfExercicio() {
        return jtfExercicio;
    }

    public JTextField getJtfMes() {
        return jtfMes;
    }

    public JTextField getJtfData() {
        return jtfData;
    }

    public JTextField getJtfTipo() {
        return jtfTipo;
    }

    public JTextArea getJtaSessao() {
        return jtaSessao;
    }

    public JTextArea getJtaDescricaoSessao() {
        return jtaDescricaoSessao;
    }
}
