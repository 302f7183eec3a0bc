/*
 * Checks whether the system may run, using one release record loaded through
 * LiberacaoJpaController. verificaLiberacao returns at once when the record's flag is 1 and its
 * expiry date has not passed; otherwise it opens a DialogLiberacao over the login dialog.
 * salvarLiberacao reads the password typed into that dialog, so verificaLiberacao must have
 * created the dialog first. A ListenerLiberacao is built with this controller and exposed through
 * getListener. cancelar ends the JVM.
 */
package ged.controller;

import ged.listener.ListenerLiberacao;
import ged.model.Liberacao;
import ged.persistence.LiberacaoJpaController;
import ged.view.DialogLiberacao;
import ged.view.DialogLogin;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Controller da verificação de Liberação do Sistema
 */
public class ControllerLiberacao {

    private DialogLogin dialogLogin;
    /**
     * Stays null until verificaLiberacao decides a release is needed; salvarLiberacao dereferences
     * it without a null check.
     */
    private DialogLiberacao dialogLiberacao;
    private ListenerLiberacao listener;
    /**
     * Takes the factory returned by ControllerPrincipal.getEmf() when the controller is
     * constructed.
     */
    private LiberacaoJpaController daoLiberacao;

    public ControllerLiberacao(DialogLogin dialogLogin) {
        this.dialogLogin = dialogLogin;
        this.listener = new ListenerLiberacao(this);
        this.daoLiberacao = new LiberacaoJpaController(ControllerPrincipal.getEmf());
    }

    public ListenerLiberacao getListener() {
        return listener;
    }

    /**
     * Verifica se o Sistema está liberado e dentro da data de expiração;
     * caso contrário solicita a senha de liberação
     */
    public void verificaLiberacao() {
        Liberacao liberacao = daoLiberacao.getLiberacao();
        // The dialog is skipped only if all four conditions hold: a record exists, liberado is
        // non-null, liberado equals 1, and the date has not expired. A null liberado or a value
        // such as 0 falls through to the dialog.
        if (liberacao != null && liberacao.getLiberado() != null && liberacao.getLiberado().intValue() == 1
                && !expirado(liberacao.getDataExpiracao())) {
            return;
        }
        // The login dialog is passed as parent and this controller as the third argument.
        dialogLiberacao = new DialogLiberacao(dialogLogin, true, this);
        dialogLiberacao.setVisible(true);
    }

    // Data de expiração vazia ou inválida conta como expirada
    private boolean expirado(String dataExpiracao) {
        if (dataExpiracao == null) {
            return true;
        }
        DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // With strict parsing, an impossible day such as the 31st of February raises
        // ParseException instead of rolling over into the next month, so the record counts as
        // expired.
        formato.setLenient(false);
        try {
            // parse yields midnight at the start of the given day. Adding 24*60*60*1000 - 1 ms
            // moves the limit to 23:59:59.999 of that same day, so the system stays released
            // through the whole expiry day and counts as expired from the next midnight.
            return new Date().after(new Date(formato.parse(dataExpiracao).getTime() + 24L * 60 * 60 * 1000 - 1));
        } catch (ParseException ex) {
            return true;
        }
    }

    /**
     * Libera o Sistema se a senha informada for a nova senha de liberação
     */
    public void salvarLiberacao() {
        String senha = new String(dialogLiberacao.getJtfSenhaLiberacao().getPassword());
        Liberacao liberacao = daoLiberacao.getLiberacao();
        // The typed password must be non-empty, must equal senhaNova and must differ from
        // senhaAntiga. Because a successful save copies senhaNova into senhaAntiga, the same
        // password cannot release the system twice until senhaNova changes. A null senhaNova never
        // matches.
        if (liberacao != null && !senha.isEmpty() && senha.equals(liberacao.getSenhaNova())
                && !senha.equals(liberacao.getSenhaAntiga())) {
            // Only the flag changes. dataExpiracao is left as it was, so verificaLiberacao still
            // opens the dialog if that date has passed.
            liberacao.setLiberado(1);
            liberacao.setSenhaAntiga(liberacao.getSenhaNova());
            daoLiberacao.edit(liberacao);
            JOptionPane.showMessageDialog(dialogLiberacao, "Sistema liberado com sucesso!",
                    "Liberação do Sistema...", JOptionPane.INFORMATION_MESSAGE);
            dialogLiberacao.dispose();
        } else {
            // On failure the dialog is not disposed and stays open.
            JOptionPane.showMessageDialog(dialogLiberacao, "Senha de Liberação inválida! Por favor, entre em contato com o Suporte.",
                    "Senha de Liberação inválida...", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Cancela a Liberação e encerra o Sistema
     */
    public void cancelar() {
        // Status 0 ends the whole JVM immediately; nothing is closed here first.
        System.exit(0);
    }
}
