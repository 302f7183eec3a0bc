/*
 * Sends the backup screen's action commands to ControllerBackup, covering the plain backup/restore
 * action and the steps of a custom backup: open, select all, run and cancel.
 */
package ged.listener;

import ged.controller.ControllerBackup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerBackup implements ActionListener{
    /**
     * Final and set once in the constructor, so every event of this listener instance goes to the
     * same controller.
     */
    private final ControllerBackup controller;

    public ListenerBackup(ControllerBackup controller) {
        this.controller = controller;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch uses the command string alone; unknown commands are ignored because the switch
        // has no default.
        String acao = e.getActionCommand();
        
        switch(acao){
            case "backup":
                controller.backupRestore();
                break;
            // "backup_personalizado" starts the custom flow, which the two commands below end
            // either by running it or by cancelling it.
            case "backup_personalizado":
                controller.backupPersonalizado();
                break;
            case "seleciona_todos":
                controller.selecionarTodos();
                break;
            case "realiza_backup_personalizado":
                controller.realizaBackupPersonalizado();
                break;
            case "cancelar_backup_personalizado":
                controller.cancelarBackupPersonalizado();
                break;
        }
    }
    
    
}
