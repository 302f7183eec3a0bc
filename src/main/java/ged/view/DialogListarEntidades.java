/*
 * Shows a dialog that lists entities in a table, with buttons to create, alter, delete and leave.
 * The constructor builds the widgets first, then creates a ControllerEntidades that receives this
 * dialog, asks it to fill the fields, and finally wires every button to the controller's single
 * listener. Each button differs only by the action command string set here. The table is reachable
 * from outside only through getJtTabelaEntidade.
 */
package ged.view;

import ged.controller.ControllerEntidades;
import ged.util.EntidadeTableModel;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

public class DialogListarEntidades extends JDialog {

    private JButton jbtnAlterar;
    private JButton jbtnDeletar;
    private JButton jbtnNova;
    private JButton jbtnSair;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentral;
    private JPanel jpPainelTitulo;
    private JScrollPane jspTabelaEntidade;
    private JTable jtTabelaEntidade;
    private ControllerEntidades controller;

    /**
     * The order matters: inicializaControles reads the button fields and the controller, so
     * running it before initComponents or before the controller exists would throw a
     * NullPointerException.
     */
    public DialogListarEntidades(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        controller = new ControllerEntidades(this);
        controller.inicializaCampos();
        inicializaControles();
    }

    /**
     * All four buttons share the listener returned by the controller, so the action command is the
     * only value set here that tells their clicks apart.
     */
    private void inicializaControles() {


        jbtnAlterar.setActionCommand("alterar_entidade");
        jbtnAlterar.addActionListener(controller.getListener());
        // Each icon is loaded from the classpath and scaled to 30 by 30 pixels.
        jbtnAlterar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/alterar.png"), 30, 30));

        jbtnDeletar.setActionCommand("excluir_entidade");
        jbtnDeletar.addActionListener(controller.getListener());
        jbtnDeletar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/delete.png"), 30, 30));

        jbtnNova.setActionCommand("nova_entidade");
        jbtnNova.addActionListener(controller.getListener());
        jbtnNova.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/novo.png"), 30, 30));

        jbtnSair.setActionCommand("cancelar_listar_entidade");
        jbtnSair.addActionListener(controller.getListener());
        jbtnSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
    }

    private void initComponents() {

        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnNova = new JButton();
        jbtnAlterar = new JButton();
        jbtnDeletar = new JButton();
        jbtnSair = new JButton();
        jpPainelCentral = new JPanel();
        jspTabelaEntidade = new JScrollPane();
        jtTabelaEntidade = new JTable();

        // Closing through the title bar disposes the dialog directly. The Sair button instead
        // sends its command to the controller.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("..::Lista de Entidades Cadastradas no Sistema::..");

        jpPainelTitulo.setBorder(BorderFactory.createEtchedBorder());
        jpPainelTitulo.setLayout(new GridBagLayout());

        // A style of 0 is Font.PLAIN, at 36 points.
        jlblTitulo.setFont(new Font("Ubuntu", 0, 36)); // NOI18N
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setText("Entidades Cadastradas no Sistema");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(179, 202, 169));
        jpPainelBotoes.setBorder(BorderFactory.createEtchedBorder());
        jpPainelBotoes.setLayout(new GridBagLayout());

        // The four buttons share row 0 at gridx 0 to 3, which fixes their left-to-right order.
        jbtnNova.setText("Nova Entidade");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnNova, gridBagConstraints);

        jbtnAlterar.setText("Alterar Entidade");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnAlterar, gridBagConstraints);

        jbtnDeletar.setText("Excluir Entidade");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnDeletar, gridBagConstraints);

        jbtnSair.setText("Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSair, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCentral.setBorder(BorderFactory.createEtchedBorder());
        jpPainelCentral.setLayout(new GridBagLayout());

        // The model must be set before the renderer loop. Setting a model later would rebuild the
        // columns from it and drop the renderers assigned below.
        jtTabelaEntidade.setModel(new EntidadeTableModel());
        jtTabelaEntidade.setRowHeight(25);
        // Column widths and order stay fixed, so column index 0 always stays the first column
        // shown.
        jtTabelaEntidade.getTableHeader().setResizingAllowed(false);
        jtTabelaEntidade.getTableHeader().setReorderingAllowed(false);
        jspTabelaEntidade.setViewportView(jtTabelaEntidade);
        // Column 0 gets a RenderComboSelecao and every other column its own RenderZebrado. For
        // example, with four model columns, columns 1 to 3 each receive a separate RenderZebrado.
        for (int i = 0; i < jtTabelaEntidade.getColumnModel().getColumnCount(); i++) {
            if (i == 0) {
                jtTabelaEntidade.getColumnModel().getColumn(i).setCellRenderer(new RenderComboSelecao());
            } else {
                jtTabelaEntidade.getColumnModel().getColumn(i).setCellRenderer(new RenderZebrado());
            }
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The scroll pane is the only component in the central panel. Any positive weight
        // therefore lets it take all extra space when the dialog is resized.
        gridBagConstraints.weightx = 100;
        gridBagConstraints.weighty = 100;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelCentral.add(jspTabelaEntidade, gridBagConstraints);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // This centres an 855 by 461 dialog on the screen. For example, on a 1920 by 1080 screen x
        // is (1920 - 855) / 2 = 532 and y is (1080 - 461) / 2 = 309 after integer division.
        this.setBounds((screenSize.width - 855) / 2, (screenSize.height - 461) / 2, 855, 461);
    }

    /**
     * Returns the dialog's own table instance, so callers see its current model and selection.
     */
    public JTable getJtTabelaEntidade() {
        return jtTabelaEntidade;
    }
}
