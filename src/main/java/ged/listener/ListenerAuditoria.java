/*
 * Forwards the audit screen's search, print and exit actions to ControllerAuditoria, choosing
 * purely by action command.
 */
package ged.listener;

import ged.controller.ControllerAuditoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerAuditoria implements ActionListener{
    
    private ControllerAuditoria controller;

    public ListenerAuditoria(ControllerAuditoria controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        // The source type is never checked, so any component whose action command matches one of
        // these strings triggers the same call.
        String acao = e.getActionCommand();
        
        switch(acao){
            case "pesquisar":
                controller.pesquisar();
                break;
            case "imprimir":
                controller.imprimir();
                break;
            case "sair":
                controller.sair();
                break;
        }
    }
    
}
