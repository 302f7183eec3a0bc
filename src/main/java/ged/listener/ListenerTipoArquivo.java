/*
 * Routes the document-type list and form commands to ControllerTipoArquivo: create, edit, save,
 * remove, the two exits and select all sections.
 */
package ged.listener;

import ged.controller.ControllerTipoArquivo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerTipoArquivo implements ActionListener{
    private ControllerTipoArquivo controller;

    public ListenerTipoArquivo(ControllerTipoArquivo controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        // Only the action command is checked, so the list and form components need distinct
        // command strings.
        String acao = e.getActionCommand();
        
        switch(acao){
            case "novo_tipo":
                controller.novoTipo();
                break;
            case "alterar_tipo":
                controller.alterarTipo();
                break;
            case "salvar_tipo":
                controller.salvarTipo();
                break;
            case "remover_tipo":
                controller.removerTipo();
                break;
            // The list and the form each have their own exit command, handled by separate
            // controller methods.
            case "cancelar_sair_lista_tipo":
                controller.cancelarSairListaTipos();
                break;
            case "cancelar_sair_cadastro_tipo":
                controller.cancelarSairCadastroTipo();
                break;
            // The command "selecionar_sessoes" calls selecionarTodos, so searching by method name
            // will not find this command string.
            case "selecionar_sessoes":
                controller.selecionarTodos();
                break;
        }
    }
}
