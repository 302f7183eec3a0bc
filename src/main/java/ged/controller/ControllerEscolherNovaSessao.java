/*
 * Drives one combo box through two modes so the user can pick a destination entity and then walk
 * down its session tree, ending with the chosen session and a readable path. The listener calls
 * selecionaComboEntidadeSessao, which dispatches on selecionaSessao. In entity mode the combo
 * lists entities. In session mode it lists the children of the current level, headed by a ".."
 * entry that climbs one level. pilhaSessoesSelecionadas records the path from the entity
 * downwards, and its last element is sessao. inicializaCampos must run before any selection,
 * because the full reset reuses the entidadeList it caches.
 */
package ged.controller;

import ged.listener.listenerEscolherNovaSessao;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.persistence.EntidadeJpaController;
import ged.persistence.SessaoJpaController;
import ged.view.DialogSelecionaSessao;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;

public class ControllerEscolherNovaSessao {

    private DialogSelecionaSessao dialogSessao;
    private listenerEscolherNovaSessao listener;
    private Entidade entidade;
    private Sessao sessao;
    /**
     * Path of sessions chosen below entidade, root first. For example, picking A and then its
     * child B under entity E gives [A, B] and a hierarquia of "E >> A >> B".
     */
    private List<Sessao> pilhaSessoesSelecionadas;
    private List<Entidade> entidadeList;
    /**
     * False while the combo lists entities and true while it lists sessions; it decides which
     * handler a combo selection runs.
     */
    private boolean selecionaSessao;
    private SessaoJpaController daoSessao;
    private EntidadeJpaController daoEntidade;
    private String hierarquia;

    public ControllerEscolherNovaSessao(DialogSelecionaSessao dialogSessao) {
        this.dialogSessao = dialogSessao;
        listener = new listenerEscolherNovaSessao(this);
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        daoSessao = new SessaoJpaController(emf);
        daoEntidade = new EntidadeJpaController(emf);
        this.entidade = null;
        this.sessao = null;
        this.selecionaSessao = false;
        this.pilhaSessoesSelecionadas = new LinkedList<>();
    }

    public listenerEscolherNovaSessao getListener() {
        return listener;
    }

    public void inicializaCampos() {
        // The placeholder string comes first, so selecionaEntidade can tell it apart from a real
        // Entidade with instanceof.
        DefaultComboBoxModel model = (DefaultComboBoxModel) dialogSessao.getJcmbEntidadeSessao().getModel();
        model.addElement("Selecione uma Entidade...");
        entidadeList = daoEntidade.getEntidadesList();
        if (!entidadeList.isEmpty()) {
            for (Entidade e : entidadeList) {
                model.addElement(e);
            }
        }
    }

    /**
     * Entry point for combo selections; it routes by the current mode.
     */
    public void selecionaComboEntidadeSessao() {
        if (!selecionaSessao) {
            selecionaEntidade();
        } else {
            selecionaSubSessao();
        }
    }

    private void selecionaEntidade() {
        Object selecao = dialogSessao.getJcmbEntidadeSessao().getSelectedItem();
        // Choosing an entity switches to session mode and refills the combo with ".." followed by
        // the entity's root sessions. The status label then shows the entity name as the
        // destination so far.
        if (selecao instanceof Entidade) {
            entidade = (Entidade) selecao;
            selecionaSessao = true;
            DefaultComboBoxModel model = (DefaultComboBoxModel) dialogSessao.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");
            List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }
            dialogSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
            dialogSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Alterar Documento para: " + entidade.getNome() + "</p></html>");
        } else if (selecao instanceof String) {
            if (entidade != null) {
                entidade = null;
                hierarquia = "";
                dialogSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                dialogSessao.getJlblStatus().setText("Alterar Documento para:");
            }
        }
    }

    private void selecionaSubSessao() {
        Object selecao = dialogSessao.getJcmbEntidadeSessao().getSelectedItem();
        // Descending pushes the chosen session, lists its children, and rebuilds hierarquia from
        // the whole stack so the status label matches the path.
        if (selecao instanceof Sessao) {
            sessao = (Sessao) selecao;
            pilhaSessoesSelecionadas.add(sessao);
            DefaultComboBoxModel model = (DefaultComboBoxModel) dialogSessao.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");
            List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }
            dialogSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
            hierarquia = entidade.getNome();
            for (Sessao s : pilhaSessoesSelecionadas) {
                hierarquia += " >> " + s.getNome();
            }
            dialogSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Alterar Documento para: " + hierarquia + "</p></html>");
        } else if (selecao instanceof String) {
            if (!pilhaSessoesSelecionadas.isEmpty()) {
                pilhaSessoesSelecionadas.remove(pilhaSessoesSelecionadas.size() - 1);
                if (!pilhaSessoesSelecionadas.isEmpty()) {
                    sessao = pilhaSessoesSelecionadas.get(pilhaSessoesSelecionadas.size() - 1);
                    DefaultComboBoxModel model = (DefaultComboBoxModel) dialogSessao.getJcmbEntidadeSessao().getModel();
                    model.removeAllElements();
                    model.addElement("..");
                    List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
                    if (!sessaoList.isEmpty()) {
                        for (Sessao s : sessaoList) {
                            model.addElement(s);
                        }
                    }
                    dialogSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
                    hierarquia = entidade.getNome();
                    for (Sessao s : pilhaSessoesSelecionadas) {
                        hierarquia += " >> " + s.getNome();
                    }
                    dialogSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Alterar Documento para: " + hierarquia + "</p></html>");
                } else {
                    sessao = null;
                    hierarquia = "";
                    DefaultComboBoxModel model = (DefaultComboBoxModel) dialogSessao.getJcmbEntidadeSessao().getModel();
                    model.removeAllElements();
                    model.addElement("..");
                    List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
                    if (!sessaoList.isEmpty()) {
                        for (Sessao s : sessaoList) {
                            model.addElement(s);
                        }
                    }
                    dialogSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
                    dialogSessao.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Alterar Documento para: " + entidade.getNome() + "</p></html>");
                }
            } else {
                // Already at the entity's top level, so session mode is left entirely; the entity
                // list is refilled from the copy cached by inicializaCampos rather than queried
                // again.
                sessao = null;
                entidade = null;
                selecionaSessao = false;
                hierarquia = "";
                DefaultComboBoxModel model = (DefaultComboBoxModel) dialogSessao.getJcmbEntidadeSessao().getModel();
                model.removeAllElements();
                model.addElement("Selecione uma Entidade...");
                if (!entidadeList.isEmpty()) {
                    for (Entidade e : entidadeList) {
                        model.addElement(e);
                    }
                }
                dialogSessao.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                dialogSessao.getJlblStatus().setText("Alterar Documento para:");
            }
        }
    }

    /**
     * Null until a session is chosen, after climbing back to the entity's top level, and after
     * fechar.
     */
    public Sessao getSessao() {
        return sessao;
    }

    /**
     * Null until the first reset or session choice, and empty after climbing back past the first
     * session. Otherwise it holds the entity name followed by each stacked session, joined with "
     * >> ".
     */
    public String getHierarquia() {
        return hierarquia;
    }

    /**
     * Clearing sessao makes getSessao report no choice, which is how a cancel differs from
     * escolher, which keeps the current selection.
     */
    public void fechar() {
        sessao = null;
        dialogSessao.dispose();
    }

    public void escolher() {
        dialogSessao.dispose();
    }

}
