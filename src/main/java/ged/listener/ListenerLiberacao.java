/*
 * Connects the release dialog's save and cancel buttons to ControllerLiberacao by action command.
 */
package ged.listener;

import ged.controller.ControllerLiberacao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerLiberacao implements ActionListener {

    private ControllerLiberacao controller;

    public ListenerLiberacao(ControllerLiberacao controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any other command is ignored, since the switch has no default branch.
        String acao = e.getActionCommand();

        switch (acao) {
            case "salvar":
                controller.salvarLiberacao();
                break;
            case "cancelar":
                controller.cancelar();
                break;
        }
    }

}
