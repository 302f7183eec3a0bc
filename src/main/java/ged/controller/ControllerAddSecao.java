/*
 * Manages the Swing dialogs that list, create, edit, delete and replicate Sessao records and their
 * nested sub-sessions, with every DAO built on the shared EntityManagerFactory from
 * ControllerPrincipal. Listing builds one radio button per session, going down the hierarchy
 * recursively, inside a single ButtonGroup; delete and edit then act on the one selected radio.
 * Creating a session walks one combo box from an Entidade down through sub-sessions, using a path
 * list as a stack, and salvar inserts either a top-level session or a child linked through
 * Relacaosessao. One list of file-type checkboxes, built once, serves both the new and the edit
 * flows, and a flag decides whether it is persisted. Replication copies an entity's sessions
 * recursively, and it can also copy type links and user permissions.
 */
package ged.controller;

import ged.enumerations.AcaoAuditoria;
import ged.enumerations.ObjetoAuditoria;
import ged.listener.ListenerAddSessao;
import ged.model.Entidade;
import ged.model.Relacaosessao;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Tiposessao;
import ged.model.Usuario;
import ged.model.Usuariosessao;
import ged.persistence.EntidadeJpaController;
import ged.persistence.RelacaosessaoJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.TipoarquivoJpaController;
import ged.persistence.TiposessaoJpaController;
import ged.persistence.UsuariosessaoJpaController;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.Utilidades;
import ged.view.DialogAddSessao;
import ged.view.DialogAlterarSessao;
import ged.view.DialogAssociaTipoDocumentoSessao;
import ged.view.DialogListaSessoes;
import ged.view.DialogReplicarSessoesEntidades;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Classe Controller que gerencia os dialogs utilizados para listar, cadastrar,
 * alterar, remover e replicar Sessões e Sub-Sessões das Entidades, incluindo a
 * associação de Tipos de Documentos às Sessões
 */
public class ControllerAddSecao 
{
    // Extrutura da Classe
    private DialogAddSessao dialogAddSessao;
    /**
     * List dialog passed to the constructor; it hosts the radio panel and is the parent of the
     * "nothing selected" warnings.
     */
    private DialogListaSessoes dialogListaSessoes;
    /**
     * Created with this controller as its target and handed to the dialogs through getListener.
     */
    private ListenerAddSessao listener;
    
    /**
     * Entity chosen in the add dialog's combo; it stays null until an Entidade item is picked.
     * Together with sessao it decides whether salvar creates a top-level session or a sub-session.
     */
    private Entidade entidade;
    /**
     * Deepest session chosen in the add dialog; when it is non-null, salvar creates a sub-session
     * under it. While navigating, it equals the last element of pilhaSessoesSelecionadas, or null
     * when that list is empty.
     */
    private Sessao sessao;
    /**
     * Session picked from the list for editing; cancelarAssociaTipoSessao also reads it to restore
     * the checkboxes, and novaSessao resets it to null.
     */
    private Sessao sessaoAltera;
    
    /**
     * Path of sessions chosen below the entity, used as a stack: picking a session appends it and
     * ".." removes the last one. Its names, joined with " >> ", build the status label.
     */
    private List<Sessao> pilhaSessoesSelecionadas;
    /**
     * Entities cached by inicializaCampos; selecionaSubSessao reuses them to refill the combo when
     * the user steps back to entity level.
     */
    private List<Entidade> entidadeList;
    /**
     * False while the combo lists entities and true once an entity is chosen;
     * selecionaComboEntidadeSessao uses it to route each combo event.
     */
    private boolean selecionaSessao;
    
    private SessaoJpaController daoSessao;
    private RelacaosessaoJpaController daoRelacaoSessao;
    private EntidadeJpaController daoEntidade;
    private UsuariosessaoJpaController daoUsuarioSessao;
    private TiposessaoJpaController daoTipoSessao;
    
    private DialogAlterarSessao dialogAlterar;
    /**
     * Captured once at construction and used for every permission check; new permission rows and
     * audit entries call ControllerPrincipal.getUsuarioLogado() again instead.
     */
    private Usuario usuarioLogado;
    
    /**
     * Set to true only when the association dialog is confirmed; salvar and salvarAlterarSessao
     * write the checkbox state to the database only when it is true.
     */
    private boolean salvarAssociacaoTipoSessao;
    private DialogAssociaTipoDocumentoSessao dialogAssociaTipo;
    /**
     * One checkbox per file type, built once in the constructor; the same JCheckBox objects are
     * placed in every association dialog, so their ticked state carries over until it is reset.
     */
    private List<CheckTipoSessao> checkTipoSessaoList;
    private TipoarquivoJpaController daoTipoArquivo;
    
    /**
     * Pairs each radio with its session; it is rebuilt by carregaSessoesListar, and deletarSessao
     * and alterarSessao scan it for the selected radio.
     */
    private List<RadioSessao> radioSessaoList;
    /**
     * Group that lets at most one session radio be selected at a time.
     */
    private ButtonGroup bgGroup;
    
    private DialogReplicarSessoesEntidades dialogReplica;
    
    /**
     * Answers to the replication prompts, stored in fields so the recursive
     * salvarReplicarSessoesFilhas can read them without extra parameters.
     */
    private boolean replicarTiposDocumentos;
    private boolean replicarPermissoes;

    /**
     * Links a checkbox to the Tipoarquivo it represents so that the ticked state can be mapped
     * back to database rows.
     */
    public class CheckTipoSessao
    {
        private JCheckBox check;
        private Tipoarquivo tipoArquivo;

        public CheckTipoSessao(JCheckBox check, Tipoarquivo tipoArquivo) 
        {
            this.check = check;
            this.tipoArquivo = tipoArquivo;
        }

        public JCheckBox getCheck() 
        {
            return check;
        }

        public void setCheck(JCheckBox check) 
        {
            this.check = check;
        }

        public Tipoarquivo getTipoArquivo() 
        {
            return tipoArquivo;
        }

        public void setTipoArquivo(Tipoarquivo tipoArquivo) 
        {
            this.tipoArquivo = tipoArquivo;
        }
    }
    
    /**
     * Uma classe que é responsavel pela criação das JRadioButtons das Sessões
     * existentes nas Entidades, para permitir a Seleção única das Sessões para
     * exclusão ou alteração
     */
    public class RadioSessao
    {
        private JRadioButton radio;
        private Sessao sessao;

        public RadioSessao(JRadioButton radio, Sessao sessao) 
        {
            this.radio = radio;
            this.sessao = sessao;
        }

        public JRadioButton getRadio() 
        {
            return radio;
        }

        public void setRadio(JRadioButton radio) 
        {
            this.radio = radio;
        }

        public Sessao getSessao() 
        {
            return sessao;
        }

        public void setSessao(Sessao sessao) 
        {
            this.sessao = sessao;
        }
        
    }
    
    /**
     * Construtor da Classe que recebe a DialogListaSessoes como argumento
     * @param dialogListaSessoes DialogListaSessoes onde as Sessões serão listadas
     */
    public ControllerAddSecao(DialogListaSessoes dialogListaSessoes)
    {
        // The constructor wires the list dialog, the listener, the logged user and one JPA
        // controller per entity type, all on the same factory, and then builds the type
        // checkboxes.
        this.dialogListaSessoes = dialogListaSessoes;
    
        this.listener = new ListenerAddSessao(this);
        usuarioLogado = ControllerPrincipal.getUsuarioLogado();
        
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoSessao = new SessaoJpaController(emf);
        this.daoRelacaoSessao = new RelacaosessaoJpaController(emf);
        this.daoEntidade = new EntidadeJpaController(emf);
        this.daoUsuarioSessao = new UsuariosessaoJpaController(emf);
        this.daoTipoSessao = new TiposessaoJpaController(emf);
        this.daoTipoArquivo = new TipoarquivoJpaController(emf);
        
        // Selection state starts empty, so salvar and associaTiposDocumentosSessao will reject
        // actions until an entity is chosen.
        this.entidade = null;
        this.sessao = null;
        
        this.pilhaSessoesSelecionadas = new LinkedList<Sessao>();
        this.selecionaSessao = false;
        this.salvarAssociacaoTipoSessao = false;
        // Must run here because novaSessao and the association methods iterate checkTipoSessaoList
        // without checking it for null.
        this.preencheChecksTipo();
    }
    
    /**
     * Método que irá carregar todas as Sessões Pais e Filhas de suas respectivas
     * entidades em uma lista, agrupadas pelas Entidades Criadoras
     */
    public void carregaSessoesListar()
    {
        // The panel is cleared first so that repeated refreshes after a save, delete or
        // replication do not add duplicate components.
        JPanel painelSessoes = dialogListaSessoes.getJpPainelSessoes();
        painelSessoes.removeAll();
        
        // A fresh group and list on every call discard the old radios, so the selection-based
        // actions see only the current listing; they need this method to have run at least once
        // before they are used.
        bgGroup = new ButtonGroup();
        radioSessaoList = new LinkedList<RadioSessao>();
        
        // For each entity it adds a label, then a radio for each top-level session returned by
        // getSessaoListByEntidade; criaRadioSessao adds the descendants of each one.
        List<Entidade> entidadeSessoesList = daoEntidade.getEntidadesList();
        if(entidadeSessoesList != null && !entidadeSessoesList.isEmpty())
        {
            for(Entidade e : entidadeSessoesList)
            {
                painelSessoes.add(new JLabel("Entidade: " + e.getNome()));
                List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(e);
                if(sessaoList != null && !sessaoList.isEmpty())
                {
                    for(Sessao s : sessaoList)
                    {
                        this.criaRadioSessao(s.getNome(), s, painelSessoes);
                    }
                }
            }
        }
        
        // The panel is repainted and the scroll pane revalidated so the newly added components are
        // laid out and shown.
        painelSessoes.repaint();
        dialogListaSessoes.getJspSessoes().revalidate();
        dialogListaSessoes.getJspSessoes().repaint();
    }
    
    // Cria o radio da Sessão e, recursivamente, os radios de suas Sub-Sessões
    private void criaRadioSessao(String pai, Sessao sessao, JPanel painel)
    {
        // The radio's text is the full path: for a session "A" with child "B", the child's radio
        // reads "A -> B".
        JRadioButton radio= new JRadioButton();
        radio.setText(pai);
        radio.setHorizontalAlignment(SwingConstants.LEFT);
        radio.setHorizontalTextPosition(SwingConstants.RIGHT);
        radio.setVerticalAlignment(SwingConstants.CENTER);
        radio.setVerticalTextPosition(SwingConstants.CENTER);
        radio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ged/images/rb.png")));
        radio.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/ged/images/rb.png")));
        radio.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/ged/images/rbs.png")));
        // Each radio goes into the shared group, into the panel and into radioSessaoList, and the
        // list keeps the pairing with the session.
        bgGroup.add(radio);
        painel.add(radio);
        radioSessaoList.add(new RadioSessao(radio, sessao));
        
        // Children are fetched per session and handled by recursion, so the listing reaches the
        // full depth of the hierarchy in depth-first order.
        List<Sessao> filhos = daoSessao.getSubSessaoListBySessaoPai(sessao);
        if(filhos != null && !filhos.isEmpty())
        {
            for(Sessao s : filhos)
            {
                this.criaRadioSessao(pai + " -> " + s.getNome(), s, painel);
            }
        }
    }
    
    /**
     * Método que cria e exibe a DialogAddSessao para inserir uma nova Sessão,
     * reiniciando as seleções anteriores
     */
    public void novaSessao()
    {
        // A new add dialog is built each time, and all navigation state is reset so a previous
        // selection or a pending association cannot leak into the new session.
        dialogAddSessao = new DialogAddSessao(null, true, this);
        
        entidade = null;
        sessao = null;
        sessaoAltera = null;
        pilhaSessoesSelecionadas = new LinkedList<Sessao>();
        selecionaSessao = false;
        salvarAssociacaoTipoSessao = false;
        
        // The shared checkboxes are unticked so the new session starts with no file types chosen.
        for(CheckTipoSessao cts : checkTipoSessaoList)
            cts.getCheck().setSelected(false);
                    
        this.inicializaCampos();
        dialogAddSessao.setVisible(true);
    }
    
    /**
     * Método que fecha a DialogListaSessoes
     */
    public void sairListarSessao()
    {
        dialogListaSessoes.dispose();
    }
    
    /**
     * Método que carrega as Entidades no combo da DialogAddSessao
     */
    public void inicializaCampos()
    { 
        // Refreshes the cached entity list. The combo begins with a placeholder String, and
        // selecionaEntidade tells it apart from the entities with instanceof.
        this.entidadeList = daoEntidade.getEntidadesList();
        
        DefaultComboBoxModel model = (DefaultComboBoxModel)dialogAddSessao.getJcmbEntidadeSessao().getModel();
        model.removeAllElements();
        model.addElement("Selecione uma Entidade...");
        if(!entidadeList.isEmpty())
        {
            for(Entidade e : entidadeList)
            {
                model.addElement(e);
            }
        }
    }
    
    /**
     * Gives the creator permission level 1 on the new session. This is the same value that salvar,
     * deletarSessao and alterarSessao require, so the creator can later add sub-sessions to it,
     * edit it or delete it.
     */
    private void concedePermissaoUsuarioNovaSessao(Sessao sessao)
    {
        Usuariosessao us = new Usuariosessao();
        us.setSessao(sessao);
        us.setUsuario(ControllerPrincipal.getUsuarioLogado());
        us.setPermissao(1);
        daoUsuarioSessao.create(us);
    }
    
    /**
     * Método que guarda a nova Sessão criada se os campos atendem as validações
     */
    public void salvar()
    {
        // Only the name is required; the description may be empty.
        String nome = this.dialogAddSessao.getJtfNome().getText();
        String descricao = this.dialogAddSessao.getJtaDescricao().getText();
        if(!nome.isEmpty()) // Verifica se o usuário digitou o Nome da Sessão
        {
            // Both being null means nothing was picked in the combo. An entity with a null session
            // means a top-level session will be created.
            if(entidade == null && sessao == null) // Verifica se o usuário selecionou ou não uma Entidade
            {
                JOptionPane.showMessageDialog(dialogAddSessao, 
                        "Você deve selecionar pelo menos uma Entidade como Pai da Sessão!", 
                        "Entidade deve ser selecionada...", JOptionPane.ERROR_MESSAGE);
            }
            else // Se a Entidade foi selecionada
            {
                // With no session chosen, the new session is created directly under the chosen
                // entity.
                if(sessao == null) // Se o usuário tentando gerar uma nova Sessão
                {
                    // Names must be unique within the entity; a duplicate shows a warning and
                    // keeps the dialog open.
                    if(!daoSessao.verificaSessaoJaExisteNaEntidade(nome, entidade)) // Verifica se o nome da Sessão já existe na entidade selecionada
                    {
                        Sessao sessaoInsere = new Sessao();
                        sessaoInsere.setNome(nome);
                        sessaoInsere.setDescricao(descricao);
                        sessaoInsere.setEntidade(entidade);
                        // The session is created before the permission and the type links because
                        // both of those rows refer to it.
                        daoSessao.create(sessaoInsere);
                        this.concedePermissaoUsuarioNovaSessao(sessaoInsere);
                        // Ticked checkboxes are saved only if the association dialog was
                        // confirmed; otherwise the session gets no type links.
                        if(this.salvarAssociacaoTipoSessao)
                            this.verificaAssociacaoTiposDocumentosSessao(sessaoInsere);
                        
                        Utilidades.gravaAuditoria(AcaoAuditoria.INSERIR, ObjetoAuditoria.CADASTRO_SESSOES, "Nome: " + sessaoInsere.getNome() + " - Descrição: " + sessaoInsere.getDescricao(),
                            ControllerPrincipal.getUsuarioLogado());
                        
                        JOptionPane.showMessageDialog(dialogAddSessao, 
                                "Sessão inserida com sucesso na Entidade: " + entidade.getNome() + "!", 
                                "Sucesso Inserir Sessão...", JOptionPane.INFORMATION_MESSAGE);
                        // The dialog is disposed before the list is refreshed so the new session
                        // shows up in the listing.
                        dialogAddSessao.dispose();
                        this.carregaSessoesListar();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(dialogAddSessao, 
                        "Já existe uma Sessão cadastrada com este nome para a Entidade: " + entidade.getNome() + "!", 
                        "Sessão já existe na Entidade...", JOptionPane.WARNING_MESSAGE);
                    }
                }
                else
                {
                    // Adding a sub-session requires permission level 1 on the parent session; a
                    // missing row or any other value gets a warning.
                    Usuariosessao us = daoUsuarioSessao.getUsuarioSessao(usuarioLogado, sessao);
                    if(us != null && us.getPermissao() == 1)
                    {
                        // Here the uniqueness check covers only the parent session's direct
                        // children.
                        if(!daoSessao.verificaSubSessaoJaExisteNaSessao(nome, sessao)) // Verifica se o nome da subsessão já existe na Sessão selecionada
                        {
                            Sessao sessaoInsere = new Sessao();
                            sessaoInsere.setNome(nome);
                            sessaoInsere.setDescricao(descricao);
                            // A sub-session has no entity; its only link to the tree is the
                            // Relacaosessao row created next, so entity-based queries do not
                            // return it as top-level.
                            sessaoInsere.setEntidade(null);
                            daoSessao.create(sessaoInsere);

                            // The relation is created after the child is persisted, linking it to
                            // the deepest selected session.
                            Relacaosessao relacaoSessao = new Relacaosessao();
                            relacaoSessao.setSessaoPai(sessao);
                            relacaoSessao.setSessaoFilho(sessaoInsere);
                            daoRelacaoSessao.create(relacaoSessao);
                            this.concedePermissaoUsuarioNovaSessao(sessaoInsere);
                            if(this.salvarAssociacaoTipoSessao)
                                this.verificaAssociacaoTiposDocumentosSessao(sessaoInsere);
                            
                            Utilidades.gravaAuditoria(AcaoAuditoria.INSERIR, ObjetoAuditoria.CADASTRO_SESSOES, "Nome: " + sessaoInsere.getNome() + " - Descrição: " + sessaoInsere.getDescricao(),
                            ControllerPrincipal.getUsuarioLogado());

                            JOptionPane.showMessageDialog(dialogAddSessao, 
                                    "Sub-Sessão inserida com sucesso na Sessão: " + sessao.getNome() + "!", 
                                    "Sucesso Inserir Sub-Sessão...", JOptionPane.INFORMATION_MESSAGE);
                            dialogAddSessao.dispose();
                            this.carregaSessoesListar();
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(dialogAddSessao, 
                            "Já existe uma Sub-Sessão cadastrada com este nome para a Sessão: " + sessao.getNome() + "!", 
                            "Sub-Sessão já existe na Sessão...", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(dialogAddSessao, 
                                "Você não tem permissão de acesso na Sessão: " + sessao.getNome() + "!", 
                                "Sem permissão de acesso...", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        }
        else
        {
            // An empty name stops the save before any selection or permission check is made.
            JOptionPane.showMessageDialog(dialogAddSessao, 
                    "O Nome da Sessão é Obrigatório!", 
                    "Nome da Sessão não informado...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Método que irá deletar definitavemente a Sessão do sistema
     */
    public void deletarSessao()
    {
        // Takes the first selected radio; the ButtonGroup allows at most one. If none is selected,
        // the user gets a warning.
        Sessao sessaoDeleta = null;
        for(RadioSessao rs : radioSessaoList)
        {
            if(rs.getRadio().isSelected())
            {
                sessaoDeleta = rs.getSessao();
                break;
            }
        }
        
        if(sessaoDeleta != null) // Se o usuário selecionou uma sessão na lista de sessões
        {
            Usuariosessao us = daoUsuarioSessao.getUsuarioSessao(usuarioLogado, sessaoDeleta);
            // Deletion requires permission level 1 on that session.
            if(us != null && us.getPermissao() == 1)
            {
                String[] opcoes = {"Sim", "Não"};
                // showOptionDialog returns the index of the chosen button, so "Sim" (index 0)
                // equals YES_OPTION. Closing the dialog returns CLOSED_OPTION and is treated like
                // "Não".
                int op = JOptionPane.showOptionDialog(dialogAddSessao, "Tem certeza que deseja deletar a Sessão: " + sessaoDeleta.getNome() + "?",
                "Deletar Sessão...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
                null, opcoes, opcoes[0]);

                if(op == JOptionPane.YES_OPTION)
                {
                    try
                    {
                        // Sessions that still have children or files are refused, so deletion only
                        // removes leaves of the tree.
                        if(!daoSessao.verificaSessaoPossuiFilhos(sessaoDeleta) && !daoSessao.verificaSessaoPossuiArquivos(sessaoDeleta)) // Se a Sessão selecionada não possui filhos ou arquivos
                        {
                            // Rows that refer to the session are removed first — its parent link,
                            // then its permissions, then its type links — and only then is the
                            // session itself destroyed.
                            Relacaosessao rs = daoRelacaoSessao.getRelacaoSessaoBySessaoFilho(sessaoDeleta);
                            if(rs != null)
                                daoRelacaoSessao.destroy(rs.getCodigo());
                            List<Usuariosessao> usuarioSessaoList = daoUsuarioSessao.getUsuarioSessaoListBySessao(sessaoDeleta);
                            if(usuarioSessaoList != null && !usuarioSessaoList.isEmpty())
                            {
                                for(Usuariosessao u : usuarioSessaoList)
                                {
                                    daoUsuarioSessao.destroy(u.getCodigo());
                                }
                            }
                            List<Tiposessao> tipoSessaoList = daoTipoSessao.getTipoSessaoListBySessao(sessaoDeleta);
                            if(tipoSessaoList != null && !tipoSessaoList.isEmpty())
                            {
                                for(Tiposessao t : tipoSessaoList)
                                {
                                    daoTipoSessao.destroy(t.getCodigo());
                                }
                            }
                            daoSessao.destroy(sessaoDeleta.getCodigo());

                            Utilidades.gravaAuditoria(AcaoAuditoria.REMOVER, ObjetoAuditoria.CADASTRO_SESSOES, "Nome: " + sessaoDeleta.getNome() + " - Descrição: " + sessaoDeleta.getDescricao(),
                                    ControllerPrincipal.getUsuarioLogado());

                            JOptionPane.showMessageDialog(dialogAddSessao, 
                                    "A Sessão: " + sessaoDeleta.getNome() + ", foi deletada com sucesso!", 
                                    "Sucesso remover Sessão...", JOptionPane.INFORMATION_MESSAGE);

                            this.carregaSessoesListar();
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(dialogAddSessao, 
                                    "A Sessão: " + sessaoDeleta.getNome() + ", possui Subsessões e/ou Arquivos e não pode ser excluida!", 
                                    "Sessão não pode ser excluída...", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    catch (IllegalOrphanException | NonexistentEntityException ex) 
                    {
                        Logger.getLogger(ControllerAddSecao.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(dialogAddSessao, 
                                "Falha ao deletar a Sessão: " + sessaoDeleta.getNome() + "!\nContate o administrador do sistema.", 
                                "Falha remover Sessão...", JOptionPane.ERROR_MESSAGE);
                    } 
                }
            }
            else
            {
                JOptionPane.showMessageDialog(dialogAddSessao, 
                        "Você não tem permissão de acesso na Sessão: " + sessaoDeleta.getNome() + "!", 
                        "Sem permissão de acesso...", JOptionPane.WARNING_MESSAGE);
            }
        }
        else
        {
            // The list dialog is the parent here because the add dialog may never have been
            // opened.
            JOptionPane.showMessageDialog(dialogListaSessoes, 
                        "Você deve selecionar uma Sessão na Lista para Removê-la!\nPor favor selecione uma Sessão.", 
                        "Sessão não selecionada para remoção...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Método que cancela e fecha a DialogAddSessao
     */
    public void sair()
    {
        // Closes the add dialog without saving; the selection fields keep their values until
        // novaSessao resets them.
        dialogAddSessao.dispose();
    }
    
    /**
     * Single handler for the shared combo: at entity level it reacts to entity choices, and
     * afterwards it reacts to session navigation.
     */
    public void selecionaComboEntidadeSessao()
    {
        if(!selecionaSessao)
        {
            this.selecionaEntidade();
        }
        else
        {
            this.selecionaSubSessao();
        }
    }
    
    /**
     * Removes the last session from the path. If the path is still non-empty, its new last element
     * becomes sessao and its children are listed; for example, with path A >> B, going back leaves
     * sessao = A and the status "Entity >> A".
     */
    private void voltaSelecaoSessao()
    {   
        pilhaSessoesSelecionadas.remove(pilhaSessoesSelecionadas.size()-1);
        
        if(!pilhaSessoesSelecionadas.isEmpty())
        {
            sessao = this.pilhaSessoesSelecionadas.get(pilhaSessoesSelecionadas.size()-1);
            
            DefaultComboBoxModel model = (DefaultComboBoxModel)dialogAddSessao.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");

            List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
            if(!sessaoList.isEmpty())
            {
                for(Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }

            dialogAddSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
            // The status text joins the entity name and every session on the path with " >> ".
            String hierarquia = entidade.getNome();
            for(Sessao s : pilhaSessoesSelecionadas)
            {
                hierarquia += " >> " + s.getNome();
            }
            dialogAddSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar nova Sessão à: " + hierarquia + "</p></html>");
        }
        else
        {
            // With the path empty, sessao becomes null but the entity stays selected, so the combo
            // lists the entity's top-level sessions and salvar would create a top-level session.
            sessao = null;

            DefaultComboBoxModel model = (DefaultComboBoxModel)dialogAddSessao.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");

            List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
            if(!sessaoList.isEmpty()) {
                for(Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }

            dialogAddSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
            dialogAddSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar nova Sessão à: " + entidade.getNome() + "</p></html>");
        }
    }
    
    /**
     * Choosing an Entidade switches the combo to session mode, with ".." first and then the
     * entity's top-level sessions.
     */
    private void selecionaEntidade()
    {
        Object selecao = dialogAddSessao.getJcmbEntidadeSessao().getSelectedItem();
        // The model mixes Strings and entities, so instanceof decides whether a real entity or the
        // placeholder was picked.
        if(selecao instanceof Entidade)
        {   
            entidade = (Entidade)selecao;
            selecionaSessao = true;

            DefaultComboBoxModel model = (DefaultComboBoxModel)dialogAddSessao.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");

            List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
            if(!sessaoList.isEmpty())
            {
                for(Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }
                
            dialogAddSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
            dialogAddSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar nova Sessão à: " + entidade.getNome() + "</p></html>");
        }
        else if(selecao instanceof String)
        {
            // Picking the placeholder clears an earlier entity and resets the labels, so salvar
            // will refuse until an entity is chosen again.
            if(entidade != null)
            {
                entidade = null;
                dialogAddSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                dialogAddSessao.getJlblStatus().setText("Adicionar nova Sessão à:");
            }
        }
    }
    
    /**
     * Choosing a session goes one level deeper; choosing ".", the only String item here, goes one
     * level back.
     */
    private void selecionaSubSessao()
    {
        Object selecao = dialogAddSessao.getJcmbEntidadeSessao().getSelectedItem();
        if(selecao instanceof Sessao)
        {
            sessao = (Sessao)selecao;
            // The chosen session is pushed onto the path and becomes the new parent for salvar.
            pilhaSessoesSelecionadas.add(sessao);
            
            DefaultComboBoxModel model = (DefaultComboBoxModel)dialogAddSessao.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");
            
            List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
            if(!sessaoList.isEmpty())
            {
                for(Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }

            dialogAddSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
            String hierarquia = entidade.getNome();
            for(Sessao s : pilhaSessoesSelecionadas)
            {
                hierarquia += " >> " + s.getNome();
            }
            dialogAddSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar nova Sessão à: " + hierarquia + "</p></html>");
        }
        else if(selecao instanceof String)
        {
            // A non-empty path means the user is inside a session, so one level is removed from
            // the path.
            if(!pilhaSessoesSelecionadas.isEmpty())
            {
                this.voltaSelecaoSessao();
            }
            else
            {
                // At the top of an entity, ".." resets everything back to entity selection.
                sessao = null;
                entidade = null;
                selecionaSessao = false;
                
                DefaultComboBoxModel model = (DefaultComboBoxModel)dialogAddSessao.getJcmbEntidadeSessao().getModel();
                model.removeAllElements();
                model.addElement("Selecione uma Entidade...");
                // The cached entity list is used here instead of querying the database again.
                if(!entidadeList.isEmpty())
                {
                    for(Entidade e : entidadeList) {
                        model.addElement(e);
                    }
                }

                dialogAddSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                dialogAddSessao.getJlblStatus().setText("Adicionar nova Sessão à:");    
            }
        }
    }
    
    /**
     * Método que irá carregar a Sessão selecionada para Alteração das informações
     * Não permite que seja possivél alterar a relação da Sessão com a Entidade ou
     * Sessão Pai, entretanto o Responsável só poderá alterar as informações de
     * Nome e Descrição da Sessão criada
     */
    public void alterarSessao()
    {
        // Cleared first so a stale session from an earlier edit cannot be used when nothing is
        // selected.
        sessaoAltera = null;
        for(RadioSessao rs : radioSessaoList)
        {
            if(rs.getRadio().isSelected())
            {
                sessaoAltera = rs.getSessao();
                break;
            }
        }
        
        if(sessaoAltera != null)
        {
            Usuariosessao us = daoUsuarioSessao.getUsuarioSessao(usuarioLogado, sessaoAltera);
            if(us != null && us.getPermissao() == 1)
            {
                // The checkboxes are loaded from the session's existing type links, and the flag
                // is reset so that existing links stay untouched unless the association dialog is
                // confirmed.
                this.carregaCheckBoxesTipoDocumentoSessaoSelecionada(sessaoAltera);
                salvarAssociacaoTipoSessao = false;
                dialogAlterar = new DialogAlterarSessao(null, true, this);
                dialogAlterar.getJtfNome().setText(sessaoAltera.getNome());
                dialogAlterar.getJtaDescricao().setText(sessaoAltera.getDescricao());
                dialogAlterar.setVisible(true);
            }
            else
            {
                JOptionPane.showMessageDialog(dialogAddSessao, 
                        "Você não tem permissão de acesso na Sessão: " + sessaoAltera.getNome() + "!", 
                        "Sem permissão de acesso...", JOptionPane.WARNING_MESSAGE);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(dialogListaSessoes, 
                        "Você deve selecionar uma Sessão na Lista para Alterá-la!\nPor favor selecione uma Sessão.", 
                        "Sessão não selecionada para alteração...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Método que repassa as novas informações digitadas por usuário e chama o método
     * edit do SessaoJpaController
     */
    public void salvarAlterarSessao()
    {
        // Applies the new name and description to sessaoAltera, which alterarSessao must have set.
        String nomeSessao = dialogAlterar.getJtfNome().getText();
        String descricao = dialogAlterar.getJtaDescricao().getText();
        
        if(nomeSessao != null && !nomeSessao.isEmpty())
        {
            // The entity object is changed in memory before edit; if edit fails, the method
            // returns before saving type links or writing the audit.
            sessaoAltera.setNome(nomeSessao);
            sessaoAltera.setDescricao(descricao);
            
            try
            {
                daoSessao.edit(sessaoAltera);
            }
            catch(NonexistentEntityException ex) 
            {
                Logger.getLogger(ControllerAddSecao.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(dialogAlterar, 
                        "Falha ao alterar a Sessão!\nContate o administrador do sistema.", 
                        "Falha alterar Sessão.", JOptionPane.ERROR_MESSAGE);
                return;
            }
            catch(Exception ex) 
            {
                Logger.getLogger(ControllerAddSecao.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(dialogAlterar, 
                        "Falha ao alterar a Sessão!\nContate o administrador do sistema.", 
                        "Falha alterar Sessão.", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Type links are synced only after a successful edit and only if the association
            // dialog was confirmed.
            if(this.salvarAssociacaoTipoSessao)
            {
                this.verificaAssociacaoTiposDocumentosSessao(sessaoAltera);
            }

            Utilidades.gravaAuditoria(AcaoAuditoria.ATUALIZAR, ObjetoAuditoria.CADASTRO_SESSOES, "Nome: " + sessaoAltera.getNome() + " - Descrição: " + sessaoAltera.getDescricao(),
                            ControllerPrincipal.getUsuarioLogado());

            JOptionPane.showMessageDialog(dialogAlterar, 
                    "Sessão atualizada com sucesso!", 
                    "Sucesso alterar Sessão.", JOptionPane.INFORMATION_MESSAGE);
            dialogAlterar.dispose();
            // The list is refreshed so the radio text shows the new name.
            this.carregaSessoesListar();
        }
        else
        {
            JOptionPane.showMessageDialog(dialogAlterar, 
                    "O Nome da Sessão é obrigatório para Alteração!", 
                    "Campo Obrigatório.", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Método que irá cancelar a operação de Alterar informações do formulário de
     * Alteração gerado pela DialogAlterarSessao
     */
    public void sairAlterarSessao()
    {
        dialogAlterar.dispose();
    }  
    
    /**
     * Retorna a classe Listener para a DialogAddSessao
     * @return o Listener deste Controller
     */
    public ListenerAddSessao getListener()
    {
        return listener;
    }
    
    /**
     * Builds one unticked checkbox per file type that exists when the controller is created; the
     * list is not rebuilt afterwards.
     */
    private void preencheChecksTipo()
    {
        checkTipoSessaoList = new LinkedList<CheckTipoSessao>();
        List<Tipoarquivo> tiposList = daoTipoArquivo.getTipoArquivosList();
        for(Tipoarquivo t : tiposList)
        {
            JCheckBox check = new JCheckBox(t.getNome());
            check.setSelected(false);
            CheckTipoSessao cts = new CheckTipoSessao(check, t);
            checkTipoSessaoList.add(cts);
        }
    }
    
    /**
     * Opens the type-association dialog for a session that has not been saved yet; an entity or
     * session must already be chosen.
     */
    public void associaTiposDocumentosSessao()
    {
        if(entidade == null && sessao == null) // Verifica se o usuario selecionou ou não uma Entidade primeiro
        {
            JOptionPane.showMessageDialog(dialogAddSessao,
                    "Você deve selecionar pelo menos uma Entidade como Pai da nova Sessão\npara associar Tipos de Documentos à mesma!",
                    "Entidade deve ser selecionada...", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            dialogAssociaTipo = new DialogAssociaTipoDocumentoSessao(null, true, this);
            String nome = this.dialogAddSessao.getJtfNome().getText();
            // The typed name, if any, is appended to the title: with name "X" it reads "...Sessão
            // (X)".
            dialogAssociaTipo.getJlblTitulo().setText("Associação de Tipos de Documentos à Nova Sessão" + ((nome.isEmpty()) ? "" : " ("+nome+")") );
            // The same checkbox objects are added to each new dialog's panel; adding a Swing
            // component to a new container takes it out of its old one.
            for(CheckTipoSessao cts : checkTipoSessaoList)
                dialogAssociaTipo.getJpPainelChecksSelecao().add(cts.getCheck());
            dialogAssociaTipo.setVisible(true);
        }
    }
    
    /**
     * Ticks a checkbox exactly when a Tiposessao row links that file type to the session. A null
     * session unticks them all, which is the state a new session starts from.
     */
    public void carregaCheckBoxesTipoDocumentoSessaoSelecionada(Sessao sessao)
    {
        if(sessao != null)
        {
            for(CheckTipoSessao cts : checkTipoSessaoList)
            {
                Tiposessao ts = daoTipoSessao.getTipoSessao(cts.getTipoArquivo(), sessao);
                if(ts != null)
                    cts.getCheck().setSelected(true);
                else
                    cts.getCheck().setSelected(false);
            }
        }
        else
        {
            for(CheckTipoSessao cts : checkTipoSessaoList)
            {
                cts.getCheck().setSelected(false);
            }
        }
    }
    
    /**
     * Edit-flow variant that titles the dialog with sessaoAltera's name, so alterarSessao must
     * have run first.
     */
    public void associaTiposDocumentosSessaoAlteracao()
    {
        dialogAssociaTipo = new DialogAssociaTipoDocumentoSessao(null, true, this);
        dialogAssociaTipo.getJlblTitulo().setText("Associação de Tipos de Documentos à Sessão: " + sessaoAltera.getNome());
        for(CheckTipoSessao cts : checkTipoSessaoList)
            dialogAssociaTipo.getJpPainelChecksSelecao().add(cts.getCheck());
        dialogAssociaTipo.setVisible(true);
    }
    
    /**
     * Only records the confirmation; the links are written later by salvar or salvarAlterarSessao.
     */
    public void salvarAssociacaoTipoSessao()
    {
        dialogAssociaTipo.dispose();
        this.salvarAssociacaoTipoSessao = true;
    }
    
    /**
     * Undoes unsaved ticks by reloading them from sessaoAltera. In the new-session flow
     * sessaoAltera is null, so every checkbox is cleared.
     */
    public void cancelarAssociaTipoSessao()
    {
        dialogAssociaTipo.dispose();
        this.carregaCheckBoxesTipoDocumentoSessaoSelecionada(sessaoAltera);
        this.salvarAssociacaoTipoSessao = false;
    }
    
    /**
     * Makes the session's type links match the ticked checkboxes: a ticked type with no row gets
     * one, and an unticked type that has a row loses it. A failed destroy is logged and the loop
     * continues.
     */
    private void verificaAssociacaoTiposDocumentosSessao(Sessao sessao)
    {
        for(CheckTipoSessao cts : checkTipoSessaoList)
        {
            if(cts.getCheck().isSelected()) // Se o Tipo de Documento está selecionado para a Sessão atual
            {
                Tiposessao ts = daoTipoSessao.getTipoSessao(cts.getTipoArquivo(), sessao);
                if(ts == null) // Se o Tipo de Documento ainda não foi associado a Sessão atual
                {
                    Tiposessao tsInsere = new Tiposessao();
                    tsInsere.setSessao(sessao);
                    tsInsere.setTipoarquivo(cts.getTipoArquivo());
                    daoTipoSessao.create(tsInsere);
                }
            }
            else // Se o Tipo de Documento não está selecionado para a Sessão atual
            {
                Tiposessao ts = daoTipoSessao.getTipoSessao(cts.getTipoArquivo(), sessao);
                if(ts != null) // Se o Tipo de Documento estiver associado a Sessão 
                {
                    try 
                    {
                        daoTipoSessao.destroy(ts.getCodigo());
                    }
                    catch (NonexistentEntityException ex) 
                    {
                        Logger.getLogger(ControllerAddSecao.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }
    
    /**
     * Copies the "select all" box's state to every checkbox, so unticking it clears them all.
     */
    public void selecionarTodos()
    {
        for(CheckTipoSessao cts : checkTipoSessaoList)
        {
            cts.getCheck().setSelected(dialogAssociaTipo.getJchbSelecionarTodos().isSelected());
        }
    }
    
    /**
     * Fills the combo with every entity except the origin, compared with equals; a null origin
     * lists all of them.
     */
    private void carregaEntidadesReplica(Entidade entidadeOrigem, JComboBox combo)
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel)combo.getModel();
        model.removeAllElements();
        List<Entidade> entList = daoEntidade.getEntidadesList();
        if(entList != null && !entList.isEmpty())
        {
            for(Entidade e : entList)
            {
                if(entidadeOrigem != null && entidadeOrigem.equals(e))
                    continue;
                
                model.addElement(e);
            }
        }
    }
    
    /**
     * Only the origin combo is filled here; the destination combo is filled when an origin is
     * chosen, through selecionaComboEntidadeOrigem.
     */
    public void mostraDialogReplicarSessoes()
    {
        dialogReplica = new DialogReplicarSessoesEntidades(null, true, this);
        this.carregaEntidadesReplica(null, dialogReplica.getJcmbEntidadeOrigem());
        dialogReplica.setVisible(true);
    }
    
    public void salvarReplicarSessoes()
    {
        // The casts take whatever each combo has selected; an empty combo yields null, which is
        // caught by the check below.
        Entidade entOrigem = (Entidade)dialogReplica.getJcmbEntidadeOrigem().getSelectedItem();
        Entidade entDestino = (Entidade)dialogReplica.getJcmbEntidadeDestino().getSelectedItem();
        
        if(entOrigem != null && entDestino != null)
        {
            // Replication happens only after the confirmation; the next two answers set the flags
            // before any row is copied.
            String[] opcoes = {"Sim", "Não"};
            int op = JOptionPane.showOptionDialog(dialogReplica, "Tem certeza que deseja Replicar as Sessões da Entidade " + entOrigem.getNome() + 
            "\nPara a Entidade " + entDestino.getNome() + "?", "Replicar Sessões da Entidade...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
            null, opcoes, opcoes[0]);
            if(op == JOptionPane.YES_OPTION)
            {
                int op2 = JOptionPane.showOptionDialog(dialogReplica, "Deseja associar os mesmos Tipos de Documentos das Sessões da Entidade de Origem\npara as Sessões da Entidade de Destino?",
                        "Replicar Tipos de Documentos...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
                replicarTiposDocumentos = (op2 == JOptionPane.YES_OPTION) ? true : false;
                
                int op3 = JOptionPane.showOptionDialog(dialogReplica, "Deseja fornecer permissões de Usuários das Sessões da Entidade de Origem\npara as Sessões da Entidade de Destino?",
                        "Replicar Permissões de Usuários...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
                replicarPermissoes = (op3 == JOptionPane.YES_OPTION) ? true : false;
                
                // Only the origin's top-level sessions are read here; their descendants are copied
                // by salvarReplicarSessoesFilhas.
                List<Sessao> sessaoOrigemList = daoSessao.getSessaoListByEntidade(entOrigem);
                if(sessaoOrigemList != null && !sessaoOrigemList.isEmpty())
                {
                    for(Sessao sOrigem : sessaoOrigemList)
                    {
                        // Each copy keeps the name and description and belongs to the destination
                        // entity. Unlike salvar, no permission for the logged user is added; users
                        // get access only through copied permission rows.
                        Sessao sessaoNova = new Sessao();
                        sessaoNova.setNome(sOrigem.getNome());
                        sessaoNova.setDescricao(sOrigem.getDescricao());
                        sessaoNova.setEntidade(entDestino);
                        daoSessao.create(sessaoNova);
                        
                        // Every type link of the original session is recreated on the copy.
                        if(replicarTiposDocumentos)
                        {
                            List<Tiposessao> tipoSessaoReplicarList = daoTipoSessao.getTipoSessaoListBySessao(sOrigem);
                            if(tipoSessaoReplicarList != null && !tipoSessaoReplicarList.isEmpty())
                            {
                                for(Tiposessao ts : tipoSessaoReplicarList)
                                {
                                    Tiposessao tsNova = new Tiposessao();
                                    tsNova.setTipoarquivo(ts.getTipoarquivo());
                                    tsNova.setSessao(sessaoNova);
                                    daoTipoSessao.create(tsNova);
                                }
                            }
                        }
                        
                        // Every user permission is copied with the same level, so the same users
                        // get the same access in the destination.
                        if(replicarPermissoes)
                        {
                            List<Usuariosessao> usuariosSessaoReplicarList = daoUsuarioSessao.getUsuarioSessaoListBySessao(sOrigem);
                            if(usuariosSessaoReplicarList != null && !usuariosSessaoReplicarList.isEmpty())
                            {
                                for(Usuariosessao us : usuariosSessaoReplicarList)
                                {
                                    Usuariosessao usNova = new Usuariosessao();
                                    usNova.setUsuario(us.getUsuario());
                                    usNova.setPermissao(us.getPermissao());
                                    usNova.setSessao(sessaoNova);
                                    daoUsuarioSessao.create(usNova);
                                }
                            }
                        }
                        
                        // The original and its copy are passed on so the child tree is rebuilt
                        // under the copy.
                        this.salvarReplicarSessoesFilhas(sOrigem, sessaoNova);
                    }
                }
                
                // The list is refreshed before the success message so the replicated sessions
                // already appear.
                this.carregaSessoesListar();
                JOptionPane.showMessageDialog(dialogReplica, "As Sessões da Entidade " + entOrigem.getNome() + 
                "\nForam replicadas para a Entidade " + entDestino.getNome() + ", com sucesso!", 
                "Sucesso Replicar Sessões..", JOptionPane.INFORMATION_MESSAGE);
                dialogReplica.dispose();
            }
        }
        else
        {
            JOptionPane.showMessageDialog(dialogReplica, "Voce deve selecionar uma Entidade de Origem e uma Entidade de Destino!\n" +
            "Selecione corretamente as Entidades.", "Selecionar Entidade de Origem e Destino...", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    public void cancelarSairReplicarSessoes()
    {
        dialogReplica.dispose();
    }
    
    /**
     * Each change of origin reloads the destination combo without the chosen origin, so an entity
     * cannot be replicated onto itself.
     */
    public void selecionaComboEntidadeOrigem()
    {
        Entidade entOrigem = (Entidade)dialogReplica.getJcmbEntidadeOrigem().getSelectedItem();
        if(entOrigem != null)
        {
            this.carregaEntidadesReplica(entOrigem, dialogReplica.getJcmbEntidadeDestino());
        }
    }
    
    // Replica recursivamente as Sub-Sessões da Sessão de origem sob a nova Sessão
    public void salvarReplicarSessoesFilhas(Sessao sessaoPaiOrigem, Sessao sessaoPaiNova)
    {
        // For each child of the original parent it creates a copy with no entity, links it to the
        // new parent, copies type links and permissions according to the flags, and then recurses.
        // For example, with A > B > C copied under A', the result is B' under A' and C' under B'.
        List<Relacaosessao> relacaoSessaoFilhasList = daoRelacaoSessao.getRelacaoSessaoFilhosBySessaoPai(sessaoPaiOrigem);
        if(relacaoSessaoFilhasList != null && !relacaoSessaoFilhasList.isEmpty())
        {
            for(Relacaosessao rs : relacaoSessaoFilhasList)
            {
                Sessao sessaoNova = new Sessao();
                sessaoNova.setNome(rs.getSessaoFilho().getNome());
                sessaoNova.setDescricao(rs.getSessaoFilho().getDescricao());
                // As in salvar, sub-sessions carry no entity; the Relacaosessao created next is
                // their only link to the tree.
                sessaoNova.setEntidade(null);
                daoSessao.create(sessaoNova);
                
                Relacaosessao rsNova = new Relacaosessao();
                rsNova.setSessaoPai(sessaoPaiNova);
                rsNova.setSessaoFilho(sessaoNova);
                daoRelacaoSessao.create(rsNova);
                
                if(replicarTiposDocumentos)
                {
                    List<Tiposessao> tipoSessaoReplicarList = daoTipoSessao.getTipoSessaoListBySessao(rs.getSessaoFilho());
                    if(tipoSessaoReplicarList != null && !tipoSessaoReplicarList.isEmpty())
                    {
                        for(Tiposessao ts : tipoSessaoReplicarList)
                        {
                            Tiposessao tsNova = new Tiposessao();
                            tsNova.setTipoarquivo(ts.getTipoarquivo());
                            tsNova.setSessao(sessaoNova);
                            daoTipoSessao.create(tsNova);
                        }
                    }
                }
                
                if(replicarPermissoes)
                {
                    List<Usuariosessao> usuariosSessaoReplicarList = daoUsuarioSessao.getUsuarioSessaoListBySessao(rs.getSessaoFilho());
                    if(usuariosSessaoReplicarList != null && !usuariosSessaoReplicarList.isEmpty())
                    {
                        for(Usuariosessao us : usuariosSessaoReplicarList)
                        {
                            Usuariosessao usNova = new Usuariosessao();
                            usNova.setUsuario(us.getUsuario());
                            usNova.setPermissao(us.getPermissao());
                            usNova.setSessao(sessaoNova);
                            daoUsuarioSessao.create(usNova);
                        }
                    }
                }
                
                // The recursion follows the original child while building under its copy; it ends
                // when a session has no child relations.
                this.salvarReplicarSessoesFilhas(rs.getSessaoFilho(), sessaoNova);
            }
        }
    }
}
