/*
 * Builds a dialog that lists registered users in a sortable table, with a text filter and a row of
 * management buttons. It hands every button and the filter field to a ControllerUsuario that it
 * creates with itself as argument. The constructor fixes the order: widgets first, then the
 * controller, then a first listing request, then the wiring. The wiring reads
 * controller.getListener() and would fail on a null controller. The controller works back on the
 * dialog through the public getters for the table, the filter field and some buttons, and through
 * desabilitaBotoes.
 */
package ged.view;

import ged.controller.ControllerUsuario;
import ged.util.MyPanelDegrade;
import ged.util.RenderComboSelecao;
import ged.util.RenderZebrado;
import ged.util.UsuarioTableModel;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogListarUsuarios extends JDialog {

    /**
     * Assigned in the constructor only after initComponents, so it is still null while components
     * are built and nothing in initComponents may use it.
     */
    private ControllerUsuario controller;

    public DialogListarUsuarios(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Passing this lets the controller reach the getters below; it runs after initComponents
        // so those getters already return built components.
        controller = new ControllerUsuario(this);
        // Requests the first listing through the controller with an empty string argument; this
        // runs after the table and its UsuarioTableModel exist.
        controller.listarUsuariosCadastrados("");
        inicializaBotes();
    }

    /**
     * Gives each button an action command and the listener object returned by the controller, plus
     * a 30x30 icon where one is set. The listener sees which button fired through
     * ActionEvent.getActionCommand(), so changing a command string here changes what the
     * controller receives. A getListener() result is also registered as a KeyListener on the
     * filter field, so its type must implement both interfaces.
     */
    private void inicializaBotes() {
        //Novo Usuario
        jbtnNovo.setActionCommand("Novo_Usuario");
        jbtnNovo.addActionListener(controller.getListener());
        jbtnNovo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/novo.png"), 30, 30));

        //Remover Usuário
        jbtnRemover.setActionCommand("Remover_Usuario");
        jbtnRemover.addActionListener(controller.getListener());
        jbtnRemover.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/delete.png"), 30, 30));

        //Alterar Senha Usuário
        jbtnSenha.setActionCommand("Alterar_Senha");
        jbtnSenha.addActionListener(controller.getListener());
        jbtnSenha.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/alterar.png"), 30, 30));

        //Alterar Usuário
        jbtnAlterar.setActionCommand("Alterar_Usuario");
        jbtnAlterar.addActionListener(controller.getListener());
        jbtnAlterar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 30, 30));

        //Sair da Janela
        jbtnSair.setActionCommand("Sair");
        jbtnSair.addActionListener(controller.getListener());
        jbtnSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/sair_janela.png"), 30, 30));
        
        //Botão de Auditoria
        jbtnAuditoria.setActionCommand("auditoria");
        jbtnAuditoria.addActionListener(controller.getListener());
        jbtnAuditoria.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/visualizar.png"), 30, 30));
        
        //Botão de Permissões
        jbtnPermissoes.setActionCommand("permissoes");
        jbtnPermissoes.addActionListener(controller.getListener());
        jbtnPermissoes.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/man.png"), 30, 30));
        
        // The clear button gets a command and the listener but no icon, so it shows only its
        // Limpar text.
        jbtnLimparPesquisa.setActionCommand("limpar");
        jbtnLimparPesquisa.addActionListener(controller.getListener());
        
        // Typing in the filter field reaches the controller as key events through the KeyListener
        // methods, not as action events.
        jtfFiltrarUsuario.addKeyListener(controller.getListener());
    }

    //Desabilita os botões de gerenciamento de usuários
    public void desabilitaBotoes() {
        // Senha, Sair and Limpar are not touched here, so after this call the password change,
        // leaving the dialog and clearing the filter stay available.
        jbtnAlterar.setEnabled(false);
        jbtnNovo.setEnabled(false);
        jbtnRemover.setEnabled(false);
        jbtnAuditoria.setEnabled(false);
        jbtnPermissoes.setEnabled(false);
    }

    /**
     * Creates and lays out every component; all component fields are null until it runs, which is
     * why the constructor calls it first. The content pane's default BorderLayout puts the title
     * at the top and the buttons at the bottom. The table area goes in the centre, which receives
     * any extra space when the dialog is resized.
     */
    private void initComponents() {

        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelBotoes = new JPanel();
        jbtnNovo = new JButton();
        jbtnAlterar = new JButton();
        jbtnRemover = new JButton();
        jbtnSenha = new JButton();
        jbtnSair = new JButton();
        jbtnAuditoria = new JButton();
        jbtnPermissoes = new JButton();
        jpPainelCentral = new JPanel();
        jspUsuario = new JScrollPane();
        jtUsuario = new JTable();
        jpPainelBuscaUsuario = new JPanel();
        jlblBuscarUsuario = new JLabel();
        jtfFiltrarUsuario = new JTextField();
        jbtnLimparPesquisa = new JButton();

        // Closing the window disposes the dialog rather than only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("..::Usuários Cadastrados::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEtchedBorder()), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Ubuntu", Font.BOLD | Font.ITALIC, 24)); // NOI18N
        jlblTitulo.setForeground(Color.white);
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Usuários Cadastrados");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Weights of 100 with fill BOTH let the title label take all free space in the title
        // panel, so the centred text stays in the middle as the width changes.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelBotoes.setBackground(new Color(210, 226, 225));
        jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEtchedBorder()), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelBotoes.setLayout(new GridBagLayout());

        // The gridx values, not the order of adding, set the visual order: Auditoria 0, Novo 1,
        // Alterar 2, Remover 3, Permissões 4, Minha Senha 5, Sair 6.
        jbtnNovo.setText("Novo Usuário");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelBotoes.add(jbtnNovo, gridBagConstraints);

        jbtnAlterar.setText("Alterar Usuário");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelBotoes.add(jbtnAlterar, gridBagConstraints);

        jbtnRemover.setText("Remover Usuário");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelBotoes.add(jbtnRemover, gridBagConstraints);

        jbtnSenha.setText("Alterar Minha Senha");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelBotoes.add(jbtnSenha, gridBagConstraints);

        jbtnSair.setText("Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelBotoes.add(jbtnSair, gridBagConstraints);

        jbtnAuditoria.setText("Auditoria");
        gridBagConstraints = new GridBagConstraints();
        // Unlike the other buttons, Auditoria sets no horizontal fill, so it keeps its preferred
        // width inside its cell.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelBotoes.add(jbtnAuditoria, gridBagConstraints);

        jbtnPermissoes.setText("Permissões");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelBotoes.add(jbtnPermissoes, gridBagConstraints);

        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

        jpPainelCentral.setBackground(new Color(201, 213, 189));
        jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEtchedBorder()), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelCentral.setLayout(new GridBagLayout());

        // With an auto-created row sorter, clicking a header reorders the view. A selected view
        // row index then no longer matches the model index, so code reading the selection through
        // getJtUsuario must convert it with convertRowIndexToModel.
        jtUsuario.setAutoCreateRowSorter(true);
        jtUsuario.setModel(new UsuarioTableModel());
        jtUsuario.setRowHeight(25);
        jtUsuario.getTableHeader().setResizingAllowed(false);
        // Header reordering is off, so view column indexes stay equal to model column indexes.
        jtUsuario.getTableHeader().setReorderingAllowed(false);
        jspUsuario.setViewportView(jtUsuario);
        //Primeira coluna usa o renderer de seleção, as demais o zebrado
        for (int i = 0; i < jtUsuario.getColumnCount(); i++) {
            if (i == 0) {
                jtUsuario.getColumnModel().getColumn(i).setCellRenderer(new RenderComboSelecao());
            } else {
                jtUsuario.getColumnModel().getColumn(i).setCellRenderer(new RenderZebrado());
            }
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        // Only the scroll pane has vertical weight, so resizing the dialog grows the table while
        // the filter row keeps its height.
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jpPainelCentral.add(jspUsuario, gridBagConstraints);

        jpPainelBuscaUsuario.setLayout(new GridBagLayout());

        jlblBuscarUsuario.setText("Filtrar Usuário:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBuscaUsuario.add(jlblBuscarUsuario, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The filter field alone has horizontal weight in its row, so it stretches while the label
        // and the Limpar button keep their preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBuscaUsuario.add(jtfFiltrarUsuario, gridBagConstraints);

        jbtnLimparPesquisa.setText("Limpar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBuscaUsuario.add(jbtnLimparPesquisa, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jpPainelCentral.add(jpPainelBuscaUsuario, gridBagConstraints);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        // The size is set before setLocationRelativeTo(null), which centres the dialog on screen
        // using this size; in the reverse order the default size would be centred.
        setSize(new Dimension(1267, 501));
        setLocationRelativeTo(null);
    }
    private JButton jbtnAlterar;
    private JButton jbtnAuditoria;
    private JButton jbtnLimparPesquisa;
    private JButton jbtnNovo;
    private JButton jbtnPermissoes;
    private JButton jbtnRemover;
    private JButton jbtnSair;
    private JButton jbtnSenha;
    private JLabel jlblBuscarUsuario;
    private JLabel jlblTitulo;
    private JPanel jpPainelBotoes;
    private JPanel jpPainelBuscaUsuario;
    private JPanel jpPainelCentral;
    private JPanel jpPainelTitulo;
    private JScrollPane jspUsuario;
    private JTable jtUsuario;
    private JTextField jtfFiltrarUsuario;
    // End of variables declaration//GEN-END:variables

    public JTable getJtUsuario() {
        return jtUsuario;
    }
    
    public JButton getJbtnAlterar(){
        return jbtnAlterar;
    }

    public JButton getJbtnNovo() {
        return jbtnNovo;
    }

    public JButton getJbtnRemover() {
        return jbtnRemover;
    }

    /**
     * Returns the same field whose key events go to the controller's listener, so its current text
     * is available when those events arrive.
     */
    public JTextField getJtfFiltrarUsuario() {
        return jtfFiltrarUsuario;
    }
   
}
