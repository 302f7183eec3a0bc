/*
 * Controls the GED main window. The constructor reads the database host from conexao.txt, or uses
 * localhost, then builds the JPA factory for unit GEDPU and a user DAO. It also raises the MySQL
 * packet limit. Login, changing the server address, and opening the various dialogs all go through
 * this class. The logged-in user, the factory and the connection details sit in static fields that
 * other classes read through the static getters. The constructor must run before those getters
 * return anything, mostraTelaLogin must run before logar or configurarConexao, and a successful
 * logar must come before listarArquivos, pesquisarArquivo or gestaoUsuario.
 */
package ged.controller;

import ged.connection.ConnectionFactory;
import ged.enumerations.StatusUsuario;
import ged.enumerations.TipoUsuario;
import ged.listener.ListenerPrincipal;
import ged.model.Usuario;
import ged.persistence.UsuarioJpaController;
import ged.util.Utilidades;
import ged.view.DialogAddArquivos;
import ged.view.DialogAddArquivosLote;
import ged.view.DialogBackup;
import ged.view.DialogExportacaoGeral;
import ged.view.DialogListaSessoes;
import ged.view.DialogListaTipoArquivo;
import ged.view.DialogListarArquivos;
import ged.view.DialogListarEntidades;
import ged.view.DialogListarUsuarios;
import ged.view.DialogLogin;
import ged.view.DialogPesquisaArquivo;
import ged.view.Ged;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JOptionPane;

/**
 * Controller da classe Principal do GED
 * 
 */
public class ControllerPrincipal {
    
    //Frame Principal do GED
    private Ged frameGed;
    /**
     * Login dialog. It is assigned only in mostraTelaLogin, so logar reads it and would fail while
     * it is still null. configurarConexao also uses it as the parent of its dialogs.
     */
    private DialogLogin dialogLogin;
    
    // Classe Listener para implementar os métodos dos botões
    private ListenerPrincipal listener;
    
    // Classe UsuarioJpaController para manipular o objeto Usuario do Login
    private UsuarioJpaController daoUsuario;
    
    // Objeto Usuario do Login
    private static Usuario usuarioLogado;
    
    // Entity Manager Factory da unidade de persistência GEDPU
    private static EntityManagerFactory emf;
    
    /**
     * Connection details shared through static getters. Each new ControllerPrincipal overwrites
     * them for the whole application, because the constructor assigns them through this.
     */
    private static String caminhoBanco;
    private static String banco;
    private static String instancia;
    private static String host;
    
    // Atributo para controlar a quantidade de Inclusão de No Máximo 100
    // documentos por vez
    private static final long MAX_DOCUMENTOS_INSERCAO = 100;

    public ControllerPrincipal (Ged frameGed) {
        this.frameGed = frameGed;
        this.listener = new ListenerPrincipal(this);
        this.instancia = "GED";
        this.banco = "ged";
        this.host = verificaConexao();
        this.caminhoBanco = "jdbc:mysql://"+host+":3306/ged";
        Map<String,String> bancoSelecao = new HashMap<>();
        // Only the persistence property javax.persistence.jdbc.url is overridden here. Every other
        // setting of unit GEDPU stays as it is.
        bancoSelecao.put("javax.persistence.jdbc.url", caminhoBanco);            
        this.emf = Persistence.createEntityManagerFactory("GEDPU", bancoSelecao);
        this.daoUsuario = new UsuarioJpaController(emf);
        configuraVariavelTamanhoMaximoPacote();
    }
    
    /**
     * Solicita o IP do servidor, testa a conexão e, se válida, grava em
     * conexao.txt e recria o Entity Manager Factory
     */
     public void configurarConexao() {
        // Asks for a new server address. The address is kept only if
        // ConnectionFactory.getConnections returns a connection. Cancelling the prompt gives null
        // and an empty entry is ignored; both leave the current settings unchanged.
        File arqConexao = new File("conexao.txt");
        String con = JOptionPane.showInputDialog(dialogLogin, "Informe o Endereço IP da Máquina Servidora do Banco de dados:",
                                                    "IP do Servidor:", JOptionPane.QUESTION_MESSAGE);
        if (con != null && !con.isEmpty()) {
            // host and caminhoBanco change before the test connection. If the test fails, the else
            // branch puts them back from conexao.txt.
            this.host = con;
            this.caminhoBanco = "jdbc:mysql://"+host+":3306/ged";
            
            Connection verificaConexao = null;
            
            if ((verificaConexao = ConnectionFactory.getConnections()) != null) {
               // The test connection is used only to prove the server is reachable, so it is
               // closed straight away.
               ConnectionFactory.closeConnection(verificaConexao);
                FileWriter fWriter = null;
                BufferedWriter writer = null;

                try {
                    // FileWriter replaces the whole file, so conexao.txt ends up holding only the
                    // new address, with no line break.
                    fWriter = new FileWriter(arqConexao);
                    writer = new BufferedWriter(fWriter);
                    writer.write(con);
                    writer.flush();
                } catch (IOException ex) {
                    // A failed write does not stop the switch. The new factory is still built
                    // below, so the address lasts only until the program ends.
                    Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(dialogLogin, "Não foi possível gravar o endereço do servidor em conexao.txt!\nA conexão valerá só até o Sistema ser fechado.",
                            "Falha gravar conexão...", JOptionPane.WARNING_MESSAGE);
                } finally {
                    try {
                        if (fWriter != null) fWriter.close();
                        if (writer != null) writer.close();
                    } catch (IOException ex) {
                        Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } 
                Map<String,String> bancoSelecao = new HashMap<>();
                bancoSelecao.put("javax.persistence.jdbc.url", caminhoBanco);            
                // The old factory is closed before its replacement is built. The static emf then
                // points to the new server. daoUsuario is rebuilt because it was created with the
                // closed factory.
                emf.close();
                this.emf = Persistence.createEntityManagerFactory("GEDPU", bancoSelecao);
                this.daoUsuario = new UsuarioJpaController(emf);
                // The packet setting is applied again because the server has changed.
                configuraVariavelTamanhoMaximoPacote();
                JOptionPane.showMessageDialog(dialogLogin, "Conexão Configurada com Sucesso!",
                        "Sucesso configurar conexão...", JOptionPane.INFORMATION_MESSAGE);
            } else {
                // Restores the last saved host, or localhost, without showing a message to the
                // user.
                this.host = verificaConexao();
                this.caminhoBanco = "jdbc:mysql://"+host+":3306/ged";
            } 
        }
    }
     
    /**
     * Lê o host do banco em conexao.txt, usando localhost se não houver
     * @return host do servidor do banco de dados
     */
    private String verificaConexao() {
        // Returns localhost when the file is missing, when it is empty, or when it cannot be read.
        // In an empty file ready() is false and con stays null. Only the first line is read, and
        // it is used untrimmed.
        String conexao = "localhost";
        FileReader fReader = null;
        BufferedReader reader = null;
        File arqConexao = new File("conexao.txt");
        String con = null;
        
        if (arqConexao.exists()) {
            try {
                fReader = new FileReader(arqConexao);
                reader = new BufferedReader(fReader);
                
                if (reader.ready()){
                    con = reader.readLine();
                }
                
                if (con != null && !con.isEmpty()) {
                    conexao = con;
                }
                
            } catch (FileNotFoundException ex) {
                Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (fReader != null) fReader.close();
                    if (reader != null) reader.close();
                } catch (IOException ex) {
                    Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        return conexao;
    }
    
    /**
     * Retorna o Listener de Eventos da janela principal do GED
     * @return Objeto ListenerPrincipal
     */
    public ListenerPrincipal getListener() {
        return listener;
    }
    
    /**
     * Desabilita os Botões da Janela Principal do GED
     */
    private void desabilitaBotoes() {
         // Turns off the seven buttons for creating records, inserting files, backup and export.
         // logar calls this only for users of type CONSULTA.
         frameGed.getJbtnCadEntidade().setEnabled(false);
         frameGed.getJbtnCadSessao().setEnabled(false);
         frameGed.getJbtnCadTipo().setEnabled(false);
         frameGed.getJbtnInserirMultiplos().setEnabled(false);
         frameGed.getJbtnInserirUnico().setEnabled(false);
         frameGed.getJbtnBackup().setEnabled(false);
         frameGed.getJbtnExportacao().setEnabled(false);
    }
    
    /**
     * Autentica um usuario no Sistema de Acordo com a Senha e Status do Usuario
     */
    public void logar() {
        
        // getPassword returns a char array, which is turned into a String here to be checked.
        String login = dialogLogin.getJtfLogin().getText();
        String senha = new String(dialogLogin.getJtfSenha().getPassword());
        
        // An unknown login and a wrong password lead to the same message. From the dialog alone,
        // the user cannot tell which one failed.
        if (!login.isEmpty() && !senha.isEmpty()) {
            Usuario usuario = daoUsuario.getUsuarioByLogin(login);
            if (usuario != null) {
                if (Utilidades.confereSenha(senha, usuario.getSenha())) {
                    // Once the password matches, a stored value without a hash is replaced by the
                    // hash of the password just typed. If saving fails, the error is only logged
                    // and login goes on.
                    if (!Utilidades.senhaTemHash(usuario.getSenha())) {
                        // Senha ainda em texto, de antes do hash: passa a ser gravada com hash
                        usuario.setSenha(Utilidades.geraHashSenha(senha));
                        try {
                            daoUsuario.edit(usuario);
                        } catch (Exception ex) {
                            Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    // The release check runs for every correct password, before the status test.
                    // Inactive users therefore reach it too.
                    ControllerLiberacao controller = new ControllerLiberacao(dialogLogin);
                    controller.verificaLiberacao();
                    // Compares intValue results, so the codes are compared as numbers and not as
                    // wrapper objects. Any status other than ATIVO is refused.
                    if (usuario.getStatus().intValue() == StatusUsuario.ATIVO.getCodigo().intValue()) {
                        if (usuario.getTipo().intValue() == TipoUsuario.CONSULTA.getCodigo().intValue()) {
                            desabilitaBotoes();
                        }
                        // The user is stored in the static field only here, after every check has
                        // passed. The static getter and the permission checks below read it from
                        // there.
                        usuarioLogado = usuario;
                        frameGed.getJlblUsuarioLogado().setText("Usuário Logado: " + usuario.getNome());
                        frameGed.getJlblInstancia().setText("Instancia: "+instancia);
                        // The login dialog is closed before the welcome message is shown.
                        dialogLogin.dispose();
                        JOptionPane.showMessageDialog(dialogLogin, "Olá " + usuario.getNome() + ", Seja bem vindo ao Sistema GED!",
                                "Usuário Logado com sucesso...", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(dialogLogin, "Usuário sem permissão de acesso ao Sistema! Contate o Administrador do Sistema",
                                "Usuário Inabilitado...", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(dialogLogin, "Usuário e/ou Senha são inválidos! Por favor, tente novamente...",
                            "Login e/ou Senha inválidos...", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(dialogLogin, "Usuário e/ou Senha são inválidos! Por favor, tente novamente...",
                        "Login e/ou Senha inválidos...", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(dialogLogin, "Por favor, informe Login e Senha para autenticar no Sistema!",
                    "Login e/ou Senha não informados...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Configura max_allowed_packet do MySQL em 16 MB
     */
    public final void configuraVariavelTamanhoMaximoPacote() {
        // Sets the server-wide max_allowed_packet to 16*1024*1024 = 16777216 bytes. In MySQL a
        // global value applies to sessions opened afterwards. If there is no connection, the
        // method returns with no message. An SQLException, for example from missing privileges, is
        // logged, and the connection is always closed in finally.
        Connection con = null;
        try {
            con = ConnectionFactory.getConnections();
            if (con == null) return;
            String sql = "SET @@global.max_allowed_packet = 16*1024*1024;";
            try (PreparedStatement ps = con.prepareStatement(sql)) {
                ps.execute();
            }
            System.out.println("Variável max_allowed_packet configurada!");
        } catch (SQLException ex) {
            Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (con != null) ConnectionFactory.closeConnection(con);
        }
    }
    
    /**
     * Cancela o Login do usuário no Sistema
     */
    public void cancelarLogin() {
        // Ends the whole process with status 0, so cancelling the login closes the application.
        System.exit(0);
    }
    
    /**
     * Mostra a tela de Login
     */
    public void mostraTelaLogin() {
        // A new login dialog is created on every call, and it replaces the one used by logar and
        // configurarConexao.
        dialogLogin = new DialogLogin(frameGed, true,this);
        dialogLogin.setVisible(true);
    }
    
    /**
     * Mostra a janela de Cadastro de Entidades
     */
    public void cadastroEntidade() {
        DialogListarEntidades dialog = new DialogListarEntidades(frameGed, false);
        dialog.setVisible(true);
    }
    
    /**
     * Mostra a janela de Cadastro de Tipos de Arquivos
     */
    public void cadastroTipoArquivo() {
        DialogListaTipoArquivo dialog = new DialogListaTipoArquivo(frameGed, false);
        dialog.setVisible(true);
    }
    
    /*
    * Mostra a janela de Cadastro de Múltiplos Arquivos
    */
    public void cadastroMultiplosArquivos() {
        // The third argument is true here and false in cadastroArquivoUnico; it is the only
        // difference between the two methods. Fields are set through the dialog's own controller
        // after setVisible.
        DialogAddArquivos dialog = new DialogAddArquivos(frameGed, false, true, null);
        dialog.setVisible(true);
        dialog.getController().inicializaCampos();
    }
    
    /**
     * Mostra a janela de Cadastro de Arquivo Único
     */
    public void cadastroArquivoUnico() {
        DialogAddArquivos dialog = new DialogAddArquivos(frameGed, false, false, null);
        dialog.setVisible(true);
        dialog.getController().inicializaCampos();
    }
    
    /**
     * Mostra a janela de Cadastro de Sessões
     */
    public void cadastroSessoes() {
        DialogListaSessoes dialog = new DialogListaSessoes(frameGed, false);
        dialog.setVisible(true);
    }
    
    /**
     * Mostra a janela com lista de Arquivos Cadastrados
     */
    public void listarArquivos() {
        DialogListarArquivos dialog = new DialogListarArquivos(frameGed, false);
        
        // Needs a logged-in user. CONSULTA users get the dialog with its buttons disabled before
        // it is shown.
        if(usuarioLogado.getTipo().intValue() == TipoUsuario.CONSULTA.getCodigo().intValue()){
            dialog.desabilitaBotoes();
        }
        
        dialog.setVisible(true);
    }
    
    /**
     * Mostra a janela de Pesquisa de Arquivos
     */
    public void pesquisarArquivo(){
        DialogPesquisaArquivo dialog = new DialogPesquisaArquivo(frameGed, false);
        
        // Gives the search dialog the same CONSULTA restriction as listarArquivos.
        if(usuarioLogado.getTipo().intValue() == TipoUsuario.CONSULTA.getCodigo().intValue()){
            dialog.desabilitaBotoes();
        }
        
        dialog.setVisible(true);
    }
    
    /**
     * Sair do Sistema
     */
    public void sair() {
        System.exit(0);
    }
    
    /**
     * Mostra a janela de Gestão do Usuário
     */
    public void gestaoUsuario() {
        DialogListarUsuarios dialog = new DialogListarUsuarios(frameGed, false);
        
        // Both CONSULTA and ADMINISTRATIVO users get the user list with its buttons disabled. Only
        // the other user types can change users.
        if(usuarioLogado.getTipo().intValue() == TipoUsuario.CONSULTA.getCodigo().intValue() || usuarioLogado.getTipo().intValue() == TipoUsuario.ADMINISTRATIVO.getCodigo().intValue()){
            dialog.desabilitaBotoes();
        }
        
        dialog.setVisible(true);
    }
    
     /**
     * Mostra a janela de Manutenção de Arquivo Backup do Banco de dados
     */
    public void manutencaoBanco() {
        DialogBackup dialog = new DialogBackup(frameGed, true);
        dialog.setVisible(true);
    }
    
    /**
     * Mostra a janela de Exportação Geral de Arquivos
     */
    public void exportacaoGeral() {
        DialogExportacaoGeral dialog = new DialogExportacaoGeral(frameGed, true);
        dialog.setVisible(true);
    }
    
    /**
     * Mostra a janela de Inserção em Lote de Arquivos
     */
    public void inserirLote() {
        DialogAddArquivosLote dialog = new DialogAddArquivosLote(frameGed, true);
        dialog.setVisible(true);
    }
    
    /**
     * Retorna o Usuário que está Logado na Aplicação
     * @return Usuario
     */
    public static Usuario getUsuarioLogado() {
        // Stays null until logar accepts a user.
        return usuarioLogado;
    }

    /**
     * Returns the factory currently in use. After configurarConexao it is the new one, because the
     * old one has been closed. It is null before the constructor runs.
     */
    public static EntityManagerFactory getEmf() {
        return emf;
    }

    public static String getBanco() {
        return banco;
    }
    
    public static String getCaminhoBanco() {
        return caminhoBanco;
    }

    public static String getInstancia() {
        return instancia;
    }

    /**
     * Holds the address read from conexao.txt or entered in configurarConexao, with localhost as
     * the default.
     */
    public static String getHost() {
        return host;
    }
   
    /**
     * Retorna o número de 100 arquivos para Inserção por vez
     * @return long - Quantidade de máxima de arquivos para inserção por vez
     */
    public static long getMAX_DOCUMENTOS_INSERCAO() {
        // Stays fixed at 100 for the whole run, since the field is final.
        return MAX_DOCUMENTOS_INSERCAO;
    }
}
