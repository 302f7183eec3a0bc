/*
 * Paints the panel's whole area with a vertical gradient, from the first color at the top edge to
 * the second at the bottom, recomputed on each repaint.
 */
package ged.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class MyPanelDegrade extends JPanel
{
  private Color cor1, cor2;
  
  public MyPanelDegrade(Color cor1, Color cor2) {
    this.cor1 = cor1;
    this.cor2 = cor2;

  }
  
  @Override
  public void paintComponent (Graphics gs)
  {
    Graphics2D g2d = (Graphics2D) gs;
    // Both points sit at mid-width, so the color changes only with height.
    GradientPaint paint = new GradientPaint(getWidth()/2, 0.0f,  cor1, getWidth() / 2, getHeight(), cor2);
    g2d.setPaint(paint);
    g2d.fillRect(0 , 0 , getWidth(), getHeight());

  } 

}
