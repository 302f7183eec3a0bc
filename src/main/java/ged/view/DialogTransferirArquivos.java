/*
 * Builds a Swing dialog that asks where to move a list of Arquivo records: a destination
 * entity/session, a year and a month, plus a date field and a type combo, each with a checkbox
 * beside it. The constructor lays out the components, then creates a ControllerTransferirArquivos
 * with this dialog and the list, and then wires the entity combo and both buttons to that
 * controller's listener using distinct action commands. The dialog itself holds no transfer logic;
 * the controller reads and fills the components through the getters, and the only plain state here
 * is the opcao int.
 */
package ged.view;

import ged.controller.ControllerTransferirArquivos;
import ged.enumerations.Meses;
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class DialogTransferirArquivos extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnTransferir;
    private JCheckBox jchbAlteraData;
    private JCheckBox jchbAlterarTipo;
    private JComboBox jcmbEntidadeSessao;
    private JComboBox jcmbMes;
    private JComboBox jcmbTipo;
    private JLabel jlblExercicio;
    private JLabel jlblMes;
    private JLabel jlblSelecionaSessaoEntidade;
    private JLabel jlblStatus;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentral;
    private JPanel jpPainelDados;
    private JPanel jpPainelSelecao;
    private JPanel jpPainelStatus;
    private JPanel jpPainelTitulo;
    private JPanel jpPainelTopo;
    private JSpinner jspinExercicio;
    private JFormattedTextField jtfDataDocumento;
    /**
     * Created in the constructor with a reference back to this dialog; its listener receives every
     * action event this dialog wires up.
     */
    private ControllerTransferirArquivos controller;
    /**
     * Plain value with a getter and setter; nothing in this class writes it, so it stays 0 until
     * setOpcao is called.
     */
    private int opcao;

    public DialogTransferirArquivos(Frame parent, boolean modal, List<Arquivo> arquivoList) {
        super(parent, modal);
        // Components must exist before the controller is built, because the controller receives
        // this dialog and any getter called before initComponents would return null.
        initComponents();
        controller = new ControllerTransferirArquivos(this, arquivoList);
        // Runs last because it asks the controller for its listener; calling it before the
        // controller is assigned would dereference null.
        inicializaControles();
    }

    private void inicializaControles() {
        // A JComboBox fires an ActionEvent when its selection changes, including changes made from
        // code with setSelectedItem, so the listener sees "seleciona_sessao" each time the
        // destination changes.
        jcmbEntidadeSessao.setActionCommand("seleciona_sessao");
        jcmbEntidadeSessao.addActionListener(controller.getListener());

        // All three controls share one listener object, so these command strings let it tell the
        // events apart without checking the event source.
        jbtnTransferir.setActionCommand("transferir");
        jbtnTransferir.addActionListener(controller.getListener());
        // The leading slash resolves the image from the classpath root rather than relative to the
        // ged.view package; getResource returns null when the file is absent.
        jbtnTransferir.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
    }

    /**
     * Lays out a gradient title strip at the top, the button bar at the bottom and a central panel
     * holding the destination selector above the data fields; only layout and appearance are set
     * here, no listeners.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnTransferir = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCentral = new JPanel();
        jpPainelTopo = new JPanel();
        jlblSelecionaSessaoEntidade = new JLabel();
        jpPainelSelecao = new JPanel();
        jcmbEntidadeSessao = new JComboBox();
        jpPainelStatus = new JPanel();
        jlblStatus = new JLabel();
        jpPainelDados = new JPanel();
        jlblExercicio = new JLabel();
        jspinExercicio = new JSpinner();
        jlblMes = new JLabel();
        jcmbMes = new JComboBox();
        jchbAlteraData = new JCheckBox();
        jtfDataDocumento = new JFormattedTextField();
        jchbAlterarTipo = new JCheckBox();
        jcmbTipo = new JComboBox();

        // Closing from the window frame disposes the dialog directly, without firing the
        // "cancelar" command.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("..::Transferir Documentos::..");

        jpPainelTitulo.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // Style 1 is Font.BOLD.
        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(Color.WHITE);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Transferir Documentos para outra Sessão");
        // A fresh GridBagConstraints is created before each add so no setting leaks into the next
        // component; GridBagLayout copies the constraints when a component is added.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // In this single-cell panel the weight lets the label take all extra width, so the
        // centered text stays centered as the dialog is resized.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnTransferir.setText("Transferir Documentos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnTransferir, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        // BorderLayout keeps the top selector at its preferred height while the data panel below
        // takes the remaining space.
        jpPainelCentral.setLayout(new BorderLayout());

        // Seleção da Entidade/Sessão de destino
        jpPainelTopo.setBackground(new Color(196, 206, 222));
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

        // Transparent so the blue-gray background of the enclosing top panel shows around the
        // combo box.
        jpPainelSelecao.setOpaque(false);
        jpPainelSelecao.setLayout(new GridBagLayout());

        // The model starts empty; no destinations appear until something fills it through
        // getJcmbEntidadeSessao.
        jcmbEntidadeSessao.setModel(new DefaultComboBoxModel());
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
        // The 0 width has no effect once the HORIZONTAL fill stretches the panel across its cell;
        // the 60 pixel height reserves room for the status text.
        jpPainelStatus.setPreferredSize(new Dimension(0, 60));
        jpPainelStatus.setLayout(new GridBagLayout());

        // Style 0 is plain; the text is drawn in red on the pale panel.
        jlblStatus.setFont(new Font("Arial", 0, 14));
        jlblStatus.setForeground(new Color(205, 50, 50));
        jlblStatus.setHorizontalAlignment(SwingConstants.LEFT);
        // Initial caption only; the controller can replace it through getJlblStatus.
        jlblStatus.setText("Transferir Documento para:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelStatus.add(jlblStatus, gridBagConstraints);

        // Row 2 places the status panel under the selector panel in row 1 of the top panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        jpPainelTopo.add(jpPainelStatus, gridBagConstraints);

        jpPainelCentral.add(jpPainelTopo, BorderLayout.PAGE_START);

        // Dados do destino: exercício, mês, nova data e novo tipo
        jpPainelDados.setBackground(new Color(252, 254, 202));
        jpPainelDados.setLayout(new GridBagLayout());

        // Labels sit in column 0 with no weight and anchor EAST against their inputs; column 1 has
        // weightx 100, so it takes all extra width.
        jlblExercicio.setText("Exercício:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblExercicio, gridBagConstraints);

        // Starts at 1 with no minimum or maximum and a step of 1, so the arrows and typed values
        // accept any integer, including 0 and negative numbers.
        jspinExercicio.setModel(new SpinnerNumberModel(1, null, null, 1));
        // The "#" pattern drops grouping separators, so a value such as 12345 shows as "12345"
        // instead of "12,345".
        jspinExercicio.setEditor(new JSpinner.NumberEditor(jspinExercicio, "#"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jspinExercicio, gridBagConstraints);

        jlblMes.setText("Mês:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblMes, gridBagConstraints);

        // The model holds the Meses constants in declaration order, so getSelectedItem returns a
        // Meses value rather than a string or an index.
        jcmbMes.setModel(new DefaultComboBoxModel(Meses.values()));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jcmbMes, gridBagConstraints);

        jchbAlteraData.setText("Alterar Data:");
        // Non-opaque so the yellow panel background shows behind the checkbox.
        jchbAlteraData.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jchbAlteraData, gridBagConstraints);

        // The date field shares row 2 with its checkbox; nothing in this class enables or disables
        // the field when the box changes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfDataDocumento, gridBagConstraints);

        jchbAlterarTipo.setText("Alterar Tipo:");
        jchbAlterarTipo.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jchbAlterarTipo, gridBagConstraints);

        // Starts empty like the entity combo; type entries appear only once something fills it
        // through getJcmbTipo.
        jcmbTipo.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jcmbTipo, gridBagConstraints);

        jpPainelCentral.add(jpPainelDados, BorderLayout.CENTER);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        // Size is set before centering because setLocationRelativeTo(null) centers the dialog on
        // screen using its current size.
        setSize(new Dimension(700, 500));
        setLocationRelativeTo(null);
    }

    public int getOpcao() {
        return opcao;
    }

    public void setOpcao(int opcao) {
        this.opcao = opcao;
    }

    /**
     * Each getter returns the live component itself, so the controller reads and changes the
     * dialog's state directly through these references.
     */
    public JSpinner getJspinExercicio() {
        return jspinExercicio;
    }

    public JComboBox getJcmbMes() {
        return jcmbMes;
    }

    public JLabel getJlblStatus() {
        return jlblStatus;
    }

    public JLabel getJlblSelecionaSessaoEntidade() {
        return jlblSelecionaSessaoEntidade;
    }

    public JFormattedTextField getJtfDataDocumento() {
        return jtfDataDocumento;
    }

    public JComboBox getJcmbEntidadeSessao() {
        return jcmbEntidadeSessao;
    }

    public JComboBox getJcmbTipo() {
        return jcmbTipo;
    }

    public JCheckBox getJchbAlteraData() {
        return jchbAlteraData;
    }

    public JCheckBox getJchbAlterarTipo() {
        return jchbAlterarTipo;
    }
}
