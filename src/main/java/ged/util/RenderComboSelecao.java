/*
 * Draws each table cell as a radio button that looks checked when its row is selected, using the
 * unchecked and checked icons loaded from the classpath. The same component instance is returned
 * for every cell, so each call resets the background, the checked state and the text.
 */
package ged.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class RenderComboSelecao extends JRadioButton implements TableCellRenderer
{

     
  public RenderComboSelecao() {
    setOpaque(true);
    setHorizontalAlignment(SwingConstants.LEFT);
    setHorizontalTextPosition(SwingConstants.RIGHT);
    setVerticalAlignment(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.CENTER);
    this.setIcon(new ImageIcon(getClass().getResource("/ged/images/rb.png")));
    this.setSelectedIcon(new ImageIcon(getClass().getResource("/ged/images/rbs.png")));

  }
  @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
        if(isSelected)
        {
             this.setBackground(new Color(255,252,211));
             this.setSelected(true);
        }
        else
        {
             // Unselected rows alternate colours: even rows are pale green and odd rows are white.
             if(row%2==0)
                setBackground(new Color(229,255,219));
             else
               setBackground(Color.white);
             this.setSelected(false);
        }
        // The value is cast to String, and null shows as empty text.
        if(value!=null)
             setText((String) value);
        else
             setText("");
        return this;
   }
}
