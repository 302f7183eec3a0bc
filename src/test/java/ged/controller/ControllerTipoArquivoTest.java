/*
 * Tests the document type registry reached from the main window: listing, inserting, editing and
 * removing types and the section links stored in tiposessao. Setup logs in as admin and builds an
 * entity with the sections Pessoal, its sub-section Folha, and Compras, all with permission 1. It
 * also adds "Negada" with permission 0 and "Sem Permissão" with no row, and the registry dialog
 * lists only the first three for this entity. Results are checked both in the dialogs and through
 * SQL counts on tipoarquivo, tiposessao and auditoria.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Usuario;
import ged.view.DialogCadastroTipoArquivo;
import ged.view.DialogListaTipoArquivo;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Cadastro de Tipos de Documento pela janela principal ("Cad Tipo"), com as Sessões a que cada Tipo se associa
 */
public class ControllerTipoArquivoTest {

    private BancoTeste banco;
    /**
     * The three sections with permission 1, kept as fields for the association counts.
     */
    private Sessao pessoal;
    private Sessao folha;
    private Sessao compras;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
        Usuario admin = ControllerPrincipal.getUsuarioLogado();
        Entidade entidade = banco.entidade("Prefeitura Tipos");
        pessoal = banco.sessao("Pessoal", entidade);
        folha = banco.subSessao("Folha", pessoal);
        compras = banco.sessao("Compras", entidade);
        Sessao negada = banco.sessao("Negada", entidade);
        banco.sessao("Sem Permissão", entidade);
        for (Sessao s : new Sessao[]{pessoal, folha, compras}) {
            banco.permissao(admin, s, 1);
        }
        // Negada gets an explicit 0 row, unlike Sem Permissão, so both ways of lacking permission
        // are present; neither appears in the type dialog.
        banco.permissao(admin, negada, 0);
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        banco.limpa();
    }

    private DialogListaTipoArquivo abreLista() {
        Telas.clica(Telas.ged(), "cadastro_tipo");
        return Telas.espera(DialogListaTipoArquivo.class);
    }

    /**
     * Reads column 0 of every row on the EDT, in view order.
     */
    private List<Object> nomes(DialogListaTipoArquivo lista) {
        return Telas.naEdt(() -> {
            List<Object> nomes = new ArrayList<>();
            for (int i = 0; i < lista.getJtTabelaTipo().getRowCount(); i++) {
                nomes.add(lista.getJtTabelaTipo().getValueAt(i, 0));
            }
            return nomes;
        });
    }

    private void selecionaLinha(DialogListaTipoArquivo lista, String nome) {
        // A name missing from the table gives -1, which setRowSelectionInterval rejects with an
        // exception.
        int linha = nomes(lista).indexOf(nome);
        Telas.naEdt(() -> lista.getJtTabelaTipo().setRowSelectionInterval(linha, linha));
    }

    private DialogCadastroTipoArquivo abreCadastro(DialogListaTipoArquivo lista, String comando) {
        Telas.clica(lista, comando);
        return Telas.espera(DialogCadastroTipoArquivo.class);
    }

    /** Caixas das Sessões da Entidade do teste, com [x] nas marcadas */
    private List<String> sessoes(DialogCadastroTipoArquivo dialog) {
        // The panel holds a JLabel header per entity, each followed by that entity's checkboxes.
        // Each label resets the flag, so only the boxes after "Entidade: Prefeitura Tipos" and
        // before the next header are collected, and every other component in that stretch must be
        // a JCheckBox.
        return Telas.naEdt(() -> {
            List<String> textos = new ArrayList<>();
            boolean daEntidade = false;
            for (Component c : dialog.getJpPainelSessoesArquivo().getComponents()) {
                if (c instanceof JLabel) {
                    daEntidade = ((JLabel) c).getText().equals("Entidade: Prefeitura Tipos");
                } else if (daEntidade) {
                    textos.add((((JCheckBox) c).isSelected() ? "[x] " : "[ ] ") + ((JCheckBox) c).getText());
                }
            }
            return textos;
        });
    }

    private void marca(DialogCadastroTipoArquivo dialog, String sessao, boolean marcada) {
        // Telas.botao finds the section's checkbox in the panel by its text, for example "Pessoal
        // -> Folha" for the sub-section.
        Telas.naEdt(() -> Telas.botao(dialog.getJpPainelSessoesArquivo(), sessao).setSelected(marcada));
    }

    /** Associações (tiposessao) do Tipo em todas as Sessões (sessao null) ou numa delas */
    private static int associacoes(String tipo, Sessao sessao) throws Exception {
        // Counts tiposessao rows joined to the type by name, optionally limited to one section
        // code. With Pessoal and Folha checked, a null section gives 2 and each section gives 1.
        // The name goes straight into the SQL text, so it must not contain a quote.
        return BancoTeste.conta("SELECT COUNT(*) FROM tiposessao ts JOIN tipoarquivo t ON t.codigo = ts.tipoarquivo WHERE t.nome = '" + tipo
                + "'" + (sessao == null ? "" : " AND ts.sessao = " + sessao.getCodigo()));
    }

    @Test
    public void cadastraAlteraERemoveTipoComSuasSessoes() throws Exception {
        // A type with no section, used at the end to show that removing another type leaves it
        // listed.
        banco.tipo("Ata");
        DialogListaTipoArquivo lista = abreLista();
        DialogCadastroTipoArquivo novo = abreCadastro(lista, "novo_tipo");
        // A new type starts with no section checked; sub-sections are labelled parent -> child.
        assertEquals(List.of("[ ] Compras", "[ ] Pessoal", "[ ] Pessoal -> Folha"), sessoes(novo));
        marca(novo, "Pessoal", true);
        marca(novo, "Pessoal -> Folha", true);
        Telas.naEdt(() -> {
            novo.getJtfTipo().setText("Contrato Teste");
            novo.getJtaDescricao().setText("Contratos de pessoal");
        });
        Telas.clica(novo, "salvar_tipo");
        Telas.esperaMensagem("Tipo Arquivo: Contrato Teste inserido com sucesso!");
        // Saving a new type closes its dialog.
        Telas.esperaAte("cadastro fechado", () -> !novo.isShowing());
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM tipoarquivo WHERE nome = 'Contrato Teste' AND descricao = 'Contratos de pessoal'"));
        assertEquals(2, associacoes("Contrato Teste", null));
        assertEquals(1, associacoes("Contrato Teste", pessoal));
        assertEquals(1, associacoes("Contrato Teste", folha));
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE objeto = 'Cadastro de Tipos de Documentos' AND acao = 'Inserir'"
                + " AND alvo = 'Tipo: Contrato Teste - Descrição: Contratos de pessoal'"));

        selecionaLinha(lista, "Contrato Teste");
        DialogCadastroTipoArquivo altera = abreCadastro(lista, "alterar_tipo");
        assertEquals("Contrato Teste", altera.getJtfTipo().getText());
        assertEquals("Contratos de pessoal", altera.getJtaDescricao().getText());
        // Reopening shows the saved name, description and checked sections.
        assertEquals(List.of("[ ] Compras", "[x] Pessoal", "[x] Pessoal -> Folha"), sessoes(altera));
        // Unchecking Pessoal and checking Compras must leave exactly Compras and Folha linked: 2
        // links in all.
        marca(altera, "Pessoal", false);
        marca(altera, "Compras", true);
        Telas.naEdt(() -> {
            altera.getJtfTipo().setText("Contrato Alterado");
            altera.getJtaDescricao().setText("Contratos");
        });
        Telas.clica(altera, "salvar_tipo");
        Telas.esperaMensagem("Tipo Arquivo: Contrato Alterado atualizado com sucesso!");
        // The edit renames the same row, so the old name no longer exists.
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM tipoarquivo WHERE nome = 'Contrato Teste'"));
        assertEquals(2, associacoes("Contrato Alterado", null));
        assertEquals(1, associacoes("Contrato Alterado", compras));
        assertEquals(1, associacoes("Contrato Alterado", folha));
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE objeto = 'Cadastro de Tipos de Documentos' AND acao = 'Atualizar'"
                + " AND alvo = 'Tipo: Contrato Alterado - Descrição: Contratos'"));

        selecionaLinha(lista, "Contrato Alterado");
        Telas.clica(lista, "remover_tipo");
        Telas.esperaMensagem("O Tipo: Contrato Alterado, foi removido com sucesso!");
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM tipoarquivo WHERE nome = 'Contrato Alterado'"));
        assertEquals(0, associacoes("Contrato Alterado", null));
        // Matched by prefix, since only the start of the removal audit target is checked.
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE objeto = 'Cadastro de Tipos de Documentos' AND acao = 'Remover'"
                + " AND alvo LIKE 'Tipo: Contrato Alterado%'"));
        // Removal also refreshes the open list.
        assertFalse(nomes(lista).contains("Contrato Alterado"));
        assertTrue(nomes(lista).contains("Ata"));
    }

    @Test
    public void tipoComDocumentoNaoERemovidoENomeEObrigatorio() throws Exception {
        // A type linked to Pessoal and used by one document, which blocks its removal.
        Tipoarquivo usado = banco.tipo("Ofício Usado", pessoal);
        banco.arquivo(banco.mes(pessoal, 2020, 5), usado, "Ofício 1", "1", new Date());
        DialogListaTipoArquivo lista = abreLista();

        // With no row selected, both actions warn instead of opening anything.
        Telas.clica(lista, "alterar_tipo");
        Telas.esperaMensagem("Nenhuma Tipo de Arquivo foi selecionado para Alteração!");
        Telas.clica(lista, "remover_tipo");
        Telas.esperaMensagem("Nenhuma Tipo de Arquivo foi selecionado para Remoção!");

        selecionaLinha(lista, "Ofício Usado");
        Telas.clica(lista, "remover_tipo");
        Telas.esperaMensagem("O Tipo: Ofício Usado possui Arquivos e não pode ser excluído!");
        // The refused removal keeps the type's section link.
        assertEquals(1, associacoes("Ofício Usado", null));

        // Nome em branco não grava; "Selecionar Todos" marca e desmarca todas as Sessões; Cancelar com Sim fecha sem gravar
        DialogCadastroTipoArquivo altera = abreCadastro(lista, "alterar_tipo");
        Telas.naEdt(() -> altera.getJtfTipo().setText(""));
        Telas.clica(altera, "salvar_tipo");
        Telas.esperaMensagem("O Campo Tipo de Arquivo não pode estar em branco!");
        Telas.clica(altera, "selecionar_sessoes");
        // The button toggles: the first click checks every box and the second clears them all.
        Telas.esperaAte("todas marcadas", () -> sessoes(altera).stream().noneMatch(s -> s.startsWith("[ ]")));
        Telas.clica(altera, "selecionar_sessoes");
        Telas.esperaAte("todas desmarcadas", () -> sessoes(altera).stream().noneMatch(s -> s.startsWith("[x]")));
        Telas.clica(altera, "cancelar_sair_cadastro_tipo");
        Telas.esperaMensagem("Tem certeza que deseja cancelar as alterações para este Tipo de Arquivo?");
        // Though the name was blanked and every box cleared, cancelling leaves the stored type and
        // its link to Pessoal untouched.
        Telas.esperaAte("cadastro fechado", () -> !altera.isShowing());
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM tipoarquivo WHERE nome = 'Ofício Usado'"));
        assertEquals(1, associacoes("Ofício Usado", pessoal));
    }
}
