/*
 * Drives the file list screen: buttons choose among exit, edit, view, page navigation and
 * multi-file transfer by action command, while any combo box event goes to the page selector.
 */
package ged.listener;

import ged.controller.ControllerListarArquivos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class ListenerListarArquivos implements ActionListener{
    
    private ControllerListarArquivos controller;

    public ListenerListarArquivos(ControllerListarArquivos controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        // The source type is checked first, so a combo box whose command equals a button command
        // still goes to selecionaComboPagina.
        if(e.getSource() instanceof JButton){
            String acao = e.getActionCommand();

            switch(acao){
                case "sair":
                    controller.sair();
                    break;
                case "alterar":
                    controller.alterar();
                    break;
                case "visualizar":
                    controller.visualizar();
                    break;
                // The four paging commands move to the next, previous, first or last page of the
                // list.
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
                // Opens the transfer flow for the files chosen in the list; the transfer screen
                // itself is driven by ListenerTransferirArquivos.
                case "transferir":
                    controller.transferirMultiplosArquivos();
                    break;
            }
            
        }else if(e.getSource() instanceof JComboBox){
            controller.selecionaComboPagina();
        }
    }
}
