/*
 * Handles the image viewer: toolbar commands go to ControllerMostraImagem, the mouse wheel zooms,
 * and a left-button drag pans the image by moving the enclosing scroll pane's bars. mousePressed
 * stores the press point in mouseX and mouseY, which mouseDragged then reads as its reference, so
 * panning depends on a press arriving before the drag events. The remaining mouse callbacks are
 * empty and exist only to satisfy the interfaces.
 */
package ged.listener;

import ged.controller.ControllerMostraImagem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ListenerMostraImagem implements ActionListener,MouseListener,MouseMotionListener,MouseWheelListener{
    
    private ControllerMostraImagem controller;
    /**
     * Press point in the dragged component's own coordinates, set only by left-button presses.
     */
    private int mouseX;
    private int mouseY;
     
    public ListenerMostraImagem(ControllerMostraImagem controller) {
         this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e){
        String comando = e.getActionCommand();
        switch(comando){
            case "exportar":
                controller.exportarArquivo();
                break;
            case "fechar":
                controller.sair();
                break;
            case "imprimir":
                controller.imprimirArquivo();
                break;
            case "zoom_menos":
                controller.diminuiZoom();
                break;
            case "zoom_mais":
                controller.aumentaZoom();
                break;
            case "proximo":
                controller.proximo();
                break;
            case "anterior":
                controller.anterior();
                break;
            case "excluir":
                controller.excluirArquivo();
                break;
                
                
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Only the left button records a new anchor; a drag begun with another button reuses the
        // last left-button anchor.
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
        // Assumes the component sits in a JViewport inside a JScrollPane, its parent's parent; any
        // other nesting throws ClassCastException.
        JScrollBar barraHorizontal = ((JScrollPane)e.getComponent().getParent().getParent()).getHorizontalScrollBar();
        JScrollBar barraVertical = ((JScrollPane)e.getComponent().getParent().getParent()).getVerticalScrollBar();
        
        
        // Event coordinates are relative to the image component, which shifts as the bars scroll,
        // so the point under the cursor stays near the anchor and mouseX/mouseY need no update
        // during the drag.
        int x = e.getX();
        int y = e.getY();
        
        
        if(barraHorizontal != null){
            // Moving the bar against the mouse makes the image follow the cursor: bar at 100,
            // anchor x 50, cursor at 70 gives 100 - 20 = 80. setValue clamps results outside the
            // bar's range.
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
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Rolling the wheel away from the user gives a negative rotation and zooms in; any
        // rotation of zero or more zooms out.
        if(e.getWheelRotation() < 0){
            controller.aumentaZoom();
        }else{
            controller.diminuiZoom();
        }
    }
    
    
}
