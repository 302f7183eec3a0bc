/*
 * Drives the document insert and edit dialog from the main window as a user would, then checks the
 * rows and the audit record it leaves in the database. Before each test, prepara opens the shared
 * main window, unlocks the system, logs in as admin and builds an Entidade with a session, a
 * sub-session, one document type for each and admin permission on both; limpa afterwards closes
 * leftover dialogs and deletes the rows added since. Buttons are clicked through Telas by action
 * command, and the message boxes are answered by its background responder, whose recorded texts
 * the tests wait for. Helpers read query results as pipe-joined strings and count rows with plain
 * SQL.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.enumerations.Meses;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Usuario;
import ged.view.DialogAddArquivos;
import ged.view.DialogBuscaNumero;
import ged.view.DialogListarArquivos;
import ged.view.DialogPesquisaArquivo;
import ged.view.DialogSelecionaSessao;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Inserção de um Documento, de vários Documentos, carga pelo número e alteração de um Documento
 * (DialogAddArquivos e ControllerAddArquivo), a partir da janela principal
 */
public class ControllerAddArquivoTest {

    /**
     * Gives each test a fresh directory for the files it picks, removed after the test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private BancoTeste banco;
    private Entidade entidade;
    private Sessao sessao;
    private Sessao subSessao;
    private Tipoarquivo contrato;
    private Tipoarquivo oficio;
    /**
     * Number of arquivo rows right after the fixture was built; recusa compares against it to show
     * a refused save wrote nothing.
     */
    private int antes;

    @Before
    public void prepara() throws Exception {
        // Opens the main window only on the first test; later calls return the same window.
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        // entra expects this lbr row to be in place before login; it is written after the mark
        // taken on the line above, so limpa removes it.
        BancoTeste.liberaSistema();
        // Empties the queues first so no answer or message left by an earlier test interferes with
        // the greeting check below.
        Telas.limpaMensagens();
        Telas.entra("admin", "admin");
        Telas.esperaMensagem("Olá Administrador");
        Usuario admin = ControllerPrincipal.getUsuarioLogado();
        entidade = banco.entidade("Prefeitura Inserção");
        sessao = banco.sessao("Recursos Humanos", entidade);
        subSessao = banco.subSessao("Folha", sessao);
        contrato = banco.tipo("Contrato", subSessao);
        oficio = banco.tipo("Ofício", sessao);
        // Admin gets permission 1 on the session and the sub-session; a session with no such row
        // for admin is refused in inserirUnicoRecusaCadaErroComSuaMensagem.
        banco.permissao(admin, sessao, 1);
        banco.permissao(admin, subSessao, 1);
        antes = BancoTeste.conta("SELECT COUNT(*) FROM arquivo");
        // Cleared again so the login and fixture boxes do not appear in the test's message list.
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        // Disposes any dialog a failed test left open, so the next test's espera cannot find a
        // stale window of the same class.
        Telas.fechaDialogos();
        banco.limpa();
    }

    // ---------------------------------------------------------------- apoio

    private File png(String nome) throws Exception {
        // Writes a small valid PNG, 8 by 6 pixels and all black, whose bytes can later be compared
        // with the stored blob.
        File f = new File(pasta.getRoot(), nome);
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * clica only queues the click, so espera then waits for the dialog to become visible.
     */
    private DialogAddArquivos abre(String comando) {
        Telas.clica(Telas.ged(), comando);
        return Telas.espera(DialogAddArquivos.class);
    }

    /** Escolhe no combo a Entidade e desce pelas Sessões dadas, como o usuário */
    private static void escolhe(JComboBox combo, Object... itens) {
        // The items are selected one after another in a single event-thread task; the tests pass
        // them from the Entidade down, each one expected to be in the combo after the previous
        // pick.
        Telas.naEdt(() -> {
            for (Object item : itens) {
                combo.setSelectedItem(item);
            }
        });
    }

    /** Após ".." numa Sessão de primeiro nível: o combo e os textos mostram as Sessões da Entidade */
    private static void voltouAEntidade(JComboBox combo, JLabel selecione, JLabel status, Object... itens) {
        // The combo contents are compared in order, so the expected list has to start with ".."
        // and follow the dialog's ordering.
        List<Object> lista = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            lista.add(combo.getItemAt(i));
        }
        assertEquals(Arrays.asList(itens), lista);
        assertEquals("Selecione uma Sub-Sessão da Entidade: Prefeitura Inserção", selecione.getText());
        // Only the ending of the status HTML is checked, up to the closing tags.
        assertTrue(status.getText().endsWith(": Prefeitura Inserção</p></html>"));
    }

    private static void preenche(DialogAddArquivos d, String nome, String numero, String descricao) {
        // Runs on the event thread, like every other Swing access in these tests.
        Telas.naEdt(() -> {
            d.getJtfNome().setText(nome);
            d.getJtfNumero().setText(numero);
            d.getJtfDescricao().setText(descricao);
        });
    }

    /**
     * Only the first row is read: a row (Ata, 50/2020) gives "Ata|50/2020", and no row gives null.
     */
    private static String linha(String sql) throws Exception {
        try (Connection con = BancoTeste.conexao(); ResultSet rs = con.createStatement().executeQuery(sql)) {
            if (!rs.next()) {
                return null;
            }
            StringBuilder sb = new StringBuilder(rs.getString(1));
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                sb.append('|').append(rs.getString(i));
            }
            return sb.toString();
        }
    }

    // ---------------------------------------------------------------- testes

    @Test
    public void inserirUnicoGravaNoMesDaSubSessaoComAuditoria() throws Exception {
        // The name has an extra dot; the expected nomeArquivo scan.2020 and extensao png show the
        // name is split at its last dot.
        File imagem = png("scan.2020.png");
        // Two documents go into the same sub-session and month, so the second save has to reuse
        // the Exercicio and Mes made by the first.
        for (String nome : new String[]{"Contrato João", "Contrato Ana"}) {
            DialogAddArquivos d = abre("cadastro_arquivo_unico");
            escolhe(d.getJcmbEntidadeSessao(), entidade, sessao, subSessao);
            // Folha is linked to Contrato only, so the type combo holds one item and it is already
            // selected.
            assertEquals(1, d.getJcmbTipoArquivo().getItemCount());
            assertEquals(contrato, d.getJcmbTipoArquivo().getSelectedItem());
            assertTrue(d.getJlblStatus().getText().contains("Prefeitura Inserção >> Recursos Humanos >> Folha"));
            Telas.clica(d, "selecionar_arquivo");
            Telas.escolheArquivos(imagem);
            preenche(d, nome, "12/2019", "Admissão");
            Telas.naEdt(() -> {
                d.getJspinExercicio().setValue(2019);
                d.getJcmbMes().setSelectedItem(Meses.MARCO);
                d.getJtfData().setValue("15/03/2019");
            });
            // Cleared just before saving so that mensagens().get(0) is the first box raised by
            // this save.
            Telas.limpaMensagens();
            Telas.clica(d, "salvar");
            Telas.esperaMensagem("Documento inserido com sucesso!");
            // clica returns before the save ends, so the test waits for the success box and then
            // for the dialog to close.
            Telas.esperaAte("fecha", () -> !d.isShowing());
            // The first box of the save is the warning that Exercício or Mês differ; Telas answers
            // it with option 0 and the save still ends in success.
            assertTrue(Telas.mensagens().get(0).contains("Exercício e/ou Mês Diferentes"));
        }
        // ORDER BY a.codigo with the single-row reader yields Contrato João; the date 15/03/2019
        // comes back with a midnight time, and Março is month 3 of exercise 2019.
        assertEquals("Contrato João|12/2019|Admissão|scan.2020|png|2019-03-15 00:00:00.0|3|Março|2019",
                linha("SELECT a.nome, a.numero, a.descricao, a.nomeArquivo, a.extensao, a.dataCriacao, m.numeroMes, m.nomeMes,"
                        + " e.anoExercicio FROM arquivo a JOIN mes m ON a.mes = m.codigo JOIN exercicio e ON m.exercicio = e.codigo"
                        + " WHERE e.sessao = " + subSessao.getCodigo() + " AND a.tipo = " + contrato.getCodigo() + " ORDER BY a.codigo"));
        // Two documents, one Mes and one Exercicio: the second save found and reused the month
        // made by the first.
        assertEquals("2|1|1", linha("SELECT COUNT(DISTINCT a.codigo), COUNT(DISTINCT m.codigo), COUNT(DISTINCT e.codigo) FROM arquivo a"
                + " JOIN mes m ON a.mes = m.codigo JOIN exercicio e ON m.exercicio = e.codigo WHERE e.sessao = " + subSessao.getCodigo()));
        try (Connection con = BancoTeste.conexao(); ResultSet rs = con.createStatement().executeQuery(
                "SELECT arquivo FROM arquivo WHERE nome = 'Contrato Ana'")) {
            rs.next();
            // The stored blob has to match the picked file byte for byte.
            assertArrayEquals(Files.readAllBytes(imagem.toPath()), rs.getBytes(1));
        }
        // The newest audit row comes from the second save, with alvo built from the document's
        // nome and descrição.
        assertEquals("Inserir|Cadastro de Documentos|Nome: Contrato Ana - Descrição: Admissão", linha(
                "SELECT acao, objeto, alvo FROM auditoria ORDER BY codigo DESC LIMIT 1"));
    }

    @Test
    public void inserirUnicoRecusaCadaErroComSuaMensagem() throws Exception {
        // Contabilidade has admin permission but no document type; Jurídico has a type but no
        // permission for admin.
        Sessao semTipo = banco.sessao("Contabilidade", entidade);
        banco.permissao(ControllerPrincipal.getUsuarioLogado(), semTipo, 1);
        Sessao semPermissao = banco.sessao("Jurídico", entidade);
        banco.tipo("Parecer", semPermissao);
        File grande = new File(pasta.getRoot(), "grande.png");
        // 2097153 bytes is one byte over 2 MB (2 × 1024 × 1024 = 2097152), so the file is turned
        // down when picked and nothing stays selected.
        Files.write(grande.toPath(), new byte[2097153]);
        DialogAddArquivos d = abre("cadastro_arquivo_unico");

        // Each step fixes the previous refusal and then provokes the next one, checking each time
        // that nothing was written and the dialog stayed open.
        recusa(d, "Nenhum Arquivo de Imagem foi selecionado");
        Telas.clica(d, "selecionar_arquivo");
        Telas.escolheArquivos(grande);
        Telas.esperaMensagem("ultrapassa(m) o Tamanho Máximo de 2 MB");
        recusa(d, "Nenhum Arquivo de Imagem foi selecionado");

        Telas.clica(d, "selecionar_arquivo");
        Telas.escolheArquivos(png("ok.png"));
        preenche(d, "Nome", "1", "Descrição");
        escolhe(d.getJcmbEntidadeSessao(), entidade);
        recusa(d, "A Sessão a qual o Documento irá pertencer é obrigatória!");
        escolhe(d.getJcmbEntidadeSessao(), semPermissao);
        recusa(d, "Você não tem permissão para gravar arquivos na Sessão: Jurídico");
        // The expected order Contabilidade, Jurídico, Recursos Humanos follows the names, not
        // creation order, since sessao was created before the other two.
        escolhe(d.getJcmbEntidadeSessao(), "..");
        voltouAEntidade(d.getJcmbEntidadeSessao(), d.getJlblSelecionaSessaoEntidade(), d.getJlblStatus(), "..", semTipo, semPermissao, sessao);
        escolhe(d.getJcmbEntidadeSessao(), semTipo);
        recusa(d, "O Tipo do Documento não foi Informado!");
        escolhe(d.getJcmbEntidadeSessao(), "..", sessao);
        // 31/02/2020 fits the mask but is not a real date.
        Telas.naEdt(() -> d.getJtfData().setValue("31/02/2020"));
        recusa(d, "Você informou uma Data inválida para a gravação do Documento!");
        // Today's date is put back so the date no longer blocks the save.
        Telas.naEdt(() -> d.getJtfData().setValue(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        preenche(d, "", "1", "");
        // Blank nome and descrição raise a question instead of a plain refusal; the queued answer
        // 1 (Não) keeps the document unsaved.
        recusa(d, "\"Nome\" e \"Descrição\" estão em branco!", 1);

        // No answer is queued now, so Telas picks option 0 and the blank document is stored with
        // type Ofício, the only type of Recursos Humanos.
        Telas.clica(d, "salvar");
        Telas.esperaMensagem("Documento inserido com sucesso!");
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM arquivo WHERE nome = '' AND tipo = " + oficio.getCodigo()));
    }

    /** Clica Salvar, espera a mensagem e confere que nada foi gravado e a tela continua aberta */
    private void recusa(DialogAddArquivos d, String mensagem, Integer... respostas) throws Exception {
        Telas.limpaMensagens();
        Telas.responde(respostas);
        Telas.clica(d, "salvar");
        Telas.esperaMensagem(mensagem);
        // An empty task run through the event thread waits for events already queued there, so
        // isShowing is read after the refused save has been handled.
        Telas.naEdt(() -> { });
        assertTrue(d.isShowing());
        assertEquals(antes, BancoTeste.conta("SELECT COUNT(*) FROM arquivo"));
    }

    /** Grava direto no banco Documentos até o total dado (a versão de avaliação aceita 100) */
    private void completaDocumentos(int total) throws Exception {
        // All filler rows share one January 2000 Mes in the top session and carry type Ofício.
        Mes mes = banco.mes(sessao, 2000, 1);
        try (Connection con = BancoTeste.conexao(); PreparedStatement ps = con.prepareStatement("INSERT INTO arquivo"
                + " (nome, numero, arquivo, nomeArquivo, extensao, dataCriacao, tipo, mes) VALUES ('cota', '0', x'00', 'c', 'png', NOW(), ?, ?)")) {
            // Starts from the current total, so it adds total minus that many rows and nothing
            // when already at or above total; with 93 rows and total 98 it adds 5.
            for (int i = BancoTeste.conta("SELECT COUNT(*) FROM arquivo"); i < total; i++) {
                ps.setInt(1, oficio.getCodigo());
                ps.setInt(2, mes.getCodigo());
                ps.addBatch();
            }
            ps.executeBatch();
        }
    }

    @Test
    public void limiteDaVersaoDeAvaliacaoNaEscolhaENaGravacao() throws Exception {
        // With 98 documents stored, only 2 of the 3 chosen files still fit (98 + 2 = 100), so the
        // dialog keeps two and says so.
        completaDocumentos(98);
        DialogAddArquivos d = abre("cadastro_multiplos_arquivos");
        escolhe(d.getJcmbEntidadeSessao(), entidade, sessao);
        Telas.clica(d, "selecionar_arquivo");
        Telas.escolheArquivos(png("a.png"), png("b.png"), png("c.png"));
        Telas.esperaMensagem("Apenas 2 serão Inseridos");
        Telas.esperaAte("dois arquivos", () -> d.getJlblStatusInsercao().getText().equals("Documento 1 de 2"));

        // Adding the last two rows after the files were picked shows the limit is also checked at
        // save time; the count stays at 100.
        completaDocumentos(100);
        preenche(d, "Nome", "1", "Descrição");
        Telas.limpaMensagens();
        Telas.clica(d, "salvar");
        Telas.esperaMensagem("Portanto você não poderá inserir novos Documentos!");
        assertEquals(100, BancoTeste.conta("SELECT COUNT(*) FROM arquivo"));

        Telas.limpaMensagens();
        Telas.clica(d, "selecionar_arquivo");
        // Picking another file is refused as well, and the earlier selection of two stays in
        // place.
        Telas.escolheArquivos(png("d.png"));
        Telas.esperaMensagem("Portanto você não poderá inserir novos Documentos!");
        assertEquals("Documento 1 de 2", d.getJlblStatusInsercao().getText());
    }

    @Test
    public void inserirMultiplosSalvaPulaEVoltaAoPulado() throws Exception {
        DialogAddArquivos d = abre("cadastro_multiplos_arquivos");
        // The multiple-file mode shows the next button and the position panel.
        assertTrue(d.getJbtnProximo().isVisible() && d.getJpPainelStatusInsercao().isVisible());
        escolhe(d.getJcmbEntidadeSessao(), entidade, sessao, subSessao);
        Telas.clica(d, "selecionar_arquivo");
        Telas.escolheArquivos(png("a.png"), png("b.png"), png("c.png"));
        // Saving A stores a.png and moves to 2 of 3; next skips b to 3 of 3; next again on the
        // last one stays and warns; previous returns to the skipped 2, saving it as B goes back to
        // 3, and with nothing skipped left previous only warns.
        multiplo(d, "salvar", "Documento 2 de 3", "A");
        // After a save the name field is emptied for the next file.
        assertEquals("", d.getJtfNome().getText());
        multiplo(d, "proximo_arquivo", "Documento 3 de 3", null);
        multiplo(d, "proximo_arquivo", "Documento 3 de 3", null);
        Telas.esperaMensagem("Não existem mais Documentos selecionados após este!");
        multiplo(d, "arquivo_anterior", "Documento 2 de 3", null);
        multiplo(d, "salvar", "Documento 3 de 3", "B");
        multiplo(d, "arquivo_anterior", "Documento 3 de 3", null);
        Telas.esperaMensagem("Nenhum Documento anterior foi pulado!");
        preenche(d, "C", "3", "Descrição C");
        Telas.clica(d, "salvar");
        Telas.esperaMensagem("Todos os Documentos selecionados foram Inseridos com Sucesso!");
        Telas.esperaAte("fecha", () -> !d.isShowing());
        // Each name must be paired with its own file, A with a, B with b and C with c, even though
        // b was saved after being skipped.
        assertEquals("A:a|B:b|C:c", linha("SELECT GROUP_CONCAT(CONCAT(nome, ':', nomeArquivo) ORDER BY nome SEPARATOR '|')"
                + " FROM arquivo WHERE tipo = " + contrato.getCodigo()));
    }

    /** Preenche (se nome dado), clica o comando e espera a posição mostrada */
    private void multiplo(DialogAddArquivos d, String comando, String posicao, String nome) {
        Telas.limpaMensagens();
        if (nome != null) {
            // The number is the name in lower case and the description is "Descrição " plus the
            // name.
            preenche(d, nome, nome.toLowerCase(), "Descrição " + nome);
        }
        Telas.clica(d, comando);
        Telas.esperaAte(posicao, () -> d.getJlblStatusInsercao().getText().equals(posicao));
    }

    @Test
    public void buscaNumeroCarregaDadosDoDocumentoNaSessaoEscolhida() throws Exception {
        // Folha Maio sits in the sub-session and Outro in the top session, so the search can be
        // shown to depend on the chosen session.
        Arquivo existente = banco.arquivo(banco.mes(subSessao, 2018, 5), contrato, "Folha Maio", "77/2018",
                new SimpleDateFormat("dd/MM/yyyy").parse("20/05/2018"));
        banco.arquivo(banco.mes(sessao, 2017, 1), oficio, "Outro", "88/2017", new Date());
        DialogAddArquivos d = abre("cadastro_arquivo_unico");

        DialogBuscaNumero busca = abreBusca(d);
        buscaNumero(busca, "", "Informe o Número do Documento!");
        // 77 alone does not match 77/2018, so the search needs the whole number.
        buscaNumero(busca, "77", "Nenhum Documento com o Número 77 foi encontrado!");
        // With no session chosen yet, 88/2017 from the top session is found and loaded.
        buscaNumero(busca, "88/2017", null);
        assertEquals("Outro", d.getJtfNome().getText());

        escolhe(d.getJcmbEntidadeSessao(), entidade, sessao, subSessao);
        busca = abreBusca(d);
        // Once Folha is chosen, the same number from the top session is no longer found.
        buscaNumero(busca, "88/2017", "Nenhum Documento com o Número 88/2017 foi encontrado!");
        buscaNumero(busca, "77/2018", null);
        // Every field is loaded from the match, including the date 20/05/2018, exercise 2018,
        // month Maio and type Contrato.
        assertEquals(Arrays.asList("Folha Maio", "77/2018", existente.getDescricao(), "20/05/2018", 2018, Meses.MAIO, contrato),
                Arrays.asList(d.getJtfNome().getText(), d.getJtfNumero().getText(), d.getJtfDescricao().getText(),
                        d.getJtfData().getValue(), d.getJspinExercicio().getValue(), d.getJcmbMes().getSelectedItem(),
                        d.getJcmbTipoArquivo().getSelectedItem()));

        busca = abreBusca(d);
        Telas.clica(busca, "cancela_carregar_numero");
        // Copied to a new variable because busca was reassigned and so cannot be captured by the
        // lambda.
        DialogBuscaNumero fechada = busca;
        Telas.esperaAte("cancela", () -> !fechada.isShowing());
    }

    private DialogBuscaNumero abreBusca(DialogAddArquivos d) {
        Telas.clica(d, "carregar_numero");
        return Telas.espera(DialogBuscaNumero.class);
    }

    /** Busca o número; com mensagem, a janela continua aberta; sem ela, a janela fecha */
    private void buscaNumero(DialogBuscaNumero busca, String numero, String mensagem) {
        // Clears messages so the wait matches only this search's box.
        Telas.limpaMensagens();
        Telas.naEdt(() -> busca.getJtfNumero().setText(numero));
        Telas.clica(busca, "busca_numero");
        if (mensagem != null) {
            Telas.esperaMensagem(mensagem);
            assertTrue(busca.isShowing());
        } else {
            Telas.esperaAte("fecha a busca", () -> !busca.isShowing());
        }
    }

    @Test
    public void sairDoCampoDataAlinhaExercicioEMesOuVoltaParaDataValida() {
        DialogAddArquivos d = abre("cadastro_arquivo_unico");
        JFormattedTextField data = d.getJtfData();
        Telas.naEdt(() -> {
            // focusLost is called directly instead of moving focus; only the text is set, with no
            // value committed.
            data.setText("10/07/2018");
            d.getController().getListener().focusLost(new FocusEvent(data, FocusEvent.FOCUS_LOST));
        });
        // Leaving a valid date sets Exercício and Mês from it: 10/07/2018 gives 2018 and Julho.
        assertEquals(2018, d.getJspinExercicio().getValue());
        assertEquals(Meses.JULHO, d.getJcmbMes().getSelectedItem());
        Telas.naEdt(() -> {
            // The committed value is 10/07/2018 and the typed text an impossible date; leaving the
            // field shows a message, puts the committed text back and keeps Julho.
            data.setValue("10/07/2018");
            data.setText("31/02/2018");
            d.getController().getListener().focusLost(new FocusEvent(data, FocusEvent.FOCUS_LOST));
        });
        Telas.esperaMensagem("Você informou uma Data inválida para o Documento!");
        assertEquals("10/07/2018", data.getText());
        assertEquals(Meses.JULHO, d.getJcmbMes().getSelectedItem());
    }

    @Test
    public void alterarDaListaMudaDadosESessaoERemoveMesEExercicioVazios() throws Exception {
        // A document in March 2020 of the top session, which the test moves to the sub-session and
        // to January 2021.
        Mes mesAntigo = banco.mes(sessao, 2020, 3);
        banco.arquivo(mesAntigo, oficio, "Ofício 1", "1/2020", new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2020"));
        Telas.clica(Telas.ged(), "listar_arquivos");
        DialogListarArquivos lista = Telas.espera(DialogListarArquivos.class);
        Telas.naEdt(() -> {
            // Selects the node holding the March 2020 Mes in whichever tree of the panel has it,
            // then the first table row, which lists that month's documents.
            for (JTree arvore : arvores(lista.getJpPainelGruposJtree())) {
                Enumeration<?> nos = ((DefaultMutableTreeNode) arvore.getModel().getRoot()).depthFirstEnumeration();
                while (nos.hasMoreElements()) {
                    DefaultMutableTreeNode no = (DefaultMutableTreeNode) nos.nextElement();
                    if (mesAntigo.equals(no.getUserObject())) {
                        arvore.setSelectionPath(new TreePath(no.getPath()));
                    }
                }
            }
            lista.getJtTabelaArquivos().setRowSelectionInterval(0, 0);
        });
        Telas.clica(lista, "alterar");
        DialogAddArquivos d = Telas.espera(DialogAddArquivos.class);
        // The top panel is hidden while editing; the session is changed through
        // DialogSelecionaSessao instead.
        assertFalse(d.getJpPainelTopo().isVisible());
        assertEquals(Arrays.asList("Ofício 1", "05/03/2020", 2020, Meses.MARCO, oficio),
                Arrays.asList(d.getJtfNome().getText(), d.getJtfData().getValue(), d.getJspinExercicio().getValue(),
                        d.getJcmbMes().getSelectedItem(), d.getJcmbTipoArquivo().getSelectedItem()));

        // Uma Sessão sem tipos esvazia o combo; a escolhida depois fica com o seu primeiro tipo selecionado
        Sessao semTipos = banco.sessao("Sem Tipos", entidade);
        Telas.clica(d, "selecionar_sessao");
        DialogSelecionaSessao volta = Telas.espera(DialogSelecionaSessao.class);
        // ".." from a first-level session lists the Entidade's sessions again, sorted by name,
        // before the dialog is cancelled.
        escolhe(volta.getJcmbEntidadeSessao(), entidade, sessao, "..");
        voltouAEntidade(volta.getJcmbEntidadeSessao(), volta.getJlblSelecionaSessaoEntidade(), volta.getJlblStatus(), "..", sessao, semTipos);
        Telas.clica(volta, "cancelar_escolher_sessao");
        Telas.esperaAte("diálogo fechado", () -> !volta.isShowing());
        // Two session changes in a row; the save below uses the last one, Folha.
        for (Object[] caminho : new Object[][]{{entidade, semTipos}, {entidade, sessao, subSessao}}) {
            Telas.clica(d, "selecionar_sessao");
            DialogSelecionaSessao nova = Telas.espera(DialogSelecionaSessao.class);
            escolhe(nova.getJcmbEntidadeSessao(), caminho);
            Telas.clica(nova, "escolher_nova_sessao");
            Telas.esperaAte("diálogo fechado", () -> !nova.isShowing());
        }
        Telas.esperaAte("nova sessão", () -> d.getJlblStatus().getText().contains("Alterar Documento para: Prefeitura Inserção >> Recursos Humanos >> Folha"));
        assertEquals(contrato, d.getJcmbTipoArquivo().getSelectedItem());
        preenche(d, "Ofício 2", "2/2021", "Nova descrição");
        Telas.naEdt(() -> {
            d.getJtfData().setValue("02/01/2021");
            d.getJspinExercicio().setValue(2021);
            d.getJcmbMes().setSelectedItem(Meses.JANEIRO);
        });
        Telas.clica(d, "salvar");
        Telas.esperaMensagem("Documento alterado com sucesso!");
        // After the save the list reloads, and the moved document no longer appears under March
        // 2020, so the table is empty.
        Telas.esperaAte("lista recarregada", () -> !d.isShowing() && lista.getJtTabelaArquivos().getRowCount() == 0);
        assertEquals("Ofício 2|2/2021|Nova descrição|2021-01-02 00:00:00.0|" + contrato.getCodigo() + "|1|2021", linha(
                "SELECT a.nome, a.numero, a.descricao, a.dataCriacao, a.tipo, m.numeroMes, e.anoExercicio FROM arquivo a"
                + " JOIN mes m ON a.mes = m.codigo JOIN exercicio e ON m.exercicio = e.codigo WHERE e.sessao = " + subSessao.getCodigo()));
        // The old month held only this document, so moving it removed the Mes and also the
        // Exercicio, the top session's only one.
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM exercicio WHERE sessao = " + sessao.getCodigo()));
        assertEquals("Atualizar|Nome: Ofício 2 - Descrição: Nova descrição", linha(
                "SELECT acao, alvo FROM auditoria ORDER BY codigo DESC LIMIT 1"));
    }

    /**
     * Looks only at the panel's direct children, not inside nested containers.
     */
    private static List<JTree> arvores(Container painel) {
        List<JTree> arvores = new ArrayList<>();
        for (Component c : painel.getComponents()) {
            if (c instanceof JTree) {
                arvores.add((JTree) c);
            }
        }
        return arvores;
    }

    @Test
    public void alterarDaPesquisaMudaMesMantemExercicioEFechaAPesquisa() throws Exception {
        // March and April share one Exercicio; April is built by hand because banco.mes would
        // create a second Exercicio.
        Mes marco = banco.mes(sessao, 2020, 3);
        Mes abril = new Mes();
        abril.setNumeroMes(4);
        abril.setNomeMes("Abril");
        abril.setExercicio(marco.getExercicio());
        banco.grava(abril);
        Arquivo alvo = banco.arquivo(marco, oficio, "Ata", "50/2020", new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2020"));
        // A document in April keeps April and the shared Exercicio in use after the move.
        banco.arquivo(abril, oficio, "Ata de abril", "51/2020", new Date());
        Telas.clica(Telas.ged(), "pesquisar_arquivo");
        DialogPesquisaArquivo pesquisa = Telas.espera(DialogPesquisaArquivo.class);
        Telas.naEdt(() -> pesquisa.getJtfNumero().setText("50/2020"));
        Telas.clica(pesquisa, "buscar");
        Telas.esperaAte("resultado", () -> pesquisa.getJtTabelaArquivos().getRowCount() == 1);
        Telas.naEdt(() -> pesquisa.getJtTabelaArquivos().setRowSelectionInterval(0, 0));
        Telas.clica(pesquisa, "alterar");
        DialogAddArquivos d = Telas.espera(DialogAddArquivos.class);

        // Only the month changes; saving from the search closes both the edit dialog and the
        // search.
        Telas.naEdt(() -> d.getJcmbMes().setSelectedItem(Meses.ABRIL));
        Telas.clica(d, "salvar");
        Telas.esperaMensagem("Documento alterado com sucesso!");
        Telas.esperaAte("pesquisa fechada", () -> !d.isShowing() && !pesquisa.isShowing());
        assertEquals(abril.getCodigo().intValue(), BancoTeste.conta("SELECT mes FROM arquivo WHERE codigo = " + alvo.getCodigo()));
        // March lost its only document and is deleted, while the Exercicio remains because April
        // still belongs to it.
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM mes WHERE codigo = " + marco.getCodigo()));
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM exercicio WHERE sessao = " + sessao.getCodigo()));
    }
}
