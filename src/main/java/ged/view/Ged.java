package ged.view;

import ged.controller.ControllerPrincipal;
import ged.util.MyPanelDegrade;
import ged.util.PainelLogo;
import ged.util.Utilidades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.SoftBevelBorder;

/**
 * Classe responsavel pela interface principal do sistema...
 */
public class Ged extends JFrame {

	private ControllerPrincipal controller; // Atributo responsável pela interação com o usuário no sistema...
	private static final int WBOTAO = 100; // Largura do botão do painel...
	private static final int HBOTAO = 85; // Altura do botão do painel...
    private JButton jbtnBackup; // Botão responsavel pelo chamado da tela de backup...
    private JButton jbtnCadEntidade; // Botão responsavel pelo chamado da tela de cadastro de entidade...
    private JButton jbtnCadSessao; // Botão responsavel pelo chamado da tela de cadastro de sessão...
    private JButton jbtnCadTipo; // Botão responsavel pelo chamado da tela de cadastro de tipo...
    private JButton jbtnExportacao; // Botão responsavel pelo chamado da tela de acesso a exportação de documentos...
    private JButton jbtnGestaoUsuarios; // Botão responsavel pelo chamado da tela de gestão de usuarios...
    private JButton jbtnInserirLote; // Botão responsavel pelo chamado da tela de inserção em lote...
    private JButton jbtnInserirMultiplos; // Botão responsavel pelo chamado da tela de multiplos arquivos...
    private JButton jbtnInserirUnico; // Botão responsavel pelo chamado da tela de arquivo unico...
    private JButton jbtnListarArquivos; // Botão responsavel pelo chamado da tela de listagem de arquivos...
    private JButton jbtnProcurarArquivo; // Botão responsavel pelo chamado da tela de pesquisa de arquivos...
    private JButton jbtnSair; // Botão responsavel pela fechamento do aplicativo...
    private JLabel jlblData; // JLabel responsavel pela contenção da data atual...
    private JLabel jlblInstancia; // JLabel responsavel pela contenção do nome da inatancia do usuário logado...
    private JLabel jlblUsuarioLogado; // JLabel responsavel pela contenção do usuário logado...
    private JLabel jlblVersao; // JLabel responsavel pela contenção da versão do sistema...
    private JPanel jpPainelBotoes;  // JPanel responsavel pela contençao do botões para acesso aos pontos de trabalho do sistema...
    private JPanel jpPainelCentral; // JPanel central...
    private JPanel jpPainelData; // JPanel para exibição da data atual do sistema...
    private JDesktopPane jpPainelLogo; // JPanel para a exibição da logomarca da instituição...
    private JPanel jpPainelStatus; // JPanel responsavel pela configuração de seus filhos...
    private JPanel jpPainelUsuarioLogado; // JPanel que exibe o possivel  usuário logado...
    private JPanel jpPainelVersao; // JPanel que exibe a versão atual do sistema...

	/**
	 * Construtor padrão da classe...
	 */
	public Ged() {
		 // The order matters: inicializaControles needs both the components built by
		 // initComponents and the listener from the controller, so it runs last.
		 initComponents();
		 controller = new ControllerPrincipal(this);
		 inicializaControles();
	}

	/**
	 * Método responsavel pela configurar o interface do sistema...
	 */
	private void inicializaControles(){
		// Replaces the placeholder date set in initComponents. The date is read once when the
		// window is built, and the label is not refreshed afterwards.
		jlblData.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis())));
		// Clears the caption set in initComponents, so the large buttons show only their 100x85
		// icon. The three status-bar buttons keep their text beside a 20x20 icon.
		jbtnCadEntidade.setText("");
		jbtnCadEntidade.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cad_entidade.png"), WBOTAO, HBOTAO));
		// Every button is registered with controller.getListener(), so the action command is what
		// tells the events apart. These strings have to match what that listener checks.
		jbtnCadEntidade.setActionCommand("cadastro_entidade");
		jbtnCadEntidade.addActionListener(controller.getListener());


		jbtnCadTipo.setText("");
		jbtnCadTipo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cadastro_tipo.png"), WBOTAO, HBOTAO));
		jbtnCadTipo.setActionCommand("cadastro_tipo");
		jbtnCadTipo.addActionListener(controller.getListener());

		jbtnCadSessao.setText("");
		jbtnCadSessao.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/cadastro_sessoes.png"), WBOTAO, HBOTAO));
		jbtnCadSessao.setActionCommand("cadastro_sessao");
		jbtnCadSessao.addActionListener(controller.getListener());

		jbtnInserirMultiplos.setText("");
		jbtnInserirMultiplos.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/inserir_multiplos.png"), WBOTAO, HBOTAO));
		jbtnInserirMultiplos.setActionCommand("cadastro_multiplos_arquivos");
		jbtnInserirMultiplos.addActionListener(controller.getListener());

		jbtnInserirUnico.setText("");
		jbtnInserirUnico.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/inserir_documento.png"), WBOTAO, HBOTAO));
		jbtnInserirUnico.setActionCommand("cadastro_arquivo_unico");
		jbtnInserirUnico.addActionListener(controller.getListener());

		jbtnListarArquivos.setText("");
		jbtnListarArquivos.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/listar_documentos.png"), WBOTAO, HBOTAO));
		jbtnListarArquivos.setActionCommand("listar_arquivos");
		jbtnListarArquivos.addActionListener(controller.getListener());

		jbtnProcurarArquivo.setText("");
		jbtnProcurarArquivo.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/pesquisar_documentos.png"), WBOTAO, HBOTAO));
		jbtnProcurarArquivo.setActionCommand("pesquisar_arquivo");
		jbtnProcurarArquivo.addActionListener(controller.getListener());

		jbtnSair.setText("");
		jbtnSair.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/sair.png"), WBOTAO, HBOTAO));
		jbtnSair.setActionCommand("sair");
		jbtnSair.addActionListener(controller.getListener());

		// There is no setText here, so this button keeps its caption and gets a small 20x20 icon.
		jbtnGestaoUsuarios.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/man.png"), 20, 20));
		jbtnGestaoUsuarios.setActionCommand("gestao_usuario");
		jbtnGestaoUsuarios.addActionListener(controller.getListener());

		jbtnBackup.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/bd.png"), 20, 20));
		jbtnBackup.setActionCommand("banco_dados");
		jbtnBackup.addActionListener(controller.getListener());

		jbtnExportacao.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 20, 20));
		jbtnExportacao.setActionCommand("exportacao");
		jbtnExportacao.addActionListener(controller.getListener());

		jbtnInserirLote.setText("");
		jbtnInserirLote.setIcon(Utilidades.getIcone(getClass().getResource("/ged/images/inserir_lote.png"), WBOTAO, HBOTAO));
		jbtnInserirLote.setActionCommand("inserir_lote");
		jbtnInserirLote.addActionListener(controller.getListener());
	}

	/**
	 * Método responsavel pela montagem da interface gráfica do sistema...
	 */
	private void initComponents() {
		jpPainelBotoes = new MyPanelDegrade(Color.DARK_GRAY, Color.WHITE);
        jbtnCadEntidade = new JButton();
        jbtnCadTipo = new JButton();
        jbtnCadSessao = new JButton();
        jbtnInserirMultiplos = new JButton();
        jbtnInserirUnico = new JButton();
        jbtnListarArquivos = new JButton();
        jbtnProcurarArquivo = new JButton();
        jbtnSair = new JButton();
        jbtnInserirLote = new JButton();
        jpPainelStatus = new JPanel();
        jpPainelUsuarioLogado = new JPanel();
        jlblUsuarioLogado = new JLabel();
        jbtnGestaoUsuarios = new JButton();
        jbtnBackup = new JButton();
        jbtnExportacao = new JButton();
        jpPainelVersao = new JPanel();
        jlblVersao = new JLabel();
        jpPainelData = new JPanel();
        jlblData = new JLabel();
        jlblInstancia = new JLabel();
        jpPainelCentral = new JPanel();
        jpPainelLogo = new PainelLogo();

        // Closing this window ends the whole JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("..::GED - Gestão Eletrônica de Documentos::..");
        // The frame opens maximized. The size set at the end of initComponents only applies once
        // the user restores the window.
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/ged/images/icone_ged_programa.png")));

        jpPainelBotoes.setBackground(new Color(193, 220, 208));
        jpPainelBotoes.setBorder(BorderFactory.createEtchedBorder());
        jpPainelBotoes.setLayout(new GridBagLayout());

        jbtnCadEntidade.setText("Cad Entidade");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCadEntidade, gridBagConstraints);

        jbtnCadTipo.setText("Cad Tipo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCadTipo, gridBagConstraints);

        jbtnCadSessao.setText("Cad Sessao");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnCadSessao, gridBagConstraints);

        jbtnInserirMultiplos.setText("Inserir Multiplos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnInserirMultiplos, gridBagConstraints);

        jbtnInserirUnico.setText("Inserir Unico");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnInserirUnico, gridBagConstraints);

        jbtnListarArquivos.setText("Listar Arquivos");
        gridBagConstraints = new GridBagConstraints();
        // Column 5 is left free here. The Lote button is added last but takes gridx 5, so it shows
        // between Inserir Unico and Listar Arquivos.
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnListarArquivos, gridBagConstraints);

        jbtnProcurarArquivo.setText("Procurar Arquivo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnProcurarArquivo, gridBagConstraints);

        jbtnSair.setText("Sair");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Sair is the only weighted column, so all extra width in the row goes to it. With the
        // WEST anchor the button stays next to Procurar Arquivo and the whole row stays packed to
        // the left.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnSair, gridBagConstraints);

        jbtnInserirLote.setText("Lote");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelBotoes.add(jbtnInserirLote, gridBagConstraints);

        // With BorderLayout, the button row goes on top, the status bar at the bottom and the logo
        // panel in the centre, which gets all remaining space.
        getContentPane().add(jpPainelBotoes, BorderLayout.PAGE_START);

        jpPainelStatus.setLayout(new GridBagLayout());

        jpPainelUsuarioLogado.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelUsuarioLogado.setLayout(new GridBagLayout());

        jlblUsuarioLogado.setText("Usuário Logado:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Extra width in this panel is split 70:10:10:10 between the label and the three buttons.
        // For example, 200 spare pixels give 140 to the label and 20 to each button.
        gridBagConstraints.weightx = 70.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelUsuarioLogado.add(jlblUsuarioLogado, gridBagConstraints);

        jbtnGestaoUsuarios.setText("Gestão de Usuários");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelUsuarioLogado.add(jbtnGestaoUsuarios, gridBagConstraints);

        jbtnBackup.setText("Manutenção do Banco");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelUsuarioLogado.add(jbtnBackup, gridBagConstraints);

        jbtnExportacao.setText("Exportação Geral");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelUsuarioLogado.add(jbtnExportacao, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 60.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // gridx is left RELATIVE, so the three status panels sit left to right in add order. Their
        // weights of 60, 20 and 20 share extra width 3:1:1.
        jpPainelStatus.add(jpPainelUsuarioLogado, gridBagConstraints);

        jpPainelVersao.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelVersao.setLayout(new GridBagLayout());

        jlblVersao.setHorizontalAlignment(SwingConstants.CENTER);
        // The HTML lets the label break into two centered lines.
        jlblVersao.setText("<html><p style=\"text-align:center;\">Versão do Sistema: 1.0.0<br />Empresa Exemplo - Sistemas Exemplares</p></html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelVersao.add(jlblVersao, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 20.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelStatus.add(jpPainelVersao, gridBagConstraints);

        jpPainelData.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        jpPainelData.setLayout(new GridBagLayout());

        jlblData.setHorizontalAlignment(SwingConstants.CENTER);
        jlblData.setText("01/01/2013");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelData.add(jlblData, gridBagConstraints);

        jlblInstancia.setText("Instancia:");
        gridBagConstraints = new GridBagConstraints();
        // Row 1 puts the instance label below the date label, which takes the default first cell
        // (0,0).
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        jpPainelData.add(jlblInstancia, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 20.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelStatus.add(jpPainelData, gridBagConstraints);

        getContentPane().add(jpPainelStatus, BorderLayout.PAGE_END);

        jpPainelCentral.setBackground(new Color(100, 122, 88));
        jpPainelCentral.setBorder(BorderFactory.createEtchedBorder());
        jpPainelCentral.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        // The 20 px margin keeps the central panel's background visible around the logo.
        gridBagConstraints.insets = new Insets(20, 20, 20, 20);
        jpPainelCentral.add(jpPainelLogo, gridBagConstraints);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        // This is the restored (normal) size, centered on screen by the next call. The frame still
        // opens maximized.
        setSize(new Dimension(1108, 513));
        setLocationRelativeTo(null);
    }

	/**
	 * Método main do sistema que exibe a interface do projeto...
	 * @param args Argumentos da linha de comando...
	 */
	public static void main(String[] args) {
		try {
			// Nimbus is used only if installed. Otherwise, and on any of the exceptions below
			// (which are only logged), the default look and feel stays. It is set before any
			// component exists, so every component picks it up.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(Ged.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			Logger.getLogger(Ged.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(Ged.class.getName()).log(Level.SEVERE, null, ex);
		} catch (UnsupportedLookAndFeelException ex) {
			Logger.getLogger(Ged.class.getName()).log(Level.SEVERE, null, ex);
		}
		// The frame is built and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Ged ged = new Ged(); // Instanciação da interface...
				ged.setVisible(true); // Definição de visibilidade da interface..
				// Login is requested only after the frame is visible, so the main window is
				// already on screen when the login screen is asked for.
				ged.getController().mostraTelaLogin(); // Chamado da tela de login para o sistema...
			}
		});
	}

	/**
	 * Método de acesso ao atributo responsável pela interação com o usuário no sistema...
	 * @return Uma referência de um objeto do tipo ControllerPrincipal
	 */
	public ControllerPrincipal getController() {
		return this.controller;
	}

	/**
	 * Método de acesso ao atributo jlblUsuarioLogado
	 * @return jlblUsuarioLogado...
	 */
	public JLabel getJlblUsuarioLogado(){
		return this.jlblUsuarioLogado;
	}

	/**
	 * Método de acesso ao atributo jbtnCadEntidade
	 * @return jbtnCadEntidade...
	 */
	public JButton getJbtnCadEntidade() {
		return jbtnCadEntidade;
	}

	/**
	 * Método de acesso ao atributo jbtnCadSessao
	 * @return jbtnCadSessao...
	 */
	public JButton getJbtnCadSessao() {
		return jbtnCadSessao;
	}

	/**
	 * Método de acesso ao atributo jbtnCadTipo
	 * @return jbtnCadTipo...
	 */
	public JButton getJbtnCadTipo() {
		return jbtnCadTipo;
	}

	/**
	 * Método de acesso ao atributo jbtnInserirMultiplos
	 * @return jbtnInserirMultiplos ...
	 */
	public JButton getJbtnInserirMultiplos() {
		return jbtnInserirMultiplos;
	}

	/**
	 * Método de acesso ao atributo jbtnInserirUnico
	 * @return jbtnInserirUnico...
	 */
	public JButton getJbtnInserirUnico() {
		return jbtnInserirUnico;
	}

	/**
	 * Método de acesso ao atributo jbtnBackup 
	 * @return jbtnBackup...
	 */
	public JButton getJbtnBackup() {
		return jbtnBackup;
	}

	/**
	 * Método de acesso ao atributo jlblInstancia...
	 * @return jlblInstancia...
	 */
	public JLabel getJlblInstancia() {
		return jlblInstancia;
	}

	/**
	 * Método de acesso ao atributo jbtnExportacao
	 * @return jbtnExportacao...
	 */
	public JButton getJbtnExportacao() {
		return jbtnExportacao;
	}
}
