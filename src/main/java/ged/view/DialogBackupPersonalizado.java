/*
 * Lays out a backup dialog where the user picks a period and then ticks the sectors to include.
 * The period is either a start and end date pair or an Exercício plus a month. Two radio buttons
 * in one group switch between these modes, starting on the date interval. The sector list is
 * scrollable and initially empty, with a select-all toggle above it. The constructor builds the
 * layout, stores the controller, installs the date formatters and routes the backup button, the
 * cancel button and the toggle to the controller's listener under distinct action commands.
 * Filling the Exercício combo and the sector list, and reading every choice, are left to callers
 * through the getters.
 */
package ged.view;

import ged.controller.ControllerBackup;
import ged.enumerations.Meses;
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
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * The content pane uses the default BorderLayout with the title on top, the buttons at the bottom
 * and jpPainelDados in the centre. jpPainelDados stacks three GridBag rows: the period panel, the
 * sector header and the sector scroll pane.
 */
public class DialogBackupPersonalizado extends JDialog {

    private ButtonGroup bgTipoBackup;
    private JButton jbtnCancelar;
    private JButton jbtnRealizarBackup;
    private JCheckBox jchbSelecionarTodos;
    private JComboBox jcmbExercicio;
    private JComboBox jcmbMes;
    private JLabel jlblDataFinal;
    private JLabel jlblDataInicial;
    private JLabel jlblExercicio;
    private JLabel jlblMes;
    private JLabel jlblSetores;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCabecalhoSetores;
    private JPanel jpPainelDados;
    private JPanel jpPainelPeriodo;
    private JPanel jpPainelSetores;
    private JPanel jpPainelTitulo;
    private JRadioButton jrbTipoExercicioMes;
    private JRadioButton jrbTipoIntervaloDatas;
    private JScrollPane jspSetores;
    private JFormattedTextField jtfDataFinal;
    private JFormattedTextField jtfDataInicial;
    /**
     * Read only in inicializaControles, to obtain the listener.
     */
    private ControllerBackup controller;

    public DialogBackupPersonalizado(java.awt.Frame parent, boolean modal, ControllerBackup controller) {
        super(parent, modal);
        // Components must exist before inicializaControles touches them, and the controller must
        // be set before it, or getListener() fails with NullPointerException.
        initComponents();
        this.controller = controller;
        inicializaControles();
    }

    private void inicializaControles() {
        // Both date fields take a formatter factory from Utilidades.getMascaraData(). A
        // JFormattedTextField uses its factory's formatter to turn the typed text into its value,
        // so set it before reading getValue().
        jtfDataInicial.setFormatterFactory(Utilidades.getMascaraData());
        jtfDataFinal.setFormatterFactory(Utilidades.getMascaraData());

        // Each command string is unique among the three sources sharing the listener; any handler
        // must match these exact spellings, underscores included.
        jbtnRealizarBackup.setActionCommand("realiza_backup_personalizado");
        jbtnRealizarBackup.addActionListener(controller.getListener());
        jbtnRealizarBackup.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/bd.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar_backup_personalizado");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        // The toggle fires on every click, both checking and unchecking, so isSelected() is what
        // tells a handler the new state.
        jchbSelecionarTodos.setActionCommand("seleciona_todos");
        jchbSelecionarTodos.addActionListener(controller.getListener());
    }

    private void initComponents() {
        // The group keeps the two period radio buttons mutually exclusive; selecting one deselects
        // the other.
        bgTipoBackup = new ButtonGroup();
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelDados = new JPanel();
        jpPainelPeriodo = new JPanel();
        jrbTipoIntervaloDatas = new JRadioButton();
        jlblDataInicial = new JLabel();
        jtfDataInicial = new JFormattedTextField();
        jlblDataFinal = new JLabel();
        jtfDataFinal = new JFormattedTextField();
        jrbTipoExercicioMes = new JRadioButton();
        jlblExercicio = new JLabel();
        jcmbExercicio = new JComboBox();
        jlblMes = new JLabel();
        jcmbMes = new JComboBox();
        jpPainelCabecalhoSetores = new JPanel();
        jlblSetores = new JLabel();
        jchbSelecionarTodos = new JCheckBox();
        jspSetores = new JScrollPane();
        jpPainelSetores = new JPanel();
        jpPainelBotoes = new JPanel();
        jbtnRealizarBackup = new JButton();
        jbtnCancelar = new JButton();

        // Closing via the window frame disposes the dialog without firing
        // cancelar_backup_personalizado.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Backup Personalizado::..");

        // painel de título
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Backup Personalizado");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelDados.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelDados.setLayout(new GridBagLayout());

        // período do backup: intervalo de datas (tipo 0) ou exercício/mês (tipo 1)
        jpPainelPeriodo.setBorder(BorderFactory.createTitledBorder("Período do Backup"));
        jpPainelPeriodo.setLayout(new GridBagLayout());

        bgTipoBackup.add(jrbTipoIntervaloDatas);
        // Starting with this button selected means the group is never empty. With two buttons and
        // one already on, user clicks always leave exactly one selected, so checking
        // jrbTipoExercicioMes alone distinguishes the two modes.
        jrbTipoIntervaloDatas.setSelected(true);
        jrbTipoIntervaloDatas.setText("Intervalo de Datas");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jrbTipoIntervaloDatas, gridBagConstraints);

        jlblDataInicial.setText("Data Inicial:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jlblDataInicial, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Columns 2 and 4 both carry weightx 100, so extra width splits 100:100, half to each
        // input. The label columns 1 and 3 stay at their preferred width.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jtfDataInicial, gridBagConstraints);

        jlblDataFinal.setText("Data Final:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jlblDataFinal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jtfDataFinal, gridBagConstraints);

        bgTipoBackup.add(jrbTipoExercicioMes);
        jrbTipoExercicioMes.setText("Exercício/Mês");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jrbTipoExercicioMes, gridBagConstraints);

        jlblExercicio.setText("Exercício:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jlblExercicio, gridBagConstraints);

        // The model starts empty: there are no items, and getSelectedItem() returns null until
        // something is added.
        jcmbExercicio.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jcmbExercicio, gridBagConstraints);

        jlblMes.setText("Mês:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jlblMes, gridBagConstraints);

        // os 12 meses em ordem: o controller lê apenas o índice selecionado (índice + 1 = mês)
        jcmbMes.setModel(new DefaultComboBoxModel(Meses.values()));
        // DefaultComboBoxModel built from an array preselects its first element, so the month
        // combo opens on the first Meses constant.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelPeriodo.add(jcmbMes, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // This row has no weighty, so the period panel keeps its preferred height and the sector
        // list receives the vertical slack.
        jpPainelDados.add(jpPainelPeriodo, gridBagConstraints);

        // setores (sessões) a incluir no backup
        jpPainelCabecalhoSetores.setBackground(new Color(252, 255, 172));
        jpPainelCabecalhoSetores.setLayout(new GridBagLayout());

        jlblSetores.setFont(new Font("Tahoma", 1, 14));
        jlblSetores.setText("Setores para o Backup:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCabecalhoSetores.add(jlblSetores, gridBagConstraints);

        jchbSelecionarTodos.setText("Selecionar Todos");
        // Non-opaque so the header's yellow background shows through behind the check box.
        jchbSelecionarTodos.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelCabecalhoSetores.add(jchbSelecionarTodos, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        // The zero bottom inset here and the zero top inset on the scroll pane make the header sit
        // directly on the list.
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jpPainelDados.add(jpPainelCabecalhoSetores, gridBagConstraints);

        // BoxLayout must be built with the panel it manages. Sector check boxes added later stack
        // vertically, one per row.
        jpPainelSetores.setLayout(new BoxLayout(jpPainelSetores, BoxLayout.Y_AXIS));
        jspSetores.setViewportView(jpPainelSetores);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        // This is the only cell with weighty, so it is the only one that grows when the dialog is
        // taller than its content needs.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jpPainelDados.add(jspSetores, gridBagConstraints);

        getContentPane().add(jpPainelDados, BorderLayout.CENTER);

        // painel de botões
        jpPainelBotoes.setBackground(new Color(222, 241, 236));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnRealizarBackup.setText("Realizar Backup");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnRealizarBackup, gridBagConstraints);

        jbtnCancelar.setText("Cancelar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        // A fixed size of 640 by 560 is used instead of pack(). Centring follows it so the
        // on-screen position uses this size.
        setSize(new Dimension(640, 560));
        setLocationRelativeTo(null);
    }

    public JFormattedTextField getJtfDataInicial() {
        return jtfDataInicial;
    }

    public JFormattedTextField getJtfDataFinal() {
        return jtfDataFinal;
    }

    public JComboBox getJcmbExercicio() {
        return jcmbExercicio;
    }

    public JComboBox getJcmbMes() {
        return jcmbMes;
    }

    /**
     * Only this radio button is exposed. Because exactly one of the pair is selected, isSelected()
     * false means the date interval mode.
     */
    public JRadioButton getJrbTipoExercicioMes() {
        return jrbTipoExercicioMes;
    }

    /**
     * Returns the live panel. Check boxes added after the dialog is visible need revalidate() and
     * repaint() to appear.
     */
    public JPanel getJpPainelSetores() {
        return jpPainelSetores;
    }

    public JCheckBox getJchbSelecionarTodos() {
        return jchbSelecionarTodos;
    }
}
