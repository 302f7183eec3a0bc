/*
 * Builds a dialog that shows registered document types in a table, with a title panel and buttons
 * for new, alter, remove and exit. initComponents lays out the components and gives the table a
 * TipoArquivoTableModel, with RenderComboSelecao on the first column and RenderZebrado on the
 * rest. The constructor then creates ControllerTipoArquivo, lets it load the types, and only
 * afterwards gives the buttons that controller's listener. getJtTabelaTipo exposes the live table
 * to outside code. The controller is created only after the components exist, so it never sees the
 * dialog with null fields.
 */
package ged.view;

import ged.controller.ControllerTipoArquivo;
import ged.util.MyPanelDegrade;
import ged.util.RenderComboSelecao;
import ged.util.RenderZebrado;
import ged.util.TipoArquivoTableModel;
import ged.util.Utilidades;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Dialog de lista de tipos de arquivos
 * 
 */
public class DialogListaTipoArquivo extends JDialog {

    private JButton jbtnAlterar;
    private JButton jbtnNovo;
    private JButton jbtnRemover;
    private JButton jbtnSair;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelTabela;
    private JPanel jpPainelTitulo;
    private JScrollPane jspTabelaTipo;
    private JTable jtTabelaTipo;
    /**
     * Not set at declaration. It is assigned in the constructor after initComponents, so
     * inicializaControles, which calls controller.getListener(), must run after that assignment or
     * it throws NullPointerException.
     */
    private ControllerTipoArquivo controller;

    /** Cria uma nova instância do dialog destas propriedades 
     * @param parent Frame pai do dialog
     */
    public DialogListaTipoArquivo(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Created after initComponents, so every component field, the table included, is already
        // set when the controller receives this dialog.
        controller = new ControllerTipoArquivo(this);
        controller.carregaTipos();
        // Runs last because it needs the controller to be non-null. The types have already been
        // loaded before any button has a listener.
        inicializaControles();
    }

    /** Inicializa os botões deste dialog */
    private void inicializaControles() {
        // Every button shares the same listener object from the controller and differs only in its
        // action command, so inside that listener only the command or source tells them apart.
        jbtnAlterar.setActionCommand("alterar_tipo");
        jbtnAlterar.addActionListener(controller.getListener());
        jbtnAlterar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/alterar.png"), 30, 30));

        jbtnNovo.setActionCommand("novo_tipo");
        jbtnNovo.addActionListener(controller.getListener());
        jbtnNovo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/novo.png"), 30, 30));

        jbtnRemover.setActionCommand("remover_tipo");
        jbtnRemover.addActionListener(controller.getListener());
        jbtnRemover.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/delete.png"), 30, 30));

        jbtnSair.setActionCommand("cancelar_sair_lista_tipo");
        jbtnSair.addActionListener(controller.getListener());
        jbtnSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The title panel is a MyPanelDegrade built with Color.BLACK and Color.LIGHT_GRAY instead
        // of a plain JPanel. The white bold label added below is drawn on top of it.
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnNovo = new JButton();
        jbtnAlterar = new JButton();
        jbtnRemover = new JButton();
        jbtnSair = new JButton();
        jpPainelTabela = new JPanel();
        jspTabelaTipo = new JScrollPane();
        jtTabelaTipo = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("..::Tipos de Documentos Cadastrados::..");

        // A compound border with a null outer border leaves only the etched border, so the result
        // matches the etched border on its own.
        jpPainelTitulo.setBorder(javax.swing.BorderFactory.createCompoundBorder(null, javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
        jpPainelTitulo.setLayout(new java.awt.GridBagLayout());

        jlblTitulo.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        jlblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Tipos de Documentos Cadastrados");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // weightx of 100 only matters relative to other cells in the same grid. The label is
        // alone, so it takes all horizontal space, and HORIZONTAL fill with CENTER alignment keeps
        // the text centred.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, java.awt.BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new java.awt.Color(222, 241, 236));
        jpPainelBotoes.setBorder(javax.swing.BorderFactory.createCompoundBorder(null, javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
        jpPainelBotoes.setLayout(new java.awt.GridBagLayout());

        jbtnNovo.setText("Novo Tipo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnNovo, gridBagConstraints);

        jbtnAlterar.setText("Alterar Tipo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnAlterar, gridBagConstraints);

        jbtnRemover.setText("Remover Tipo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnRemover, gridBagConstraints);

        jbtnSair.setText("Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSair, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, java.awt.BorderLayout.PAGE_END);

        jpPainelTabela.setBorder(javax.swing.BorderFactory.createCompoundBorder(null, javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
        jpPainelTabela.setLayout(new java.awt.GridBagLayout());

        // The model must be set before the renderer loop: the table builds its column model from
        // the model, and the loop reads its column count from that column model.
        jtTabelaTipo.setModel(new TipoArquivoTableModel());
        jtTabelaTipo.setRowHeight(25);
        // Fixed widths and a fixed order keep each column where the model puts it, so the column
        // shown at position 0 is always the one carrying RenderComboSelecao.
        jtTabelaTipo.getTableHeader().setResizingAllowed(false);
        jtTabelaTipo.getTableHeader().setReorderingAllowed(false);
        jspTabelaTipo.setViewportView(jtTabelaTipo);

        // Index 0 gets a RenderComboSelecao and every other index gets its own new RenderZebrado.
        // With three columns, column 0 gets the first kind and columns 1 and 2 each get a separate
        // instance of the second.
        for(int i=0; i < jtTabelaTipo.getColumnModel().getColumnCount(); i++){
            if(i == 0){
                jtTabelaTipo.getColumnModel().getColumn(i).setCellRenderer(new RenderComboSelecao());
            }else{
                jtTabelaTipo.getColumnModel().getColumn(i).setCellRenderer(new RenderZebrado());
            }
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // As with the title label, the large weights only matter relative to other cells; the
        // scroll pane is alone, so with BOTH fill it takes the whole table panel.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelTabela.add(jspTabelaTipo, gridBagConstraints);

        getContentPane().add(jpPainelTabela, java.awt.BorderLayout.CENTER);

        // Centres the 639 by 392 window by hand using integer division. On a 1366 by 768 screen, x
        // is (1366 - 639) / 2 = 363 and y is (768 - 392) / 2 = 188. On a screen smaller than the
        // window, the results go negative and the window starts partly off-screen.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((d.width - 639) / 2, (d.height - 392) / 2, 639, 392);
    }// </editor-fold>//GEN-END:initComponents

    /** @return the jtTabelaTipo */
    public JTable getJtTabelaTipo() {
        // Returns the live table, not a copy, so outside code reads and changes the same
        // TipoArquivoTableModel and renderers set in initComponents.
        return jtTabelaTipo;
    }
}
