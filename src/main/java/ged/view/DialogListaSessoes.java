/*
 * Builds a dialog that lists registered sessions in a scrollable panel that stacks its entries
 * vertically. It has buttons for new, alter, remove, replicate and exit. The constructor lays out
 * the Swing components, then gives every button the one listener supplied by ControllerAddSecao,
 * and finally asks that controller to load the sessions. The getters expose the central panel, the
 * scroll pane and the session panel to outside code. The controller is created in a field
 * initializer, so it holds the dialog before any component exists, and the three constructor steps
 * must stay in their order.
 */
package ged.view;

import ged.controller.ControllerAddSecao;
import ged.util.Utilidades;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog de lista de sessões
 */
public class DialogListaSessoes extends javax.swing.JDialog {

    /**
     * Field initializers run after super(parent, modal) but before the rest of the constructor
     * body, so the controller receives this dialog while every component field below is still
     * null; anything its own constructor read from the dialog would be null.
     */
    private ControllerAddSecao controller = new ControllerAddSecao(this);
    private JButton jbtnAlterar;
    private JButton jbtnNovo;
    private JButton jbtnRemover;
    private JButton jbtnReplicar;
    private JButton jbtnSair;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelCentral;
    private JPanel jpPainelSessoes;
    private JPanel jpPainelTitulo;
    private JScrollPane jspSessoes;

    /** Cria uma nova instância do dialog
     * @param parent Frame pai */
    public DialogListaSessoes(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents has to come first, because inicializaControles calls methods on the
        // buttons and would throw NullPointerException on the still-null fields.
        initComponents();
        inicializaControles();
        // Loading runs last, once the session panel and scroll pane returned by the getters have
        // been created and the buttons have their listener.
        controller.carregaSessoesListar();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jpPainelTitulo = new JPanel();
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnNovo = new JButton();
        jbtnAlterar = new JButton();
        jbtnRemover = new JButton();
        jbtnSair = new JButton();
        jbtnReplicar = new JButton();
        jpPainelCentral = new JPanel();
        jspSessoes = new JScrollPane();
        jpPainelSessoes = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jpPainelTitulo.setBackground(new java.awt.Color(0, 51, 51));
        jpPainelTitulo.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
        jpPainelTitulo.setLayout(new java.awt.GridBagLayout());

        jlblTitulo.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD | java.awt.Font.ITALIC, 18));
        jlblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        jlblTitulo.setText("Lista de Sessões Cadastradas");
        // Each block below assigns a fresh GridBagConstraints, so settings such as insets or fill
        // from the previous component do not carry over to the next one.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, java.awt.BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new java.awt.Color(229, 242, 242));
        jpPainelBotoes.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
        jpPainelBotoes.setLayout(new java.awt.GridBagLayout());

        jbtnNovo.setText("Nova Sessão");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnNovo, gridBagConstraints);

        jbtnAlterar.setText("Alterar Sessão");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnAlterar, gridBagConstraints);

        jbtnRemover.setText("Remover Sessão");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnRemover, gridBagConstraints);

        jbtnSair.setText("Sair");
        gridBagConstraints = new GridBagConstraints();
        // Sair sits in column 4 and Replicar in column 3, so Replicar appears before Sair even
        // though it is added later: the row reads Novo, Alterar, Remover, Replicar, Sair.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSair, gridBagConstraints);

        jbtnReplicar.setText("Replicar Sessões");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnReplicar, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, java.awt.BorderLayout.PAGE_END);

        jpPainelCentral.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
        jpPainelCentral.setLayout(new java.awt.GridBagLayout());

        jpPainelSessoes.setBackground(new java.awt.Color(255, 255, 255));
        // A Y_AXIS BoxLayout stacks whatever is added to this panel one below another. Because the
        // panel is the scroll pane's viewport view, the list can grow past the visible area and a
        // scroll bar appears.
        jpPainelSessoes.setLayout(new BoxLayout(jpPainelSessoes, BoxLayout.Y_AXIS));
        jspSessoes.setViewportView(jpPainelSessoes);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // fill BOTH with both weights at 1.0 gives the scroll pane all spare space in the central
        // panel, so it grows with the dialog while the title and button bars keep their preferred
        // heights.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelCentral.add(jspSessoes, gridBagConstraints);

        getContentPane().add(jpPainelCentral, java.awt.BorderLayout.CENTER);

        // The fixed 835 by 406 size must be set before setLocationRelativeTo(null), which centres
        // the window on the screen using its current size.
        setSize(new java.awt.Dimension(835, 406));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /** Inicializa botões deste dialog */
    private void inicializaControles() {
        // Every button gets a distinct action command but the same listener object from the
        // controller, so inside that listener only the event's command or source tells the buttons
        // apart.
        jbtnAlterar.setActionCommand("alterar_sessao");
        jbtnAlterar.addActionListener(controller.getListener());
        // The leading slash makes getResource resolve the image from the classpath root; if the
        // file is absent it returns null, and that null is what Utilidades.getIcone receives.
        jbtnAlterar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/alterar.png"), 30, 30));

        jbtnNovo.setActionCommand("nova_sessao");
        jbtnNovo.addActionListener(controller.getListener());
        jbtnNovo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/novo.png"), 30, 30));

        jbtnRemover.setActionCommand("remover_sessao");
        jbtnRemover.addActionListener(controller.getListener());
        jbtnRemover.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/delete.png"), 30, 30));

        jbtnSair.setActionCommand("cancelar_sair_lista_sessao");
        jbtnSair.addActionListener(controller.getListener());
        jbtnSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));

        jbtnReplicar.setActionCommand("replicar_sessoes");
        jbtnReplicar.addActionListener(controller.getListener());
        jbtnReplicar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 30, 30));
    }

    /** @return the jpPainelSessoes */
    public JPanel getJpPainelSessoes() {
        // Returns the live panel inside the scroll pane, not a copy; components added to it appear
        // as new vertical rows once the container is revalidated.
        return jpPainelSessoes;
    }

    /**
     * @return the jpPainelCentral
     */
    public JPanel getJpPainelCentral() {
        // Returns the live GridBagLayout panel that holds the scroll pane.
        return jpPainelCentral;
    }

    /**
     * @return the jspSessoes
     */
    public JScrollPane getJspSessoes() {
        // Returns the live scroll pane whose viewport shows the session panel.
        return jspSessoes;
    }
}
