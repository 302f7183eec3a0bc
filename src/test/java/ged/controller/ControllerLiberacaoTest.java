/*
 * Checks that logging in as admin stops at a release-password dialog while the lbr table has no
 * row, or has a row whose de date has passed, and lets the login finish otherwise. Each test
 * starts the main window, wraps the shared EntityManagerFactory in BancoTeste and clears captured
 * messages. Afterwards every dialog is closed and banco.limpa() runs. The two helpers drive the
 * login and the password field through the Telas UI helpers.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.view.DialogLiberacao;
import ged.view.DialogLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Verificação da liberação do sistema (tabela lbr) durante o login
 */
public class ControllerLiberacaoTest {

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
        banco.limpa();
    }

    private DialogLiberacao loginPedeLiberacao() {
        DialogLogin login = Telas.abreLogin("admin", "admin");
        Telas.clica(login, "logar");
        return Telas.espera(DialogLiberacao.class);
    }

    private void tentaSenha(DialogLiberacao dialog, String senha) {
        Telas.naEdt(() -> dialog.getJtfSenhaLiberacao().setText(senha));
        Telas.clica(dialog, "salvar");
    }

    @Test
    public void senhaNovaLiberaOSistemaEOLoginContinua() throws Exception {
        BancoTeste.executa("INSERT INTO lbr (lbd, de, sa, sn) VALUES (0, '31/12/2999', 'velha', 'nova')");
        DialogLiberacao dialog = loginPedeLiberacao();
        // The release dialog is owned by the login dialog, not by the main window.
        assertSame(DialogLogin.class, dialog.getOwner().getClass());

        // The empty string, a wrong value and the sa value are each rejected with the same
        // message, and the dialog stays open each time.
        for (String recusada : new String[]{"", "errada", "velha"}) {
            Telas.limpaMensagens();
            tentaSenha(dialog, recusada);
            Telas.esperaMensagem("Senha de Liberação inválida");
            assertTrue(dialog.isShowing());
        }
        tentaSenha(dialog, "nova");
        Telas.esperaMensagem("Sistema liberado com sucesso!");
        Telas.esperaMensagem("Olá Administrador");
        assertFalse(dialog.isShowing());
        // Accepting the sn value rewrites the row: lbd becomes 1 and sa takes 'nova', while de
        // keeps its date.
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM lbr WHERE lbd = 1 AND sa = 'nova' AND de = '31/12/2999'"));
    }

    @Test
    public void semRegistroNadaLiberaECancelarEncerra() {
        DialogLiberacao dialog = loginPedeLiberacao();
        tentaSenha(dialog, "qualquer");
        Telas.esperaMensagem("Senha de Liberação inválida");
        assertTrue(dialog.isShowing());
        // With nothing accepted, Cancelar ends the program; statusDeSaida captures that exit
        // status, which is expected to be 0.
        assertEquals(0, Telas.statusDeSaida(() -> Telas.clica(dialog, "cancelar")));
    }

    @Test
    public void liberacaoVencidaPedeSenhaEAVigenteNao() throws Exception {
        BancoTeste.executa("INSERT INTO lbr (lbd, de, sa, sn) VALUES (1, '01/01/2000', 'x', 'x')");
        loginPedeLiberacao();
        Telas.fechaDialogos();

        // Sets de to today in the same dd/mm/yyyy text form used by the inserts, so the same row
        // now counts as current and login goes straight to the greeting.
        BancoTeste.executa("UPDATE lbr SET de = DATE_FORMAT(CURDATE(), '%d/%m/%Y')");
        Telas.limpaMensagens();
        Telas.entra("admin", "admin");
        Telas.esperaMensagem("Olá Administrador");
    }
}
