/*
 * Forwards events from the new-session chooser to its controller: any combo box event triggers a
 * reselection, and buttons are told apart by action command.
 */
package ged.listener;

import ged.controller.ControllerEscolherNovaSessao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class listenerEscolherNovaSessao implements ActionListener {

    private ControllerEscolherNovaSessao controller;

    public listenerEscolherNovaSessao(ControllerEscolherNovaSessao controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source type is checked first, so combo box events never reach the switch. Other
        // component types and unknown button commands are ignored.
        if (e.getSource() instanceof JComboBox) {
            controller.selecionaComboEntidadeSessao();
        } else if (e.getSource() instanceof JButton) {

            String acao = e.getActionCommand();

            switch (acao) {
                case "escolher_nova_sessao":
                    this.controller.escolher();
                    break;
                case "cancelar_escolher_sessao":
                    this.controller.fechar();
                    break;
            }
        }
    }
}
