/*
 * Builds a dialog for a user's access permissions to sections, driven entirely by a
 * ControllerUsuario the caller passes in. The constructor builds the widgets, stores that
 * controller, and wires the save, cancel and select-all controls to its listener with the commands
 * "salvar_permissoes", "cancelar_permissoes" and "selecionar_todos". The dialog adds no permission
 * entries itself. The empty vertical panel inside the scroll pane, the user label and the
 * select-all check box are handed out through getters for outside code to fill and read.
 */
package ged.view;

import ged.controller.ControllerUsuario;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogPermissoesUsuario extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JCheckBox jchbSelecionarTodos;
    private JLabel jlblTitulo;
    private JLabel jlblUsuario;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCampos;
    private JPanel jpPainelCentral;
    private JPanel jpPainelPermissoes;
    private JPanel jpPainelSelecao;
    private JPanel jpPainelTitulo;
    private JScrollPane jspPermissoes;
    private ControllerUsuario controller;

    /**
     * The controller must be stored before inicializaControles, which calls
     * controller.getListener() and throws a NullPointerException if the field is null.
     * initComponents uses no controller, so it can run first. A null argument fails the same way.
     */
    public DialogPermissoesUsuario(java.awt.Frame parent, boolean modal, ControllerUsuario controller) {
        super(parent, modal);
        initComponents();
        this.controller = controller;
        inicializaControles();
    }

    /**
     * A check box fires an ActionEvent on every click, whether checking or unchecking. The
     * "selecionar_todos" command is the same in both directions, and the new state is read from
     * the box itself, which getJchbSelecionarTodos exposes.
     */
    private void inicializaControles() {
        jbtnSalvar.setActionCommand("salvar_permissoes");
        jbtnSalvar.addActionListener(controller.getListener());
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar_permissoes");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        jchbSelecionarTodos.setActionCommand("selecionar_todos");
        jchbSelecionarTodos.addActionListener(controller.getListener());
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCentral = new JPanel();
        jpPainelSelecao = new JPanel();
        jlblUsuario = new JLabel();
        jchbSelecionarTodos = new JCheckBox();
        jpPainelCampos = new JPanel();
        jspPermissoes = new JScrollPane();
        jpPainelPermissoes = new JPanel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Permissões do Usuário::..");

        // Three borders are nested: a lowered bevel outside, an etched line inside it and a raised
        // soft bevel innermost. The button and central panels reuse the same stack.
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // Style 3 is bold plus italic, at 24 points.
        jlblTitulo.setFont(new Font("Ubuntu", 3, 24));
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Permissões de Acesso às Sessões");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(227, 227, 179));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSalvar.setText("Salvar");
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

        jpPainelCentral.setBackground(new Color(220, 233, 230));
        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelCentral.setLayout(new BorderLayout());

        jpPainelSelecao.setBackground(new Color(252, 255, 172));
        jpPainelSelecao.setLayout(new GridBagLayout());

        jlblUsuario.setFont(new Font("Tahoma", 1, 14));
        jlblUsuario.setHorizontalAlignment(SwingConstants.CENTER);
        jlblUsuario.setText("Usuário:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelSelecao.add(jlblUsuario, gridBagConstraints);

        jchbSelecionarTodos.setText("Selecionar Todos");
        // Non-opaque, so the selection panel's yellow background shows behind the check box.
        jchbSelecionarTodos.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelSelecao.add(jchbSelecionarTodos, gridBagConstraints);

        jpPainelCentral.add(jpPainelSelecao, BorderLayout.PAGE_START);

        jpPainelCampos.setBackground(new Color(220, 233, 230));
        jpPainelCampos.setLayout(new GridBagLayout());

        // The Y_AXIS BoxLayout stacks whatever is added here from top to bottom. The panel starts
        // empty, and because it is the scroll pane's view it scrolls once its entries are taller
        // than the viewport.
        jpPainelPermissoes.setLayout(new BoxLayout(jpPainelPermissoes, BoxLayout.Y_AXIS));
        jspPermissoes.setViewportView(jpPainelPermissoes);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jspPermissoes, gridBagConstraints);

        jpPainelCentral.add(jpPainelCampos, BorderLayout.CENTER);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        // setLocationRelativeTo(null) centres the dialog on the screen using its current size, so
        // it must follow setSize. Called earlier, it would place the window from its smaller
        // pre-setSize size and leave the 640×520 dialog off centre.
        setSize(new Dimension(640, 520));
        setLocationRelativeTo(null);
    }

    public JLabel getJlblUsuario() {
        return jlblUsuario;
    }

    /**
     * Returned live, so components added through it join the list. Children added after the dialog
     * is shown only get laid out once the container is revalidated.
     */
    public JPanel getJpPainelPermissoes() {
        return jpPainelPermissoes;
    }

    public JCheckBox getJchbSelecionarTodos() {
        return jchbSelecionarTodos;
    }
}
