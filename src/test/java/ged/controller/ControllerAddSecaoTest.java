/*
 * Exercises the session registry reached from the main window's "cadastro_sessao" button through
 * its Swing dialogs, checking each outcome in the sessao, relacaosessao, tiposessao, usuariosessao
 * and auditoria tables. Each test logs in as admin and starts from one fresh entity, building any
 * other sessions, sub-sessions, types, permissions and files through BancoTeste. Helpers click
 * named buttons, walk the parent combo step by step and read the list's radio buttons grouped
 * under entity labels. Other helpers build SQL subqueries that locate sessions by name, so
 * assertions can chain parent-to-child lookups. Every refusal case ends by proving that no row and
 * no audit entry was written.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.model.Usuario;
import ged.view.DialogAddSessao;
import ged.view.DialogAlterarSessao;
import ged.view.DialogAssociaTipoDocumentoSessao;
import ged.view.DialogListaSessoes;
import ged.view.DialogReplicarSessoesEntidades;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Cadastro de Sessões pela janela principal ("Cad Sessao"): criar Sessões e Sub-Sessões, alterar, associar Tipos de
 * Documento, excluir e replicar as Sessões de uma Entidade em outra
 */
public class ControllerAddSecaoTest {

    /**
     * Test-data helper bound to the application's EntityManagerFactory; limpa removes what it
     * created.
     */
    private BancoTeste banco;
    private Usuario admin;
    private Entidade entidade;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        // Login happens only after liberaSistema, and the entity is created after login.
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
        admin = ControllerPrincipal.getUsuarioLogado();
        entidade = banco.entidade("Prefeitura Sessões");
    }

    @After
    public void limpa() throws Exception {
        // Dialogs are closed before the rows they display are deleted.
        Telas.fechaDialogos();
        banco.limpa();
    }

    private DialogListaSessoes abreLista() {
        Telas.clica(Telas.ged(), "cadastro_sessao");
        return Telas.espera(DialogListaSessoes.class);
    }

    /** Radios listados sob a Entidade */
    private List<String> radios(DialogListaSessoes lista, Entidade e) {
        // Walks the panel's children in their layout order: each JLabel starts a new block and
        // sets the flag only when it names this entity, and every following non-label is read as a
        // JRadioButton until the next label; the panel is expected to hold only labels and radio
        // buttons.
        return Telas.naEdt(() -> {
            List<String> textos = new ArrayList<>();
            boolean daEntidade = false;
            for (Component c : lista.getJpPainelSessoes().getComponents()) {
                if (c instanceof JLabel) {
                    daEntidade = ((JLabel) c).getText().equals("Entidade: " + e.getNome());
                } else if (daEntidade) {
                    textos.add(((JRadioButton) c).getText());
                }
            }
            return textos;
        });
    }

    private void seleciona(DialogListaSessoes lista, String radio) {
        // Selects the radio whose text matches, for example "Pai -> Filha" for a sub-session, on
        // the event thread.
        Telas.naEdt(() -> Telas.botao(lista.getJpPainelSessoes(), radio).setSelected(true));
    }

    /**
     * Item texts are read through String.valueOf, so entities and sessions appear as the combo
     * renders them and ".." as itself.
     */
    private static List<String> itens(JComboBox combo) {
        return Telas.naEdt(() -> {
            List<String> itens = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                itens.add(String.valueOf(combo.getItemAt(i)));
            }
            return itens;
        });
    }

    /** Abre "Nova Sessão", desce pelo combo até o pai indicado e preenche nome e descrição */
    private DialogAddSessao novaSessao(DialogListaSessoes lista, String nome, String descricao, String... caminho) {
        // With no path steps, no parent is chosen at all, which the missing-parent refusal relies
        // on.
        Telas.clica(lista, "nova_sessao");
        DialogAddSessao dialog = Telas.espera(DialogAddSessao.class);
        // Each step picks one combo item, descending a level: the entity first, then each session
        // down to the intended parent.
        for (String passo : caminho) {
            Telas.escolhe(dialog.getJcmbEntidadeSessao(), passo);
        }
        Telas.naEdt(() -> {
            dialog.getJtfNome().setText(nome);
            dialog.getJtaDescricao().setText(descricao);
        });
        return dialog;
    }

    /** Abre a associação de Tipos e marca só os Tipos dados */
    private void associa(java.awt.Container origem, String comando, String... tipos) {
        // Every check on the panel is set or cleared, so only the listed types end up marked,
        // whatever was checked before.
        Telas.clica(origem, comando);
        DialogAssociaTipoDocumentoSessao associa = Telas.espera(DialogAssociaTipoDocumentoSessao.class);
        Telas.naEdt(() -> {
            for (Component c : associa.getJpPainelChecksSelecao().getComponents()) {
                AbstractButton check = (AbstractButton) c;
                check.setSelected(List.of(tipos).contains(check.getText()));
            }
        });
        Telas.clica(associa, "salvaassociatiposessao");
        // Waits until the association dialog closes, so the caller sees the marks already handed
        // back.
        Telas.esperaAte("associação fechada", () -> !associa.isShowing());
    }

    /**
     * MAX(codigo) picks the newest session when a name repeats, as happens once sessions are
     * replicated to other entities.
     */
    private static String sessao(String nome) {
        return "(SELECT MAX(codigo) FROM sessao WHERE nome = '" + nome + "')";
    }

    /**
     * Callers pass the table plus any joins and WHERE clause, for example "sessao WHERE nome =
     * 'X'".
     */
    private static int conta(String sql) throws Exception {
        return BancoTeste.conta("SELECT COUNT(*) FROM " + sql);
    }

    /** Quantas vezes o Tipo de nome dado está associado à Sessão (código em SQL) */
    private static int tipos(String tipo, String sessao) throws Exception {
        return conta("tiposessao ts JOIN tipoarquivo t ON t.codigo = ts.tipoarquivo WHERE t.nome = '" + tipo + "' AND ts.sessao = " + sessao);
    }

    private static int permissoes(Usuario usuario, int permissao, String sessao) throws Exception {
        return conta("usuariosessao WHERE permissao = " + permissao + " AND usuario = " + usuario.getCodigo() + " AND sessao = " + sessao);
    }

    @Test
    public void criaSessaoESubSessaoComTiposAlteraEExclui() throws Exception {
        // Types created without a session are listed for association but tied to none.
        banco.tipo("Ata Teste");
        banco.tipo("Ofício Teste");
        DialogListaSessoes lista = abreLista();

        // The single path step makes the entity the parent, so a first-level session is created.
        DialogAddSessao nova = novaSessao(lista, "Administração", "Setor administrativo", "Prefeitura Sessões");
        associa(nova, "associatiposessao", "Ata Teste");
        Telas.clica(nova, "salvar_sessao");
        Telas.esperaMensagem("Sessão inserida com sucesso na Entidade: Prefeitura Sessões!");
        Telas.esperaAte("cadastro fechado", () -> !nova.isShowing());
        assertEquals(1, conta("sessao WHERE nome = 'Administração' AND descricao = 'Setor administrativo' AND entidade = " + entidade.getCodigo()));
        // Saving also gives the creator write permission 1 on the new session.
        assertEquals(1, permissoes(admin, 1, sessao("Administração")));
        assertEquals(1, tipos("Ata Teste", sessao("Administração")));
        assertEquals(1, conta("auditoria WHERE objeto = 'Cadastro de Sessões e Sub-Sessões' AND acao = 'Inserir'"
                + " AND alvo = 'Nome: Administração - Descrição: Setor administrativo'"));

        // Going through Administração makes this a sub-session: entidade stays NULL and the link
        // lives only in relacaosessao.
        DialogAddSessao sub = novaSessao(lista, "Protocolo", "", "Prefeitura Sessões", "Administração");
        Telas.clica(sub, "salvar_sessao");
        Telas.esperaMensagem("Sub-Sessão inserida com sucesso na Sessão: Administração!");
        assertEquals(1, conta("sessao s JOIN relacaosessao r ON r.sessaoFilho = s.codigo WHERE s.nome = 'Protocolo' AND s.entidade IS NULL"
                + " AND r.sessaoPai = " + sessao("Administração")));
        assertEquals(1, permissoes(admin, 1, sessao("Protocolo")));
        // Types are not inherited from the parent; the sub-session starts with none.
        assertEquals(0, conta("tiposessao WHERE sessao = " + sessao("Protocolo")));
        // Radios list sub-sessions as "parent -> child" paths under the entity label.
        assertEquals(List.of("Administração", "Administração -> Protocolo"), radios(lista, entidade));

        seleciona(lista, "Administração -> Protocolo");
        Telas.clica(lista, "alterar_sessao");
        DialogAlterarSessao altera = Telas.espera(DialogAlterarSessao.class);
        // Both types marked replace the empty set, giving 2 tiposessao rows after saving.
        associa(altera, "associatiposessaoalteracao", "Ata Teste", "Ofício Teste");
        Telas.naEdt(() -> {
            altera.getJtfNome().setText("Protocolo Geral");
            altera.getJtaDescricao().setText("Entrada de documentos");
        });
        Telas.clica(altera, "salvar_alterar_sessao");
        Telas.esperaMensagem("Sessão atualizada com sucesso!");
        Telas.esperaAte("alteração fechada", () -> !altera.isShowing());
        assertEquals(1, conta("sessao WHERE nome = 'Protocolo Geral' AND descricao = 'Entrada de documentos' AND entidade IS NULL"));
        assertEquals(2, conta("tiposessao WHERE sessao = " + sessao("Protocolo Geral")));
        assertEquals(1, conta("auditoria WHERE acao = 'Atualizar' AND alvo = 'Nome: Protocolo Geral - Descrição: Entrada de documentos'"));
        assertEquals(List.of("Administração", "Administração -> Protocolo Geral"), radios(lista, entidade));

        // The sub-session is removed first because a session with sub-sessions or files cannot be
        // deleted.
        seleciona(lista, "Administração -> Protocolo Geral");
        Telas.clica(lista, "remover_sessao");
        Telas.esperaMensagem("A Sessão: Protocolo Geral, foi deletada com sucesso!");
        assertEquals(0, conta("sessao WHERE nome = 'Protocolo Geral'"));
        // Removing the child also removes its relacaosessao link.
        assertEquals(0, conta("relacaosessao WHERE sessaoPai = " + sessao("Administração")));
        assertEquals(1, conta("auditoria WHERE acao = 'Remover' AND alvo LIKE 'Nome: Protocolo Geral%'"));

        seleciona(lista, "Administração");
        Telas.clica(lista, "remover_sessao");
        Telas.esperaMensagem("A Sessão: Administração, foi deletada com sucesso!");
        assertEquals(0, conta("sessao WHERE nome = 'Administração'"));
        assertEquals(List.of(), radios(lista, entidade));
    }

    @Test
    public void novaSessaoRecusaNomeRepetidoFaltaDeNomeOuPaiESessaoSemPermissao() throws Exception {
        Sessao pessoal = banco.sessao("Pessoal", entidade);
        banco.permissao(admin, pessoal, 1);
        banco.permissao(admin, banco.subSessao("Folha", pessoal), 1);
        // Negada gets level 0, so it is listed but not writable.
        banco.permissao(admin, banco.sessao("Negada", entidade), 0);
        DialogListaSessoes lista = abreLista();
        int sessoes = conta("sessao");

        // Saving empty shows that the name check runs before the parent check.
        DialogAddSessao dialog = novaSessao(lista, "", "");
        Telas.clica(dialog, "salvar_sessao");
        Telas.esperaMensagem("O Nome da Sessão é Obrigatório!");
        Telas.naEdt(() -> dialog.getJtfNome().setText("Folha"));
        Telas.clica(dialog, "salvar_sessao");
        Telas.esperaMensagem("Você deve selecionar pelo menos uma Entidade como Pai da Sessão!");
        // Associating types is refused while no parent has been chosen.
        Telas.clica(dialog, "associatiposessao");
        Telas.esperaMensagem("para associar Tipos de Documentos à mesma!");

        Telas.escolhe(dialog.getJcmbEntidadeSessao(), "Prefeitura Sessões");
        // At entity level the combo holds ".." and the first-level sessions only; Folha is a
        // sub-session and does not appear.
        assertEquals(List.of("..", "Negada", "Pessoal"), itens(dialog.getJcmbEntidadeSessao()));
        Telas.naEdt(() -> dialog.getJtfNome().setText("Pessoal"));
        Telas.clica(dialog, "salvar_sessao");
        // Name uniqueness is checked against sibling sessions of the same entity.
        Telas.esperaMensagem("Já existe uma Sessão cadastrada com este nome para a Entidade: Prefeitura Sessões!");

        Telas.escolhe(dialog.getJcmbEntidadeSessao(), "Pessoal");
        Telas.naEdt(() -> dialog.getJtfNome().setText("Folha"));
        Telas.clica(dialog, "salvar_sessao");
        Telas.esperaMensagem("Já existe uma Sub-Sessão cadastrada com este nome para a Sessão: Pessoal!");

        // ".." climbs from Pessoal's children back to the entity level before Negada is picked.
        Telas.escolhe(dialog.getJcmbEntidadeSessao(), "..");
        Telas.escolhe(dialog.getJcmbEntidadeSessao(), "Negada");
        Telas.naEdt(() -> dialog.getJtfNome().setText("Nova"));
        Telas.clica(dialog, "salvar_sessao");
        Telas.esperaMensagem("Você não tem permissão de acesso na Sessão: Negada!");

        assertTrue(dialog.isShowing());
        Telas.clica(dialog, "sair_add_sessao");
        Telas.esperaAte("cadastro fechado", () -> !dialog.isShowing());
        // Every refusal above left the session count unchanged and wrote no audit.
        assertEquals(sessoes, conta("sessao"));
        assertEquals(0, conta("auditoria WHERE alvo LIKE 'Nome: Folha%'"));
    }

    @Test
    public void alterarEExcluirExigemSelecaoPermissaoESessaoSemFilhosNemDocumentos() throws Exception {
        Sessao pai = banco.sessao("Pai", entidade);
        Sessao comDocumento = banco.sessao("Com Documento", entidade);
        Sessao restrita = banco.sessao("Restrita", entidade);
        banco.permissao(admin, pai, 1);
        banco.permissao(admin, banco.subSessao("Filha", pai), 1);
        banco.permissao(admin, comDocumento, 1);
        banco.permissao(admin, restrita, 0);
        // Com Documento gets a month, a type and one file, so it has content and exactly one
        // tiposessao row.
        banco.arquivo(banco.mes(comDocumento, 2021, 2), banco.tipo("Ata Teste", comDocumento), "Ata 1", "1", new Date());
        banco.tipo("Ofício Teste");
        DialogListaSessoes lista = abreLista();
        int sessoes = conta("sessao");

        Telas.clica(lista, "alterar_sessao");
        Telas.esperaMensagem("Você deve selecionar uma Sessão na Lista para Alterá-la!");
        Telas.clica(lista, "remover_sessao");
        Telas.esperaMensagem("Você deve selecionar uma Sessão na Lista para Removê-la!");

        // A session with a child (Pai) and one with a file (Com Documento) are both refused with
        // the same message.
        for (String sessao : new String[]{"Pai", "Com Documento"}) {
            seleciona(lista, sessao);
            Telas.clica(lista, "remover_sessao");
            Telas.esperaMensagem("A Sessão: " + sessao + ", possui Subsessões e/ou Arquivos e não pode ser excluida!");
        }
        seleciona(lista, "Restrita");
        Telas.clica(lista, "remover_sessao");
        Telas.esperaMensagem("Você não tem permissão de acesso na Sessão: Restrita!");
        // Cleared so the second wait needs a fresh denial from the alter button, not the one just
        // shown.
        Telas.limpaMensagens();
        Telas.clica(lista, "alterar_sessao");
        Telas.esperaMensagem("Você não tem permissão de acesso na Sessão: Restrita!");

        seleciona(lista, "Pai -> Filha");
        // The queued answer 1 declines the delete confirmation, as the unchanged session count
        // afterwards checks.
        Telas.responde(1);
        Telas.clica(lista, "remover_sessao");
        Telas.esperaMensagem("Tem certeza que deseja deletar a Sessão: Filha?");
        assertEquals(sessoes, conta("sessao"));

        // Nome em branco não grava; cancelar a associação devolve as marcas gravadas; Cancelar/Sair não altera nada
        seleciona(lista, "Com Documento");
        Telas.clica(lista, "alterar_sessao");
        DialogAlterarSessao altera = Telas.espera(DialogAlterarSessao.class);
        Telas.naEdt(() -> altera.getJtfNome().setText(""));
        Telas.clica(altera, "salvar_alterar_sessao");
        Telas.esperaMensagem("O Nome da Sessão é obrigatório para Alteração!");
        // "Longa" repeated 52 times is 260 characters; saving is expected to fail with the generic
        // message and keep the dialog open.
        Telas.naEdt(() -> altera.getJtfNome().setText("Longa".repeat(52)));
        Telas.clica(altera, "salvar_alterar_sessao");
        Telas.esperaMensagem("Falha ao alterar a Sessão!");
        assertTrue(altera.isShowing());
        Telas.clica(altera, "associatiposessaoalteracao");
        DialogAssociaTipoDocumentoSessao associa = Telas.espera(DialogAssociaTipoDocumentoSessao.class);
        // The dialog opens with the saved associations checked: only Ata Teste belongs to Com
        // Documento.
        assertTrue(Telas.botao(associa, "Ata Teste").isSelected());
        assertFalse(Telas.botao(associa, "Ofício Teste").isSelected());
        Telas.clica(associa, "selecionartodos");
        Telas.esperaAte("todos marcados", () -> Telas.botao(associa, "Ofício Teste").isSelected());
        Telas.clica(associa, "cancelaassociatiposessao");
        // Cancelling closes the dialog and puts back the saved marks, so the "selecionartodos"
        // marks are dropped.
        Telas.esperaAte("marcas gravadas de volta", () -> !associa.isShowing() && !Telas.botao(associa, "Ofício Teste").isSelected());
        Telas.clica(altera, "sair_alterar_sessao");
        Telas.esperaAte("alteração fechada", () -> !altera.isShowing());
        assertEquals(1, conta("sessao WHERE nome = 'Com Documento'"));
        assertEquals(1, conta("tiposessao WHERE sessao = " + comDocumento.getCodigo()));
        // "Nome:  -%" matches an audit target for a blank name, since an empty name leaves two
        // spaces before the dash.
        assertEquals(0, conta("auditoria WHERE alvo LIKE 'Nome: Filha%' OR alvo LIKE 'Nome: Com Documento%' OR alvo LIKE 'Nome:  -%' OR alvo LIKE 'Nome: Longa%'"));
    }

    /** Código (em SQL) da Sessão de primeiro nível da Entidade */
    private static String daEntidade(Entidade e, String nome) {
        // Unlike sessao(nome), it matches a first-level session by both name and entity, so the
        // same name in other entities does not interfere.
        return "(SELECT codigo FROM sessao WHERE nome = '" + nome + "' AND entidade = " + e.getCodigo() + ")";
    }

    /** Código (em SQL) da Sub-Sessão com o nome dado sob o pai dado */
    private static String filha(String pai, String nome) {
        // The parent is itself a SQL subquery, so lookups chain: filha(filha(root, "Folha"),
        // "Holerites").
        return "(SELECT r.sessaoFilho FROM relacaosessao r JOIN sessao s ON s.codigo = r.sessaoFilho WHERE s.nome = '" + nome
                + "' AND r.sessaoPai = " + pai + ")";
    }

    private DialogReplicarSessoesEntidades replica(DialogListaSessoes lista, String origem, String destino, Integer... respostas) {
        Telas.clica(lista, "replicar_sessoes");
        DialogReplicarSessoesEntidades dialog = Telas.espera(DialogReplicarSessoesEntidades.class);
        Telas.escolhe(dialog.getJcmbEntidadeOrigem(), origem);
        // The origin entity must not be offered as a destination.
        assertFalse(itens(dialog.getJcmbEntidadeDestino()).contains(origem));
        Telas.escolhe(dialog.getJcmbEntidadeDestino(), destino);
        // Answers are queued before the save click and consumed by the confirmations in the order
        // they appear.
        Telas.responde(respostas);
        Telas.clica(dialog, "salvar_replicar_sessoes");
        return dialog;
    }

    @Test
    public void replicaSessoesComESemTiposEPermissoes() throws Exception {
        // A second user, so the copy of another user's permission row can be checked too.
        Usuario joao = banco.usuario("joao.replica", 2, 1);
        Sessao pessoal = banco.sessao("Pessoal", entidade);
        Sessao folha = banco.subSessao("Folha", pessoal);
        Sessao holerites = banco.subSessao("Holerites", folha);
        banco.sessao("Compras", entidade);
        banco.tipo("Ata Teste", pessoal);
        // Ofício Teste is tied to both Folha and Holerites, giving each one tiposessao row.
        banco.tipo("Ofício Teste", folha, holerites);
        banco.permissao(admin, pessoal, 1);
        banco.permissao(joao, pessoal, 0);
        banco.permissao(admin, folha, 1);
        Entidade camara = banco.entidade("Câmara Destino");
        Entidade autarquia = banco.entidade("Autarquia Destino");
        DialogListaSessoes lista = abreLista();

        // Accepting all three questions copies the tree with its types and permissions.
        DialogReplicarSessoesEntidades dialog = replica(lista, "Prefeitura Sessões", "Câmara Destino", 0, 0, 0);
        Telas.esperaMensagem("Foram replicadas para a Entidade Câmara Destino, com sucesso!");
        Telas.esperaAte("replicação fechada", () -> !dialog.isShowing());
        String pessoalCamara = daEntidade(camara, "Pessoal");
        String folhaCamara = filha(pessoalCamara, "Folha");
        String holeritesCamara = filha(folhaCamara, "Holerites");
        // Only Pessoal and Compras belong to the entity directly; the copied Folha and Holerites
        // hang from relacaosessao with entidade NULL.
        assertEquals(2, conta("sessao WHERE entidade = " + camara.getCodigo()));
        assertEquals(1, tipos("Ata Teste", pessoalCamara));
        assertEquals(1, tipos("Ofício Teste", folhaCamara));
        assertEquals(1, conta("tiposessao WHERE sessao = " + holeritesCamara));
        assertEquals(1, permissoes(admin, 1, pessoalCamara));
        // Permission rows are copied with their level, including joao's level 0.
        assertEquals(1, permissoes(joao, 0, pessoalCamara));
        assertEquals(1, permissoes(admin, 1, folhaCamara));
        assertEquals(List.of("Compras", "Pessoal", "Pessoal -> Folha", "Pessoal -> Folha -> Holerites"), radios(lista, camara));

        // Accepting the first question but declining the other two copies the session tree without
        // types and without permissions.
        DialogReplicarSessoesEntidades semExtras = replica(lista, "Prefeitura Sessões", "Autarquia Destino", 0, 1, 1);
        Telas.esperaMensagem("Foram replicadas para a Entidade Autarquia Destino, com sucesso!");
        Telas.esperaAte("replicação fechada", () -> !semExtras.isShowing());
        String pessoalAutarquia = daEntidade(autarquia, "Pessoal");
        String folhaAutarquia = filha(pessoalAutarquia, "Folha");
        assertEquals(2, conta("sessao WHERE entidade = " + autarquia.getCodigo()));
        // Holerites is still copied under Folha even though types and permissions were skipped.
        assertEquals(1, conta("sessao WHERE codigo = " + filha(folhaAutarquia, "Holerites")));
        assertEquals(0, conta("tiposessao WHERE sessao IN (" + pessoalAutarquia + ", " + folhaAutarquia + ")"));
        assertEquals(0, conta("usuariosessao WHERE sessao IN (" + pessoalAutarquia + ", " + folhaAutarquia + ")"));

        // Não na confirmação nada replica; Cancelar/Sair fecha
        int sessoes = conta("sessao");
        // Declining the first question stops the replication and leaves the dialog open.
        DialogReplicarSessoesEntidades desistencia = replica(lista, "Câmara Destino", "Autarquia Destino", 1);
        Telas.esperaMensagem("Tem certeza que deseja Replicar as Sessões da Entidade Câmara Destino");
        assertTrue(desistencia.isShowing());
        Telas.clica(desistencia, "cancelar_sair_replicar");
        Telas.esperaAte("replicação fechada", () -> !desistencia.isShowing());
        assertEquals(sessoes, conta("sessao"));
    }
}
