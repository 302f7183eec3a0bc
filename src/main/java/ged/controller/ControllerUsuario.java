/*
 * Drives the user-administration dialogs: it lists and filters user records in a table, creates,
 * edits and deletes them, changes the logged-in user's password, and edits per-section
 * permissions. Each dialog is built with this controller and calls back into its public methods,
 * so the dialog must be shown before those callbacks can run. The field usuario carries the record
 * picked in the list into the registration, removal and permission flows. Every successful create,
 * update or delete goes through the persistence controllers and is then written to the audit log,
 * which credits the user that ControllerPrincipal reports as logged in.
 */
package ged.controller;

import ged.enumerations.AcaoAuditoria;
import ged.enumerations.ObjetoAuditoria;
import ged.enumerations.StatusUsuario;
import ged.enumerations.TipoUsuario;
import ged.listener.ListenerUsuario;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.model.Usuario;
import ged.model.Usuariosessao;
import ged.persistence.EntidadeJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.UsuarioJpaController;
import ged.persistence.UsuariosessaoJpaController;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.UsuarioTableModel;
import ged.util.Utilidades;
import ged.view.DialogAuditoria;
import ged.view.DialogCadastroUsuario;
import ged.view.DialogListarUsuarios;
import ged.view.DialogPermissoesUsuario;
import ged.view.DialogTrocaSenha;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ControllerUsuario
{

    /**
     * Record being created, edited, removed or given permissions; it is set by the action that
     * opens each flow and set back to null once a registration is saved or cancelled.
     */
    private Usuario usuario;
    /**
     * Copy of the logged-in user taken from ControllerPrincipal; it is refreshed when the password
     * dialog opens and during an edit save, so salvarSenha relies on alterarSenha having run
     * first.
     */
    private Usuario usuarioLogado;
    /**
     * Result of the last name search; it is kept only to fill the table model.
     */
    private List<Usuario> usuarioList;
    private DialogListarUsuarios frameListaUsuario;
    private DialogCadastroUsuario frameCadastroUsuario;
    private DialogTrocaSenha frameAlteraSenha;
    private ListenerUsuario listener;
    private UsuarioJpaController daoUsuario;
    private SessaoJpaController daoSessao;
    private EntidadeJpaController daoEntidade;
    private UsuariosessaoJpaController daoUsuarioSessao;
    private DialogPermissoesUsuario dialogPermissoes;
    /**
     * Pairs each permission checkbox on screen with its persisted user-section row;
     * verificaPermissoesUsuario rebuilds it, and salvarPermissoes and selecionarTodos read it, so
     * they need a permissions dialog to have been built first.
     */
    private List<CheckUsuarioSessao> checkUsuarioSessaoList;
    // Senha inicial do novo usuário, mostrada ao salvá-lo (no cadastro fica só o hash)
    private String senhaInicial;

    /**
     * All four persistence controllers share the single EntityManagerFactory held by
     * ControllerPrincipal, and the listener gets this controller so that UI events come back here.
     */
    public ControllerUsuario(DialogListarUsuarios frameListaUsuario)
    {
        this.frameListaUsuario = frameListaUsuario;
        this.listener = new ListenerUsuario(this);
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoUsuario = new UsuarioJpaController(emf);
        this.daoSessao = new SessaoJpaController(emf);
        this.daoEntidade = new EntidadeJpaController(emf);
        this.daoUsuarioSessao = new UsuariosessaoJpaController(emf);
    }

    public ListenerUsuario getListener()
    {
        return listener;
    }

    public void listarUsuariosCadastrados(String nome)
    {
        // The name filter goes to the persistence layer as typed; limparPesquisa passes an empty
        // string to reload the list without a filter.
        usuarioList = daoUsuario.getUsuarioListByNome(nome);
        UsuarioTableModel model = (UsuarioTableModel) frameListaUsuario.getJtUsuario().getModel();
        // Clearing first keeps rows from a previous search from staying in the table; a null or
        // empty result leaves the table empty.
        model.clear();
        if (usuarioList != null && !usuarioList.isEmpty())
        {
            for (Usuario u : this.usuarioList)
            {
                model.addRow(u);
            }
        }
    }

    public void limparPesquisa()
    {
        frameListaUsuario.getJtfFiltrarUsuario().setText("");
        listarUsuariosCadastrados("");
    }

    private void carregaComboTipoUsuario()
    {
        // Adds every TipoUsuario constant in declaration order to the combo model of the dialog
        // that has just been created.
        DefaultComboBoxModel<TipoUsuario> model = (DefaultComboBoxModel<TipoUsuario>) frameCadastroUsuario.getJcmbTipo().getModel();
        for (TipoUsuario tipo : TipoUsuario.values())
        {
            model.addElement(tipo);
        }
    }

    /**
     * A null argument opens an empty form for a new user; otherwise the fields are filled from the
     * given record. The dialog is modal, so setVisible blocks until it is closed.
     */
    private void mostraFrameCadastroUsuario(Usuario usuario)
    {
        frameCadastroUsuario = new DialogCadastroUsuario(null, true, this);
        carregaComboTipoUsuario();
        if (usuario != null)
        {
            frameCadastroUsuario.getJtfNome().setText(usuario.getNome());
            frameCadastroUsuario.getJtfLogin().setText(usuario.getLogin());
            // Picks the enum constant whose position in values() equals the stored tipo code, so a
            // stored code of 2 selects the third constant; the codes must line up with declaration
            // order.
            frameCadastroUsuario.getJcmbTipo().setSelectedItem(TipoUsuario.values()[usuario.getTipo()]);
            // Both codes are unboxed with intValue so the numbers are compared, not Integer object
            // identity.
            if (usuario.getStatus().intValue() == StatusUsuario.ATIVO.getCodigo().intValue())
            {
                frameCadastroUsuario.getJchbAtivo().setSelected(true);
            }
            else
            {
                frameCadastroUsuario.getJchbAtivo().setSelected(false);
            }
        }
        frameCadastroUsuario.setVisible(true);
    }

    /**
     * The random initial password is hashed into the new record right away, and the plain value
     * stays in senhaInicial until the save message shows it. No codigo is set, which tells
     * salvarUsuario to create rather than edit.
     */
    public void novoUsuario()
    {
        this.usuario = new Usuario();
        this.senhaInicial = Utilidades.geraSenhaInicial();
        this.usuario.setSenha(Utilidades.geraHashSenha(senhaInicial));
        mostraFrameCadastroUsuario(null);
    }

    public void alterarUsuario()
    {
        int selecao = frameListaUsuario.getJtUsuario().getSelectedRow();
        if (selecao >= 0)
        {
            // The selected view row goes through convertRowIndexToModel, so the right record is
            // read even when the table is sorted or filtered.
            this.usuario = ((UsuarioTableModel) frameListaUsuario.getJtUsuario().getModel()).getRow(frameListaUsuario.getJtUsuario().convertRowIndexToModel(selecao));
            mostraFrameCadastroUsuario(this.usuario);
        }
        else
        {
            JOptionPane.showMessageDialog(frameListaUsuario, "Você deverá selecionar um Usuário na Lista para alterá-lo!", "Selecione o Usuário...", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void removerUsuario()
    {
        int selecao = frameListaUsuario.getJtUsuario().getSelectedRow();
        if (selecao >= 0)
        {
            this.usuario = ((UsuarioTableModel) frameListaUsuario.getJtUsuario().getModel()).getRow(frameListaUsuario.getJtUsuario().convertRowIndexToModel(selecao));
            // Removal is offered only when the persistence layer says the user can be removed;
            // otherwise the message explains that the user has actions recorded in the system.
            if (daoUsuario.verificaUsuarioPodeSerRemovido(this.usuario))
            {
                String[] opcoes =
                {
                    "Sim", "Não"
                };
                int op = JOptionPane.showOptionDialog(frameListaUsuario, "Tem certeza que deseja remover o Usuário " + this.usuario.getNome() + "?", "Remover Usuário...",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
                // showOptionDialog returns the index of the chosen option, so "Sim" at index 0
                // matches YES_OPTION (0); closing the dialog returns -1 and does nothing.
                if (op == JOptionPane.YES_OPTION)
                {
                    try
                    {
                        // The user's section-permission rows are deleted before the user, so no
                        // permission row is left pointing at the removed record.
                        List<Usuariosessao> usuarioSessaoList = daoUsuarioSessao.getUsuarioSessaoListByUsuario(this.usuario);
                        if (usuarioSessaoList != null && !usuarioSessaoList.isEmpty())
                        {
                            for (Usuariosessao u : usuarioSessaoList)
                            {
                                daoUsuarioSessao.destroy(u.getCodigo());
                            }
                        }
                        daoUsuario.destroy(this.usuario.getCodigo());
                        // The audit text is built from the in-memory record, which still holds the
                        // name and login after the row is destroyed.
                        Utilidades.gravaAuditoria(AcaoAuditoria.REMOVER, ObjetoAuditoria.CADASTRO_USUARIOS, "Usuário: " + this.usuario.getNome() + " - Login: " + this.usuario.getLogin(),
                                ControllerPrincipal.getUsuarioLogado());
                        listarUsuariosCadastrados("");
                        JOptionPane.showMessageDialog(frameListaUsuario, "O Usuário: " + this.usuario.getNome() + " Foi removido com sucesso!", "Sucesso remover Usuário", JOptionPane.INFORMATION_MESSAGE);
                    }
                    catch (NonexistentEntityException ex)
                    {
                        Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(frameListaUsuario, "Falha ao remover o Usuário: " + this.usuario.getNome() + "!\nContate o administrador do sistema.", "Falha remover Usuário...", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            else
            {
                JOptionPane.showMessageDialog(frameListaUsuario, "O Usuário: " + this.usuario.getNome() + " Possui ações realizadas no Sistema e não pode ser Removido!", "Usuário não pode ser removido...",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(frameListaUsuario, "Você deverá selecionar um Usuário na Lista para removê-lo!", "Selecione o Usuário...", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Works on the logged-in user only, not on the row selected in the list.
     */
    public void alterarSenha()
    {
        this.usuarioLogado = ControllerPrincipal.getUsuarioLogado();
        frameAlteraSenha = new DialogTrocaSenha(null, true, this);
        frameAlteraSenha.getJlblLoginUsuario().setText(usuarioLogado.getLogin());
        frameAlteraSenha.getJlblNomeUsuario().setText(usuarioLogado.getNome());
        frameAlteraSenha.setVisible(true);
    }

    public void salvarSenha()
    {
        String senhaAntiga = new String(frameAlteraSenha.getJtfSenhaAntiga().getPassword());
        String novaSenha = new String(frameAlteraSenha.getJtfNovaSenha().getPassword());
        String novaSenhaConfirma = new String(frameAlteraSenha.getJtfNovaSenhaConfirma().getPassword());
        // The checks run in order: any blank field, then the old password against the stored hash,
        // then the confirmation. Each failure shows its own message and returns without saving.
        if (senhaAntiga.isEmpty() == false && novaSenha.isEmpty() == false && novaSenhaConfirma.isEmpty() == false)
        {
            if (Utilidades.confereSenha(senhaAntiga, usuarioLogado.getSenha()))
            {
                if (novaSenha.equals(novaSenhaConfirma))
                {
                    // The current hash is kept so that every catch branch can put it back, leaving
                    // the in-memory logged-in user in step with a database that was not updated.
                    String senhaGravada = usuarioLogado.getSenha();
                    try
                    {
                        // Only the hash of the new password is set on the user and saved.
                        usuarioLogado.setSenha(Utilidades.geraHashSenha(novaSenha));
                        daoUsuario.edit(usuarioLogado);
                        JOptionPane.showMessageDialog(frameAlteraSenha, "A Senha do Usuário: " + usuarioLogado.getNome() + ", foi alterada com sucesso!", "Sucesso alterar senha...", JOptionPane.INFORMATION_MESSAGE);
                        frameAlteraSenha.dispose();
                    }
                    catch (IllegalOrphanException ex)
                    {
                        Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        usuarioLogado.setSenha(senhaGravada);
                        JOptionPane.showMessageDialog(frameAlteraSenha, "Falha ao alterar a Senha do Usuário!\nContate o administrador do sistema.", "Falha alterar senha...", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (NonexistentEntityException ex)
                    {
                        Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        usuarioLogado.setSenha(senhaGravada);
                        JOptionPane.showMessageDialog(frameAlteraSenha, "Falha ao alterar a Senha do Usuário!\nContate o administrador do sistema.", "Falha alterar senha...", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (Exception ex)
                    {
                        Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        usuarioLogado.setSenha(senhaGravada);
                        JOptionPane.showMessageDialog(frameAlteraSenha, "Falha ao alterar a Senha do Usuário!\nContate o administrador do sistema.", "Falha alterar senha...", JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(frameAlteraSenha, "A Nova Senha informada não coincide com sua confirmação!", "Novas senhas não coincidem...", JOptionPane.ERROR_MESSAGE);
                    // After a mismatch both new-password fields are cleared and focus returns to
                    // the first, while the old password already typed stays.
                    frameAlteraSenha.getJtfNovaSenha().setText("");
                    frameAlteraSenha.getJtfNovaSenhaConfirma().setText("");
                    frameAlteraSenha.getJtfNovaSenha().requestFocus();
                }
            }
            else
            {
                JOptionPane.showMessageDialog(frameAlteraSenha, "A Senha Antiga informada não condiz com a atual senha cadastrada para o Usuário", "Senha Antiga Inválida...", JOptionPane.ERROR_MESSAGE);
                // A wrong old password clears all three fields and puts focus back on the
                // old-password field.
                frameAlteraSenha.getJtfNovaSenha().setText("");
                frameAlteraSenha.getJtfNovaSenhaConfirma().setText("");
                frameAlteraSenha.getJtfSenhaAntiga().setText("");
                frameAlteraSenha.getJtfSenhaAntiga().requestFocus();
            }
        }
        else
        {
            JOptionPane.showMessageDialog(frameAlteraSenha, "Os campos: Senha Antiga, Nova Senha e Confirmação Senha não podem estar em branco!\nPor favor informe os devidos valores.", "Campos em branco...",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Closes the dialog only after the user confirms; "Não" or closing the prompt keeps the dialog
     * open with what was typed.
     */
    public void cancelarAlterarSenha()
    {
        String[] opcoes =
        {
            "Sim", "Não"
        };
        int op = JOptionPane.showOptionDialog(frameAlteraSenha, "Deseja cancelar as alterações na Senha do Usuário?", "Cancelar Alterações...", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
        if (op == JOptionPane.YES_OPTION)
        {
            frameAlteraSenha.dispose();
        }

    }

    /**
     * Saves the form into usuario, creating it when codigo is null and updating it otherwise. In
     * both cases the dialog is then closed, usuario is cleared and the list is reloaded without a
     * filter.
     */
    public void salvarUsuario()
    {
        String nome = frameCadastroUsuario.getJtfNome().getText();
        String login = frameCadastroUsuario.getJtfLogin().getText();
        if (nome.isEmpty() == false && login.isEmpty() == false)
        {
            // Login uniqueness: a match found for the login is a conflict only when it is a
            // different record, so editing a user without changing its login still passes.
            Usuario verificaUsuario = daoUsuario.getUsuarioByLogin(login);
            boolean podeSalvar = true;
            if (verificaUsuario != null && verificaUsuario.equals(this.usuario) == false)
            {
                JOptionPane.showMessageDialog(frameCadastroUsuario, "O Login: " + login + " Já está cadastrado em nosso sistema para um outro usuário!\nPor favor informe outro Login válido.",
                        "Login já cadastrado...", JOptionPane.ERROR_MESSAGE);
                podeSalvar = false;
            }
            // On a conflict the dialog stays open with its data, so the login can be corrected and
            // saved again.
            if (podeSalvar)
            {
                this.usuario.setNome(nome);
                this.usuario.setLogin(login);
                // Stores the code of the selected TipoUsuario, which mostraFrameCadastroUsuario
                // later maps back by position in values().
                this.usuario.setTipo(((TipoUsuario) frameCadastroUsuario.getJcmbTipo().getSelectedItem()).getCodigo());
                if (frameCadastroUsuario.getJchbAtivo().isSelected())
                {
                    usuario.setStatus(StatusUsuario.ATIVO.getCodigo());
                }
                else
                {
                    usuario.setStatus(StatusUsuario.INATIVO.getCodigo());
                }
                if (usuario.getCodigo() == null)
                {
                    daoUsuario.create(this.usuario);
                    Utilidades.gravaAuditoria(AcaoAuditoria.INSERIR, ObjetoAuditoria.CADASTRO_USUARIOS, "Usuário: " + this.usuario.getNome() + " - Login: " + this.usuario.getLogin(),
                            ControllerPrincipal.getUsuarioLogado());
                    // This is the only place the plain initial password is shown, inside the
                    // success message after the create.
                    JOptionPane.showMessageDialog(frameListaUsuario, "O Usuário: " + this.usuario.getNome() + " Foi criado com sucesso!\nSenha inicial: " + senhaInicial, "Sucesso salvar Usuário", JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    try
                    {
                        daoUsuario.edit(this.usuario);
                        Utilidades.gravaAuditoria(AcaoAuditoria.ATUALIZAR, ObjetoAuditoria.CADASTRO_USUARIOS, "Usuário: " + this.usuario.getNome() + " - Login: " + this.usuario.getLogin(),
                                ControllerPrincipal.getUsuarioLogado());
                        // When the edited record equals the logged-in user, the new name and login
                        // are copied into the session copy so the rest of the application shows
                        // them without logging in again.
                        usuarioLogado = ControllerPrincipal.getUsuarioLogado();
                        if (usuarioLogado.equals(usuario))
                        {
                            usuarioLogado.setNome(usuario.getNome());
                            usuarioLogado.setLogin(usuario.getLogin());
                        }
                        JOptionPane.showMessageDialog(frameListaUsuario, "O Usuário: " + this.usuario.getNome() + " Foi alterado com sucesso!", "Sucesso alterar Usuário", JOptionPane.INFORMATION_MESSAGE);
                    }
                    catch (IllegalOrphanException ex)
                    {
                        Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(frameListaUsuario, "Falha ao alterar o Usuário: " + this.usuario.getNome() + "!\nContate o administrador do sistema.", "Falha alterar Usuário...", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (NonexistentEntityException ex)
                    {
                        Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(frameListaUsuario, "Falha ao alterar o Usuário: " + this.usuario.getNome() + "!\nContate o administrador do sistema.", "Falha alterar Usuário...", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (Exception ex)
                    {
                        Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(frameListaUsuario, "Falha ao alterar o Usuário: " + this.usuario.getNome() + "!\nContate o administrador do sistema.", "Falha alterar Usuário...", JOptionPane.ERROR_MESSAGE);
                    }

                }
                // Runs after the edit whether or not it succeeded, so a failed edit still closes
                // the form and discards the record being edited.
                this.usuario = null;
                frameCadastroUsuario.dispose();
                listarUsuariosCadastrados("");
            }
        }
        else
        {
            JOptionPane.showMessageDialog(frameCadastroUsuario, "Os campos Nome e Login não podem estar em branco!", "Campos em branco...", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void cancelarCadastro()
    {
        String[] opcoes =
        {
            "Sim", "Não"
        };
        // On confirmation usuario is cleared, so a later save cannot pick up the abandoned record.
        int op = JOptionPane.showOptionDialog(frameCadastroUsuario, "Deseja cancelar as alterações no cadastro do Usuário?", "Cancelar Alterações...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);
        if (op == JOptionPane.YES_OPTION)
        {
            this.usuario = null;
            frameCadastroUsuario.dispose();
        }
    }

    public void sairLista()
    {
        frameListaUsuario.dispose();
    }

    public void auditoria()
    {
        DialogAuditoria dialog = new DialogAuditoria(null, true);
        dialog.setVisible(true);
    }

    /**
     * Opens the permission editor for the selected row, mapped through the table's sort and filter
     * like the other row actions.
     */
    public void permissoesUsuario()
    {
        int selecao = frameListaUsuario.getJtUsuario().getSelectedRow();
        if (selecao >= 0)
        {
            this.usuario = ((UsuarioTableModel) frameListaUsuario.getJtUsuario().getModel()).getRow(frameListaUsuario.getJtUsuario().convertRowIndexToModel(selecao));
            mostraDialogPermissoes();
        }
        else
        {
            JOptionPane.showMessageDialog(frameListaUsuario, "Você deverá selecionar um Usuário na Lista para verificar suas Permissões!", "Selecione o Usuário...", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the checkbox panel before setVisible, because the modal dialog blocks until it is
     * closed and the panel must already be filled.
     */
    public void mostraDialogPermissoes()
    {
        dialogPermissoes = new DialogPermissoesUsuario(null, true, this);
        dialogPermissoes.getJlblUsuario().setText("Usuário: " + usuario.getNome());
        verificaPermissoesUsuario();
        dialogPermissoes.setVisible(true);
    }

    /**
     * Walks every entity in turn: it adds a label with the entity's name, then the checkbox tree
     * for each of its sections. The list of checkboxes is replaced, not added to, each time the
     * dialog opens.
     */
    public void verificaPermissoesUsuario()
    {
        this.checkUsuarioSessaoList = new LinkedList<CheckUsuarioSessao>();
        JPanel painel = dialogPermissoes.getJpPainelPermissoes();
        List<Entidade> entidadeList = daoEntidade.getEntidadesList();
        if (entidadeList != null && !entidadeList.isEmpty())
        {
            for (Entidade e : entidadeList)
            {
                painel.add(new JLabel("Entidade: " + e.getNome()));
                List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(e);
                if (sessaoList != null && !sessaoList.isEmpty())
                {
                    for (Sessao s : sessaoList)
                    {
                        criaCheckboxSessao(s.getNome(), s, painel);
                    }
                }
            }
        }
    }

    // Creates the checkbox for the session and recurses into its sub-sessions
    private void criaCheckboxSessao(String pai, Sessao sessao, JPanel painel)
    {
        // The checkbox text is the path of section names from the top section, so a sub-section B
        // under section A shows "A -> B".
        JCheckBox check = new JCheckBox();
        check.setText(pai);
        Usuariosessao us = daoUsuarioSessao.getUsuarioSessao(usuario, sessao);
        if (us != null)
        {
            // A stored permissao of 0 leaves the box unticked; any other value ticks it.
            if (us.getPermissao() == 0)
            {
                check.setSelected(false);
            }
            else
            {
                check.setSelected(true);
            }
        }
        else
        {
            // A section with no row for this user gets one created at once with permissao 0, so
            // simply opening the dialog writes rows to the database, and every checkbox has a
            // persisted row that salvarPermissoes can edit.
            us = new Usuariosessao();
            us.setUsuario(usuario);
            us.setSessao(sessao);
            us.setPermissao(0);
            daoUsuarioSessao.create(us);
            check.setSelected(false);
        }
        painel.add(check);

        // Each checkbox is recorded with its row so that saving can write the ticked state back
        // without searching again.
        checkUsuarioSessaoList.add(new CheckUsuarioSessao(check, us));

        // Sub-sections recurse with the longer path, so the panel shows each section directly
        // followed by its descendants, depth first.
        List<Sessao> filhos = daoSessao.getSubSessaoListBySessaoPai(sessao);
        if (filhos != null && !filhos.isEmpty())
        {
            for (Sessao s : filhos)
            {
                criaCheckboxSessao(pai + " -> " + s.getNome(), s, painel);
            }
        }
    }

    /**
     * Every row in the list is written, changed or not. A failed write is logged and counted, and
     * the loop goes on with the next row instead of stopping.
     */
    public void salvarPermissoes()
    {
        int falhas = 0;
        if (!checkUsuarioSessaoList.isEmpty())
        {
            for (CheckUsuarioSessao c : checkUsuarioSessaoList)
            {
                int permissao = 0;
                if (c.getCheck().isSelected())
                {
                    permissao = 1;
                }
                // A ticked box is stored as 1 and an unticked one as 0, the same values
                // criaCheckboxSessao reads back.
                c.getUsuarioSessao().setPermissao(permissao);
                try
                {
                    daoUsuarioSessao.edit(c.getUsuarioSessao());
                }
                catch (Exception ex)
                {
                    Logger.getLogger(ControllerUsuario.class.getName()).log(Level.SEVERE, null, ex);
                    falhas++;
                }
            }
        }
        // The dialog is closed before the result is reported, whether or not any write failed.
        dialogPermissoes.dispose();
        if (falhas > 0)
        {
            // The message reports the number of failed writes; three failures produce "Falha ao
            // gravar 3 Permissão(ões)", and the success message is skipped.
            JOptionPane.showMessageDialog(frameListaUsuario, "Falha ao gravar " + falhas + " Permissão(ões) do Usuário!\nContate o administrador do sistema.", "Falha alterar permissões", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JOptionPane.showMessageDialog(frameListaUsuario, "Permissõs do Usuário alteradas com sucesso!", "Sucesso alterar permissões", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Closes without saving, but rows created with permissao 0 while the dialog was built stay in
     * the database.
     */
    public void cancelarSairPermissoes()
    {
        dialogPermissoes.dispose();
    }

    /**
     * Copies the current state of the select-all checkbox to every permission checkbox, so
     * unticking it clears them all; nothing is written until salvarPermissoes.
     */
    public void selecionarTodos()
    {
        if (!checkUsuarioSessaoList.isEmpty())
        {
            for (CheckUsuarioSessao c : checkUsuarioSessaoList)
            {
                c.getCheck().setSelected(dialogPermissoes.getJchbSelecionarTodos().isSelected());
            }
        }
    }

    /**
     * Holds the checkbox from the permissions panel together with the Usuariosessao row it shows,
     * so the ticked state can be written back to that exact row. Being an inner class, each
     * instance also keeps a reference to the controller that made it.
     */
    public class CheckUsuarioSessao
    {

        private JCheckBox check;
        private Usuariosessao usuarioSessao;

        public CheckUsuarioSessao(JCheckBox check, Usuariosessao usuarioSessao)
        {
            this.check = check;
            this.usuarioSessao = usuarioSessao;
        }

        public JCheckBox getCheck()
        {
            return check;
        }

        public void setCheck(JCheckBox check)
        {
            this.check = check;
        }

        public Usuariosessao getUsuarioSessao()
        {
            return usuarioSessao;
        }

        public void setUsuarioSessao(Usuariosessao usuarioSessao)
        {
            this.usuarioSessao = usuarioSessao;
        }
    }

}
