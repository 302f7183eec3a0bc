/*
 * Backs a read-only Swing table listing users in three columns: name, login and a type
 * description. Rows change through addRow, removeRow and clear, and each of them tells listeners
 * which index range changed.
 */
package ged.util;

import ged.enumerations.TipoUsuario;
import ged.model.Usuario;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class UsuarioTableModel extends AbstractTableModel{
  private List<Usuario> usuarioList;
  
  public UsuarioTableModel(){
    this.usuarioList = new LinkedList<>();
  }
  
  @Override
  public int getRowCount() {
   return usuarioList.size();
  }

  @Override
  public int getColumnCount() {
    return 3;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    String valor = "";
    Usuario usuario = usuarioList.get(rowIndex);
    switch(columnIndex){
      case 0:
        valor = usuario.getNome();
        break;  
      case 1:
        valor = usuario.getLogin();
        break;
        
      case 2:
        // The user's tipo number is used as an index into TipoUsuario.values(), so it must lie
        // from 0 to values().length-1 or the lookup throws.
        valor = TipoUsuario.values()[usuario.getTipo().intValue()].getDescricao();
    }
    
    return valor;
  }
  
  @Override
  public String getColumnName(int column){
    String[] colunaList = {"Nome:", "Login:", "Tipo:"};
    return colunaList[column];
  }
  
  @Override
  public boolean isCellEditable(int row, int column){
    return false;
  }
  
  public void addRow(Usuario usuario){
    // The index is taken before adding, so it equals the new row's index; with 3 rows it is 3.
    int row = usuarioList.size();
    usuarioList.add(usuario);
    fireTableRowsInserted(row, row);
  }
  
  public void removeRow(int row){
    usuarioList.remove(row);
    fireTableRowsDeleted(row, row);
  }
  
  public void clear(){
    if(usuarioList.size() > 0){
      // The last index is saved before clearing, because the size drops to zero afterwards.
      int size = usuarioList.size() - 1;
      usuarioList.clear();
      fireTableRowsDeleted(0, size);
    }
  }
  
  public Usuario getRow(int rowIndex){
   return usuarioList.get(rowIndex);
  }
}
