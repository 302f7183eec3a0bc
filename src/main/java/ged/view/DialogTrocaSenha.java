/*
 * Builds a Swing dialog for changing a user's password: two bold labels show the login and name,
 * and three JPasswordFields take the old password, the new one and its confirmation. The dialog
 * does not create its controller; the caller passes in a ControllerUsuario, and the Save and
 * Cancel buttons are wired to that controller's listener with their own action commands. The
 * labels start without text and the fields start empty; they are filled and read only through the
 * getters, and this class compares or validates nothing.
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogTrocaSenha extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JLabel jlblLogin;
    private JLabel jlblLoginUsuario;
    private JLabel jlblNome;
    private JLabel jlblNomeUsuario;
    private JLabel jlblNovaSenha;
    private JLabel jlblNovaSenhaConfirma;
    private JLabel jlblSenhaAntiga;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCampos;
    private JPanel jpPainelTitulo;
    private JPasswordField jtfNovaSenha;
    private JPasswordField jtfNovaSenhaConfirma;
    private JPasswordField jtfSenhaAntiga;
    /**
     * Supplied by the caller rather than built here, so the caller's own controller instance
     * receives this dialog's button events.
     */
    private ControllerUsuario controller;

    public DialogTrocaSenha(java.awt.Frame parent, boolean modal, ControllerUsuario controller) {
        super(parent, modal);
        // Components are built first so both buttons exist when inicializaBotoes attaches the
        // listener to them.
        initComponents();
        // Assigned before inicializaBotoes because that method calls controller.getListener(); a
        // null controller makes that call throw NullPointerException.
        this.controller = controller;
        inicializaBotoes();
    }

    /**
     * Only the two buttons get a listener; the password fields have none, so pressing Enter in a
     * field triggers nothing from this dialog.
     */
    private void inicializaBotoes() {
        // The listener reads "Salvar_Senha" from getActionCommand for this button and
        // "Cancelar_Senha" for the cancel button.
        jbtnSalvar.setActionCommand("Salvar_Senha");
        jbtnSalvar.addActionListener(controller.getListener());
        // The leading slash resolves the image from the classpath root; getResource returns null
        // when the file is absent.
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("Cancelar_Senha");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCampos = new JPanel();
        jlblLogin = new JLabel();
        jlblLoginUsuario = new JLabel();
        jlblNome = new JLabel();
        jlblNomeUsuario = new JLabel();
        jlblSenhaAntiga = new JLabel();
        jtfSenhaAntiga = new JPasswordField();
        jlblNovaSenha = new JLabel();
        jtfNovaSenha = new JPasswordField();
        jlblNovaSenhaConfirma = new JLabel();
        jtfNovaSenhaConfirma = new JPasswordField();

        // Closing from the window frame disposes the dialog directly, without firing
        // "Cancelar_Senha".
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Alterar Senha::..");

        // The border has three layers: a lowered bevel outside, an etched line, then a soft raised
        // bevel innermost; the button and field panels reuse the same stack.
        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // Style 3 is Font.BOLD (1) plus Font.ITALIC (2); the white text is drawn over the gradient
        // title panel.
        jlblTitulo.setFont(new Font("Ubuntu", 3, 24));
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Alterar Senha do Usuário");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // BOTH fill with the weight stretches the label over the whole title cell, and the CENTER
        // alignment keeps the text centered inside it.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        // The button bar sits at PAGE_END and the field panel at CENTER, so extra dialog height
        // goes to the fields.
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

        jpPainelCampos.setBackground(new Color(220, 233, 230));
        jpPainelCampos.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), new SoftBevelBorder(BevelBorder.RAISED))));
        jpPainelCampos.setLayout(new GridBagLayout());

        // Two-column grid: captions in column 0 anchored EAST with no weight, values in column 1
        // with weightx 100, so only the value column widens when the dialog grows.
        jlblLogin.setText("Login:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblLogin, gridBagConstraints);

        // No text is set here; the login appears only after something sets it through
        // getJlblLoginUsuario, in bold Tahoma 12 to stand apart from the caption.
        jlblLoginUsuario.setFont(new Font("Tahoma", 1, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblLoginUsuario, gridBagConstraints);

        jlblNome.setText("Nome:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblNome, gridBagConstraints);

        // Same as the login label: blank until filled through getJlblNomeUsuario.
        jlblNomeUsuario.setFont(new Font("Tahoma", 1, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblNomeUsuario, gridBagConstraints);

        // Rows 2 to 4 hold the three password inputs in entry order: old, new, then confirmation.
        jlblSenhaAntiga.setText("Senha Antiga:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblSenhaAntiga, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfSenhaAntiga, gridBagConstraints);

        jlblNovaSenha.setText("Nova Senha:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblNovaSenha, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfNovaSenha, gridBagConstraints);

        jlblNovaSenhaConfirma.setText("Confirmação Senha:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jlblNovaSenhaConfirma, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelCampos.add(jtfNovaSenhaConfirma, gridBagConstraints);

        getContentPane().add(jpPainelCampos, BorderLayout.CENTER);

        // Size is set before centering because setLocationRelativeTo(null) centers the dialog
        // using its current size.
        setSize(new Dimension(520, 360));
        setLocationRelativeTo(null);
    }

    /**
     * These getters return the live components, so values shown or typed here are set and read
     * directly through the returned references.
     */
    public JLabel getJlblLoginUsuario() {
        return jlblLoginUsuario;
    }

    public JLabel getJlblNomeUsuario() {
        return jlblNomeUsuario;
    }

    /**
     * Returns the live field; its contents can be read as a char array through getPassword.
     */
    public JPasswordField getJtfSenhaAntiga() {
        return jtfSenhaAntiga;
    }

    public JPasswordField getJtfNovaSenha() {
        return jtfNovaSenha;
    }

    public JPasswordField getJtfNovaSenhaConfirma() {
        return jtfNovaSenhaConfirma;
    }
}
