/*
 * Main window dispatcher: the login dialog's two actions and every menu entry, such as
 * registrations, file listing and search, user management, database maintenance, connection setup,
 * export and batch insert, are mapped to ControllerPrincipal by action command.
 */
package ged.listener;

import ged.controller.ControllerPrincipal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerPrincipal implements ActionListener{

    private ControllerPrincipal controller;

    public ListenerPrincipal(ControllerPrincipal controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        String acao = e.getActionCommand();
        
        // Each command must be unique across the login dialog and the menus, because both feed
        // this single switch with no source check.
        switch(acao){
            case "logar":
                controller.logar();
                break;
            case "cancelar_login":
                controller.cancelarLogin();
                break;
            // The "cadastro_*" commands open the registration screens for entities, document
            // types, sections, multiple files and a single file.
            case "cadastro_entidade": 
                controller.cadastroEntidade();
                break;
            case "cadastro_tipo":
                controller.cadastroTipoArquivo();
                break;
            case "cadastro_sessao":
                controller.cadastroSessoes();
                break;
            case "cadastro_multiplos_arquivos":
                controller.cadastroMultiplosArquivos();
                break;
            case "cadastro_arquivo_unico":
                controller.cadastroArquivoUnico();
                break;
            case "listar_arquivos":
                controller.listarArquivos();
                break;
            case "pesquisar_arquivo":
                controller.pesquisarArquivo();
                break;
            case "sair":
                controller.sair();
                break;
            case "gestao_usuario":
                controller.gestaoUsuario();
                break;
            // Command names and method names differ here: "banco_dados" calls manutencaoBanco and
            // "conexao" calls configurarConexao.
            case "banco_dados":
                controller.manutencaoBanco();
                break;
            case "conexao":
                controller.configurarConexao();
                break;
            case "exportacao":
                controller.exportacaoGeral();
                break;
            // Menu commands not listed, or misspelled, fall through silently because the switch
            // has no default.
            case "inserir_lote":
                controller.inserirLote();
                break;
            
        }
        
    }
    
}
