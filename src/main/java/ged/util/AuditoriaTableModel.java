package ged.util;

import ged.model.Auditoria;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AuditoriaTableModel extends AbstractTableModel
{
  private List<Auditoria> auditoriaList;

  public AuditoriaTableModel()
  {
    this.auditoriaList = new LinkedList<>();
  }

  // pega a quantidade de linhas na tabela 
  public int getRowCount()
  {
    return auditoriaList.size();
  }

  // pega o número de colunas da tabela
  public int getColumnCount()
  {
    return 5;
  }

  // recupera o valor na linhaIndex e colunaIndex da tabela
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    String result = "";
    Auditoria auditoria = auditoriaList.get(rowIndex);
    switch(columnIndex)
    {
      case 0:
        result = auditoria.getAcao();
      break;
        
      case 1:
        result = auditoria.getObjeto();
      break;
      
      case 2:
         result = auditoria.getAlvo();
      break;
      
      case 3:
        result = new SimpleDateFormat("dd/MM/yyy HH:mm").format(auditoria.getDataHora());
      break;
      
      case 4:
        result = auditoria.getUsuario().getNome();
      break;
    }
    return result;
  }

  @Override
  public String getColumnName(int columnIndex) {
    String[] colunas = {"Ação:", "Objeto:", "Alvo:", "Data/Hora:", "Usuário:"};
    return colunas[columnIndex];
  }

  // retorna um booleano indicando se a célula pode ou não ser editada
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  public void clear()
  {
    int size = auditoriaList.size();
    if (size > 0)
    {
      auditoriaList.clear();
      fireTableRowsDeleted(0, size - 1);
    }
  }

  public void addRow(Auditoria auditoria)
  {
    int size = auditoriaList.size();
    auditoriaList.add(auditoria);
    fireTableRowsInserted(size, size);
  }
  
}
