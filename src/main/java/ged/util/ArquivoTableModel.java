/*
 * Adapts a list of Arquivo objects to a read-only Swing table with five columns: name, number,
 * type name, description and creation date. Rows are appended one at a time with addRow or dropped
 * all at once with clear. Each change fires the matching row event so an attached JTable repaints.
 * getRow returns the object behind a chosen row.
 */
package ged.util;

import ged.model.Arquivo;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ArquivoTableModel extends AbstractTableModel
{
  private List<Arquivo> arquivoList;

  public ArquivoTableModel() {
    this.arquivoList = new LinkedList<>();
  }

  // pega a quantidade de linhas na tabela 
  public int getRowCount()
  {
    return arquivoList.size();
  }

  // pega o número de colunas da tabela
  public int getColumnCount()
  {
    return 5;
  }

  // recupera o valor na linhaIndex e colunaIndex da tabela
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Arquivo arquivo = arquivoList.get(rowIndex);
    String valor = "";
    switch(columnIndex)
    {
      case 0:
        valor = arquivo.getNome();
      break;
        
      case 1:
        valor = arquivo.getNumero();
      break;
      
      case 2:
         valor = arquivo.getTipo().getNome();
      break;
      
      case 3:
        valor = arquivo.getDescricao();
      break;
      
      case 4:
        // The date shows as day/month/year, so 2 March 2021 appears as 02/03/2021.
        valor = new SimpleDateFormat("dd/MM/yyyy").format(arquivo.getDataCriacao());
      break;
    }
    return valor;
  }

  @Override
  public String getColumnName(int columnIndex) {
    String[] colunas = {"Nome:", "Número:", "Tipo:", "Descrição:", "Data:"};
    // The index must be 0 to 4 to match getColumnCount.
    return colunas[columnIndex];
  }

  // retorna um booleano indicando se a célula pode ou não ser editada
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  public void clear()
  {
    int size = arquivoList.size();
    if (size > 0)
    {
      arquivoList.clear();
      // The event is fired only when rows existed, so the range 0..size-1 is never 0..-1.
      fireTableRowsDeleted(0, size - 1);
    }
  }

  public void addRow(Arquivo arquivo)
  {
    int size = arquivoList.size();
    arquivoList.add(arquivo);
    // The size read before the add is the new row's index, so with 3 rows the new one is row 3.
    fireTableRowsInserted(size, size);
  }
  
  public Arquivo getRow(int rowIndex){
    return arquivoList.get(rowIndex);
  }
  
}
