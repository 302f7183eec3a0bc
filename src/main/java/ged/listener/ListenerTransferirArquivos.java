/*
 * Forwards the transfer dialog's transfer, cancel and section-selection commands to
 * ControllerTransferirArquivos.
 */
package ged.listener;

import ged.controller.ControllerTransferirArquivos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerTransferirArquivos implements ActionListener {

    private ControllerTransferirArquivos controller;

    public ListenerTransferirArquivos(ControllerTransferirArquivos controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        String acao = e.getActionCommand();

        switch (acao) {
            case "transferir":
                controller.transferir();
                break;
            // Cancel closes the dialog through fechar; nothing else is undone here.
            case "cancelar":
                controller.fechar();
                break;
            // Handled by command, not by source type, so the section combo must have its action
            // command set to "seleciona_sessao".
            case "seleciona_sessao":
                controller.selecionaComboEntidadeSessao();
                break;
        }

    }

}
