/*
 * Drives the Listar Arquivos dialog through the Swing UI as a logged-in user. The fixture is one
 * entity whose session holds a sub-session with one document type, and the logged user has
 * permission 1 only on the sub-session. Documents are created in the database through BancoTeste,
 * and the month node is clicked in the entity's JTree. The table, paging controls and transfer
 * dialog are then checked both on the widgets and with direct SQL queries. The static helpers
 * abreLista, arvore, no, contratos and clicaMes are also reused by the viewer tests.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.view.DialogListarArquivos;
import ged.view.DialogPesquisaArquivo;
import ged.view.DialogTransferirArquivos;
import ged.view.Ged;

import java.awt.Component;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Listar Arquivos (árvore Entidade → Sessões → Exercício → Mês, páginas de 20 documentos) e a transferência dos documentos
 * selecionados para outra Sessão, Exercício e Mês
 */
public class ControllerListarArquivosTest {

    /**
     * The tree root reads "Entidade: " followed by this name, which is how arvore finds the right
     * tree.
     */
    private static final String ENTIDADE = "Entidade Lista Teste";
    private BancoTeste banco;
    /**
     * Session, sub-session and type are built fresh in prepara for each test; the arquivos helper
     * always creates documents of tipo.
     */
    private Sessao sessao;
    private Sessao subSessao;
    private Tipoarquivo tipo;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
        Entidade entidade = banco.entidade(ENTIDADE);
        sessao = banco.sessao("Arquivo Geral", entidade);
        subSessao = banco.subSessao("Contratos", sessao);
        tipo = banco.tipo("Contrato", subSessao);
        // Permission is granted on the sub-session only, and the parent session is left without
        // it, which the no-permission test relies on.
        banco.permissao(ControllerPrincipal.getUsuarioLogado(), subSessao, 1);
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        banco.limpa();
    }

    /**
     * Creates quantos documents named "prefixo 1" to "prefixo quantos", numbered "N1" onward and
     * dated one minute apart from a fixed instant; for example, i = 3 gives 1580000180000 ms. It
     * returns mes so the call can be nested.
     */
    private Mes arquivos(Mes mes, String prefixo, int quantos) {
        for (int i = 1; i <= quantos; i++) {
            banco.arquivo(mes, tipo, prefixo + " " + i, "N" + i, new Date(1580000000000L + i * 60000L));
        }
        return mes;
    }

    /**
     * Package-visible so the viewer tests can open the list the same way: clicks the main window's
     * listar_arquivos command and waits for the dialog.
     */
    static DialogListarArquivos abreLista() {
        Telas.clica(Telas.ged(), "listar_arquivos");
        return Telas.espera(DialogListarArquivos.class);
    }

    /**
     * Every component in the tree panel is cast to JTree, so the panel must hold only trees. The
     * one whose root text matches the entity is returned, or null when none does, and the value is
     * computed on the event thread.
     */
    static JTree arvore(DialogListarArquivos dialog, String entidade) {
        return Telas.naEdt(() -> {
            for (Component c : dialog.getJpPainelGruposJtree().getComponents()) {
                if (((JTree) c).getModel().getRoot().toString().equals("Entidade: " + entidade)) {
                    return (JTree) c;
                }
            }
            return null;
        });
    }

    /** Caminho do mês na sub-sessão "Arquivo Geral >> Contratos" */
    static String[] contratos(String ano, String mes) {
        // Six labels below the entity root: the session, its sub-session group, the sub-session,
        // its file group, then the year and the month as shown.
        return new String[]{"Sessão: Arquivo Geral", "Sub-Sessões de Arquivo Geral:", "Sessão: Contratos", "Arquivos na Sessão Contratos:",
            ano, mes};
    }

    /** Nó da árvore pelo texto de cada nível abaixo da raiz, ou null */
    static DefaultMutableTreeNode no(JTree arvore, String... caminho) {
        // Descends one level per label. The inner loop keeps overwriting filho, so among children
        // with equal text the last one wins. A label with no match returns null at once instead of
        // searching deeper.
        return Telas.naEdt(() -> {
            DefaultMutableTreeNode no = (DefaultMutableTreeNode) arvore.getModel().getRoot();
            for (String texto : caminho) {
                DefaultMutableTreeNode filho = null;
                for (int i = 0; i < no.getChildCount(); i++) {
                    filho = no.getChildAt(i).toString().equals(texto) ? (DefaultMutableTreeNode) no.getChildAt(i) : filho;
                }
                if (filho == null) {
                    return null;
                }
                no = filho;
            }
            return no;
        });
    }

    /** Clica o mês de Contratos na árvore da entidade, como o usuário, e seleciona as linhas dadas */
    static void clicaMes(DialogListarArquivos dialog, String entidade, String ano, String mes, int... linhas) {
        // Fails with "year/month" as the message if the node is absent.
        JTree arvore = arvore(dialog, entidade);
        DefaultMutableTreeNode no = no(arvore, contratos(ano, mes));
        assertNotNull(ano + "/" + mes, no);
        Telas.naEdt(() -> {
            // Selecting the path is what the listing reacts to. The table selection is then
            // cleared and each given row index is added on its own, so the rows need not be
            // contiguous.
            arvore.setSelectionPath(new TreePath(no.getPath()));
            dialog.getJtTabelaArquivos().clearSelection();
            for (int linha : linhas) {
                dialog.getJtTabelaArquivos().addRowSelectionInterval(linha, linha);
            }
        });
    }

    static void esperaLinhas(JTable tabela, int linhas, String primeira) {
        // Polls until the row count matches and, when rows are expected, cell (0,0) holds
        // primeira; with 0 rows the && short-circuits and the cell is never read.
        Telas.esperaAte(linhas + " linhas começando por " + primeira, () -> tabela.getRowCount() == linhas
                && (linhas == 0 || tabela.getValueAt(0, 0).equals(primeira)));
    }

    @Test
    public void listaMesesDaSubSessaoEmPaginasDe20() throws Exception {
        // 25 March documents split into a page of 20 and one of 5. The total label therefore reads
        // "de 2", the page combo has two items, and "Março 21" is the first name on page 2.
        arquivos(banco.mes(subSessao, 2020, 3), "Março", 25);
        arquivos(banco.mes(subSessao, 2021, 1), "Janeiro", 2);
        DialogListarArquivos dialog = abreLista();
        JTable tabela = dialog.getJtTabelaArquivos();

        clicaMes(dialog, ENTIDADE, "2020", "Março");
        esperaLinhas(tabela, 20, "Março 1");
        assertEquals("de 2", dialog.getJlblTotalPaginas().getText());
        assertEquals(2, dialog.getJcmbPagina().getItemCount());
        Telas.clica(dialog, "proxima");
        esperaLinhas(tabela, 5, "Março 21");
        assertEquals(2, dialog.getJcmbPagina().getSelectedItem());
        Telas.clica(dialog, "primeira");
        esperaLinhas(tabela, 20, "Março 1");
        Telas.clica(dialog, "ultima");
        esperaLinhas(tabela, 5, "Março 21");
        Telas.clica(dialog, "anterior");
        esperaLinhas(tabela, 20, "Março 1");
        // Choosing the page in the combo directly loads it, just as the buttons do.
        Telas.naEdt(() -> dialog.getJcmbPagina().setSelectedItem(2));
        esperaLinhas(tabela, 5, "Março 21");

        // depois de paginar, outro mês mostra as suas linhas uma só vez
        clicaMes(dialog, ENTIDADE, "2021", "Janeiro");
        esperaLinhas(tabela, 2, "Janeiro 1");
        assertEquals("de 1", dialog.getJlblTotalPaginas().getText());
        assertEquals("Janeiro 2", tabela.getValueAt(1, 0));
        // Column 0 holds the document name and column 2 the type name.
        assertEquals("Contrato", tabela.getValueAt(1, 2));
        Telas.clica(dialog, "sair");
        Telas.esperaAte("lista fechada", () -> !dialog.isShowing());
    }

    @Test
    public void semPermissaoNaSessaoNaoMostraExerciciosEBotoesSemSelecaoAvisam() throws Exception {
        // Documents go in a month of the parent session, where the user has no permission, so its
        // file node has no year children.
        arquivos(banco.mes(sessao, 2020, 5), "Maio", 1);
        DialogListarArquivos dialog = abreLista();
        DefaultMutableTreeNode semPermissao = no(arvore(dialog, ENTIDADE), "Sessão: Arquivo Geral", "Arquivos na Sessão Arquivo Geral:");
        assertEquals(0, semPermissao.getChildCount());

        // With no row selected, each of these buttons only shows a warning containing the given
        // text; the dialog stays open.
        String[][] avisos = {{"visualizar", "para Visualizá-los"}, {"alterar", "para Alterá-lo"}, {"transferir", "para Transferí-los"}};
        for (String[] aviso : avisos) {
            Telas.clica(dialog, aviso[0]);
            Telas.esperaMensagem(aviso[1]);
        }
        assertTrue(dialog.isShowing());
    }

    @Test
    public void usuarioConsultaNaoAlteraNemTransfereNaListaENaPesquisa() throws Exception {
        banco.usuario("consulta.lista", 2, 1);
        // Logs in as the new user; Telas.entra returns the main window used below.
        Ged ged = Telas.entra("consulta.lista", "senha");
        try {
            DialogListarArquivos dialog = abreLista();
            assertFalse(Telas.botao(dialog, "alterar").isEnabled());
            assertFalse(Telas.botao(dialog, "transferir").isEnabled());
            assertTrue(Telas.botao(dialog, "visualizar").isEnabled());
            Telas.clica(ged, "pesquisar_arquivo");
            DialogPesquisaArquivo pesquisa = Telas.espera(DialogPesquisaArquivo.class);
            assertFalse(Telas.botao(pesquisa, "alterar").isEnabled());
            assertTrue(Telas.botao(pesquisa, "visualizar").isEnabled());
        } finally {
            // Whatever the assertions do, the dialogs are closed, these main-window buttons are
            // re-enabled and admin logs back in, so the next test starts from the admin state.
            Telas.fechaDialogos();
            Telas.naEdt(() -> {
                for (AbstractButton b : new AbstractButton[]{ged.getJbtnCadEntidade(), ged.getJbtnCadSessao(), ged.getJbtnCadTipo(),
                    ged.getJbtnInserirUnico(), ged.getJbtnInserirMultiplos(), ged.getJbtnBackup(), ged.getJbtnExportacao()}) {
                    b.setEnabled(true);
                }
            });
            Telas.entra("admin", "admin");
        }
    }

    private DialogTransferirArquivos transfere(int... linhas) {
        // Opens a fresh list each time, selects the given rows of March 2020 and opens the
        // transfer dialog for them.
        DialogListarArquivos lista = abreLista();
        clicaMes(lista, ENTIDADE, "2020", "Março", linhas);
        Telas.clica(lista, "transferir");
        return Telas.espera(DialogTransferirArquivos.class);
    }

    private static void escolhe(DialogTransferirArquivos dialog, String... itens) {
        // Picks each item in order in the single entity/session combo, whose items change with
        // each pick; in these tests ".." steps back a level before choosing again.
        for (String item : itens) {
            Telas.escolhe(dialog.getJcmbEntidadeSessao(), item);
        }
    }

    /** Sessão, ano, mês, tipo e data de cada documento, pela ordem dos nomes */
    private static String onde() throws Exception {
        // One aggregated row holds every "Março …" document as "session year/month type dd/mm",
        // ordered by name and joined by ", ". For example, "Contratos 2020/3 Contrato " is
        // followed by the day and month.
        try (java.sql.Connection con = BancoTeste.conexao(); java.sql.ResultSet rs = con.createStatement().executeQuery(
                "SELECT GROUP_CONCAT(s.nome, ' ', e.anoExercicio, '/', m.numeroMes, ' ', t.nome, ' ', DATE_FORMAT(a.dataCriacao, '%d/%m')"
                + " ORDER BY a.nome SEPARATOR ', ') FROM arquivo a JOIN mes m ON a.mes = m.codigo JOIN exercicio e ON m.exercicio = e.codigo"
                + " JOIN sessao s ON e.sessao = s.codigo JOIN tipoarquivo t ON a.tipo = t.codigo WHERE a.nome LIKE 'Março %'")) {
            rs.next();
            return rs.getString(1);
        }
    }

    /**
     * Success means the message appears, the dialog closes and getOpcao returns 1; every dialog
     * still open, such as the list, is closed afterwards.
     */
    private static void confirma(DialogTransferirArquivos dialog) {
        Telas.clica(dialog, "transferir");
        Telas.esperaMensagem("Documentos transferidos com sucesso!");
        Telas.esperaAte("transferência fechada", () -> !dialog.isShowing());
        assertEquals(1, dialog.getOpcao());
        Telas.fechaDialogos();
    }

    @Test
    public void transfereParaSessaoDeOutraEntidadeEParaOutroMesDaMesmaSessao() throws Exception {
        // Three documents. Rows 0 and 1 (Março 1 and Março 2) move to the other entity, and row 2
        // stays.
        Mes marco = arquivos(banco.mes(subSessao, 2020, 3), "Março", 3);
        banco.tipo("Empenho", banco.subSessao("Empenhos", banco.sessao("Financeiro", banco.entidade("Entidade Destino Teste"))));
        // The first document's day and month stand for the one left behind, which assumes all
        // three, created minutes apart, fall on the same day.
        String data = new java.text.SimpleDateFormat("dd/MM").format(new Date(1580000060000L));
        DialogTransferirArquivos dialog = transfere(0, 1);
        assertTrue(dialog.getJlblStatus().getText().contains("Transferir Documento para: " + ENTIDADE + " >> Arquivo Geral >> Contratos"));
        escolhe(dialog, "Entidade Destino Teste", "Financeiro", "..", "Financeiro", "Empenhos");
        assertEquals("Selecione uma Sub-Sessão da Sessão: Empenhos", dialog.getJlblSelecionaSessaoEntidade().getText());
        assertTrue(dialog.getJlblStatus().getText().contains("Entidade Destino Teste >> Financeiro >> Empenhos"));
        Telas.naEdt(() -> {
            dialog.getJspinExercicio().setValue(2019);
            // Index 10 is month 11 in the expected result, and index 0 below is month 1.
            dialog.getJcmbMes().setSelectedIndex(10);
            dialog.getJchbAlterarTipo().setSelected(true);
            dialog.getJchbAlteraData().setSelected(true);
            dialog.getJtfDataDocumento().setValue("15/11/2019");
        });
        confirma(dialog);
        // Both moved documents carry the chosen year, month, type and date, while Março 3 keeps
        // its own.
        assertEquals("Empenhos 2019/11 Empenho 15/11, Empenhos 2019/11 Empenho 15/11, Contratos 2020/3 Contrato " + data, onde());

        // Sem escolher outra Sessão: fica na mesma Sessão, noutro Exercício e Mês, com o tipo e a data que tinha
        DialogTransferirArquivos outroMes = transfere(0);
        Telas.naEdt(() -> {
            outroMes.getJspinExercicio().setValue(2021);
            outroMes.getJcmbMes().setSelectedIndex(0);
        });
        confirma(outroMes);
        assertTrue(onde().endsWith(", Contratos 2021/1 Contrato " + data));
        // Moving the last document out removes the March month and its now empty 2020 year.
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM mes WHERE codigo = " + marco.getCodigo()));
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM exercicio WHERE codigo = " + marco.getExercicio().getCodigo()));
    }

    @Test
    public void documentoQueNaoPodeSerGravadoNaoEDadoComoTransferido() throws Exception {
        arquivos(banco.mes(subSessao, 2020, 3), "Março", 2);
        DialogTransferirArquivos dialog = transfere(0, 1);
        Telas.naEdt(() -> dialog.getJspinExercicio().setValue(2021));
        // Outra conexão prende "Março 2"; a gravação dele, que espera, é interrompida no banco
        try (java.sql.Connection outra = BancoTeste.conexao()) {
            outra.setAutoCommit(false);
            // The row lock is held while this connection's transaction stays open.
            outra.createStatement().executeQuery("SELECT codigo FROM arquivo WHERE codigo = "
                    + BancoTeste.conta("SELECT MAX(codigo) FROM arquivo WHERE nome = 'Março 2'") + " FOR UPDATE");
            Telas.clica(dialog, "transferir");
            // Yields 0 while no statement starting with UPDATE is running, otherwise the highest
            // such process id; it is polled for up to 600 × 50 ms = 30 s.
            String espera = "SELECT COALESCE(MAX(id), 0) FROM information_schema.processlist WHERE info LIKE 'UPDATE%'";
            for (int i = 0; i < 600 && BancoTeste.conta(espera) == 0; i++) {
                Thread.sleep(50);
            }
            // KILL QUERY stops only that statement, so the update of Março 2 fails while Março 1
            // still ends up in 2021.
            BancoTeste.executa("KILL QUERY " + BancoTeste.conta(espera));
        }
        Telas.esperaMensagem("Falha ao Transferir 1 de 2 Documentos!");
        // Ordered by name, the first entry (Março 1) is in 2021 and Março 2 is still in March
        // 2020.
        assertTrue(onde().startsWith("Contratos 2021/"));
        assertTrue(onde().contains(", Contratos 2020/3 "));
    }

    @Test
    public void semSessaoEscolhidaOuComDataInvalidaNadaETransferido() throws Exception {
        arquivos(banco.mes(subSessao, 2020, 3), "Março", 2);
        banco.tipo("Empenho", banco.subSessao("Empenhos", banco.sessao("Financeiro", banco.entidade("Entidade Destino Teste"))));
        String antes = onde();
        DialogTransferirArquivos dialog = transfere(0, 1);
        // outra entidade limpa a Sessão de destino
        escolhe(dialog, "Entidade Destino Teste");
        Telas.clica(dialog, "transferir");
        Telas.esperaMensagem("Nenhuma Sessão foi selecionada para transferir os Documentos!");
        escolhe(dialog, "..", "Entidade Destino Teste", "Financeiro", "Empenhos");
        Telas.naEdt(() -> {
            dialog.getJchbAlteraData().setSelected(true);
            dialog.getJtfDataDocumento().setValue("31/02/2020");
        });
        // 31/02 does not exist, so the date is refused with a message.
        Telas.clica(dialog, "transferir");
        Telas.esperaMensagem("Você informou uma Nova Data Inválida");
        Telas.clica(dialog, "cancelar");
        Telas.esperaAte("transferência fechada", () -> !dialog.isShowing());
        // Cancelling leaves getOpcao at 0, the documents where they were, and no year created
        // under Empenhos.
        assertEquals(0, dialog.getOpcao());
        assertEquals(antes, onde());
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM exercicio e JOIN sessao s ON e.sessao = s.codigo WHERE s.nome = 'Empenhos'"));
    }
}
