/*
 * Table cell renderer that paints selected rows in one colour, even rows in another and odd rows
 * white, always with black text.
 */
package ged.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderizador das células das tabelas com linhas de cores alternadas
 */
public class RenderZebrado extends DefaultTableCellRenderer {

    public RenderZebrado() {
        // The renderer is made opaque so that the background set for each cell is actually filled.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selection is checked first, so a selected even row still gets the selection colour; row
        // is the view index that the table passes in.
        if (isSelected) {
            setBackground(new Color(255, 252, 211));
        } else if (row % 2 == 0) {
            setBackground(new Color(229, 255, 219));
        } else {
            setBackground(Color.white);
        }
        setForeground(Color.black);
        return this;
    }
}
