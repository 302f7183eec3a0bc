/*
 * Shows a dialog where the user picks an entity from a combo box and then confirms or cancels
 * choosing a new section for a document, with a status label below the combo. The dialog creates
 * its own ControllerEscolherNovaSessao around itself and asks it to fill the fields. Only after
 * that does it attach the controller's listener to the combo and to both buttons. The controller
 * reaches the widgets through the public getters, and closing the window through its frame also
 * goes through the controller.
 */
package ged.view;

import ged.controller.ControllerEscolherNovaSessao;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class DialogSelecionaSessao extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnEscolher;
    private JComboBox jcmbEntidadeSessao;
    private JLabel jlblSelecionaSessaoEntidade;
    private JLabel jlblStatus;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentral;
    private JPanel jpPainelSelecao;
    private JPanel jpPainelStatus;
    private JPanel jpPainelTitulo;
    private JPanel jpPainelTopo;
    /**
     * Created by this dialog and given a reference to it; getController exposes it to whoever
     * opens the dialog.
     */
    private ControllerEscolherNovaSessao controller;

    /**
     * The controller is built only after initComponents because it receives this dialog, whose
     * widgets must already exist. inicializaCampos runs before inicializaControles, so whatever it
     * puts into the combo cannot yet send seleciona_sessao to the listener.
     */
    public DialogSelecionaSessao(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        controller = new ControllerEscolherNovaSessao(this);
        controller.inicializaCampos();
        inicializaControles();
    }

    private void inicializaControles() {
        // From here on, any change of the selected entity, whether made by the user or from code,
        // sends seleciona_sessao.
        jcmbEntidadeSessao.setActionCommand("seleciona_sessao");
        jcmbEntidadeSessao.addActionListener(controller.getListener());

        jbtnEscolher.setActionCommand("escolher_nova_sessao");
        jbtnEscolher.addActionListener(controller.getListener());
        jbtnEscolher.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar_escolher_sessao");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        // Fechar a janela pelo "X" equivale a cancelar a escolha
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // JDialog notifies window listeners before it applies DISPOSE_ON_CLOSE, so fechar
                // runs first, and the disposal still follows whatever fechar does.
                controller.fechar();
            }
        });
    }

    /**
     * Content pane layout: a gradient title strip on top, the button bar at the bottom, and a
     * central panel that stacks the entity selector above the status area.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnEscolher = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCentral = new JPanel();
        jpPainelTopo = new JPanel();
        jlblSelecionaSessaoEntidade = new JLabel();
        jpPainelSelecao = new JPanel();
        jcmbEntidadeSessao = new JComboBox();
        jpPainelStatus = new JPanel();
        jlblStatus = new JLabel();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("..::Selecionar Nova Sessão::..");

        jpPainelTitulo.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(Color.WHITE);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Selecionar Nova Sessão do Documento");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnEscolher.setText("Escolher Sessão");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnEscolher, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelCentral.setLayout(new BorderLayout());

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

        // Left non-opaque so the background color of jpPainelTopo shows behind the combo.
        jpPainelSelecao.setOpaque(false);
        jpPainelSelecao.setLayout(new GridBagLayout());

        jcmbEntidadeSessao.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelSelecao.add(jcmbEntidadeSessao, gridBagConstraints);

        // Places the selector panel in row 1 of jpPainelTopo, directly under the prompt label in
        // row 0, stretched to the full width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        jpPainelTopo.add(jpPainelSelecao, gridBagConstraints);

        jpPainelCentral.add(jpPainelTopo, BorderLayout.PAGE_START);

        jpPainelStatus.setBackground(new Color(211, 228, 228));
        jpPainelStatus.setLayout(new GridBagLayout());

        jlblStatus.setFont(new Font("Arial", 0, 14));
        jlblStatus.setForeground(new Color(205, 50, 50));
        jlblStatus.setHorizontalAlignment(SwingConstants.LEFT);
        jlblStatus.setText("Alterar Documento para:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Filling both directions with weighty lets the status area, which sits in the central
        // panel's CENTER, take any extra height; its initial text is only a prompt that code
        // holding getJlblStatus can replace.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelStatus.add(jlblStatus, gridBagConstraints);

        jpPainelCentral.add(jpPainelStatus, BorderLayout.CENTER);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        // A fixed 640 by 330 size is used instead of pack, and the centering that follows depends
        // on that size.
        setSize(new Dimension(640, 330));
        setLocationRelativeTo(null);
    }

    /**
     * Gives the opener access to the controller this dialog created for itself.
     */
    public ControllerEscolherNovaSessao getController() {
        return controller;
    }

    public JComboBox getJcmbEntidadeSessao() {
        return jcmbEntidadeSessao;
    }

    /**
     * Returned so outside code can change the prompt text above the combo.
     */
    public JLabel getJlblSelecionaSessaoEntidade() {
        return jlblSelecionaSessaoEntidade;
    }

    /**
     * Returned so outside code can replace the red status text, which starts out as a prompt.
     */
    public JLabel getJlblStatus() {
        return jlblStatus;
    }
}
