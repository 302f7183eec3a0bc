/*
 * Drives the batch document insertion dialog end to end through the Swing screens and checks the
 * outcome in the database. Before each test a logged-in administrator gets a fresh entity,
 * session, sub-session and document type from BancoTeste, with write permission on both session
 * levels. Test files are written into a JUnit temporary folder. Helpers open the dialog from the
 * main window, pick combo items in order to walk down the session tree, mark files in the chooser
 * and press buttons. Messages are always cleared before waiting for the expected one, and SQL
 * queries then check the arquivo, mes, exercicio and auditoria tables.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.enumerations.Meses;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Usuario;
import ged.view.DialogAddArquivosLote;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Inserção de Documentos em Lote (DialogAddArquivosLote e ControllerAddArquivosLote), pelo botão "Lote" da janela principal
 */
public class ControllerAddArquivosLoteTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the images written
     * by png never carry over between tests.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private BancoTeste banco;
    private Entidade entidade;
    private Sessao sessao;
    private Sessao subSessao;
    private Tipoarquivo notaFiscal;

    /**
     * The main window must exist before BancoTeste takes its EntityManagerFactory, and the
     * greeting must be awaited before data is built; the final limpaMensagens stops that greeting
     * from satisfying a later wait.
     */
    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        BancoTeste.liberaSistema();
        Telas.limpaMensagens();
        Telas.entra("admin", "admin");
        Telas.esperaMensagem("Olá Administrador");
        Usuario admin = ControllerPrincipal.getUsuarioLogado();
        entidade = banco.entidade("Prefeitura Lote");
        sessao = banco.sessao("Arquivo Geral", entidade);
        subSessao = banco.subSessao("Notas", sessao);
        notaFiscal = banco.tipo("Nota Fiscal", subSessao);
        // Level 1 on both the session and its sub-session gives the admin write access along the
        // whole path the tests pick.
        banco.permissao(admin, sessao, 1);
        banco.permissao(admin, subSessao, 1);
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        // Open dialogs are closed before the test rows are deleted.
        Telas.fechaDialogos();
        banco.limpa();
    }

    /**
     * Writes a real 4x4 RGB PNG, a valid image only a few bytes long, so the dialog accepts it as
     * an image file.
     */
    private File png(String nome) throws Exception {
        File f = new File(pasta.getRoot(), nome);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private DialogAddArquivosLote abre() {
        Telas.clica(Telas.ged(), "inserir_lote");
        return Telas.espera(DialogAddArquivosLote.class);
    }

    /** Marca os arquivos (já gravados na pasta) no JFileChooser da tela e clica "Selecionar Arquivos" */
    private void seleciona(DialogAddArquivosLote d, String mensagem, File... arquivos) {
        // Cleared first so the wait below cannot be met by a message left over from an earlier
        // step.
        Telas.limpaMensagens();
        // The chooser is changed on the event thread before "selecionar" reads its directory and
        // selected files.
        Telas.naEdt(() -> {
            d.getJfcSelecionaPastaArquivos().setCurrentDirectory(pasta.getRoot());
            d.getJfcSelecionaPastaArquivos().setSelectedFiles(arquivos);
        });
        Telas.clica(d, "selecionar");
        Telas.esperaMensagem(mensagem);
    }

    /**
     * Sets each item on the same combo in turn; the tests rely on the combo being refilled after
     * each choice, so entidade, sessao, subSessao descends one level per item and ".." climbs one
     * level.
     */
    private static void escolhe(DialogAddArquivosLote d, Object... itens) {
        Telas.naEdt(() -> {
            for (Object item : itens) {
                d.getJcmbEntidadeSessao().setSelectedItem(item);
            }
        });
    }

    @Test
    public void loteGravaOsArquivosEscolhidosNaSessaoAnoEMes() throws Exception {
        DialogAddArquivosLote d = abre();
        escolhe(d, entidade, sessao, subSessao);
        assertTrue(d.getJlblStatus().getText().contains("Prefeitura Lote >> Arquivo Geral >> Notas"));
        // A one-byte text file is mixed in with the two PNGs; the expected count of 02 shows it is
        // left out of the selection.
        File texto = new File(pasta.getRoot(), "leia.txt");
        Files.write(texto.toPath(), new byte[]{1});
        seleciona(d, "02 Selecionados para inserção em lote!", png("scan.2020.png"), png("b.png"), texto);
        assertEquals("Total de Arquivos a Inserir: 02", d.getJlblTotalArquivos().getText());
        Telas.naEdt(() -> {
            d.getJtfNome().setText("Notas de março");
            d.getJtfNumero().setText("NF-3");
            d.getJtfDescricao().setText("Lote de notas");
            d.getJspinExercicio().setValue(2019);
            d.getJcmbMes().setSelectedItem(Meses.MARCO);
            d.getJtfData().setValue("31/03/2019");
        });
        Telas.limpaMensagens();
        Telas.clica(d, "inserir");
        Telas.esperaMensagem("Todos os Arquivos selecionados foram Inseridos com Sucesso!");
        Telas.esperaAte("fecha", () -> !d.isShowing());
        // After the clear at the previous step, the first recorded message is a warning about a
        // different exercise or month for the chosen 2019/March, shown before the success message.
        assertTrue(Telas.mensagens().get(0).contains("Exercício e/ou Mês Diferentes"));
        // The file name is stored without its last extension: "scan.2020.png" becomes "scan.2020"
        // with extensao "png", so ordered by name the rows join as "b:png|scan.2020:png"; the
        // joins also pin month 3, exercise 2019, the sub-session and the Nota Fiscal type.
        assertEquals("b:png|scan.2020:png", linha("SELECT GROUP_CONCAT(CONCAT(a.nomeArquivo, ':', a.extensao) ORDER BY a.nomeArquivo"
                + " SEPARATOR '|') FROM arquivo a JOIN mes m ON a.mes = m.codigo JOIN exercicio e ON m.exercicio = e.codigo"
                + " WHERE a.nome = 'Notas de março' AND a.numero = 'NF-3' AND a.dataCriacao = '2019-03-31' AND m.numeroMes = 3"
                + " AND e.anoExercicio = 2019 AND e.sessao = " + subSessao.getCodigo() + " AND a.tipo = " + notaFiscal.getCodigo()));
        // One Inserir audit row is written per inserted file, hence 2.
        assertEquals(2, BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE acao = 'Inserir'"
                + " AND alvo = 'Nome: Notas de março - Descrição: Lote de notas'"));
    }

    @Test
    public void loteRecusaComMensagemEDevolveOsBotoes() throws Exception {
        // semTipo is writable but has no document type; semPermissao has no permission row for the
        // admin.
        Sessao semTipo = banco.sessao("Sem Tipo", entidade);
        banco.permissao(ControllerPrincipal.getUsuarioLogado(), semTipo, 1);
        Sessao semPermissao = banco.sessao("Sem Permissão", entidade);
        File grande = new File(pasta.getRoot(), "grande.png");
        // A 2097153-byte file expected to exceed the dialog's maximum size, so it lands in the
        // exclusion list while ok.png is kept.
        Files.write(grande.toPath(), new byte[2097153]);
        File[] imagens = {png("ok.png"), png("c.png"), png("d.png")};
        // Baseline row count; every refusal below must leave arquivo unchanged.
        int antes = BancoTeste.conta("SELECT COUNT(*) FROM arquivo");
        DialogAddArquivosLote d = abre();

        insere(d, "Nenhum Arquivo de Imagem foi selecionado para Inserção em Lote!");
        seleciona(d, "Você não selecionour nenhum arquivo");
        seleciona(d, "possuem entes que ultrapassam o Limite Máximo", grande, imagens[0]);
        assertEquals("Lista de Exclusão:\ngrande.png", d.getJtaListaExclusao().getText());
        assertEquals("Total de Arquivos a Inserir: 01", d.getJlblTotalArquivos().getText());
        insere(d, "A Sessão a qual o Documento irá pertencer é obrigatória!");
        escolhe(d, entidade, semPermissao);
        insere(d, "Você não tem permissão para gravar arquivos na Sessão: Sem Permissão");
        escolhe(d, "..");
        // ".." numa Sessão da Entidade volta às Sessões da Entidade
        assertEquals("Selecione uma Sub-Sessão da Entidade: Prefeitura Lote", d.getJlblSelecionaSessaoEntidade().getText());
        escolhe(d, semTipo);
        insere(d, "O Tipo do Documento não foi Informado!");
        escolhe(d, "..", sessao, subSessao);
        // 30/02 is not a real date, so the date rule refuses it although the path and fields are
        // valid.
        Telas.naEdt(() -> d.getJtfData().setValue("30/02/2020"));
        insere(d, "Você informou uma Data inválida para a gravação do Documento!");
        assertEquals(antes, BancoTeste.conta("SELECT COUNT(*) FROM arquivo"));

        Mes mes = banco.mes(sessao, 2000, 1);
        // Adds rows until arquivo holds 99 counted from antes (antes = 5 adds 94; antes of 99 or
        // more adds none), after which selecting two images is cut down to one.
        for (int i = antes; i < 99; i++) {
            banco.arquivo(mes, notaFiscal, "cota", "0", new java.util.Date());
        }
        seleciona(d, "Apenas 1 serão Inseridos", imagens[1], imagens[2]);
        assertEquals("Total de Arquivos a Inserir: 01", d.getJlblTotalArquivos().getText());
    }

    @Test
    public void loteComArquivoQueNaoPodeSerLidoAvisaAFalha() throws Exception {
        DialogAddArquivosLote d = abre();
        escolhe(d, entidade, sessao, subSessao);
        File some = png("some.png");
        seleciona(d, "02 Selecionados", png("fica.png"), some);
        // Deleting some.png after it was selected but before insertion makes its content
        // unreadable at insert time, so only fica is stored and 1 failure of 2 is reported.
        assertTrue(some.delete());
        Telas.limpaMensagens();
        Telas.clica(d, "inserir");
        Telas.esperaMensagem("Falha ao Inserir 1 de 2 Arquivos selecionados!");
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM arquivo WHERE nomeArquivo = 'fica'"));
    }

    /** Clica Inserir Arquivos, espera a mensagem e confere que os botões continuam habilitados */
    private void insere(DialogAddArquivosLote d, String mensagem) {
        Telas.limpaMensagens();
        Telas.naEdt(() -> {
            // Name, number and description are filled so validation gets past them to the rule
            // under test.
            d.getJtfNome().setText("Nome");
            d.getJtfNumero().setText("1");
            d.getJtfDescricao().setText("Descrição");
        });
        Telas.clica(d, "inserir");
        Telas.esperaMensagem(mensagem);
        // An empty task on the event thread lets pending UI updates finish before the dialog and
        // button state are read.
        Telas.naEdt(() -> { });
        assertTrue(d.isShowing());
        assertTrue(d.getJbtnInserir().isEnabled() && d.getJbtnCancelar().isEnabled() && d.getJbtnSelecionar().isEnabled());
    }

    /**
     * Returns the first column of the first row, or null when the query returns no row;
     * try-with-resources closes the result set and connection.
     */
    private static String linha(String sql) throws Exception {
        try (Connection con = BancoTeste.conexao(); ResultSet rs = con.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
