/*
 * Builds an undecorated login dialog with login and password fields, a button to configure the
 * connection, and icon-only login and cancel buttons. It does not create its own controller: the
 * ControllerPrincipal passed to the constructor supplies the listener for all three buttons, which
 * are told apart by their action commands. The two getters expose the fields that hold the typed
 * login and password.
 */
package ged.view;

import ged.controller.ControllerPrincipal;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogLogin extends JDialog {

    /**
     * initComponents must run before configuraBotoes, which changes the buttons it creates; in the
     * reverse order the button fields would still be null.
     */
    public DialogLogin(Frame parent, boolean modal, ControllerPrincipal controller) {
        super(parent, modal);
        initComponents();
        configuraBotoes(controller);
    }

    /**
     * Clears the Logar and Cancelar texts set in initComponents and puts 50x50 icons in their
     * place, so the tooltips set there become the only words on those buttons. jbtnConexao keeps
     * its text and gets no icon. Each button's action command is what the listener receives in
     * ActionEvent.getActionCommand().
     */
    private void configuraBotoes(ControllerPrincipal controller) {
        //Botões de login e cancelar exibem apenas o ícone
        jbtnCancelar.setText("");
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 50, 50));
        jbtnCancelar.setActionCommand("cancelar_login");
        jbtnCancelar.addActionListener(controller.getListener());

        jbtnLogar.setText("");
        jbtnLogar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/login.png"), 50, 50));
        jbtnLogar.setActionCommand("logar");
        jbtnLogar.addActionListener(controller.getListener());

        jbtnConexao.setActionCommand("conexao");
        jbtnConexao.addActionListener(controller.getListener());
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLUE, Color.BLACK);
        jlblIcone = new JLabel();
        jlblTitulo = new JLabel();
        jbtnConexao = new JButton();
        jpPainelBotoes = new JPanel();
        jbtnLogar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelCentral = new JPanel();
        jlblLogin = new JLabel();
        jlblSenha = new JLabel();
        jtfLogin = new JTextField();
        jtfSenha = new JPasswordField();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Removes the title bar and its close button, so the user leaves through the controls
        // inside the dialog. Swing throws IllegalComponentStateException if this is called once
        // the dialog is displayable, so it must stay before the dialog is packed or shown.
        setUndecorated(true);

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        // This icon is loaded at its natural size through ImageIcon, unlike the button icons,
        // which are scaled by Utilidades.getIcone.
        jlblIcone.setIcon(new ImageIcon(getClass().getResource("/ged/images/man.png")));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Weights 30 and 70 split spare width between the icon and title cells in that ratio; 100
        // extra pixels give 30 to the icon and 70 to the title.
        gridBagConstraints.weightx = 30.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblIcone, gridBagConstraints);

        jlblTitulo.setFont(new Font("Comic Sans MS", Font.BOLD, 24));
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setText("Login do Sistema - GED");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 70.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        jbtnConexao.setText("Configurar Conexão");
        gridBagConstraints = new GridBagConstraints();
        // Row 1 under the title column, anchored east, puts the connection button at the right
        // below the title.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jpPainelTitulo.add(jbtnConexao, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(208, 239, 229));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnLogar.setText("Logar");
        jbtnLogar.setToolTipText("Logar no Sistema");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Both buttons have weight 50, one anchored east and one west, so spare width is split
        // evenly and the two buttons meet at the centre.
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelBotoes.add(jbtnLogar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar");
        jbtnCancelar.setToolTipText("Cancelar Login");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(BevelBorder.RAISED), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        jpPainelCentral.setLayout(new GridBagLayout());

        jlblLogin.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblLogin.setText("Login:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Labels get weight 20 and fields 80 in both rows, so 100 spare pixels give 20 to the
        // label column and 80 to the fields.
        gridBagConstraints.weightx = 20.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelCentral.add(jlblLogin, gridBagConstraints);

        jlblSenha.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblSenha.setText("Senha:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 20.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelCentral.add(jlblSenha, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 80.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelCentral.add(jtfLogin, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 80.0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelCentral.add(jtfSenha, gridBagConstraints);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        // Size is set before centring, so setLocationRelativeTo(null) centres the final 578 by 355
        // window on screen.
        setSize(new Dimension(578, 355));
        setLocationRelativeTo(null);
    }
    private JButton jbtnCancelar;
    private JButton jbtnConexao;
    private JButton jbtnLogar;
    private JLabel jlblIcone;
    private JLabel jlblLogin;
    private JLabel jlblSenha;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentral;
    private JPanel jpPainelTitulo;
    private JTextField jtfLogin;
    /**
     * A JPasswordField shows masked characters; its getter keeps that type so callers can use
     * getPassword(), which returns a char array.
     */
    private JPasswordField jtfSenha;

    /**
     * Returns the field itself, so its text is whatever the user has typed at the moment it is
     * read.
     */
    public JTextField getJtfLogin() {
        return jtfLogin;
    }

    public JPasswordField getJtfSenha() {
        return jtfSenha;
    }
}
