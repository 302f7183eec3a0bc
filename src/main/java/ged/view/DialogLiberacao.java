/*
 * Asks for a release password, with a message, a password field and two buttons, Liberar and
 * Cancelar. The caller supplies the controller, and both buttons send their action commands to its
 * listener. Because the default close action is disabled, closing the window goes through the same
 * controller.cancelar() path as the Cancel button, and the dialog never closes on its own. The
 * controller reads the typed password through getJtfSenhaLiberacao. Its parent is a Dialog, so
 * this prompt is owned by another dialog window.
 */
package ged.view;

import ged.controller.ControllerLiberacao;
import ged.util.MyPanelDegrade;
import ged.util.Utilidades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class DialogLiberacao extends JDialog {

    private JButton jbtnCancelar;
    private JButton jbtnSalvar;
    private JLabel jlblMensagem;
    private JLabel jlblSenha;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelDados;
    private JPanel jpPainelTitulo;
    private JPasswordField jtfSenhaLiberacao;
    /**
     * Supplied by the caller rather than created here; it serves both buttons and the
     * window-closing handler.
     */
    private ControllerLiberacao controller;

    public DialogLiberacao(Dialog parent, boolean modal, ControllerLiberacao controller) {
        super(parent, modal);
        initComponents();
        // Assigned after initComponents but before inicializaControles, which dereferences it to
        // fetch the listener.
        this.controller = controller;
        inicializaControles();
    }

    private void inicializaControles() {
        jbtnSalvar.setActionCommand("salvar");
        jbtnSalvar.addActionListener(controller.getListener());
        jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancelar");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        // Fechar a janela equivale a cancelar a liberação
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The handler reads the controller field when the event fires.
                controller.cancelar();
            }
        });
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnSalvar = new JButton();
        jbtnCancelar = new JButton();
        jpPainelDados = new JPanel();
        jlblMensagem = new JLabel();
        jlblSenha = new JLabel();
        jtfSenhaLiberacao = new JPasswordField();

        // Without this, Swing's default HIDE_ON_CLOSE would hide the dialog without telling the
        // controller. With it, closing has no effect of its own beyond the listener added in
        // inicializaControles.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("..::Liberação do Sistema::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Liberação do Sistema");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(222, 241, 236));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnSalvar.setText("Liberar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Each button gets half the spare width and hugs the shared middle line, EAST on the left
        // and WEST on the right, so the pair stays centred side by side as the dialog widens.
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSalvar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelDados.setLayout(new GridBagLayout());

        // The HTML wrapper lets the JLabel break the message onto two lines at the br tag.
        jlblMensagem.setText("<html>O Sistema não está liberado ou a Liberação expirou.<br>Informe a Senha de Liberação:</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblMensagem, gridBagConstraints);

        jlblSenha.setText("Senha:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblSenha, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfSenhaLiberacao, gridBagConstraints);

        getContentPane().add(jpPainelDados, BorderLayout.CENTER);

        setSize(new Dimension(420, 240));
        setLocationRelativeTo(null);
    }

    /**
     * Gives out the field itself, so the controller can read the typed password when Liberar is
     * pressed.
     */
    public JPasswordField getJtfSenhaLiberacao() {
        return jtfSenhaLiberacao;
    }
}
