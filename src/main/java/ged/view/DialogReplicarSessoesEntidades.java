/*
 * Builds a dialog where the user picks a source entity and a destination entity from two combo
 * boxes, then confirms or cancels the replication of sessions between them. The dialog holds no
 * logic of its own. It lays out its widgets, gives the save button, the cancel button and the
 * source combo distinct action commands, and attaches the listener of the ControllerAddSecao it
 * receives to all three. Both combo models start empty and can be reached from outside only
 * through the two getters at the end.
 */
package ged.view;

import ged.controller.ControllerAddSecao;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class DialogReplicarSessoesEntidades extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JComboBox jcmbEntidadeDestino;
    private JComboBox jcmbEntidadeOrigem;
    private JLabel jlblEntidadeDestino;
    private JLabel jlblEntidadeOrigem;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCampos;
    private JPanel jpPainelTitulo;
    /**
     * Supplied by the caller and not created here; it must be non-null by the time
     * inicializaControles runs, because every registration there calls getListener on it.
     */
    private ControllerAddSecao controller;

    /**
     * Order matters here: initComponents must create the widgets first, and the controller must be
     * stored before inicializaControles, or the listener wiring would dereference null fields.
     */
    public DialogReplicarSessoesEntidades(java.awt.Frame parent, boolean modal, ControllerAddSecao controller) {
        super(parent, modal);
        initComponents();
        this.controller = controller;
        inicializaControles();
    }

    /**
     * Each control receives the controller's listener together with its own action command string,
     * which is what a handler can use to tell the three sources apart.
     */
    private void inicializaControles() {
        jbtnSalvar.setActionCommand("salvar_replicar_sessoes");
        jbtnSalvar.addActionListener(controller.getListener());
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar_sair_replicar");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        // The source combo fires this command whenever its selected item changes, including
        // changes made from code after this listener is attached; the destination combo gets no
        // listener and reports nothing to the controller.
        jcmbEntidadeOrigem.setActionCommand("combo_entidade_origem");
        jcmbEntidadeOrigem.addActionListener(controller.getListener());
    }

    /**
     * Assembles the content pane's BorderLayout: a gradient title strip at the top, the button bar
     * at the bottom, and the two label-and-combo rows in the center.
     */
    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCampos = new JPanel();
        jlblEntidadeOrigem = new JLabel();
        jcmbEntidadeOrigem = new JComboBox<>();
        jlblEntidadeDestino = new JLabel();
        jcmbEntidadeDestino = new JComboBox<>();

        // Closing from the title bar just disposes the dialog; unlike the two buttons, it sends no
        // action command to the controller.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Replicar Sessões entre Entidades::..");

        jpPainelTitulo.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Replicar Sessões da Entidade");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSalvar.setText("Replicar Sessões");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSalvar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar/Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCampos.setBackground(new Color(220, 233, 230));
        jpPainelCampos.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelCampos.setLayout(new GridBagLayout());

        jlblEntidadeOrigem.setText("Entidade de Origem:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Labels sit in column 0 and are anchored east, so they end flush against the combos; only
        // column 1 gets weightx, so widening the dialog stretches the combos and leaves the labels
        // at their preferred width.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblEntidadeOrigem, gridBagConstraints);

        // Starts empty; entries have to be added from outside through getJcmbEntidadeOrigem, and
        // the destination combo below is set up the same way.
        jcmbEntidadeOrigem.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jcmbEntidadeOrigem, gridBagConstraints);

        jlblEntidadeDestino.setText("Entidade de Destino:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblEntidadeDestino, gridBagConstraints);

        jcmbEntidadeDestino.setModel(new DefaultComboBoxModel());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jcmbEntidadeDestino, gridBagConstraints);

        getContentPane().add(jpPainelCampos, BorderLayout.CENTER);

        // A fixed 600 by 260 size is used instead of pack. Centering on the screen with a null
        // reference comes afterwards because it places the dialog according to its current size.
        setSize(new Dimension(600, 260));
        setLocationRelativeTo(null);
    }

    /**
     * Returns the combo itself rather than its value, so outside code can both fill its model and
     * read the chosen entity; the destination getter below works the same way.
     */
    public JComboBox getJcmbEntidadeOrigem() {
        return jcmbEntidadeOrigem;
    }

    public JComboBox getJcmbEntidadeDestino() {
        return jcmbEntidadeDestino;
    }
}
