/*
 * Exercises the document search dialog opened from the main window while logged in as admin,
 * against fixtures that BancoTeste creates before each test and removes after it. The entity gets
 * a "Protocolo" section with a permission row of 1, holding two memos from May 2019 and 22 letters
 * from March 2020. It also gets a "Sigiloso" section with no permission row for admin, holding one
 * letter. Every search goes through busca, which resets all criteria to the "zq" name shared by
 * the fixture documents, runs the search and waits for the expected row count and first name. The
 * assertions expect date order and pages of 20 rows.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.util.ArquivoTableModel;
import ged.view.DialogAddArquivos;
import ged.view.DialogMostraImagem;
import ged.view.DialogPesquisaArquivo;

import java.text.SimpleDateFormat;
import java.util.function.Consumer;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static ged.controller.ControllerListarArquivosTest.esperaLinhas;
import static org.junit.Assert.*;

/**
 * Procurar Arquivo: critérios, páginas, e visualizar, excluir e alterar a partir do resultado
 */
public class ControllerPesquisarArquivosTest {

    private static final String ENTIDADE = "Entidade Pesquisa Teste";
    private BancoTeste banco;
    /**
     * Kept as a field because the first test adds a sub-section under it after setup.
     */
    private Sessao protocolo;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
        Entidade entidade = banco.entidade(ENTIDADE);
        protocolo = banco.sessao("Protocolo", entidade);
        Sessao sigiloso = banco.sessao("Sigiloso", entidade);
        // Only Protocolo gets a permission row; Sigiloso gets none, which is what later makes
        // visualizar and alterar refuse its document.
        banco.permissao(ControllerPrincipal.getUsuarioLogado(), protocolo, 1);
        Tipoarquivo oficio = banco.tipo("Ofício", protocolo);
        Tipoarquivo memorando = banco.tipo("Memorando", protocolo);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Mes maio = banco.mes(protocolo, 2019, 5);
        banco.arquivo(maio, memorando, "zq Memorando A", "12", f.parse("10/05/2019 00:00"));
        banco.arquivo(maio, memorando, "zq Memorando B", "123", f.parse("20/05/2019 00:00"));
        Mes marco = banco.mes(protocolo, 2020, 3);
        // Minutes 10 to 31 give each letter a distinct time, so date order follows the number in
        // the name: "zq Lote 10" at 10:10 through "zq Lote 31" at 10:31, with document numbers L30
        // to L93.
        for (int i = 10; i < 32; i++) {
            banco.arquivo(marco, oficio, "zq Lote " + i, "L" + i * 3, f.parse("05/03/2020 10:" + i));
        }
        banco.arquivo(banco.mes(sigiloso, 2021, 1), oficio, "zq Sigiloso", "S1", f.parse("10/01/2021 00:00"));
        // Cleared again so messages raised while building fixtures cannot satisfy a test's
        // esperaMensagem.
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        banco.limpa();
    }

    private static DialogPesquisaArquivo abrePesquisa() {
        Telas.clica(Telas.ged(), "pesquisar_arquivo");
        return Telas.espera(DialogPesquisaArquivo.class);
    }

    /** Limpa os critérios (nome "zq"), aplica os dados, clica Buscar e espera o resultado */
    private static void busca(DialogPesquisaArquivo dialog, Consumer<DialogPesquisaArquivo> criterios, int linhas, String primeira) {
        // Every criterion is reset on the EDT on each call, so a criterion set by an earlier call
        // in the same test never carries over; the consumer then applies only the criteria under
        // test.
        JTable tabela = dialog.getJtTabelaArquivos();
        // The table model is also emptied here before Buscar is clicked, so esperaLinhas cannot be
        // satisfied by rows left from the previous search.
        Telas.naEdt(() -> {
            dialog.getJtfNome().setText("zq");
            dialog.getJtfNumero().setText("");
            dialog.getJtaDescricao().setText("");
            dialog.getJchbNumeroExato().setSelected(false);
            dialog.getJchbIntervaloDatas().setSelected(false);
            dialog.getJcmbTipo().setSelectedIndex(0);
            dialog.getJcmbExercicio().setSelectedIndex(0);
            dialog.getJcmbMes().setSelectedIndex(0);
            criterios.accept(dialog);
            ((ArquivoTableModel) tabela.getModel()).clear();
        });
        Telas.clica(dialog, "buscar");
        esperaLinhas(tabela, linhas, primeira);
        // A successful search switches the tabbed pane to the result tab, index 1; nova_busca
        // later returns it to 0.
        assertEquals(1, dialog.getJtpBuscaDocumento().getSelectedIndex());
    }

    private static void seleciona(JTable tabela, int linha) {
        Telas.naEdt(() -> tabela.setRowSelectionInterval(linha, linha));
    }

    @Test
    public void pesquisaNaSessaoEscolhidaComPaginasEVisualizaDoResultado() throws Exception {
        DialogPesquisaArquivo dialog = abrePesquisa();
        JTable tabela = dialog.getJtTabelaArquivos();
        // The same combo drills down: after the entity is chosen, choosing "Protocolo" narrows the
        // search to that section.
        Telas.escolhe(dialog.getJcmbEntidadeSessao(), ENTIDADE);
        Telas.escolhe(dialog.getJcmbEntidadeSessao(), "Protocolo");
        assertTrue(dialog.getJlblStatus().getText().contains("Pesquisar Documento Em: " + ENTIDADE + " >> Protocolo"));
        // With only "zq" as criterion, Protocolo's 24 documents split into pages of 20. Page 1
        // holds Memorando A, Memorando B and Lote 10 to 27, and page 2 holds Lote 28 to 31, hence
        // "de 2".
        busca(dialog, d -> { }, 20, "zq Memorando A");
        assertEquals("de 2", dialog.getJlblTotalPaginas().getText());
        Telas.clica(dialog, "proxima");
        esperaLinhas(tabela, 4, "zq Lote 28");
        Telas.clica(dialog, "primeira");
        esperaLinhas(tabela, 20, "zq Memorando A");
        // Picking page 2 in the page combo loads the same rows as proxima.
        Telas.naEdt(() -> dialog.getJcmbPagina().setSelectedItem(2));
        esperaLinhas(tabela, 4, "zq Lote 28");
        Telas.clica(dialog, "anterior");
        esperaLinhas(tabela, 20, "zq Memorando A");
        Telas.clica(dialog, "nova_busca");
        Telas.esperaAte("aba da pesquisa", () -> dialog.getJtpBuscaDocumento().getSelectedIndex() == 0);

        // ".." volta às sessões da entidade: a pesquisa passa a incluir as outras sessões
        // e também as das suas sub-sessões, mas não as de outra entidade
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        // Added after the first search: a document in a sub-section of Protocolo and one in
        // another entity, to check what ".." brings into scope.
        banco.arquivo(banco.mes(banco.subSessao("Sub Protocolo", protocolo), 2022, 1), banco.tipo("Parecer"), "zq Sub Protocolo", "P1", f.parse("10/01/2022"));
        banco.arquivo(banco.mes(banco.sessao("Outra", banco.entidade("Outra Entidade Pesquisa")), 2022, 2), banco.tipo("Aviso"), "zq Outra Entidade", "O1", f.parse("10/02/2022"));
        Telas.escolhe(dialog.getJcmbEntidadeSessao(), "..");
        busca(dialog, d -> { }, 20, "zq Memorando A");
        Telas.clica(dialog, "ultima");
        // After "..", 26 documents match: Protocolo's 24, then Sigiloso (2021) and Sub Protocolo
        // (2022) by date. The last page therefore has 6 rows, starting with Lote 28, and Outra
        // Entidade stays out.
        esperaLinhas(tabela, 6, "zq Lote 28");
        assertEquals("zq Sigiloso", tabela.getValueAt(4, 0));
        assertEquals("zq Sub Protocolo", tabela.getValueAt(5, 0));

        // Row 1 of the last page is "zq Lote 29", so the viewer must open the selected row of the
        // current page, not row 1 of the whole result.
        seleciona(tabela, 1);
        Telas.clica(dialog, "visualizar");
        DialogMostraImagem viewer = Telas.espera(DialogMostraImagem.class);
        assertEquals("zq Lote 29", viewer.getJtfNome().getText());
        assertEquals(ENTIDADE + " >> Protocolo", viewer.getJtaSessao().getText());
    }

    @Test
    public void criteriosDeNomeNumeroDescricaoTipoExercicioMesEDatas() throws Exception {
        DialogPesquisaArquivo dialog = abrePesquisa();
        // Without exact match, number "12" finds both "12" and "123"; with numeroExato only
        // Memorando A's "12" matches.
        busca(dialog, d -> d.getJtfNumero().setText("12"), 2, "zq Memorando A");
        busca(dialog, d -> {
            d.getJtfNumero().setText("12");
            d.getJchbNumeroExato().setSelected(true);
        }, 1, "zq Memorando A");
        busca(dialog, d -> d.getJtaDescricao().setText("Memorando B"), 1, "zq Memorando B");
        busca(dialog, d -> Telas.escolhe(d.getJcmbTipo(), "Memorando"), 2, "zq Memorando A");
        // A month with no exercise chosen matches that month in any year, here both 2019 memos.
        busca(dialog, d -> Telas.escolhe(d.getJcmbMes(), "Maio"), 2, "zq Memorando A");
        busca(dialog, d -> {
            Telas.escolhe(d.getJcmbExercicio(), "2020");
            Telas.escolhe(d.getJcmbMes(), "Março");
            // The name combines with the other criteria: within March 2020, "zq Lote 3" matches
            // only Lote 30 and Lote 31.
            d.getJtfNome().setText("zq Lote 3");
        }, 2, "zq Lote 30");
        // From 15 to 31 May 2019 only Memorando B, dated the 20th, falls inside.
        busca(dialog, d -> {
            d.getJchbIntervaloDatas().setSelected(true);
            d.getJtfDataInicial().setValue("15/05/2019");
            d.getJtfDataFinal().setValue("31/05/2019");
        }, 1, "zq Memorando B");
        // Intervalo inclusivo pelo dia
        busca(dialog, d -> {
            d.getJchbIntervaloDatas().setSelected(true);
            d.getJtfDataInicial().setValue("10/05/2019");
            d.getJtfDataFinal().setValue("20/05/2019");
        }, 2, "zq Memorando A");
        // A search with no match leaves the table empty (null first name) and shows the no-result
        // message.
        busca(dialog, d -> d.getJtfNome().setText("zq inexistente"), 0, null);
        Telas.esperaMensagem("Nenhum Documento encontrado com este critério de Pesquisa!");
    }

    @Test
    public void intervaloInvalidoSemPermissaoESemSelecaoAvisam() throws Exception {
        DialogPesquisaArquivo dialog = abrePesquisa();
        JTable tabela = dialog.getJtTabelaArquivos();
        // Before any search or selection, each action button shows a warning ending with the given
        // text.
        String[][] avisos = {{"visualizar", "para Visualizá-los!"}, {"alterar", "Alterá-lo!"}};
        for (String[] aviso : avisos) {
            Telas.clica(dialog, aviso[0]);
            Telas.esperaMensagem(aviso[1]);
        }
        // Sigiloso's document still appears in results, but admin has no permission row there, so
        // both actions are refused.
        busca(dialog, d -> d.getJtfNome().setText("zq Sigiloso"), 1, "zq Sigiloso");
        seleciona(tabela, 0);
        Telas.clica(dialog, "visualizar");
        Telas.esperaMensagem("Você não tem permissão para visualizar um ou mais documentos selecionados!");
        Telas.clica(dialog, "alterar");
        Telas.esperaMensagem("Você não tem permissão para alterar o documento selecionado!");

        // um intervalo inválido não mostra o resultado anterior como novo
        busca(dialog, d -> { }, 20, "zq Memorando A");
        // Earlier messages are cleared, so the count checked at the end covers only the invalid
        // search and the click on proxima.
        Telas.limpaMensagens();
        Telas.naEdt(() -> {
            dialog.getJchbIntervaloDatas().setSelected(true);
            // 31 February is not a real date, so the interval is rejected.
            dialog.getJtfDataInicial().setValue("31/02/2020");
        });
        Telas.clica(dialog, "buscar");
        Telas.esperaMensagem("Um intervalo de datas inválido foi informado para Pesquisa!");
        // The invalid search must have emptied the 20-row table, and proxima must not page the
        // earlier result back in; the pause lets any late update land before rows and messages are
        // counted.
        Telas.clica(dialog, "proxima");
        Thread.sleep(500);
        assertEquals(0, tabela.getRowCount());
        assertEquals(1, Telas.mensagens().size());
    }

    @Test
    public void excluiPeloVisualizadorEAlteraPeloResultado() throws Exception {
        DialogPesquisaArquivo dialog = abrePesquisa();
        JTable tabela = dialog.getJtTabelaArquivos();
        busca(dialog, d -> d.getJtfNome().setText("zq Memorando"), 2, "zq Memorando A");
        seleciona(tabela, 0);
        Telas.clica(dialog, "visualizar");
        DialogMostraImagem viewer = Telas.espera(DialogMostraImagem.class);
        // Deleting from the viewer also removes the row from the open result, leaving Memorando B
        // alone.
        Telas.clica(viewer, "excluir");
        Telas.esperaMensagem("Arquivo excluído com sucesso!");
        esperaLinhas(tabela, 1, "zq Memorando B");

        seleciona(tabela, 0);
        Telas.clica(dialog, "alterar");
        DialogAddArquivos edicao = Telas.espera(DialogAddArquivos.class);
        assertEquals("zq Memorando B", edicao.getJtfNome().getText());
        Telas.naEdt(() -> edicao.getJtfNome().setText("zq Memorando Revisto"));
        Telas.clica(edicao, "salvar");
        Telas.esperaMensagem("Documento alterado com sucesso!");
        // Saving the edit closes the search dialog, so a new one is opened to confirm the rename.
        Telas.esperaAte("pesquisa fechada após a alteração", () -> !dialog.isShowing());

        DialogPesquisaArquivo nova = abrePesquisa();
        busca(nova, d -> d.getJtfNome().setText("zq Memorando"), 1, "zq Memorando Revisto");
        // Column 1 holds the number; it keeps "123" because only the name was changed.
        assertEquals("123", nova.getJtTabelaArquivos().getValueAt(0, 1));
    }
}
