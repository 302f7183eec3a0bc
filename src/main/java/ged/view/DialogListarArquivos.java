/*
 * Builds the dialog that shows documents in a table, with a scrollable side panel for group trees,
 * page navigation controls under the table and a row of action buttons at the bottom. The
 * constructor lays out the components, sizes the window to the screen, then creates a
 * ControllerListarArquivos bound to this dialog and calls inicializaCampos on it before wiring any
 * events. Every button and the page combo box report to the single listener returned by
 * controller.getListener(), and each button is told apart by its action command string. The public
 * getters give outside code, such as the controller, access to the table, page combo, total-pages
 * label and tree panels.
 */
package ged.view;

import ged.controller.ControllerListarArquivos;
import ged.util.ArquivoTableModel;
import ged.util.RenderComboSelecao;
import ged.util.RenderZebrado;
import ged.util.Utilidades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogListarArquivos extends JDialog {

    private JButton jbtnAlterar;
    private JButton jbtnAnterior;
    private JButton jbtnCancelarSair;
    private JButton jbtnPrimeira;
    private JButton jbtnProxima;
    private JButton jbtnTransferir;
    private JButton jbtnUltima;
    private JButton jbtnVisualizar;
    private JComboBox jcmbPagina;
    private JLabel jlblPagina;
    private JLabel jlblTotalPaginas;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelGruposJtree;
    private JPanel jpPainelJtrees;
    private JPanel jpPainelNavegacao;
    private JPanel jpPainelTabela;
    private JScrollPane jspJtrees;
    private JScrollPane jspTabelaArquivos;
    private JTable jtTabelaArquivos;
    /**
     * Created in the constructor after the components exist, and the source of the one shared
     * listener attached in inicializaControles.
     */
    private ControllerListarArquivos controller;

    /**
     * The order matters: components must exist before the controller is given this dialog and
     * before inicializaCampos runs, and listeners are attached last because getListener is called
     * on the controller, which is null until the preceding line runs.
     */
    public DialogListarArquivos(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        ajeitaTela();
        controller = new ControllerListarArquivos(this);
        controller.inicializaCampos();
        inicializaControles();

    }

    /**
     * Wires each control to the controller's shared listener; the command strings set here
     * ("alterar", "sair", "visualizar", "anterior", "primeira", "proxima", "ultima", "transferir")
     * are what the listener receives, so renaming one changes which action fires. Only the four
     * main buttons get 30x30 icons; the navigation buttons stay text only.
     */
    private void inicializaControles() {
        jbtnAlterar.setActionCommand("alterar");
        jbtnAlterar.addActionListener(controller.getListener());
        jbtnAlterar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/alterar.png"), 30, 30));

        jbtnCancelarSair.setActionCommand("sair");
        jbtnCancelarSair.addActionListener(controller.getListener());
        jbtnCancelarSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        jbtnVisualizar.setActionCommand("visualizar");
        jbtnVisualizar.addActionListener(controller.getListener());
        jbtnVisualizar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/visualizar.png"), 30, 30));



        // No action command is set here, so the combo box reports Swing's default
        // "comboBoxChanged" command whenever its selection changes, including selections made in
        // code.
        jcmbPagina.addActionListener(controller.getListener());


        jbtnAnterior.setActionCommand("anterior");
        jbtnAnterior.addActionListener(controller.getListener());

        jbtnPrimeira.setActionCommand("primeira");
        jbtnPrimeira.addActionListener(controller.getListener());

        jbtnProxima.setActionCommand("proxima");
        jbtnProxima.addActionListener(controller.getListener());

        jbtnUltima.setActionCommand("ultima");
        jbtnUltima.addActionListener(controller.getListener());


        jbtnTransferir.setActionCommand("transferir");
        jbtnTransferir.addActionListener(controller.getListener());
        jbtnTransferir.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 30, 30));
    }

    /**
     * Turns off only the Alterar button; the other buttons keep whatever state they had.
     */
    public void desabilitaBotoes() {
        jbtnAlterar.setEnabled(false);
    }

    /**
     * Sizes the dialog to 90% of the screen in each direction and centres it. For a 1920x1080
     * screen: width 1728, height 972, x = (1920 - 1728) / 2 = 96, y = (1080 - 972) / 2 = 54.
     * Because the constructor calls this after initComponents, these bounds replace the size
     * chosen by pack().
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

    private void initComponents() {

        jpPainelBotoes = new JPanel();
        jbtnAlterar = new JButton();
        jbtnVisualizar = new JButton();
        jbtnCancelarSair = new JButton();
        jbtnTransferir = new JButton();
        jpPainelJtrees = new JPanel();
        jspJtrees = new JScrollPane();
        jpPainelGruposJtree = new JPanel();
        jpPainelTabela = new JPanel();
        jspTabelaArquivos = new JScrollPane();
        jtTabelaArquivos = new JTable();
        jpPainelNavegacao = new JPanel();
        jbtnPrimeira = new JButton();
        jbtnAnterior = new JButton();
        jlblPagina = new JLabel();
        jcmbPagina = new JComboBox<>();
        jlblTotalPaginas = new JLabel();
        jbtnProxima = new JButton();
        jbtnUltima = new JButton();

        // Closing the window disposes the dialog directly, without sending the "sair" command to
        // the controller.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("..::Listar Arquivos::..");

        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnAlterar.setText("Alterar Documento");
        // The gridx values, not the order of the add calls, set the button order: Alterar at 0,
        // Transferir at 1, Visualizar at 2 and Cancelar/Sair at 3.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnAlterar, gridBagConstraints);

        jbtnVisualizar.setText("Visualizar documento");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnVisualizar, gridBagConstraints);

        jbtnCancelarSair.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelarSair, gridBagConstraints);

        jbtnTransferir.setText("Transferir Multiplos Documentos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnTransferir, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelJtrees.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        // Only the 400-pixel preferred width counts here; in the LINE_START slot of the
        // BorderLayout the height is stretched to fill the space, so the 0 height has no effect.
        jpPainelJtrees.setPreferredSize(new Dimension(400, 0));
        jpPainelJtrees.setRequestFocusEnabled(false);
        jpPainelJtrees.setLayout(new BorderLayout());

        jpPainelGruposJtree.setBackground(Color.white);
        jpPainelGruposJtree.setLayout(new GridBagLayout());
        // The white grid-bag panel is the scroll pane's view, so content added to it through
        // getJpPainelGruposJtree scrolls once it outgrows the side panel.
        jspJtrees.setViewportView(jpPainelGruposJtree);

        jpPainelJtrees.add(jspJtrees, BorderLayout.CENTER);
        getContentPane().add(jpPainelJtrees, BorderLayout.LINE_START);

        jpPainelTabela.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelTabela.setLayout(new GridBagLayout());

        jtTabelaArquivos.setModel(new ArquivoTableModel());
        // With auto-resize off, columns keep their own widths instead of being squeezed to fit,
        // and the scroll pane shows a horizontal bar when their total exceeds the visible area.
        jtTabelaArquivos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jtTabelaArquivos.setRowHeight(25);
        jtTabelaArquivos.getTableHeader().setReorderingAllowed(false);

        jspTabelaArquivos.setViewportView(jtTabelaArquivos);
        // Runs once over the columns the model reports at this point: column 0 gets the
        // RenderComboSelecao renderer with a 300-pixel minimum, and every other column gets
        // RenderZebrado with a 200-pixel minimum.
        for (int i = 0; i < jtTabelaArquivos.getModel().getColumnCount(); i++) {
            if (i == 0) {
                jtTabelaArquivos.getColumnModel().getColumn(i).setCellRenderer(new RenderComboSelecao());
                jtTabelaArquivos.getColumnModel().getColumn(i).setMinWidth(300);
            } else {
                jtTabelaArquivos.getColumnModel().getColumn(i).setCellRenderer(new RenderZebrado());
                jtTabelaArquivos.getColumnModel().getColumn(i).setMinWidth(200);
            }
        }
        // The table's scroll pane sits in row 0 and fills both directions with the large weights,
        // so it takes all extra space in the panel. The navigation bar in row 1 has no vertical
        // weight and keeps its natural height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100;
        gridBagConstraints.weighty = 100;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelTabela.add(jspTabelaArquivos, gridBagConstraints);

        //Painel de navegação entre páginas 
        jpPainelNavegacao.setLayout(new GridBagLayout());

        // No gridx is set on the navigation components, so each one is placed to the right of the
        // one added before it. The add order therefore gives the on-screen order: first, previous,
        // label, page combo, total, next, last.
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

        // The page list starts empty; its entries are filled through getJcmbPagina.
        jcmbPagina.setModel(new DefaultComboBoxModel<>());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelNavegacao.add(jcmbPagina, gridBagConstraints);

        // Reads "de 0" until the text is changed through getJlblTotalPaginas.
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

        // The navigation bar fills horizontally in row 1 beneath the table, with 10-pixel side
        // insets that match the table's insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100;
        gridBagConstraints.insets = new Insets(2, 10, 2, 10);

        jpPainelTabela.add(jpPainelNavegacao, gridBagConstraints);

        getContentPane().add(jpPainelTabela, BorderLayout.CENTER);

        // Sizes the dialog to its preferred layout, but the constructor then calls ajeitaTela,
        // which overrides this size with screen-based bounds.
        pack();
    }

    /**
     * Returns the white panel inside the side scroll pane where group content is placed; it uses a
     * GridBagLayout, so anything added to it needs suitable constraints.
     */
    public JPanel getJpPainelGruposJtree() {
        return jpPainelGruposJtree;
    }

    public JTable getJtTabelaArquivos() {
        return jtTabelaArquivos;
    }

    public JScrollPane getJspJtrees() {
        return jspJtrees;
    }

    /**
     * Returns the page combo box; changing its items or selection in code also fires the
     * controller's listener, since that listener is attached to it.
     */
    public JComboBox getJcmbPagina() {
        return jcmbPagina;
    }

    public JLabel getJlblTotalPaginas() {
        return jlblTotalPaginas;
    }

    public JPanel getJpPainelJtrees() {
        return jpPainelJtrees;
    }

    /**
     * Exposes the transfer button so outside code can change it after setup, in addition to the
     * "transferir" command it already sends.
     */
    public JButton getJbtnTransferir() {
        return jbtnTransferir;
    }
}
