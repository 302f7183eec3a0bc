package ged.util;

import ged.model.Entidade;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class EntidadeTableModel extends AbstractTableModel
{
  private List<Entidade> entidadeList;

  public EntidadeTableModel()
  {
    this.entidadeList = new LinkedList<>();
  }

  // pega a quantidade de linhas na tabela 
  public int getRowCount()
  {
    return entidadeList.size();
  }

  // pega o número de colunas da tabela
  public int getColumnCount()
  {
    return 3;
  }

  // recupera o valor na linhaIndex e colunaIndex da tabela
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Entidade entidade = entidadeList.get(rowIndex);
    String result = "";
    switch(columnIndex){
      case 0:
        // o tipo de documento é deduzido pelo tamanho do número formatado
        int tamanho = entidade.getCnpj().length();
        // The label comes only from the length of the stored text: 18 is shown as CNPJ, 14 as CPF,
        // and any other length as CEI. An unformatted number therefore falls through to CEI.
        String tipoDoc = tamanho == 18 ? "CNPJ": tamanho ==  14 ? "CPF" : "CEI";
        result = tipoDoc + " - " + entidade.getCnpj();
      break;
      
      case 1:
        result = entidade.getNome().toUpperCase();
      break;
      
      case 2:
        result = entidade.getCidade().toUpperCase() + "/" + entidade.getEstado();
      break;
    }
    // Any column index outside 0–2 yields an empty string.
    return result;
  }

  @Override
  public String getColumnName(int columnIndex) {
    // There are three names here to match getColumnCount; an index above 2 throws.
    String[] colunas = {"Documento:", "Nome:", "Cidade/Estado:"};
    return colunas[columnIndex];
  }

  // retorna um booleano indicando se a célula pode ou não ser editada
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  public void clear()
  {
    int size = entidadeList.size();
    // Notify only when rows existed, since an empty list would give the range 0 to -1.
    if (size > 0)
    {
      entidadeList.clear();
      fireTableRowsDeleted(0, size - 1);
    }
  }

  public void addRow(Entidade entidade)
  {
    int size = entidadeList.size();
    entidadeList.add(entidade);
    // The old size is the new row's index. With 3 rows before the add, row 3 is reported as
    // inserted.
    fireTableRowsInserted(size, size);
  }
  
  public Entidade getRow(int rowIndex){
    return entidadeList.get(rowIndex);
  }
  
}
