/*
 * Forwards the general export screen's export, cancel and select-all commands to
 * ControllerExportacaoGeral.
 */
package ged.listener;

import ged.controller.ControllerExportacaoGeral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerExportacaoGeral implements ActionListener{
    
    private ControllerExportacaoGeral controller;
    
    public ListenerExportacaoGeral(ControllerExportacaoGeral controller) {
        this.controller = controller;
    }
    
    
    public void actionPerformed(ActionEvent e){
        // Routing depends only on the action command; a command not listed below does nothing.
        String acao = e.getActionCommand();
        
        switch(acao){
            case "exportar":
                controller.processaExportacao();
                break;
            case "cancelar":
                controller.cancelarSair();
                break;
            case "selecionar_todos":
                controller.selecionarTodos();
                break;
        }
    }
}
