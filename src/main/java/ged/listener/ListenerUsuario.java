/*
 * Routes Swing events from the user screens to one shared ControllerUsuario. Button clicks are
 * dispatched by their action command string. Key releases in a search field re-list users filtered
 * by that field's text. One instance can serve as both action and key listener for several
 * components, because all work goes through the controller given at construction.
 */
package ged.listener;

import ged.controller.ControllerUsuario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class ListenerUsuario implements ActionListener, KeyListener {

    private ControllerUsuario controller;

    public ListenerUsuario(ControllerUsuario controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        String comando = ev.getActionCommand();
        // Matching is exact and case-sensitive, so the command set on each button must equal one
        // of these labels, whose capitalisation varies. A command with no case does nothing, and a
        // null command makes the String switch throw NullPointerException.
        switch (comando) {
            case "Sair":
                controller.sairLista();
                break;
            case "Novo_Usuario":
                controller.novoUsuario();
                break;
            case "Alterar_Usuario":
                controller.alterarUsuario();
                break;
            case "Remover_Usuario":
                controller.removerUsuario();
                break;
            case "Alterar_Senha":
                controller.alterarSenha();
                break;
            case "Salvar_Usuario":
                controller.salvarUsuario();
                break;
            case "Cancelar_Usuario":
                controller.cancelarCadastro();
                break;
            case "Salvar_Senha":
                controller.salvarSenha();
                break;
            case "Cancelar_Senha":
                controller.cancelarAlterarSenha();
                break;
            case "auditoria":
                controller.auditoria();
                break;
            case "permissoes":
                controller.permissoesUsuario();
                break;
            case "salvar_permissoes":
                controller.salvarPermissoes();
                break;
            case "cancelar_permissoes":
                controller.cancelarSairPermissoes();
                break;
            case "selecionar_todos":
                controller.selecionarTodos();
                break;
            case "limpar":
                controller.limparPesquisa();
                break;
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Runs after every key release, including arrows and Shift, so the list refreshes even
        // when the text is unchanged. The cast requires this listener to be added only to
        // JTextField sources.
        String nome = ((JTextField) e.getSource()).getText();
        controller.listarUsuariosCadastrados(nome);
    }

}
