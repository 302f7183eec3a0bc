/*
 * Maps the entity list and entity form commands to ControllerEntidades, covering create, edit,
 * delete, save, the two separate exits and a document combo change.
 */
package ged.listener;

import ged.controller.ControllerEntidades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerEntidades implements ActionListener{

    private ControllerEntidades controller;

    public ListenerEntidades(ControllerEntidades controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        String acao = e.getActionCommand();
        
        // There is no source check, so buttons and combo boxes alike are routed here only by their
        // action command.
        switch(acao){
            case "nova_entidade":
                controller.novaEntidade();
                break;
            case "alterar_entidade":
                controller.alterarEntidade();
                break;
            case "excluir_entidade":
                controller.excluirEntidade();
                break;
            case "salvar_entidade":
                controller.salvarEntidade();
                break;
            // Form and list have distinct cancel commands because they close different screens
            // through different controller methods.
            case "cancelar_cadastro_entidade":
                controller.cancelarSairCadastroEntidade();
                break;
            case "cancelar_listar_entidade":
                controller.cancelarSairListaEntidade();
                break;
            // The only command named after a combo box; it reaches selecionaComboDocumento only if
            // that combo's action command was set to this string.
            case "combo_documento":
                controller.selecionaComboDocumento();
                break;
        }
        
    }
    
}
