/*
 * Turns Swing events from a file-adding screen into calls on the shared controller. Button action
 * commands and combo box selections map to controller actions, the mouse wheel zooms, and Enter in
 * a text area saves. A left-button press stores an anchor point that a later drag uses to pan the
 * enclosing scroll pane. Losing focus on any watched component triggers the controller's date
 * check.
 */
package ged.listener;

import ged.controller.ControllerAddArquivo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ListenerAddArquivo implements ActionListener, MouseListener, MouseMotionListener, KeyListener, FocusListener,MouseWheelListener{

    private ControllerAddArquivo controller;
    /**
     * Drag anchor in the pressed component's coordinates, set only by a left-button press and read
     * by mouseDragged.
     */
    private int mouseX;
    private int mouseY;
    public ListenerAddArquivo(ControllerAddArquivo controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        // These are two separate checks, not else-if, so any source is tested against both types.
        // A source that is neither a combo box nor a button is ignored.
        if(e.getSource() instanceof JComboBox){
            controller.selecionaComboEntidadeSessao();
        } if(e.getSource() instanceof JButton){
            String acao = e.getActionCommand();
            
            // Each action command maps to exactly one controller call. Any command not listed
            // falls through the switch and does nothing.
            switch(acao){
                case "zoom_mais":
                    controller.aumentaZoom();
                    break;
                case "zoom_menos":
                    controller.diminuiZoom();
                    break;
                case "salvar":
                    controller.salvarArquivo();
                    break;
                case "cancelar":
                    controller.cancelar();
                    break;
                case "selecionar_arquivo":
                    controller.selecionarArquivo();
                    break;
                case "selecionar_sessao":
                    controller.selecionarSessao();
                    break;
                case "proximo_arquivo":
                    controller.selecionaProximoArquivo();
                    break;
                case "arquivo_anterior":
                    controller.selecionaArquivoAnterior();
                    break;
                case "carregar_numero":
                    controller.mostraDialogBuscaNumero();
                    break;
                case "busca_numero":
                    controller.buscarNumero();
                    break;
                case "cancela_carregar_numero":
                    controller.cancelaCarregarNumero();
                    break;
                    
            }
            
            
        }
        
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Only the left button sets the anchor, so a drag begun with another button pans from
        // whatever point was stored last.
        if(e.getButton() == MouseEvent.BUTTON1){
            mouseX = e.getX();
            mouseY = e.getY();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Both casts assume the dragged component sits two levels below a JScrollPane, such as a
        // view inside the pane's viewport.
        JScrollBar barraHorizontal = ((JScrollPane)e.getComponent().getParent().getParent()).getHorizontalScrollBar();
        JScrollBar barraVertical = ((JScrollPane)e.getComponent().getParent().getParent()).getVerticalScrollBar();
        
        
        int x = e.getX();
        int y = e.getY();
        
        
        if(barraHorizontal != null){
            // The bar moves against the pointer so the content follows it. With mouseX 100 and x
            // 130, the value drops by 30.
            barraHorizontal.setValue(barraHorizontal.getValue() - (x - mouseX));
        }
        if(barraVertical != null){
            barraVertical.setValue(barraVertical.getValue() - (y - mouseY));
        }
        
    }

    @Override
    public void mouseMoved(MouseEvent e) {

    }

    @Override
    public void keyTyped(KeyEvent e) {
        
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if(e.getComponent() instanceof JTextArea){
            if(e.getKeyCode() == KeyEvent.VK_ENTER){
                // Consuming the key keeps Enter from adding a newline, and focus leaves the text
                // area before the save is requested.
                e.consume();
                e.getComponent().transferFocus();
                controller.salvarArquivo();
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        
    }

    @Override
    public void focusGained(FocusEvent e) {
        
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Runs on every focus loss of any component this listener is attached to, whichever
        // component it is.
        controller.verificaDataMesExercicioLancamento();
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // A negative rotation zooms in. A zero or positive rotation, such as 1, zooms out.
        if(e.getWheelRotation() < 0){
            controller.aumentaZoom();
        }else{
            controller.diminuiZoom();
        }
    }
}
