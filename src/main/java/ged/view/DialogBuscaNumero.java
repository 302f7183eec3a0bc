/*
 * Small dialog with one number field between a gradient title bar and two buttons, Carregar and
 * Cancelar. Construction lays out the components, then registers both buttons with the
 * ControllerAddArquivo listener under busca_numero and cancela_carregar_numero, and makes Carregar
 * the root pane's default button. Only the text field is exposed, through getJtfNumero, for the
 * busca_numero handler to read.
 */
package ged.view;

import ged.controller.ControllerAddArquivo;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Janela para carregar os dados de um Documento já gravado a partir do seu número,
 * aberta pela tela de inserção de Documentos.
 */
public class DialogBuscaNumero extends JDialog {

    private JButton jbtnBuscar;
    private JButton jbtnCancelar;
    private JLabel jlblNumero;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelDados;
    private JPanel jpPainelTitulo;
    private JTextField jtfNumero;
    /**
     * Used only inside inicializaControles to fetch the shared listener.
     */
    private ControllerAddArquivo controller;

    public DialogBuscaNumero(java.awt.Frame parent, boolean modal, ControllerAddArquivo controller) {
        super(parent, modal);
        // Components must exist and the controller must be set before inicializaControles. With a
        // null controller, getListener() throws NullPointerException.
        initComponents();
        this.controller = controller;
        inicializaControles();
    }

    private void inicializaControles() {
        jbtnBuscar.setActionCommand("busca_numero");
        jbtnBuscar.addActionListener(controller.getListener());
        // The absolute path is resolved from the classpath root by getResource.
        jbtnBuscar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/carregar.png"), 30, 30));

        jbtnCancelar.setActionCommand("cancela_carregar_numero");
        jbtnCancelar.addActionListener(controller.getListener());
        jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        // Enter no campo número aciona o botão Carregar
        getRootPane().setDefaultButton(jbtnBuscar);
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelDados = new JPanel();
        jlblNumero = new JLabel();
        // A plain JTextField with no formatter or filter, so any text can be typed. Nothing in
        // this class checks that it is a number.
        jtfNumero = new JTextField();
        jpPainelBotoes = new JPanel();
        jbtnBuscar = new JButton();
        jbtnCancelar = new JButton();

        // Closing from the frame disposes the dialog without firing cancela_carregar_numero.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Carregar Dados pelo Número::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 14));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Carregar Dados do Documento pelo Número");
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

        jlblNumero.setText("Número:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblNumero, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // As the only weighted column, the field stretches across all the width the label leaves.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jtfNumero, gridBagConstraints);

        getContentPane().add(jpPainelDados, BorderLayout.CENTER);

        jpPainelBotoes.setBackground(new Color(200, 243, 197));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnBuscar.setText("Carregar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnBuscar, gridBagConstraints);

        jbtnCancelar.setText("Cancelar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        // Fixed at 400 by 190 rather than packed, then centred on screen using that size.
        setSize(new Dimension(400, 190));
        setLocationRelativeTo(null);
    }

    /**
     * @return the jtfNumero
     */
    public JTextField getJtfNumero() {
        return jtfNumero;
    }
}
