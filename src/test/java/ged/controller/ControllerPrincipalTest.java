/*
 * Tests program start-up, login, database connection setup and exit through the main window and
 * the login dialog. The connection host is kept in conexao.txt in the working directory. Tests
 * write that file, replace it with a directory or expect it to stay absent, and limpa deletes it
 * after every test. Login cases call BancoTeste.liberaSistema first and use users created by
 * BancoTeste with the password "senha".
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.view.DialogLiberacao;
import ged.view.DialogLogin;
import ged.view.Ged;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Início do programa, login, conexão e saída, pela janela principal e pelo diálogo de login
 */
public class ControllerPrincipalTest {

    /**
     * Relative path, so it names the same file the program writes when a connection is configured.
     */
    private final File conexao = new File("conexao.txt");
    private BancoTeste banco;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        // Deleted after each test; delete also removes the empty directory that one test creates
        // in its place.
        conexao.delete();
        banco.limpa();
    }

    @Test
    public void mainAbreJanelaPrincipalComLoginPorCima() {
        Ged.main(new String[0]);
        DialogLogin login = Telas.espera(DialogLogin.class);
        assertTrue(login.getOwner() instanceof Ged);
        assertTrue(login.getOwner().isShowing());
        assertTrue(login.isModal());
        // Disposes the window that main opened, along with its login dialog.
        Telas.naEdt(() -> login.getOwner().dispose());
    }

    @Test
    public void adminEntraEVeSeuNomeNaBarraDeStatus() throws Exception {
        BancoTeste.liberaSistema();
        Ged ged = Telas.entra("admin", "admin");
        Telas.esperaMensagem("Olá Administrador");
        assertEquals("Usuário Logado: Administrador", ged.getJlblUsuarioLogado().getText());
        assertEquals("Instancia: GED", ged.getJlblInstancia().getText());
    }

    @Test
    public void loginRecusaSenhaErradaCamposVaziosEUsuarioInativo() throws Exception {
        BancoTeste.liberaSistema();
        // A user stored as inactive, whose correct password must still be refused.
        banco.usuario("inativo.teste", 0, 0);
        // Each row holds a login, a password and the expected message; after each refusal the
        // dialog must still be showing, and fechaDialogos closes it before the next attempt.
        String[][] tentativas = {{"admin", "errada", "Usuário e/ou Senha são inválidos"},
            {"ninguem.teste", "x", "Usuário e/ou Senha são inválidos"},
            {"", "", "Por favor, informe Login e Senha"},
            {"inativo.teste", "senha", "Usuário sem permissão de acesso"}};
        for (String[] tentativa : tentativas) {
            DialogLogin login = Telas.abreLogin(tentativa[0], tentativa[1]);
            Telas.clica(login, "logar");
            Telas.esperaMensagem(tentativa[2]);
            assertTrue(login.isShowing());
            Telas.fechaDialogos();
        }
    }

    @Test
    public void usuarioConsultaFicaSemOsBotoesDeCadastro() throws Exception {
        BancoTeste.liberaSistema();
        banco.usuario("consulta.teste", 2, 1);
        Ged ged = Telas.entra("consulta.teste", "senha");
        try {
            assertFalse(ged.getJbtnCadEntidade().isEnabled());
            assertFalse(ged.getJbtnCadSessao().isEnabled());
            assertFalse(ged.getJbtnCadTipo().isEnabled());
            assertFalse(ged.getJbtnInserirUnico().isEnabled());
            assertFalse(ged.getJbtnInserirMultiplos().isEnabled());
            assertFalse(ged.getJbtnBackup().isEnabled());
            assertFalse(ged.getJbtnExportacao().isEnabled());
        } finally {
            // Logging in as this user disables the main window's registration buttons, so they are
            // re-enabled in finally for the tests that run after, pass or fail.
            Telas.naEdt(() -> {
                ged.getJbtnCadEntidade().setEnabled(true);
                ged.getJbtnCadSessao().setEnabled(true);
                ged.getJbtnCadTipo().setEnabled(true);
                ged.getJbtnInserirUnico().setEnabled(true);
                ged.getJbtnInserirMultiplos().setEnabled(true);
                ged.getJbtnBackup().setEnabled(true);
                ged.getJbtnExportacao().setEnabled(true);
            });
        }
    }

    @Test
    public void bancoForaDoArNoInicioMostraErroEAbreLoginParaConfigurarConexao() throws Exception {
        // A host under the reserved ".invalid" domain never resolves, so the Ged constructor's
        // connection attempt fails.
        Files.writeString(conexao.toPath(), "servidor.invalid");
        Ged ged = Telas.naEdt(() -> new Ged());
        Telas.esperaMensagem("Falha na Conexão com o Banco de Dados");
        // Posted without waiting, because the login dialog is modal and showing it blocks its
        // caller until it closes.
        java.awt.EventQueue.invokeLater(() -> ged.getController().mostraTelaLogin());
        DialogLogin login = Telas.espera(DialogLogin.class);

        // The host is given through Telas.digita before clicking conexao, the action that asks for
        // it.
        Telas.digita("localhost");
        Telas.clica(login, "conexao");
        Telas.esperaMensagem("Conexão Configurada com Sucesso!");
        assertEquals("localhost", Files.readString(conexao.toPath()));
        assertEquals("jdbc:mysql://localhost:3306/ged", ControllerPrincipal.getCaminhoBanco());

        BancoTeste.liberaSistema();
        Telas.naEdt(() -> {
            login.getJtfLogin().setText("admin");
            login.getJtfSenha().setText("admin");
        });
        Telas.clica(login, "logar");
        Telas.esperaMensagem("Olá Administrador");
        Telas.naEdt(() -> ged.dispose());
    }

    @Test
    public void conexaoQueNaoPodeSerGravadaAvisaEValeAteFechar() throws Exception {
        // A directory named conexao.txt makes the file impossible to write, while the connection
        // itself still succeeds and stays in use until the program closes.
        assertTrue(conexao.mkdir());
        DialogLogin login = Telas.abreLogin("", "");
        Telas.digita("localhost");
        Telas.clica(login, "conexao");
        Telas.esperaMensagem("Conexão Configurada com Sucesso!");
        Telas.esperaMensagem("Não foi possível gravar o endereço do servidor em conexao.txt!");
        // Switching connections closed the factory that banco was built on, so limpa needs a new
        // BancoTeste on the current factory.
        banco = new BancoTeste(ControllerPrincipal.getEmf()); // a conexão anterior foi fechada
    }

    @Test
    public void servidorInalcancavelMantemConexaoAnterior() {
        // When the new server cannot be reached, the same factory object stays in use, the URL
        // returns to localhost, no file is written and no success message appears.
        EntityManagerFactory anterior = ControllerPrincipal.getEmf();
        DialogLogin login = Telas.abreLogin("", "");
        Telas.digita("servidor.invalid");
        Telas.clica(login, "conexao");
        Telas.esperaMensagem("Falha na Conexão com o Banco de Dados");
        Telas.esperaAte("volta ao host anterior", () -> "jdbc:mysql://localhost:3306/ged".equals(ControllerPrincipal.getCaminhoBanco()));
        assertSame(anterior, ControllerPrincipal.getEmf());
        assertFalse(conexao.exists());
        List<String> mensagens = Telas.mensagens();
        assertFalse(mensagens.toString(), mensagens.stream().anyMatch(m -> m.contains("Sucesso")));
    }

    @Test
    public void sairECancelarLoginEncerramOPrograma() {
        // statusDeSaida captures the exit status; leaving from the main window and cancelling the
        // login both exit with 0.
        assertEquals(0, Telas.statusDeSaida(() -> Telas.clica(Telas.ged(), "sair")));
        DialogLogin login = Telas.abreLogin("", "");
        assertEquals(0, Telas.statusDeSaida(() -> Telas.clica(login, "cancelar_login")));
    }
}
