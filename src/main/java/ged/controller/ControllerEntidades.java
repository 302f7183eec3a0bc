/*
 * Manages a list dialog of entities and a registration dialog used both to create and to edit
 * them. The list dialog is given at construction. novaEntidade and alterarEntidade each build a
 * new registration dialog and set the shared entidade field, which salvarEntidade later fills from
 * the form and persists. A null codigo on that entity marks it as new, so saving calls create;
 * otherwise it calls edit. Every insert, update and removal writes an audit record with the
 * logged-in user, and deletes and saves end by reloading the table from the database.
 */
package ged.controller;

import ged.enumerations.AcaoAuditoria;
import ged.enumerations.EstadosBrasileiros;
import ged.enumerations.ObjetoAuditoria;
import ged.listener.ListenerEntidades;
import ged.model.Entidade;
import ged.persistence.EntidadeJpaController;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.EntidadeTableModel;
import ged.util.Utilidades;
import ged.view.DialogCadastroEntidade;
import ged.view.DialogListarEntidades;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class ControllerEntidades {
    
    private DialogListarEntidades dialogListaEntidades;
    private DialogCadastroEntidade dialogCadastroEntidades;
    private ListenerEntidades listener;
    
    /**
     * The entity currently being created, edited or deleted. novaEntidade, alterarEntidade and
     * excluirEntidade set it, and salvarEntidade writes the form into it.
     */
    private Entidade entidade;
    
    private List<Entidade> entidadeList;
    
    private EntidadeJpaController daoEntidade;
    
    /**
     * These are character lengths of the stored, masked document text. alterarEntidade uses them
     * to choose the document type: a stored value of 14 characters selects index 1 (CPF).
     */
    private final int CNPJ = 18;
    private final int CPF = 14;
    private final int CEI = 15;
    
    public ControllerEntidades(DialogListarEntidades dialogListaEntidades){
        this.dialogListaEntidades = dialogListaEntidades;
        this.listener = new ListenerEntidades(this);
        
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoEntidade = new EntidadeJpaController(emf);
    }
    
    public ListenerEntidades getListener(){
        return listener;
    }
    
    /******************************* Listar Entidades *******************************/
    
    private void carregaEntidadeList(){
        // Pesquisa lista de entidades
        this.entidadeList = daoEntidade.getEntidadesList();
        
        // Limpa a tabela
        EntidadeTableModel model = (EntidadeTableModel)dialogListaEntidades.getJtTabelaEntidade().getModel();
        // The table is cleared and rebuilt from a fresh query, so it reflects removals and saves
        // made through this controller.
        model.clear();
        
        if(!entidadeList.isEmpty()){
            for (Entidade e : entidadeList)
            {
                model.addRow(e);
            }
        }
    }
    
    /**
     * Entry point for the list dialog; it loads every entity into its table.
     */
    public void inicializaCampos(){
        carregaEntidadeList();
    }
    
    /******************************* Cadastro Entidades *******************************/
    
    public void selecionaComboDocumento(){
        // Combo indices 0, 1 and 2 select the CNPJ, CPF and CEI masks; any other index changes
        // nothing. The value is cleared before the mask changes, so text shaped for one document
        // type does not stay under another. This requires a registration dialog, which
        // novaEntidade or alterarEntidade creates.
        int indice = dialogCadastroEntidades.getJcmbDocumento().getSelectedIndex();
        switch (indice) {
            case 0: // CNPJ
                dialogCadastroEntidades.getJtfCnpj().setValue(null);
                dialogCadastroEntidades.getJtfCnpj().setFormatterFactory(Utilidades.getMascaraCNPJ());
                break;
            case 1: // CPF
                dialogCadastroEntidades.getJtfCnpj().setValue(null);
                dialogCadastroEntidades.getJtfCnpj().setFormatterFactory(Utilidades.getMascaraCPF());
                break;
            case 2: // CEI
                dialogCadastroEntidades.getJtfCnpj().setValue(null);
                dialogCadastroEntidades.getJtfCnpj().setFormatterFactory(Utilidades.getMascaraCEI());
                break;
        }
    }
    
    /**
     * Used for edits as well as new entities. It fills the state combo, defaults it to MG only
     * when the entity has no codigo yet, and then applies the mask for the currently selected
     * document type.
     */
    private void inicializaCamposNovaEntidade(){
        // Preenche os Estados no JComboBox de estados.
        EstadosBrasileiros[] estadosList = EstadosBrasileiros.values();
        DefaultComboBoxModel model = (DefaultComboBoxModel)dialogCadastroEntidades.getJcmbEstado().getModel();
        for(EstadosBrasileiros estados : estadosList){
            model.addElement(estados);
        }
        
        // Padrão para Nova entidades MG
        if(entidade.getCodigo() == null){
            dialogCadastroEntidades.getJcmbEstado().setSelectedItem(EstadosBrasileiros.MG);
        }
        
        // Inicializa o format o JFormattedTextField de Documento
        selecionaComboDocumento();
    }
    
    public void novaEntidade(){
        // The new Entidade must exist before inicializaCamposNovaEntidade runs, because that
        // method reads its codigo to decide whether to default the state.
        this.entidade = new Entidade();
        dialogCadastroEntidades = new DialogCadastroEntidade(null, true, this);
        
        // Local para carregar os valores nos campos padrões para novos Cadastros
        inicializaCamposNovaEntidade();
        
        dialogCadastroEntidades.setVisible(true);
    }
    
    public void alterarEntidade(){
        // getSelectedRow returns -1 when no row is selected, which leads to the warning in the
        // else branch.
        int indice = dialogListaEntidades.getJtTabelaEntidade().getSelectedRow();
        
        if(indice >= 0){
            entidade = ((EntidadeTableModel)dialogListaEntidades.getJtTabelaEntidade().getModel()).getRow(indice);
            
            dialogCadastroEntidades = new DialogCadastroEntidade(null, true, this);
            
            inicializaCamposNovaEntidade();
            
            // Seleciona o tipo de documento pelo tamanho do valor mascarado.
            String documento = entidade.getCnpj();
            // A document whose length matches none of the three constants leaves the document
            // combo at its current selection. The type is chosen before the stored value is
            // written to the field.
            switch (documento.length()) {
                case CNPJ:
                    dialogCadastroEntidades.getJcmbDocumento().setSelectedIndex(0);
                    break;
                case CPF:
                    dialogCadastroEntidades.getJcmbDocumento().setSelectedIndex(1);
                    break;
                case CEI:
                    dialogCadastroEntidades.getJcmbDocumento().setSelectedIndex(2);
                    break;
            }
            dialogCadastroEntidades.getJtfCnpj().setValue(documento);
            
            dialogCadastroEntidades.getJtfNome().setText(entidade.getNome());
            
            dialogCadastroEntidades.getJtfRua().setText(entidade.getLogradouro());
            dialogCadastroEntidades.getJtfNumero().setText(entidade.getNumero());
            dialogCadastroEntidades.getJtfBairro().setText(entidade.getBairro());
            dialogCadastroEntidades.getJtfCidade().setText(entidade.getCidade());
            dialogCadastroEntidades.getJtfUrlAssinatura().setText(entidade.getAssinatura());
            // The entity stores its state as a sigla, so the loop looks for the enum constant with
            // that sigla. If none matches, the combo keeps the selection made by
            // inicializaCamposNovaEntidade.
            for(EstadosBrasileiros estados : EstadosBrasileiros.values()){
                if(estados.getSigla().equals(entidade.getEstado())){
                    dialogCadastroEntidades.getJcmbEstado().setSelectedItem(estados);
                    break;
                }
            }
            
            dialogCadastroEntidades.setVisible(true);
            
        }else{
            JOptionPane.showMessageDialog(dialogListaEntidades, 
                    "Nenhuma Entidade foi selecionada para Alteração!\nPor favor selecione uma Entidade na Lista.", 
                    "Entidade não Selecionada...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    public void excluirEntidade(){
        int indice = dialogListaEntidades.getJtTabelaEntidade().getSelectedRow();
        
        if(indice >= 0){
            entidade = ((EntidadeTableModel)dialogListaEntidades.getJtTabelaEntidade().getModel()).getRow(indice);
            
            // The DAO decides whether deletion is allowed. When it refuses, the user is told that
            // the entity has child sessions.
            if(daoEntidade.verificaEntidadePodeSerExcuida(entidade)){
                String[] opcoes = new String[]{"Sim","Não"};
                int op = JOptionPane.showOptionDialog(dialogListaEntidades, "Tem certeza que deseja excluir a Entidade: " + entidade.getNome() + "?", "Excluir Entidade...", 
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes,opcoes[0]);
                // With the options {"Sim","Não"}, choosing "Sim" returns 0, which equals
                // OK_OPTION. "Não" returns 1, and closing the dialog returns -1, so both leave the
                // entity in place.
                if(op == JOptionPane.OK_OPTION){
                    try {
                        // The entity is removed by its codigo, then the audit record is written
                        // and the table is reloaded. The failure branch reloads the table too, so
                        // a row that no longer exists drops out of it.
                        daoEntidade.destroy(entidade.getCodigo());
                        Utilidades.gravaAuditoria(AcaoAuditoria.REMOVER, ObjetoAuditoria.CADASTRO_ENTIDADES, "CNPJ: " + entidade.getCnpj() + " - Nome: " + entidade.getNome(), ControllerPrincipal.getUsuarioLogado());
                        JOptionPane.showMessageDialog(dialogListaEntidades, 
                                "Entidade: " + entidade.getNome() + ", foi removida com sucesso!", 
                                "Sucesso remover Entidade...", JOptionPane.INFORMATION_MESSAGE);
                        carregaEntidadeList();
                    } catch (NonexistentEntityException ex) {
                        Logger.getLogger(ControllerEntidades.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(dialogListaEntidades, 
                                "Falha ao remover a Entidade: " + entidade.getNome() + "!\nContate o administrador do sistema.", 
                                "Falha remover Entidade...", JOptionPane.ERROR_MESSAGE);
                        carregaEntidadeList();
                    }
                }
            }else{
                JOptionPane.showMessageDialog(dialogListaEntidades, 
                        "A Entidade: " + entidade.getNome() + " possui Sessões filhas e "
                        + "não pode ser excluída!", 
                        "Entidade não pode ser excluída...", JOptionPane.ERROR_MESSAGE);
            }
        }else{
            JOptionPane.showMessageDialog(dialogListaEntidades, 
                    "Nenhuma Entidade foi selecionada para Remoção!\nPor favor selecione uma Entidade na Lista.", 
                    "Entidade não Selecionada...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    public void salvarEntidade(){
        // The formatted field's value is null when it holds no committed value, for example right
        // after selecionaComboDocumento has cleared it. That case counts as a missing document.
        String cnpj = (String) dialogCadastroEntidades.getJtfCnpj().getValue();
        String nome = dialogCadastroEntidades.getJtfNome().getText();
        
        // Para salvar Documento e Nome devem ser informados
        if(cnpj != null && !nome.isEmpty()){
            entidade.setCnpj(cnpj);
            entidade.setNome(nome);
            entidade.setLogradouro(dialogCadastroEntidades.getJtfRua().getText());
            entidade.setNumero(dialogCadastroEntidades.getJtfNumero().getText());
            entidade.setBairro(dialogCadastroEntidades.getJtfBairro().getText());
            entidade.setCidade(dialogCadastroEntidades.getJtfCidade().getText());
            // The state is saved as its sigla, the same form that alterarEntidade matches against
            // when it loads the entity.
            entidade.setEstado(((EstadosBrasileiros)dialogCadastroEntidades.getJcmbEstado().getSelectedItem()).getSigla());
            entidade.setAssinatura(dialogCadastroEntidades.getJtfUrlAssinatura().getText());
            
            // A null codigo means the entity has never been persisted. Both branches record the
            // document and the name in the audit entry.
            if(entidade.getCodigo() == null){
                daoEntidade.create(entidade);
                Utilidades.gravaAuditoria(AcaoAuditoria.INSERIR, ObjetoAuditoria.CADASTRO_ENTIDADES, "Documento: " + entidade.getCnpj() + " - Nome: " + entidade.getNome(), ControllerPrincipal.getUsuarioLogado());
                JOptionPane.showMessageDialog(dialogCadastroEntidades, 
                        "Entidade: " + nome + " inserida com sucesso!", 
                        "Sucesso inserir Entidade...", JOptionPane.INFORMATION_MESSAGE);
                
            }else{
                try {
                    daoEntidade.edit(entidade);
                    Utilidades.gravaAuditoria(AcaoAuditoria.ATUALIZAR, ObjetoAuditoria.CADASTRO_ENTIDADES, "Documento: " + entidade.getCnpj() + " - Nome: " + entidade.getNome(), ControllerPrincipal.getUsuarioLogado());
                    JOptionPane.showMessageDialog(dialogCadastroEntidades, 
                            "Entidade: " + nome + " atualizada com sucesso!", 
                            "Sucesso atualizar Entidade...", JOptionPane.INFORMATION_MESSAGE);
                } catch (NonexistentEntityException ex) {
                    Logger.getLogger(ControllerEntidades.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(dialogCadastroEntidades, 
                            "Falha ao atualizar a Entidade!\nContate o administrador do sistema.", 
                            "Falha atualizar Entidade...", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ex) {
                    Logger.getLogger(ControllerEntidades.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(dialogCadastroEntidades, 
                            "Falha ao atualizar a Entidade!\nContate o administrador do sistema.", 
                            "Falha atualizar Entidade...", JOptionPane.ERROR_MESSAGE);
                }
            }

            // The dialog is closed and the list reloaded after either branch, including when the
            // update failed.
            dialogCadastroEntidades.dispose();
            carregaEntidadeList();
            
        }else{
            JOptionPane.showMessageDialog(dialogCadastroEntidades, 
                    "O Documento e o Nome da Entidade São Obrigatórios! Por favor informe devidamente estes campos.", 
                    "Campos necessários em branco...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    public void cancelarSairCadastroEntidade(){
        String[] opcoes = new String[]{"Sim","Não"};
        // Same pattern as the delete confirmation: only "Sim" (0, equal to OK_OPTION) closes the
        // dialog and discards the edits. "Não", or closing the prompt, leaves the dialog open.
        int op = JOptionPane.showOptionDialog(dialogCadastroEntidades, "Tem certeza que deseja cancelar as alterações para esta Entidade?", "Cancelar alterações...", 
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes,opcoes[0]);
        if(op == JOptionPane.OK_OPTION){
            dialogCadastroEntidades.dispose();
        }
    }
    
    public void cancelarSairListaEntidade(){
        // Closes the list dialog directly, without asking for confirmation.
        dialogListaEntidades.dispose();
    }
    
}
