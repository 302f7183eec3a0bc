/*
 * Builds a dialog for registering a new section, with an entity combo at the top, name and
 * description fields in the middle, and save and cancel buttons at the bottom. The constructor
 * builds the widgets first and then stores the controller and wires the controls. The two buttons
 * and the combo all send events to the one listener from ControllerAddSecao, each tagged with its
 * own action command string. The getters expose the combo, labels, name field and description area
 * so the controller can fill and read them.
 */
package ged.view;

import ged.controller.ControllerAddSecao;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class DialogAddSessao extends JDialog {
  
  private JButton jbtnAssociarDocumentos;
  private JButton jbtnCancelar;
  private JButton jbtnSalvar;
  private JComboBox jcmbEntidadeSessao;
  private JLabel jlblDescricao;
  private JLabel jlblNome;
  private JLabel jlblSelecionaSessaoEntidade;
  private JLabel jlblStatus;
  private JLabel jlblTitulo;
  private JPanel jpPainelBotoes;
  private JPanel jpPainelCentral;
  private JPanel jpPainelSelecao;
  private JPanel jpPainelSessao;
  private JPanel jpPainelStatus;
  private JPanel jpPainelTitulo;
  private JPanel jpPainelTituloSelecao;
  private JPanel jpPainelTopo;
  private JScrollPane jspDescricao;
  private JTextArea jtaDescricao;
  private JTextField jtfNome;
  private ControllerAddSecao controller;

  /**
   * The order matters: initComponents must create the widgets before inicializaControles touches
   * them, and the controller must be stored before that call because it asks for
   * controller.getListener().
   */
  public DialogAddSessao(Frame parent, boolean modal, ControllerAddSecao controller)  {
    super(parent, modal);
    initComponents();
    this.controller = controller;
    inicializaControles();
  }

  /**
   * Every control gets a distinct action command before it is registered with the shared listener.
   * This lets one listener tell save, cancel, entity selection and type association apart.
   */
  private void inicializaControles(){
    jbtnCancelar.setActionCommand("sair_add_sessao");
    jbtnCancelar.addActionListener(controller.getListener());
    // Each icon is loaded from the classpath root and scaled by Utilidades.getIcone to 30 by 30
    // pixels.
    jbtnCancelar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
    
    jbtnSalvar.setActionCommand("salvar_sessao");
    jbtnSalvar.addActionListener(controller.getListener());
    jbtnSalvar.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));
    
    // A JComboBox fires an action event when its selection changes, including changes made in code
    // with setSelectedItem. So "seleciona_entidade" reaches the listener whenever a different
    // entity is picked.
    jcmbEntidadeSessao.setActionCommand("seleciona_entidade");
    jcmbEntidadeSessao.addActionListener(controller.getListener());
    
    jbtnAssociarDocumentos.setActionCommand("associatiposessao");
    jbtnAssociarDocumentos.addActionListener(controller.getListener());
    jbtnAssociarDocumentos.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/novo.png"), 30, 30));
  }
  
  
  /**
   * The content pane uses BorderLayout with three regions: the top holds the title bar, the combo
   * and its label, the centre holds a status strip above the form, and the bottom holds the
   * buttons.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jpPainelTopo = new JPanel();
    jpPainelTituloSelecao = new JPanel();
    jlblSelecionaSessaoEntidade = new JLabel();
    jpPainelSelecao = new JPanel();
    jcmbEntidadeSessao = new JComboBox<>();
    jpPainelTitulo = new JPanel();
    jlblTitulo = new JLabel();
    jpPainelBotoes = new JPanel();
    jbtnSalvar = new JButton();
    jbtnCancelar = new JButton();
    jpPainelCentral = new JPanel();
    jpPainelStatus = new JPanel();
    jlblStatus = new JLabel();
    jpPainelSessao = new JPanel();
    jlblNome = new JLabel();
    jlblDescricao = new JLabel();
    jtfNome = new JTextField();
    jspDescricao = new JScrollPane();
    jtaDescricao = new JTextArea();
    jbtnAssociarDocumentos = new JButton();

    // Closing the window disposes of the dialog instead of only hiding it.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("..::Cadastro de Sessões::..");
    jpPainelTopo.setBackground(new Color(196, 206, 222));
    // The compound border puts an etched edge outside a raised bevel.
    jpPainelTopo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createBevelBorder(BevelBorder.RAISED)
    ));
    jpPainelTopo.setLayout(new BorderLayout());

    jpPainelTituloSelecao.setLayout(new GridBagLayout());

    // Style 1 is Font.BOLD. Lower down, style 0 in the status label is Font.PLAIN.
    jlblSelecionaSessaoEntidade.setFont(new Font("Ubuntu", 1, 18));
    jlblSelecionaSessaoEntidade.setText("Selecione uma Entidade:");
    // A fresh GridBagConstraints is created before each add, so settings such as fill or weighty
    // from one cell do not carry into the next.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 100.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    jpPainelTituloSelecao.add(jlblSelecionaSessaoEntidade, gridBagConstraints);

    // BorderLayout places parts by region, not by the order they are added. The title bar sits
    // NORTH, the combo CENTER and this label SOUTH, so on screen the label appears below the
    // combo.
    jpPainelTopo.add(jpPainelTituloSelecao, BorderLayout.SOUTH);

    jpPainelSelecao.setLayout(new GridBagLayout());

    // The combo starts with an empty model. Entities must be put in it through
    // getJcmbEntidadeSessao.
    jcmbEntidadeSessao.setModel(new DefaultComboBoxModel());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 100.0;
    gridBagConstraints.insets = new Insets(8, 8, 8, 8);
    jpPainelSelecao.add(jcmbEntidadeSessao, gridBagConstraints);

    jpPainelTopo.add(jpPainelSelecao, BorderLayout.CENTER);

    jpPainelTitulo.setBackground(new Color(0, 51, 51));
    jpPainelTitulo.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    jlblTitulo.setFont(new Font("Tahoma", 1, 18));
    jlblTitulo.setForeground(new Color(255, 255, 255));
    jlblTitulo.setText("CADASTRO DE NOVAS SESSÕES");
    jpPainelTitulo.add(jlblTitulo);

    jpPainelTopo.add(jpPainelTitulo, BorderLayout.NORTH);

    getContentPane().add(jpPainelTopo, BorderLayout.PAGE_START);

    jpPainelBotoes.setBackground(new Color(200, 243, 197));
    jpPainelBotoes.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
    BorderFactory.createBevelBorder(BevelBorder.RAISED)));
    jpPainelBotoes.setLayout(new GridBagLayout());

    jbtnSalvar.setText("Salvar Sessão");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    jpPainelBotoes.add(jbtnSalvar, gridBagConstraints);

    jbtnCancelar.setText("Cancelar/Sair");
    gridBagConstraints = new GridBagConstraints();
    // Columns 1 and 2 are left empty, and empty GridBagLayout columns have zero width. So the
    // cancel button sits beside the save button, separated only by their insets.
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    jpPainelBotoes.add(jbtnCancelar, gridBagConstraints);

    getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_END);

    jpPainelCentral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
    BorderFactory.createBevelBorder(BevelBorder.RAISED)));
    jpPainelCentral.setLayout(new BorderLayout());

    jpPainelStatus.setBackground(new Color(211, 228, 228));
    // Only the height of 60 takes effect, because the PAGE_START region stretches the panel across
    // the full width.
    jpPainelStatus.setPreferredSize(new Dimension(0, 60));
    jpPainelStatus.setLayout(new GridBagLayout());

    jlblStatus.setFont(new Font("Arial", 0, 14));
    jlblStatus.setForeground(new Color(205, 50, 50));
    jlblStatus.setHorizontalAlignment(SwingConstants.LEFT);
    jlblStatus.setText("Adicionar nova Sessão à:");
    jlblStatus.setAutoscrolls(true);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 100.0;
    gridBagConstraints.weighty = 100.0;
    gridBagConstraints.insets = new Insets(8, 8, 8, 8);
    jpPainelStatus.add(jlblStatus, gridBagConstraints);

    jpPainelCentral.add(jpPainelStatus, BorderLayout.PAGE_START);

    jpPainelSessao.setBackground(new Color(252, 254, 202));
    jpPainelSessao.setLayout(new GridBagLayout());

    jlblNome.setText("Nome da Sessão:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Both labels in column 0 are anchored EAST, so they line up flush against the fields in
    // column 1.
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(8, 8, 8, 8);
    jpPainelSessao.add(jlblNome, gridBagConstraints);

    jlblDescricao.setText("Descrição:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(8, 8, 8, 8);
    jpPainelSessao.add(jlblDescricao, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 100.0;
    gridBagConstraints.insets = new Insets(8, 8, 8, 8);
    jpPainelSessao.add(jtfNome, gridBagConstraints);

    // The 20 columns and 5 rows set the text area's preferred size inside its scroll pane.
    jtaDescricao.setColumns(20);
    jtaDescricao.setRows(5);
    jspDescricao.setViewportView(jtaDescricao);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    // The description area fills both ways with weighty 100, so it takes all extra vertical space.
    // The name field above it only stretches horizontally.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 100.0;
    gridBagConstraints.weighty = 100.0;
    gridBagConstraints.insets = new Insets(8, 8, 8, 8);
    jpPainelSessao.add(jspDescricao, gridBagConstraints);

    jbtnAssociarDocumentos.setText("Associar Tipos de Documentos à sessão");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    // The button spans both columns. With no fill and the default CENTER anchor, it stays centred
    // at its natural size.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    jpPainelSessao.add(jbtnAssociarDocumentos, gridBagConstraints);

    jpPainelCentral.add(jpPainelSessao, BorderLayout.CENTER);

    getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

    // setLocationRelativeTo(null) centres the dialog on the screen. It is called after setSize so
    // the centring uses the final 931 by 469 size.
    setSize(new Dimension(931, 469));
    setLocationRelativeTo(null);
	}//GEN-END:initComponents
  
  /**
   * The combo is returned with its raw type, so callers cast the items they read from it.
   */
  public JComboBox getJcmbEntidadeSessao() {
    return jcmbEntidadeSessao;
  }

  
  public JLabel getJlblSelecionaSessaoEntidade() {
    return jlblSelecionaSessaoEntidade;
  }

  
  public JLabel getJlblStatus() {
    return jlblStatus;
  }

  
  public JTextArea getJtaDescricao() {
    return jtaDescricao;
  }

  
  public JTextField getJtfNome() {
    return jtfNome;
  }

}
