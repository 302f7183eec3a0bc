/*
 * Single ActionListener for the section screens, covering creation, listing, editing,
 * document-type association and replication to other entities. It forwards each event to one
 * ControllerAddSecao method, choosing by the source's component type first and its action command
 * second. The listener keeps no state of its own; what each screen shows and saves lives in the
 * controller.
 */
package ged.listener;

import ged.controller.ControllerAddSecao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class ListenerAddSessao implements ActionListener {
    private ControllerAddSecao controller;

    public ListenerAddSessao(ControllerAddSecao controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        // Combo boxes are told apart by action command, so each combo must have its command set to
        // one of these two strings; a combo left with any other command is ignored.
        if(e.getSource() instanceof JComboBox){
            if(e.getActionCommand().equals("seleciona_entidade")){
                controller.selecionaComboEntidadeSessao();
            }else if(e.getActionCommand().equals("combo_entidade_origem")){
                controller.selecionaComboEntidadeOrigem();
            }
        }
        else if(e.getSource() instanceof JButton){
            // Buttons share this listener across several dialogs, so each command string must be
            // unique across them; "sair_add_sessao", "sair_alterar_sessao" and
            // "cancelar_sair_lista_sessao" lead to three different exit methods.
            String acao = e.getActionCommand();
            
            switch(acao){
                case "salvar_sessao":
                    controller.salvar();
                    break;
                case "remover_sessao":
                    controller.deletarSessao();
                    break;
                case "nova_sessao":
                    controller.novaSessao();
                    break;
                case "cancelar_sair_lista_sessao":
                    controller.sairListarSessao();
                    break;
                case "sair_add_sessao":
                    controller.sair();
                    break;
                case "alterar_sessao":
                    controller.alterarSessao();
                    break;
                case "salvar_alterar_sessao":
                    controller.salvarAlterarSessao();
                    break;
                case "sair_alterar_sessao":
                    controller.sairAlterarSessao();
                    break;
                // The association of document types has separate entry points for a new section
                // and for a section under edit; both are finished by the save and cancel commands
                // below.
                case "associatiposessao":
                    controller.associaTiposDocumentosSessao();
                    break;
                case "associatiposessaoalteracao":
                    controller.associaTiposDocumentosSessaoAlteracao();
                    break;
                case "salvaassociatiposessao":
                    controller.salvarAssociacaoTipoSessao();
                    break;
                case "cancelaassociatiposessao":
                    controller.cancelarAssociaTipoSessao();
                    break;
                // Replication commands: "replicar_sessoes" opens the dialog, and the next two
                // either save or close it.
                case "cancelar_sair_replicar":
                    controller.cancelarSairReplicarSessoes();
                    break;
                case "salvar_replicar_sessoes":
                    controller.salvarReplicarSessoes();
                    break;
                case "replicar_sessoes":
                    controller.mostraDialogReplicarSessoes();
                    break;
                    
                    
            }
        }else if(e.getSource() instanceof JCheckBox){
            String acao = e.getActionCommand();
            
            switch(acao){
                case "selecionartodos":
                    controller.selecionarTodos();
                    break;
            }
        }
    }
}
