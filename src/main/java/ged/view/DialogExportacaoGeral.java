/*
 * Builds the general export form: a start and end year, a grouping choice, a scrollable list of
 * sectors with a "select all" box, and a footer holding a progress panel above the Exportar and
 * Cancelar/Sair buttons. The constructor lays out every widget, then creates a
 * ControllerExportacaoGeral bound to this dialog, then routes all three controls to that
 * controller's single listener. The dialog keeps no data of its own and adds no rows to the sector
 * panel; the getters at the end expose the inputs and panels so other code can read and fill them.
 */
package ged.view;

import ged.controller.ControllerExportacaoGeral;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogExportacaoGeral extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnExportar;
    private JCheckBox jchbSelecionarTodos;
    private JComboBox jcmbTipoAgrupamento;
    private JLabel jlblExercicioFinal;
    private JLabel jlblExercicioInicial;
    private JLabel jlblSetores;
    private JLabel jlblTipoAgrupamento;
    private JLabel jlblTitulo;
    private JPanel jpPainelBarraRolagem;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCabecalhoSetores;
    private JPanel jpPainelDados;
    private JPanel jpPainelRodape;
    private JPanel jpPainelSetores;
    private JPanel jpPainelTitulo;
    private JSpinner jspExercicioFinal;
    private JSpinner jspExercicioInicial;
    private JScrollPane jspSetores;
    /**
     * Created in the constructor with this dialog as its argument; it supplies the listener used
     * by the buttons and the check box.
     */
    private ControllerExportacaoGeral controller;

    public DialogExportacaoGeral(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The controller is built only after initComponents, so every component it may reach
        // through the getters already exists.
        controller = new ControllerExportacaoGeral(this);
        // Must run after the controller exists, because it calls controller.getListener(); called
        // earlier it would throw a NullPointerException.
        inicializaControles();
    }

    private void inicializaControles() {
        // The three sources share one listener, so the action command string is what tells them
        // apart.
        jbtnExportar.setActionCommand("exportar");
        jbtnExportar.addActionListener(controller.getListener());
        // The icon is loaded from the classpath and scaled to 30 by 30 pixels.
        jbtnExportar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        jchbSelecionarTodos.setActionCommand("selecionar_todos");
        jchbSelecionarTodos.addActionListener(controller.getListener());
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelDados = new JPanel();
        jlblExercicioInicial = new JLabel();
        jspExercicioInicial = new JSpinner();
        jlblExercicioFinal = new JLabel();
        jspExercicioFinal = new JSpinner();
        jlblTipoAgrupamento = new JLabel();
        jcmbTipoAgrupamento = new JComboBox();
        jpPainelCabecalhoSetores = new JPanel();
        jlblSetores = new JLabel();
        jchbSelecionarTodos = new JCheckBox();
        jspSetores = new JScrollPane();
        jpPainelSetores = new JPanel();
        jpPainelRodape = new JPanel();
        // The footer panel is kept in a JPanel-typed field and handed out through
        // getJpPainelBarraRolagem.
        jpPainelBarraRolagem = new JpPainelBarraProgresso("Aguarde enquanto os Documentos são Exportados...");
        jpPainelBotoes = new JPanel();
        jbtnExportar = new JButton();
        jbtnCancelar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Exportação Geral de Documentos::..");

        // painel de título
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Exportação Geral de Documentos");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        // painel de dados: intervalo de exercícios, agrupamento e setores
        jpPainelDados.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelDados.setLayout(new GridBagLayout());

        jlblExercicioInicial.setText("Exercício Inicial:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblExercicioInicial, gridBagConstraints);

        // Starts at 1, has no minimum or maximum, and steps by 1, so nothing here keeps the final
        // year at or above the initial one.
        jspExercicioInicial.setModel(new SpinnerNumberModel(1, null, null, 1));
        // The "#" pattern drops grouping separators, so a year such as 2015 shows as "2015" rather
        // than "2,015".
        jspExercicioInicial.setEditor(new JSpinner.NumberEditor(jspExercicioInicial, "#"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jspExercicioInicial, gridBagConstraints);

        jlblExercicioFinal.setText("Exercício Final:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblExercicioFinal, gridBagConstraints);

        jspExercicioFinal.setModel(new SpinnerNumberModel(1, null, null, 1));
        jspExercicioFinal.setEditor(new JSpinner.NumberEditor(jspExercicioFinal, "#"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jspExercicioFinal, gridBagConstraints);

        jlblTipoAgrupamento.setText("Agrupar Documentos por:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblTipoAgrupamento, gridBagConstraints);

        // índice 0 = agrupamento por Tipo de Documento, índice 1 = agrupamento por Número
        jcmbTipoAgrupamento.setModel(new DefaultComboBoxModel(new String[]{"Tipo de Documento", "Número do Documento"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Spanning columns 1 to 3 makes the combo as wide as both spinners and the label between
        // them.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jcmbTipoAgrupamento, gridBagConstraints);

        jpPainelCabecalhoSetores.setBackground(new Color(252, 255, 172));
        jpPainelCabecalhoSetores.setLayout(new GridBagLayout());

        jlblSetores.setFont(new Font("Tahoma", 1, 14));
        jlblSetores.setText("Setores a Exportar:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCabecalhoSetores.add(jlblSetores, gridBagConstraints);

        jchbSelecionarTodos.setText("Selecionar Todos");
        // Transparent, so the yellow header background shows behind the check box.
        jchbSelecionarTodos.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelCabecalhoSetores.add(jchbSelecionarTodos, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        // The bottom inset is 0 here and the list's top inset is 0 below, so the header and the
        // scroll pane touch and read as one block.
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jpPainelDados.add(jpPainelCabecalhoSetores, gridBagConstraints);

        // The vertical BoxLayout stacks whatever is added to this panel one per row. Because the
        // panel is the scroll pane's viewport view, a long list scrolls instead of stretching the
        // dialog.
        jpPainelSetores.setLayout(new BoxLayout(jpPainelSetores, BoxLayout.Y_AXIS));
        jspSetores.setViewportView(jpPainelSetores);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        // Only the scroll pane has vertical weight, so when the dialog is resized it takes all the
        // extra height.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jpPainelDados.add(jspSetores, gridBagConstraints);

        getContentPane().add(jpPainelDados, BorderLayout.CENTER);

        // rodapé: barra de progresso e botões
        jpPainelRodape.setLayout(new BorderLayout());

        // In BorderLayout's PAGE_START slot the width is ignored and the panel stretches across
        // the footer, so only the 30-pixel height matters.
        jpPainelBarraRolagem.setPreferredSize(new Dimension(0, 30));
        jpPainelRodape.add(jpPainelBarraRolagem, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(222, 241, 236));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnExportar.setText("Exportar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnExportar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        jpPainelRodape.add(jpPainelBotoes, BorderLayout.PAGE_END);

        getContentPane().add(jpPainelRodape, BorderLayout.PAGE_END);

        setSize(new Dimension(640, 560));
        setLocationRelativeTo(null);
    }

    /**
     * The sector panel starts empty; rows are added by whoever holds this reference.
     */
    public JPanel getJpPainelSetores() {
        return jpPainelSetores;
    }

    public JSpinner getJspExercicioInicial() {
        return jspExercicioInicial;
    }

    public JSpinner getJspExercicioFinal() {
        return jspExercicioFinal;
    }

    public JCheckBox getJchbSelecionarTodos() {
        return jchbSelecionarTodos;
    }

    public JComboBox getJcmbTipoAgrupamento() {
        return jcmbTipoAgrupamento;
    }

    /**
     * Returns the JpPainelBarraProgresso instance created in initComponents.
     */
    public JPanel getJpPainelBarraRolagem() {
        return jpPainelBarraRolagem;
    }
}
