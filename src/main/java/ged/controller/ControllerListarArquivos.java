/*
 * Controller for the document list dialog. It builds one JTree per entity, nesting sessions,
 * sub-sessions, years and months. Selecting a month leaf loads that month's files into the table
 * one page at a time. The paging buttons and the page combo reload the table from the shared
 * fields mes, pagina and totalPaginas, and a null mes makes every paging method do nothing. Edit,
 * view and transfer act on the selected table rows, and a saved edit or a done transfer calls
 * inicializaCampos, which rebuilds the trees and empties the table.
 */
package ged.controller;

import ged.enumerations.TipoUsuario;
import ged.listener.ListenerListarArquivos;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Exercicio;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Usuario;
import ged.model.Usuariosessao;
import ged.persistence.ArquivoJpaController;
import ged.persistence.EntidadeJpaController;
import ged.persistence.ExercicioJpaController;
import ged.persistence.MesJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.UsuariosessaoJpaController;
import ged.util.ArquivoTableModel;
import ged.view.DialogAddArquivos;
import ged.view.DialogListarArquivos;
import ged.view.DialogMostraImagem;
import ged.view.DialogTransferirArquivos;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ControllerListarArquivos {
    private DialogListarArquivos dialogListarArquivos;
    private ListenerListarArquivos listener;
    private SessaoJpaController daoSessao;
    private ExercicioJpaController daoExercicio;
    private MesJpaController daoMes;
    private ArquivoJpaController daoArquivo;
    private EntidadeJpaController daoEntidade;
    private UsuariosessaoJpaController daoUsuarioSessao;
    /**
     * Page size, set to 20 in the constructor; both the page count and every page query use it, so
     * changing it here keeps them consistent.
     */
    private int quantidade;
    /**
     * Current page, counted from 1, matching the values placed in the page combo.
     */
    private int pagina;
    /**
     * Number of pages for the selected month, recalculated on each month selection; 0 when the
     * month has no files.
     */
    private int totalPaginas;
    /**
     * Month whose files fill the table; null when no month leaf is selected, which blocks all
     * paging methods.
     */
    private Mes mes;
    /**
     * Logged user captured once here; every session permission lookup while building the trees
     * uses it.
     */
    private Usuario usuarioLogado;

    public ControllerListarArquivos(DialogListarArquivos dialogListarArquivos) {
        this.dialogListarArquivos = dialogListarArquivos;
        listener = new ListenerListarArquivos(this);
        usuarioLogado = ControllerPrincipal.getUsuarioLogado();

        // All DAOs share the application's single EntityManagerFactory.
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        daoSessao = new SessaoJpaController(emf);
        daoExercicio = new ExercicioJpaController(emf);
        daoMes = new MesJpaController(emf);
        daoArquivo = new ArquivoJpaController(emf);
        daoEntidade = new EntidadeJpaController(emf);
        daoUsuarioSessao = new UsuariosessaoJpaController(emf);

        quantidade = 20;
        pagina = 1;
        totalPaginas = 0;
        mes = null;

        // Verifica se o usuário pode transferir arquivos.
        dialogListarArquivos.getJbtnTransferir().setEnabled(ControllerPrincipal.getUsuarioLogado().getTipo().intValue() != TipoUsuario.CONSULTA.getCodigo().intValue());
    }

    // Pega o listener.
    public ListenerListarArquivos getListener() {
        return listener;
    }

    // Preenche os campos do JDialog com os valores do banco de dados.
    public void inicializaCampos() {
        // Desenhando os objetos JTree.
        dialogListarArquivos.getJpPainelGruposJtree().removeAll();
        // Each entity gets its own tree, stacked vertically in GridBag row i of the panel.
        List<Entidade> entidadesList = daoEntidade.getEntidadesList();
        for (int i = 0; i < entidadesList.size(); i++) {
            JTree jtree = getJTreeByEntidade(entidadesList.get(i));
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = i;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            // weightx makes each tree stretch to the panel's width.
            constraints.weightx = 100;
            constraints.insets = new Insets(5, 5, 5, 5);
            // Only the last tree receives vertical weight, so spare space falls below it and the
            // trees stay packed at the top; with no entities the loop adds nothing.
            if (i==(entidadesList.size())-1) {
                constraints.weighty = 100;
            }
            dialogListarArquivos.getJpPainelGruposJtree().add(jtree,constraints);
        }
        ArquivoTableModel model = (ArquivoTableModel)dialogListarArquivos.getJtTabelaArquivos().getModel();
        // The rebuilt trees have no selection, so the table and mes are reset to match; otherwise
        // paging would keep querying the old month.
        model.clear();
        mes = null;
        dialogListarArquivos.getJpPainelGruposJtree().repaint();
        // Components were removed and added, so the scroll pane must re-layout before repainting.
        dialogListarArquivos.getJspJtrees().revalidate();
        dialogListarArquivos.getJspJtrees().repaint();
    }

    // Sai da tela.
    public void sair() {
        dialogListarArquivos.dispose();
    }

    // Altera um arquivo da tabela.
    public void alterar() {
        // getSelectedRow returns -1 when no row is selected, which sends control to the warning.
        int row = dialogListarArquivos.getJtTabelaArquivos().getSelectedRow();

        if (row>=0) {
            Arquivo arquivo = ((ArquivoTableModel) dialogListarArquivos.getJtTabelaArquivos().getModel()).getRow(row);
            DialogAddArquivos dialog = new DialogAddArquivos(null, true, false,arquivo);
            // File types are loaded for the session reached through the file's month and its year.
            dialog.getController().carregaTipoArquivos(arquivo.getMes().getExercicio().getSessao());
            dialog.getController().inicializaCampos();
            dialog.setVisible(true);
            // Only a save rebuilds the view; any other choice leaves the current table and page
            // untouched.
            if (dialog.getOpcao()==DialogAddArquivos.SALVAR) this.inicializaCampos();
        } else {
            JOptionPane.showMessageDialog(dialogListarArquivos, "Você deve selecionar um Documento na Lista para Alterá-lo!"
                    + " Por favor selecione um Documento.", "Documento não selecionado...", JOptionPane.WARNING_MESSAGE);
        }
    }

    // Visualiza o(s) aquivo(s) da tabela.
    public void visualizar() {
        int[] rows = dialogListarArquivos.getJtTabelaArquivos().getSelectedRows();
        
        if (rows.length>0) {
            List<Arquivo> arquivoList = new LinkedList<Arquivo>();
            for (int r : rows) {
                // One Arquivo per selected row, in the order the table returns the selected
                // indices.
                arquivoList.add(((ArquivoTableModel) dialogListarArquivos.getJtTabelaArquivos().getModel()).getRow(r));
            }
            DialogMostraImagem dialog = new DialogMostraImagem(null, false, arquivoList, this);
            dialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(dialogListarArquivos, "Você deve selecionar um ou mais Documentos na Lista para Visualizá-los!"
                    + " Por favor selecione um Documento.", "Documento não selecionado...", JOptionPane.WARNING_MESSAGE);
        }
    }

    // Determina o total de páginas de acordo com a quantidade de registros.
    private void determinaTotalPaginas(Mes mes) {
        // Ceiling division of the record count: 45 files with quantidade 20 gives 45/20 = 2 plus 1
        // for the remainder 5, so 3 pages; 40 gives exactly 2; 0 gives 0 and an empty combo.
        Long registros = daoArquivo.getTotalArquivosByMes(mes);

        totalPaginas = registros.intValue() / quantidade;
        if ((registros.intValue() % quantidade) > 0) totalPaginas++;

        DefaultComboBoxModel model = (DefaultComboBoxModel) dialogListarArquivos.getJcmbPagina().getModel();
        // The combo is refilled with 1..totalPaginas, so its items are Integers, which
        // selecionaComboPagina relies on when casting.
        model.removeAllElements();
        for (int i = 1; i<=totalPaginas; i++) {
            model.addElement(i);
        }
        dialogListarArquivos.getJlblTotalPaginas().setText("de "+totalPaginas);
    }

    // Processa o nodo do Jtree dada uma sessão.
    private void processaNodoJTreeBySessao(Sessao sessao, DefaultMutableTreeNode nodoSessao) {
        // Processando exercícios/meses da sessão.
        List<Exercicio> exercicioList = daoExercicio.getExercicioListBySessao(sessao);
        // The files folder node is added whenever the session has years, even if the user lacks
        // permission; it then stays empty.
        if (!exercicioList.isEmpty()) {
            DefaultMutableTreeNode nodoExercicios = new DefaultMutableTreeNode("Arquivos na Sessão " + sessao.getNome() + ":", true);

            // Verificando se tenho permissão para visualizar os exercícios da sessão.
            Usuariosessao us = daoUsuarioSessao.getUsuarioSessao(usuarioLogado,sessao);
            // Years are listed only when a user-session record exists and its permissao equals 1;
            // a missing record or any other value hides them.
            if (us!=null) {
                if (us.getPermissao().intValue()==1) {
                    // Processando cada Exercício.
                    for (Exercicio exercicio : exercicioList) {
                        // Year nodes are labelled with the year number as text, so the selection
                        // listener never treats them as months.
                        DefaultMutableTreeNode nodoExercicio = new DefaultMutableTreeNode(Integer.toString(exercicio.getAnoExercicio().intValue()), true);

                        // Processando cada Mês do Exercício.
                        List<Mes> mesesList = daoMes.getMesListByExercicio(exercicio);
                        // Months are ordered by Mes's own compareTo before being added.
                        Collections.sort(mesesList);
                        if (!mesesList.isEmpty()) {
                            for (Mes m : mesesList) {
                                // Month nodes allow no children, so they are always leaves, and
                                // they keep the Mes itself as user object for the selection
                                // listener.
                                nodoExercicio.add(new DefaultMutableTreeNode(m, false));
                            }
                        }
                        nodoExercicios.add(nodoExercicio);
                    }
                }
            }
            nodoSessao.add(nodoExercicios);
        }

        // Processando Sub-Sessões de cada Sessão/Filho encontrado.
            List<Sessao> sessaoFilhosList = daoSessao.getSubSessaoListBySessaoPai(sessao);
            if (!sessaoFilhosList.isEmpty()) {
                DefaultMutableTreeNode nodoSubSessoes = new DefaultMutableTreeNode("Sub-Sessões de " + sessao.getNome() + ":", true);
                for (Sessao sessaoFilho : sessaoFilhosList) {
                    DefaultMutableTreeNode nodoSubSessao = new DefaultMutableTreeNode("Sessão: " + sessaoFilho.getNome(), true);

                    processaNodoJTreeBySessao(sessaoFilho,nodoSubSessao);

                    nodoSubSessoes.add(nodoSubSessao);
                }
                nodoSessao.add(nodoSubSessoes);
            }
    }

    // Monta o objeto JTree de acordo com a Entidade passada.
    public JTree getJTreeByEntidade(Entidade entidade) {
        // Root node; an entity with no sessions yields a tree showing only this node.
        DefaultMutableTreeNode nodoTopo = new DefaultMutableTreeNode("Entidade: " + entidade.getNome(), true);

        // Processando cada Sessão da Entidade.
        List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
        if (!sessaoList.isEmpty()) {
            for (Sessao sessao : sessaoList) {
                DefaultMutableTreeNode nodoSessao = new DefaultMutableTreeNode("Sessão: " + sessao.getNome(), true);

                processaNodoJTreeBySessao(sessao,nodoSessao);

                nodoTopo.add(nodoSessao);
            }
        }

        // Montando o JTree.
        JTree jTree = new JTree(nodoTopo);
        // Single selection keeps getLastSelectedPathComponent pointing at the one chosen node.
        jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        jTree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // mes is cleared first, so choosing any non-month node stops paging, though the
                // table keeps its previous rows.
                mes = null;
                DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();

                // isLeaf alone is not enough: a year with no months is also a leaf, but its user
                // object is a String.
                if ((nodo!=null)&&(nodo.isLeaf())&&(nodo.getUserObject() instanceof Mes)) {
                    ArquivoTableModel model = (ArquivoTableModel)dialogListarArquivos.getJtTabelaArquivos().getModel();
                    model.clear();
                    mes = (Mes)nodo.getUserObject();
                    // pagina is reset before the combo is refilled, so a combo selection of item 1
                    // that reaches selecionaComboPagina matches pagina and runs no extra query.
                    pagina = 1;
                    determinaTotalPaginas(mes);
                    // Loads page 1, at most quantidade files.
                    List<Arquivo> arquivosList = daoArquivo.getArquivoListByMes(mes, pagina, quantidade);
                    if (!arquivosList.isEmpty()) {
                        for (Arquivo arquivo : arquivosList) {
                            model.addRow(arquivo);
                        }
                    }
                }
            }
        });
        return jTree;
    }

    // Quando aperta o botão de próxima página.
    public void proximaPagina() {
        // Stops at the last page; with 3 pages, pagina only grows from 1 to 3.
        if ((mes!=null) && (pagina<totalPaginas)) {
            // pagina changes before the combo so that selecionaComboPagina, if triggered, sees
            // equal values and does not reload twice.
            pagina++;
            dialogListarArquivos.getJcmbPagina().setSelectedItem(pagina);
            ArquivoTableModel model = (ArquivoTableModel)dialogListarArquivos.getJtTabelaArquivos().getModel();
            model.clear();
            List<Arquivo> arquivosList = daoArquivo.getArquivoListByMes(mes, pagina, quantidade);
            if (!arquivosList.isEmpty()) {
                for (Arquivo arquivo : arquivosList) {
                    model.addRow(arquivo);
                }
            }
        }
    }

    // Quando aperta o botão de página anterior.
    public void paginaAnterior() {
        if ((mes!=null) && (pagina>1)) {
            pagina--;
            dialogListarArquivos.getJcmbPagina().setSelectedItem(pagina);
            ArquivoTableModel model = (ArquivoTableModel)dialogListarArquivos.getJtTabelaArquivos().getModel();
            model.clear();
            List<Arquivo> arquivosList = daoArquivo.getArquivoListByMes(mes, pagina, quantidade);
            if (!arquivosList.isEmpty()) {
                for (Arquivo arquivo : arquivosList) {
                    model.addRow(arquivo);
                }
            }
        }
    }

    // Quando aperta o botão de última página.
    public void ultimaPagina() {
        // totalPaginas > 0 is needed because an empty month has pagina 1 and totalPaginas 0, which
        // would otherwise set pagina to 0.
        if ((mes!=null) && (pagina!=totalPaginas) && (totalPaginas>0)) {
            pagina = totalPaginas;
            dialogListarArquivos.getJcmbPagina().setSelectedItem(pagina);
            ArquivoTableModel model = (ArquivoTableModel)dialogListarArquivos.getJtTabelaArquivos().getModel();
            model.clear();
            List<Arquivo> arquivosList = daoArquivo.getArquivoListByMes(mes, pagina, quantidade);
            if (!arquivosList.isEmpty()) {
                for (Arquivo arquivo : arquivosList) {
                    model.addRow(arquivo);
                }
            }
        }
    }

    // Quando aperta o botão de primeira página.
    public void primeiraPagina() {
        // Already on page 1 means nothing to reload.
        if ((mes!=null) && (pagina!=1)) {
            pagina = 1;
            dialogListarArquivos.getJcmbPagina().setSelectedItem(pagina);
            ArquivoTableModel model = (ArquivoTableModel)dialogListarArquivos.getJtTabelaArquivos().getModel();
            model.clear();
            List<Arquivo> arquivosList = daoArquivo.getArquivoListByMes(mes, pagina, quantidade);
            if (!arquivosList.isEmpty()) {
                for (Arquivo arquivo : arquivosList) {
                    model.addRow(arquivo);
                }
            }
        }
    }

    // Quando seleciona uma página diferente na combobox.
    public void selecionaComboPagina() {
        // An empty combo returns a null selected item, and unboxing it to int would throw; the
        // size check prevents that.
        if ((mes!=null)&&(dialogListarArquivos.getJcmbPagina().getModel().getSize()>0)){
            int pagSelecao = (Integer) dialogListarArquivos.getJcmbPagina().getSelectedItem();
            // Equal values mean the change came from a paging button that already loaded this
            // page.
            if (pagSelecao != pagina) {
                pagina = pagSelecao;
                ArquivoTableModel model = (ArquivoTableModel) dialogListarArquivos.getJtTabelaArquivos().getModel();
                model.clear();
                List<Arquivo> arquivosList = daoArquivo.getArquivoListByMes(mes, pagina, quantidade);
                if (!arquivosList.isEmpty()) {
                    for (Arquivo arquivo : arquivosList) {
                        model.addRow(arquivo);
                    }
                }
            }
        }
    }

    // Chama o JDialog para transferir esses Documentos selecionados.
    public void transferirMultiplosArquivos() {
        // Rows are read from the table model, the same way visualizar does.
        int[] rows = dialogListarArquivos.getJtTabelaArquivos().getSelectedRows();

        if (rows.length>0) {
            List<Arquivo> arquivoList = new LinkedList<Arquivo>();
            for (int r : rows) {
                arquivoList.add(((ArquivoTableModel) dialogListarArquivos.getJtTabelaArquivos().getModel()).getRow(r));
            }
            DialogTransferirArquivos dialog = new DialogTransferirArquivos(null,true,arquivoList);
            dialog.setVisible(true);
            // Transferred files may now belong to other months, so the trees and the table are
            // rebuilt.
            if (dialog.getOpcao()==1) this.inicializaCampos(); // Se houve a transferência.
        } else {
            JOptionPane.showMessageDialog(dialogListarArquivos, "Você deve selecionar um ou mais Documentos na Lista para Transferí-los!"
                    + " Por favor selecione um Documento.", "Documento não selecionado...", JOptionPane.WARNING_MESSAGE);
        }
    }
}
