/*
 * Routes the batch-insert screen's Swing events to its controller: any combo box event reselects
 * the entity/section, and buttons are told apart by action command.
 */
package ged.listener;

import ged.controller.ControllerAddArquivosLote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class ListenerAddArquivosLote implements ActionListener {
    
    private ControllerAddArquivosLote controller;
    
    public ListenerAddArquivosLote(ControllerAddArquivosLote controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e) {
        // Every combo box event goes to the same handler, whatever its action command.
        if(e.getSource() instanceof JComboBox){
            controller.selecionaComboEntidadeSessao();
        } if(e.getSource() instanceof JButton){
            String acao = e.getActionCommand();
            
            // Button commands other than these three fall through the switch and do nothing.
            switch(acao){
                case "inserir":
                    controller.inserirArquivos();
                    break;
                case "cancelar":
                    controller.cancelarSair();
                    break;
                case "selecionar":
                    controller.acaoSelecionaArquivoJFileChooser();
                    break;
            }
            
            
        }
    }
    
}
