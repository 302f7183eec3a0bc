package ged.util;

import ged.model.Tipoarquivo;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TipoArquivoTableModel extends AbstractTableModel
{
  private List<Tipoarquivo> tipoArquivoList;

  public TipoArquivoTableModel()
  {
    this.tipoArquivoList = new LinkedList<>();
  }

  // pega a quantidade de linhas na tabela 
  public int getRowCount()
  {
    return tipoArquivoList.size();
  }

  // pega o número de colunas da tabela
  public int getColumnCount()
  {
    return 2;
  }

  // recupera o valor na linhaIndex e colunaIndex da tabela
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    String result = "";
    Tipoarquivo tipoArquivo = tipoArquivoList.get(rowIndex);
    switch(columnIndex)
    {
      case 0:
        result = tipoArquivo.getNome();
      break;
        
      case 1:
        result = tipoArquivo.getDescricao();
      break;
     
    }
    return result;
  }

  @Override
  public String getColumnName(int columnIndex) {
    String[] colunas = {"Nome:", "Descrição:"};
    return colunas[columnIndex];
  }

  // retorna um booleano indicando se a célula pode ou não ser editada
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  public void clear()
  {
    int size = tipoArquivoList.size();
    if (size > 0)
    {
      tipoArquivoList.clear();
      fireTableRowsDeleted(0, size - 1);
    }
  }

  public void addRow(Tipoarquivo tipoArquivo)
  {
    int size = tipoArquivoList.size();
    tipoArquivoList.add(tipoArquivo);
    fireTableRowsInserted(size, size);
  }
  
  public Tipoarquivo getRow(int rowIndex){
    return tipoArquivoList.get(rowIndex);
  }
}
