/*
 * Search screen listener: buttons run the search, edit, view, exit, page navigation and new-search
 * actions, while combo box events are routed by component name and can be switched off as a whole
 * through ativaListenerCombo. The flag starts true, and turning it off drops every combo event
 * until it is turned on again, with buttons unaffected.
 */
package ged.listener;

import ged.controller.ControllerPesquisarArquivos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class ListenerPesquisarArquivos implements ActionListener{
    
    private ControllerPesquisarArquivos controller;
    /**
     * When false, combo events are dropped, including those JComboBox fires for programmatic
     * changes such as setSelectedItem.
     */
    private boolean ativaListenerCombo;

    public ListenerPesquisarArquivos(ControllerPesquisarArquivos controller) {
        this.controller = controller;
        this.ativaListenerCombo = true;
    }
    
    public void actionPerformed(ActionEvent e){
        if(e.getSource() instanceof JButton){
            String acao = e.getActionCommand();
            switch(acao){
                case "buscar":
                    controller.buscar();
                    break;
                case "alterar":
                    controller.alterar();
                    break;
                case "visualizar":
                    controller.visualizar();
                    break;
                case "sair":
                    controller.sair();
                    break;
                case "proxima":
                    controller.proximaPagina();
                    break;
                case "anterior":
                    controller.paginaAnterior();
                    break;
                case "primeira":
                    controller.primeiraPagina();
                    break;
                case "ultima":
                    controller.ultimaPagina();
                    break;
                case "nova_busca":
                    controller.novaBusca();
                    break;
            }
        }else if(e.getSource() instanceof JComboBox && ativaListenerCombo){
            // Combos are matched by getName, not by action command, so each combo must have
            // setName called with "entidade_sessao" or "pagina"; a combo with any other name is
            // ignored.
            switch(((JComboBox)e.getSource()).getName()){
                case "entidade_sessao":
                    controller.selecionaComboEntidadeSessao();
                    break;
                case "pagina":
                    controller.selecionaComboPagina();
                    break;
            }
        }
    }

    public boolean isAtivaListenerCombo() {
        return ativaListenerCombo;
    }

    /**
     * A caller that turns this off to suppress combo events must turn it back on afterwards, or
     * user selections in the combos will do nothing.
     */
    public void setAtivaListenerCombo(boolean ativaListenerCombo) {
        this.ativaListenerCombo = ativaListenerCombo;
    }
    
    
}
