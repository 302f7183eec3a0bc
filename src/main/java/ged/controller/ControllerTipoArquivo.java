/*
 * Runs the window that lists file types and the dialog that creates or edits one, loading types
 * into the list's table model and saving, updating or removing them through JPA controllers that
 * share one factory. Opening the edit dialog builds one checkbox per session the logged user holds
 * permission 1 on, each paired with an existing or new Tiposessao link to the type. Saving
 * persists the type first, then creates or destroys links to match the checkboxes, then writes an
 * audit record and reloads the list. The fields tipoArquivo, dialogCadastroTipo and
 * checkTipoSessaoList carry state from opening the dialog to saving.
 */
package ged.controller;

import ged.enumerations.AcaoAuditoria;
import ged.enumerations.ObjetoAuditoria;
import ged.listener.ListenerTipoArquivo;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Tiposessao;
import ged.model.Usuariosessao;
import ged.persistence.EntidadeJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.TipoarquivoJpaController;
import ged.persistence.TiposessaoJpaController;
import ged.persistence.UsuariosessaoJpaController;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.TipoArquivoTableModel;
import ged.util.Utilidades;
import ged.view.DialogCadastroTipoArquivo;
import ged.view.DialogListaTipoArquivo;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Classe Controller Java da janela Tipo de Arquivo (DialogListaTipoArquivo e
 * DialogCadastroTipoArquivo).
 */
public class ControllerTipoArquivo {

    /**
     * List window, used as the parent of its messages and as the source of the selected table row.
     */
    private DialogListaTipoArquivo dialogTipoArquivo;
    /**
     * Registration dialog, rebuilt by each call to novoTipo or alterarTipo and read by salvarTipo
     * and selecionarTodos.
     */
    private DialogCadastroTipoArquivo dialogCadastroTipo;
    private ListenerTipoArquivo listener;
    /**
     * Type being created or edited; a null codigo marks a new one for salvarTipo.
     */
    private Tipoarquivo tipoArquivo;
    private List<Tipoarquivo> tipoArquivoList;
    private TipoarquivoJpaController daoTipoArquivo;
    private TiposessaoJpaController daoTipoSessao;
    private EntidadeJpaController daoEntidade;
    private SessaoJpaController daoSessao;
    private UsuariosessaoJpaController daoUsuarioSessao;
    /**
     * Checkbox and link pairs for the open dialog, built by verificaSessoesTipoArquivo;
     * gravaTipoArquivoSessao and selecionarTodos need it built first.
     */
    private List<CheckTipoSessao> checkTipoSessaoList;

    /**
     * Construtor passando como parâmetro a janela da Lista de Tipos de Arquivo.
     *
     * @param dialogTipoArquivo Janela da Lista de Tipos de Arquivo.
     */
    public ControllerTipoArquivo(DialogListaTipoArquivo dialogTipoArquivo) {
        this.dialogTipoArquivo = dialogTipoArquivo;
        this.listener = new ListenerTipoArquivo(this);
        // Every DAO below receives the same factory taken from ControllerPrincipal.
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoTipoArquivo = new TipoarquivoJpaController(emf);
        this.daoTipoSessao = new TiposessaoJpaController(emf);
        this.daoEntidade = new EntidadeJpaController(emf);
        this.daoSessao = new SessaoJpaController(emf);
        this.daoUsuarioSessao = new UsuariosessaoJpaController(emf);
    }

    /**
     * Retorna o objeto listener da classe.
     *
     * @return Objeto listener dessa classe.
     */
    public ListenerTipoArquivo getListener() {
        return listener;
    }

    /**
     * Método para carregar os Tipos de Arquivos cadastrados no sistema.
     */
    public void carregaTipos() {
        this.tipoArquivoList = this.daoTipoArquivo.getTipoArquivosList();
        TipoArquivoTableModel model = (TipoArquivoTableModel) this.dialogTipoArquivo.getJtTabelaTipo().getModel();
        // Clearing first means a reload after save or removal does not duplicate rows already
        // shown.
        model.clear();
        if (!this.tipoArquivoList.isEmpty()) {
            for (Tipoarquivo tipos : this.tipoArquivoList) {
                model.addRow(tipos);
            }
        }
    }

    /**
     * Método para abrir a janela para cadastrar um novo Tipo.
     */
    public void novoTipo() {
        // A new Tipoarquivo leaves codigo unset, so salvarTipo will take the insert branch for it.
        this.tipoArquivo = new Tipoarquivo();
        this.dialogCadastroTipo = new DialogCadastroTipoArquivo(null, true, this);
        // Runs after the dialog exists, since it fills that dialog's panel, and after tipoArquivo
        // is set, since each checkbox looks up a link for this type.
        this.verificaSessoesTipoArquivo();
        this.dialogCadastroTipo.setVisible(true);
    }

    /**
     * Método para abrir a janela para editar um Tipo exixtente.
     */
    public void alterarTipo() {
        // getSelectedRow returns -1 when no row is selected, which leads to the warning below.
        int indice = this.dialogTipoArquivo.getJtTabelaTipo().getSelectedRow();
        if (indice >= 0) {
            // The row's own instance is kept, so the setters in salvarTipo change this object
            // before edit is called.
            this.tipoArquivo = ((TipoArquivoTableModel) this.dialogTipoArquivo.getJtTabelaTipo().getModel()).getRow(indice);
            this.dialogCadastroTipo = new DialogCadastroTipoArquivo(null, true, this);
            this.verificaSessoesTipoArquivo();
            // Fields are filled before setVisible so the dialog shows the current name and
            // description.
            this.dialogCadastroTipo.getJtfTipo().setText(this.tipoArquivo.getNome());
            this.dialogCadastroTipo.getJtaDescricao().setText(this.tipoArquivo.getDescricao());
            this.dialogCadastroTipo.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this.dialogTipoArquivo, "Nenhuma Tipo de Arquivo foi selecionado para Alteração!\n"
                    + "Por favor selecione um Tipo de Arquivo na Lista.", "Tipo de Arquivo não Selecionado...", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Método para inserir ou alterar um Tipo de Arquivo cadastrado no sistema.
     */
    public void salvarTipo() {
        String nome = this.dialogCadastroTipo.getJtfTipo().getText();
        // Only an empty name is refused; a name made only of spaces is not empty and is saved.
        if (!nome.isEmpty()) {
            String descricao = this.dialogCadastroTipo.getJtaDescricao().getText();
            this.tipoArquivo.setNome(nome);
            this.tipoArquivo.setDescricao(descricao);
            // The insert or update choice rests only on codigo: null creates, any other value
            // edits.
            if (this.tipoArquivo.getCodigo() == null) {
                this.daoTipoArquivo.create(this.tipoArquivo);
                // Links are written after create so each new Tiposessao refers to a type already
                // persisted.
                this.gravaTipoArquivoSessao();
                Utilidades.gravaAuditoria(AcaoAuditoria.INSERIR, ObjetoAuditoria.CADASTRO_TIPOS_ARQUIVO,
                        "Tipo: " + tipoArquivo.getNome() + " - Descrição: " + tipoArquivo.getDescricao(), ControllerPrincipal.getUsuarioLogado());
                JOptionPane.showMessageDialog(this.dialogCadastroTipo, "Tipo Arquivo: " + nome + " inserido com sucesso!",
                        "Sucesso inserir Tipo Arquivo...", JOptionPane.INFORMATION_MESSAGE);
                this.dialogCadastroTipo.dispose();
                // Reloads the list from the database so the new or changed type appears.
                this.carregaTipos();
            } else {
                try {
                    this.daoTipoArquivo.edit(this.tipoArquivo);
                    this.gravaTipoArquivoSessao();
                    Utilidades.gravaAuditoria(AcaoAuditoria.ATUALIZAR, ObjetoAuditoria.CADASTRO_TIPOS_ARQUIVO,
                            "Tipo: " + tipoArquivo.getNome() + " - Descrição: " + tipoArquivo.getDescricao(), ControllerPrincipal.getUsuarioLogado());
                    JOptionPane.showMessageDialog(this.dialogCadastroTipo, "Tipo Arquivo: " + nome + " atualizado com sucesso!",
                            "Sucesso atualizar Tipo Arquivo...", JOptionPane.INFORMATION_MESSAGE);
                    this.dialogCadastroTipo.dispose();
                    this.carregaTipos();
                } catch (IllegalOrphanException ex) {
                    Logger.getLogger(ControllerTipoArquivo.class.getName()).log(Level.SEVERE, null, ex);
                } catch (NonexistentEntityException ex) {
                    Logger.getLogger(ControllerTipoArquivo.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(this.dialogCadastroTipo, "Falha ao atualizar o Tipo Arquivo!\nContate o administrador do sistema.",
                            "Falha atualizar Tipo Arquivo...", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ex) {
                    Logger.getLogger(ControllerTipoArquivo.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(this.dialogCadastroTipo, "Falha ao atualizar o Tipo Arquivo!\nContate o administrador do sistema.",
                            "Falha atualizar Tipo Arquivo...", JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            JOptionPane.showMessageDialog(this.dialogCadastroTipo, "O Campo Tipo de Arquivo não pode estar em branco!\n"
                    + "Por favor informe devidamente o campo Tipo de Arquivo.", "Campos necessários em branco...",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Brings stored links in line with the checkboxes: a checked box with no codigo creates its
     * link, and an unchecked box with a codigo destroys it. A checked box with a codigo, or an
     * unchecked one without, changes nothing. For example, ticking a new session and unticking a
     * stored one gives one create and one destroy.
     */
    private void gravaTipoArquivoSessao() {
        if (!this.checkTipoSessaoList.isEmpty()) {
            for (CheckTipoSessao c : this.checkTipoSessaoList) {
                if (c.getCheck().isSelected()) {
                    if (c.getTipoSessao().getCodigo() == null) {
                        this.daoTipoSessao.create(c.getTipoSessao());
                    }
                } else {
                    if (c.getTipoSessao().getCodigo() != null) {
                        try {
                            // A failed destroy is logged and the loop goes on with the other
                            // checkboxes.
                            this.daoTipoSessao.destroy(c.getTipoSessao().getCodigo());
                        } catch (NonexistentEntityException ex) {
                            Logger.getLogger(ControllerTipoArquivo.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Método para remover um Tipo de Arquivo existente no sistema.
     */
    public void removerTipo() {
        int indice = this.dialogTipoArquivo.getJtTabelaTipo().getSelectedRow();
        if (indice >= 0) {
            this.tipoArquivo = ((TipoArquivoTableModel) this.dialogTipoArquivo.getJtTabelaTipo().getModel()).getRow(indice);

            // The DAO decides whether removal is allowed; a refusal leads to the message about the
            // type having files.
            if (this.daoTipoArquivo.verificaTipoArquivoPodeSerRemovido(tipoArquivo)) {
                String[] opcoes = {"Sim", "Não"};
                int op = JOptionPane.showOptionDialog(this.dialogTipoArquivo, "Tem certeza que deseja excluir o Tipo: " + this.tipoArquivo.getNome() + "?",
                        "Excluir Tipo de Arquivo...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                // Only the first option, "Sim", matches YES_OPTION; "Não" or closing the dialog
                // cancels.
                if (op == JOptionPane.YES_OPTION) {
                    try {
                        // Links to sessions are destroyed first, so no Tiposessao still points at
                        // the type when it is itself destroyed.
                        List<Tiposessao> tipoSessaoList = this.daoTipoSessao.getTipoSessaoListByTipoArquivo(this.tipoArquivo);
                        if(tipoSessaoList != null && !tipoSessaoList.isEmpty()){
                            for(Tiposessao t : tipoSessaoList){
                                this.daoTipoSessao.destroy(t.getCodigo());
                            }
                        }
                        this.daoTipoArquivo.destroy(this.tipoArquivo.getCodigo());
                        // The audit text is built from the in-memory object, which still holds the
                        // name and description after destroy.
                        Utilidades.gravaAuditoria(AcaoAuditoria.REMOVER, ObjetoAuditoria.CADASTRO_TIPOS_ARQUIVO,
                                "Tipo: " + tipoArquivo.getNome() + " - Descrição: " + tipoArquivo.getDescricao(), ControllerPrincipal.getUsuarioLogado());
                        JOptionPane.showMessageDialog(this.dialogTipoArquivo, "O Tipo: " + this.tipoArquivo.getNome()
                                + ", foi removido com sucesso!", "Sucesso remover Tipo de Arquivo...", JOptionPane.INFORMATION_MESSAGE);
                        this.carregaTipos();
                    } catch (IllegalOrphanException | NonexistentEntityException ex) {
                        Logger.getLogger(ControllerTipoArquivo.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } else {
                JOptionPane.showMessageDialog(this.dialogTipoArquivo, "O Tipo: " + this.tipoArquivo.getNome() + " possui Arquivos e não "
                        + "pode ser excluído!", "Tipo de Arquivo não pode ser excluído...", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this.dialogTipoArquivo, "Nenhuma Tipo de Arquivo foi selecionado para Remoção!\n"
                    + "Por favor selecione um Tipo de Arquivo na Lista.", "Tipo de Arquivo não Selecionado...", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Método para fechar a janela da Lista de Tipos de Arquivos.
     */
    public void cancelarSairListaTipos() {
        this.dialogTipoArquivo.dispose();
    }

    /**
     * Método para cancelar as alterações feitas em um Tipo de Arquivo.
     */
    public void cancelarSairCadastroTipo() {
        // Disposing without saving drops the typed text and checkbox changes, since nothing is
        // persisted until salvarTipo.
        String[] opcoes = {"Sim", "Não"};
        int op = JOptionPane.showOptionDialog(this.dialogCadastroTipo, "Tem certeza que deseja cancelar "
                + "as alterações para este Tipo de Arquivo?", "Cancelar alterações...", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

        if (op == JOptionPane.YES_OPTION) {
            this.dialogCadastroTipo.dispose();
        }
    }

    /**
     * Método para verificar as sessões que o usuário logado tem permissão.
     */
    private void verificaSessoesTipoArquivo() {
        // A fresh list per dialog, so pairs from an earlier dialog are never saved.
        this.checkTipoSessaoList = new LinkedList<>();
        JPanel painel = this.dialogCadastroTipo.getJpPainelSessoesArquivo();
        List<Entidade> entidadeList = this.daoEntidade.getEntidadesList();
        if (entidadeList != null && !entidadeList.isEmpty()) {
            // Each entity adds a label and then the checkboxes for its sessions, so the panel
            // groups sessions under their entity in DAO order.
            for (Entidade e : entidadeList) {
                painel.add(new JLabel("Entidade: " + e.getNome()));
                // Only the sessions the DAO returns for this entity are visited here; deeper
                // levels come from the recursion in criaCheckboxSessao.
                List<Sessao> sessaoList = this.daoSessao.getSessaoListByEntidade(e);
                if (sessaoList != null && !sessaoList.isEmpty()) {
                    for (Sessao s : sessaoList) {
                        criaCheckboxSessao(s.getNome(), s, painel);
                    }
                }
            }
        }
    }

    /**
     * Método para Criar componente JCheckBox no Painel
     *
     * @param pai Texto da checkbox, com o caminho das sessões pai.
     * @param sessao Sessão associada à checkbox.
     * @param painel Painel onde a checkbox é adicionada.
     */
    private void criaCheckboxSessao(String pai, Sessao sessao, JPanel painel) {
        // A checkbox is made only when the logged user has a Usuariosessao for this session with
        // permission 1; a null result or any other permission adds nothing.
        Usuariosessao us = this.daoUsuarioSessao.getUsuarioSessao(ControllerPrincipal.getUsuarioLogado(), sessao);
        if (us != null && us.getPermissao() == 1) {
            JCheckBox check = new JCheckBox();
            check.setText(pai);
            // A stored link means the box starts checked and keeps that entity; otherwise a new
            // link with null codigo starts unchecked and is persisted only if checked at save
            // time.
            Tiposessao ts = this.daoTipoSessao.getTipoSessao(tipoArquivo, sessao);
            if (ts != null) {
                check.setSelected(true);
            } else {
                ts = new Tiposessao();
                ts.setCodigo(null);
                ts.setSessao(sessao);
                ts.setTipoarquivo(tipoArquivo);
                check.setSelected(false);
            }
            painel.add(check);
            this.checkTipoSessaoList.add(new CheckTipoSessao(check, ts));
        }

        // Children are visited whether or not the parent got a checkbox, so a permitted child
        // still appears under a parent the user cannot use.
        List<Sessao> filhos = this.daoSessao.getSubSessaoListBySessaoPai(sessao);
        if (filhos != null && !filhos.isEmpty()) {
            for (Sessao s : filhos) {
                // Labels build the path downward: a session "A" with child "B" and grandchild "C"
                // gives "A", "A -> B" and "A -> B -> C".
                criaCheckboxSessao(pai + " -> " + s.getNome(), s, painel);
            }
        }
    }

    /**
     * Método para selecionar ou deselecionar todas as Checkbox da janela.
     */
    public void selecionarTodos() {
        // Copies the state of the select all box to every session checkbox; only the screen
        // changes, and links are written at save.
        if (!this.checkTipoSessaoList.isEmpty()) {
            for (CheckTipoSessao c : this.checkTipoSessaoList) {
                c.getCheck().setSelected(this.dialogCadastroTipo.getJchbSelecionarTodos().isSelected());
            }
        }
    }

    /**
     * Classe Interna para guardar o objeto Tiposessao e também a
     * checkbox associada ao mesmo.
     */
    public class CheckTipoSessao {

        /**
         * Pairs one checkbox with its Tiposessao so that saving can read the box state and know
         * which link to create or destroy.
         */
        private JCheckBox check;
        private Tiposessao tipoSessao;

        public CheckTipoSessao(JCheckBox check, Tiposessao tipoSessao) {
            this.check = check;
            this.tipoSessao = tipoSessao;
        }

        public JCheckBox getCheck() {
            return check;
        }

        public void setCheck(JCheckBox check) {
            this.check = check;
        }

        public Tiposessao getTipoSessao() {
            return tipoSessao;
        }

        public void setTipoSessao(Tiposessao tipoSessao) {
            this.tipoSessao = tipoSessao;
        }

    }

}
