/*
 * Tests the database maintenance dialog from the main window against a running MySQL server. It
 * covers full backups to .sql and .zip, restoring them, the failure messages, custom backups
 * filtered by sector and by period, and leaks of connections and animation threads. prepara logs
 * in as admin and seeds an entity with awkward address text, two sectors (one with a sub-sector),
 * a document type and three documents in different sectors and months. realiza drives one
 * operation: it registers the answers for the confirmation boxes, picks the operation, clicks and
 * chooses the file. Tests that restore into the ged database run inside comCopiaDeSeguranca, which
 * dumps the database with mysqldump and loads the dump back with the mysql client.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.backup.BackupPersonalizado;
import ged.backup.BackupRestore;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.persistence.EntidadeJpaController;
import ged.view.DialogBackup;
import ged.view.DialogBackupPersonalizado;
import ged.view.DialogListarEntidades;
import ged.view.JpPainelBarraProgresso;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Manutenção do Banco pela janela principal: backup completo (.sql e .zip), restauração, backup personalizado
 * (restaurado no mesmo banco e num banco vazio). Toda restauração no banco ged roda entre um mysqldump e a sua
 * restauração no finally, para devolver o banco como estava.
 */
public class ControllerBackupTest {

    /**
     * The files and folders written by the backups go here, and JUnit deletes them after each
     * test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private BancoTeste banco;
    private Entidade entidade;
    /**
     * This document's code is used to delete it and then check that a restore brings it back.
     */
    private Arquivo docA2021;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
        // The test waits for the greeting, so later clicks act on the logged-in window.
        Telas.esperaMensagem("Olá Administrador");

        Entidade e = new Entidade();
        e.setNome("Entidade Backup Teste");
        e.setCnpj("12.345.678/0001-90");
        // The apostrophe and backslash check that the dump escapes text. In the later check, the
        // Java literal \\\\ becomes the SQL text \\, which MySQL reads as one backslash.
        e.setLogradouro("Rua D'Ajuda \\ 10");
        e.setCidade("Uberaba");
        e.setEstado("MG");
        e.setCep("38000-000");
        e.setAssinatura("http://ged.exemplo/valida");
        entidade = banco.grava(e);
        Sessao setorA = banco.sessao("Setor Backup A", entidade);
        banco.subSessao("Sub Backup A", setorA);
        Sessao setorB = banco.sessao("Setor Backup B", entidade);
        Tipoarquivo tipo = banco.tipo("Contrato Backup", setorA, setorB);
        // Doc A 2021 (sector A, March 2021), Doc A 2022 (sector A, January 2022) and Doc B 2021
        // (sector B, March 2021). A 2021 range on sector A selects only the first one, while March
        // 2021 across all sectors selects the first and third.
        docA2021 = banco.arquivo(banco.mes(setorA, 2021, 3), tipo, "Doc A 2021", "1", data("10/03/2021"));
        banco.arquivo(banco.mes(setorA, 2022, 1), tipo, "Doc A 2022", "2", data("15/01/2022"));
        banco.arquivo(banco.mes(setorB, 2021, 3), tipo, "Doc B 2021", "3", data("20/03/2021"));
        // The login messages are removed, so the tests can index messages from 0 for their own
        // operation.
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        banco.limpa();
    }

    private static Date data(String texto) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy").parse(texto);
    }

    /**
     * Like Runnable, but the steps may throw checked exceptions such as those from file and JDBC
     * calls.
     */
    private interface Passos {
        void executa() throws Exception;
    }

    /** Executa os passos entre um mysqldump do banco ged e a sua restauração, sempre */
    private void comCopiaDeSeguranca(Passos passos) throws Exception {
        File copia = pasta.newFile("seguranca.sql");
        // --hex-blob writes binary columns as hex literals, and --databases puts the CREATE
        // DATABASE and USE statements in the dump. The mysql client in the finally block then only
        // needs the database name.
        cliente("mysqldump", "--hex-blob", "--routines", "--result-file=" + copia, "--databases", "ged");
        try {
            passos.executa();
        } finally {
            ProcessBuilder pb = comando("mysql", "ged");
            pb.redirectInput(copia);
            espera(pb);
            // The JPA cache is cleared after the reload, so entities are read again from the
            // restored rows and not from copies cached during the test.
            ControllerPrincipal.getEmf().getCache().evictAll();
        }
    }

    private static ProcessBuilder comando(String programa, String... argumentos) {
        // Each client connects over TCP to localhost:3306 as root. The password goes in the
        // MYSQL_PWD environment variable, not in the arguments.
        ProcessBuilder pb = new ProcessBuilder(programa, "--host=localhost", "--port=3306", "--protocol=TCP", "--user=root");
        pb.command().addAll(Arrays.asList(argumentos));
        pb.environment().put("MYSQL_PWD", BancoTeste.SENHA);
        return pb;
    }

    private static void cliente(String programa, String... argumentos) throws Exception {
        espera(comando(programa, argumentos));
    }

    private static void espera(ProcessBuilder pb) throws Exception {
        // Error output is merged into standard output and read in full before waitFor, so the
        // process cannot block on a full pipe. A non-zero exit code fails the test with the
        // command and its output.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        String saida = new String(p.getInputStream().readAllBytes());
        assertEquals(pb.command() + ": " + saida, 0, p.waitFor());
    }

    private DialogBackup abreManutencao() {
        Telas.clica(Telas.ged(), "banco_dados");
        return Telas.espera(DialogBackup.class);
    }

    /** Operação 0 (backup) ou 1 (restauração) com o arquivo dado; respostas: as caixas, pela ordem */
    private void realiza(DialogBackup dialog, int operacao, File arquivo, Integer... respostas) {
        Telas.limpaMensagens();
        // The answers are registered before the click, because the boxes they answer come up as a
        // result of it.
        Telas.responde(respostas);
        Telas.naEdt(() -> dialog.getJcmbOperacao().setSelectedIndex(operacao));
        Telas.clica(dialog, "backup");
        Telas.escolheArquivos(arquivo);
    }

    private DialogBackupPersonalizado abrePersonalizado(DialogBackup dialog) {
        Telas.clica(dialog, "backup_personalizado");
        return Telas.espera(DialogBackupPersonalizado.class);
    }

    private static void marca(DialogBackupPersonalizado dialog, String setor) {
        Telas.naEdt(() -> {
            for (Component c : dialog.getJpPainelSetores().getComponents()) {
                // Only a checkbox whose text equals the sector name exactly is selected. If none
                // matches, the test fails.
                if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(setor)) {
                    ((JCheckBox) c).setSelected(true);
                    return;
                }
            }
            fail("Setor " + setor + " fora da lista");
        });
    }

    private static String texto(File arquivo) throws Exception {
        // ISO-8859-1 maps each byte to one character, so any dump can be searched. Writing the
        // text back with the same charset reproduces the original bytes.
        return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.ISO_8859_1);
    }

    private void renomeiaEntidade(String nome) throws Exception {
        // The rename goes through the application's JPA controller and is read back to confirm it
        // took effect.
        EntidadeJpaController dao = new EntidadeJpaController(ControllerPrincipal.getEmf());
        Entidade e = dao.findEntidade(entidade.getCodigo());
        e.setNome(nome);
        dao.edit(e);
        assertEquals(nome, dao.findEntidade(entidade.getCodigo()).getNome());
    }

    private String nomeNoBanco() throws Exception {
        try (Connection con = BancoTeste.conexao(); Statement st = con.createStatement()) {
            // Plain JDBC bypasses the JPA cache, so this shows what is actually in the table. It
            // returns null when the row is missing.
            ResultSet rs = st.executeQuery("SELECT nome FROM entidade WHERE codigo = " + entidade.getCodigo());
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void backupCompletoGravaOSqlEOZipPedidos() throws Exception {
        DialogBackup dialog = abreManutencao();
        // A name with no extension gets .sql appended. The answers 0 then 1 give an uncompressed
        // file, as the existence of completo.sql shows.
        realiza(dialog, 0, new File(pasta.getRoot(), "completo"), 0, 1);
        Telas.esperaMensagem("Backup Realizado com sucesso!");
        File sql = new File(pasta.getRoot(), "completo.sql");
        // The third message reports the path of the written file. The message list is included so
        // a failure shows what was received.
        assertTrue(Telas.mensagens().toString(), Telas.mensagens().get(2).endsWith(sql.getAbsolutePath()));
        String dump = texto(sql);
        assertTrue(dump.contains("CREATE DATABASE") && dump.contains("USE `ged`"));
        // Besides the schema statements, the dump contains the seeded text and the document's
        // binary content as the hex literal 0x010203.
        assertTrue(dump.contains("'Entidade Backup Teste'") && dump.contains("'Doc B 2021'") && dump.contains("0x010203"));
        assertTrue(Telas.mensagens().get(0).contains("Você está gerando um Backup para a Instância: GED"));

        // With the answers 0, 0 the dump is compressed: only compacto.zip remains, holding one
        // entry named compacto.sql, and the .sql file itself is removed.
        realiza(dialog, 0, new File(pasta.getRoot(), "compacto.sql"), 0, 0);
        Telas.esperaMensagem("Backup Realizado com sucesso!");
        File zip = new File(pasta.getRoot(), "compacto.zip");
        assertTrue(Telas.mensagens().get(2).endsWith(zip.getAbsolutePath()));
        assertFalse(new File(pasta.getRoot(), "compacto.sql").exists());
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(1, z.size());
            ZipEntry entrada = z.getEntry("compacto.sql");
            assertTrue(new String(z.getInputStream(entrada).readAllBytes(), StandardCharsets.UTF_8).contains("'Doc A 2022'"));
        }
        // After a backup, both the action button and the custom-backup button are enabled again.
        assertTrue(dialog.getJbtnAcao().isEnabled() && dialog.getJbtnBackupPersonalizado().isEnabled());
    }

    @Test
    public void restauraDoSqlEDoZipEAsTelasMostramOsDadosRestaurados() throws Exception {
        comCopiaDeSeguranca(() -> {
            DialogBackup dialog = abreManutencao();
            File sql = new File(pasta.getRoot(), "antes.sql");
            realiza(dialog, 0, sql, 0, 1);
            Telas.esperaMensagem("Backup Realizado com sucesso!");
            // The second backup is zipped, and its .zip is copied under an upper-case extension so
            // the restore is tried with both spellings.
            realiza(dialog, 0, new File(pasta.getRoot(), "antes2.sql"), 0, 0);
            Telas.esperaMensagem("Backup Realizado com sucesso!");
            File zip = new File(pasta.getRoot(), "antes2.zip");
            File maiusculo = new File(pasta.getRoot(), "antes2.ZIP");
            Files.copy(zip.toPath(), maiusculo.toPath());

            // On each pass the entity name is changed and Doc A 2021 is deleted, then a restore
            // must bring back the original name and the document row. The three passes use the
            // .sql file, the .zip and the .ZIP.
            for (File arquivo : new File[]{sql, zip, maiusculo}) {
                renomeiaEntidade("Entidade Alterada Depois");
                BancoTeste.executa("DELETE FROM arquivo WHERE codigo = " + docA2021.getCodigo());
                realiza(dialog, 1, arquivo, 0, 0);
                Telas.esperaMensagem("Backup Restaurado com Sucesso!");
                assertTrue(Telas.mensagens().get(1).contains("Tem certeza que deseja restaurar"));
                assertEquals("Entidade Backup Teste", nomeNoBanco());
                assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM arquivo WHERE codigo = " + docA2021.getCodigo()));
            }
            assertTrue(zip.exists() && maiusculo.exists());
            // Restoring from the .zip extracts antes2.sql, and that file no longer exists once the
            // restore is done.
            assertFalse("o .sql extraído do .zip é apagado", new File(pasta.getRoot(), "antes2.sql").exists());

            Telas.fechaDialogos();
            Telas.clica(Telas.ged(), "cadastro_entidade");
            DialogListarEntidades lista = Telas.espera(DialogListarEntidades.class);
            List<Object> nomes = Telas.naEdt(() -> {
                JTable tabela = lista.getJtTabelaEntidade();
                List<Object> lidos = new ArrayList<>();
                for (int i = 0; i < tabela.getRowCount(); i++) {
                    lidos.add(tabela.getValueAt(i, 1));
                }
                return lidos;
            });
            // The entity list shows names in upper case, so it must show the restored name and not
            // the one set before the restore.
            assertTrue(nomes.toString(), nomes.contains("ENTIDADE BACKUP TESTE") && !nomes.contains("ENTIDADE ALTERADA DEPOIS"));
        });
    }

    @Test
    public void falhasDoBackupEDaRestauracaoDaoSuaMensagem() throws Exception {
        DialogBackup dialog = abreManutencao();
        // A path inside folders that do not exist cannot be written, so the backup reports
        // failure.
        realiza(dialog, 0, new File(pasta.getRoot(), "nao/existe/backup.sql"), 0, 1);
        Telas.esperaMensagem("Falha ao Realizar o Backup!");

        File invalido = pasta.newFile("invalido.sql");
        Files.writeString(invalido.toPath(), "ISTO NAO E SQL;\n");
        // The second answer, 1, declines the restore confirmation. The file is not loaded and the
        // action button stays enabled.
        realiza(dialog, 1, invalido, 0, 1);
        Telas.esperaMensagem("Tem certeza que deseja restaurar");
        Telas.naEdt(() -> assertTrue("Não na confirmação não restaura", dialog.getJbtnAcao().isEnabled()));
        // This time the restore is confirmed, and the text that is not SQL makes the load fail.
        // The operation combo and action button become enabled again afterwards.
        realiza(dialog, 1, invalido, 0, 0);
        Telas.esperaMensagem("Falha ao Restaurar o Backup!");
        Telas.esperaAte("botões reabilitados", () -> dialog.getJbtnAcao().isEnabled() && dialog.getJcmbOperacao().isEnabled());

        // backup personalizado num .sql que é uma pasta
        DialogBackupPersonalizado personalizado = abrePersonalizado(dialog);
        Telas.naEdt(() -> personalizado.getJchbSelecionarTodos().doClick());
        Telas.limpaMensagens();
        Telas.responde(1, 0);
        Telas.clica(personalizado, "realiza_backup_personalizado");
        // A folder named like a .sql file cannot be opened as the output file, so the custom
        // backup fails.
        Telas.escolheArquivos(pasta.newFolder("pasta.sql"));
        Telas.esperaMensagem("Falha ao Realizar o Backup!");
    }

    @Test
    public void backupPersonalizadoRestauraNoMesmoBancoENumBancoVazioComCepEAssinatura() throws Exception {
        // The process id makes the empty database's name unique per test run.
        String vazio = "ged_teste_vazio_" + ProcessHandle.current().pid();
        comCopiaDeSeguranca(() -> {
            DialogBackup dialog = abreManutencao();
            // por intervalo de datas, só o Setor A, sem compactar
            DialogBackupPersonalizado personalizado = abrePersonalizado(dialog);
            marca(personalizado, "Setor Backup A");
            Telas.naEdt(() -> {
                personalizado.getJtfDataInicial().setValue("01/01/2021");
                personalizado.getJtfDataFinal().setValue("31/12/2021");
            });
            Telas.limpaMensagens();
            // The answers 1, 0 keep this custom backup uncompressed, so datas.sql exists.
            Telas.responde(1, 0);
            Telas.clica(personalizado, "realiza_backup_personalizado");
            Telas.escolheArquivos(new File(pasta.getRoot(), "datas"));
            Telas.esperaMensagem("Backup Realizado com sucesso!");
            File sql = new File(pasta.getRoot(), "datas.sql");
            String conteudo = texto(sql);
            assertTrue(conteudo.contains("'Doc A 2021'"));
            assertFalse(conteudo.contains("'Doc A 2022'") || conteudo.contains("'Doc B 2021'"));

            // por exercício/mês, todos os setores, compactado
            DialogBackupPersonalizado outro = abrePersonalizado(dialog);
            Telas.naEdt(() -> {
                outro.getJchbSelecionarTodos().doClick();
                outro.getJrbTipoExercicioMes().setSelected(true);
                outro.getJcmbExercicio().setSelectedItem(2021);
                // Index 2 of the month combo; the later checks on the 'Março' month name show it
                // is March.
                outro.getJcmbMes().setSelectedIndex(2);
            });
            Telas.limpaMensagens();
            // The answers 0, 0 compress the backup, so only mes.zip remains.
            Telas.responde(0, 0);
            Telas.clica(outro, "realiza_backup_personalizado");
            Telas.escolheArquivos(new File(pasta.getRoot(), "mes.sql"));
            Telas.esperaMensagem("Backup Realizado com sucesso!");
            assertFalse(new File(pasta.getRoot(), "mes.sql").exists());

            // o primeiro, no mesmo banco, depois de apagadas as linhas do teste
            banco.limpa();
            realiza(dialog, 1, sql, 0, 0);
            Telas.esperaMensagem("Backup Restaurado com Sucesso!");
            // The restored entity keeps its CEP, its signature URL and the escaped address
            // exactly.
            assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM entidade WHERE codigo = " + entidade.getCodigo()
                    + " AND cep = '38000-000' AND assinatura = 'http://ged.exemplo/valida' AND logradouro = 'Rua D''Ajuda \\\\ 10'"));
            // The document comes back with its binary content 0x010203 and linked to a month named
            // 'Março'.
            assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM arquivo a JOIN mes m ON a.mes = m.codigo "
                    + "WHERE a.codigo = " + docA2021.getCodigo() + " AND a.arquivo = 0x010203 AND m.nomeMes = 'Março'"));
            // The pattern matches all three seeded documents, so a count of 1 shows that only Doc
            // A 2021 was in this backup.
            assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM arquivo WHERE nome LIKE 'Doc % 202_'"));
            // The sub-sector link of sector A is restored as well.
            assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM relacaosessao r JOIN sessao s ON r.sessaoFilho = s.codigo WHERE s.nome = 'Sub Backup A'"));
            assertEquals("Entidade Backup Teste", new EntidadeJpaController(ControllerPrincipal.getEmf()).findEntidade(entidade.getCodigo()).getNome());

            // o segundo, do .zip, num banco vazio (o mesmo arquivo com outro nome de banco)
            File extraidos = pasta.newFolder("extraidos");
            new BackupRestore().extrairZip(new File(pasta.getRoot(), "mes.zip"), extraidos);
            // Renaming the database in the CREATE DATABASE and USE statements makes the same dump
            // load into a new, empty schema.
            String noVazio = texto(new File(extraidos, "mes.sql")).replace("CREATE DATABASE IF NOT EXISTS `ged`", "CREATE DATABASE IF NOT EXISTS `" + vazio + "`")
                    .replace("USE `ged`;", "USE `" + vazio + "`;");
            File arquivoVazio = new File(pasta.getRoot(), "vazio.sql");
            Files.write(arquivoVazio.toPath(), noVazio.getBytes(StandardCharsets.ISO_8859_1));
            try {
                realiza(dialog, 1, arquivoVazio, 0, 0);
                Telas.esperaMensagem("Backup Restaurado com Sucesso!");
                // The dump recreates 12 tables in the new schema.
                assertEquals(12, BancoTeste.conta("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = '" + vazio + "'"));
                assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM " + vazio + ".entidade WHERE codigo = " + entidade.getCodigo()
                        + " AND cep = '38000-000' AND assinatura = 'http://ged.exemplo/valida'"));
                // The March 2021 backup across all sectors brings both Doc A 2021 and Doc B 2021,
                // and not Doc A 2022.
                assertEquals(2, BancoTeste.conta("SELECT COUNT(*) FROM " + vazio + ".arquivo a JOIN " + vazio + ".mes m ON a.mes = m.codigo "
                        + "WHERE a.nome IN ('Doc A 2021', 'Doc B 2021') AND m.nomeMes = 'Março'"));
                assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM " + vazio + ".arquivo WHERE nome = 'Doc A 2022'"));
                // The admin user comes over with the same senha value it has in ged.
                assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM " + vazio + ".usuario WHERE login = 'admin' AND senha = (SELECT senha FROM ged.usuario WHERE login = 'admin')"));
            } finally {
                // The extra database is dropped even when a check fails.
                BancoTeste.executa("DROP DATABASE IF EXISTS " + vazio);
            }
        });
    }

    @Test
    public void contarAsPaginasNaoDeixaConexaoAberta() throws Exception {
        // The server's process list has one row per open connection. The test counts it before and
        // after three page counts.
        String sql = "SELECT COUNT(*) FROM information_schema.PROCESSLIST";
        int antes = BancoTeste.conta(sql);
        for (int i = 0; i < 3; i++) {
            new BackupPersonalizado().getNumPaginasArquivos();
        }
        // The short pause gives the server time to drop connections that were just closed.
        Thread.sleep(300);
        int depois = BancoTeste.conta(sql);
        assertTrue(antes + " conexões antes, " + depois + " depois", depois <= antes);
    }

    private static long threadsDoPainel() {
        // Counts the threads whose stack contains any frame of the progress panel class. Matching
        // by prefix also catches its nested and anonymous classes.
        return Thread.getAllStackTraces().values().stream().filter(pilha -> Arrays.stream(pilha)
                .anyMatch(f -> f.getClassName().startsWith(JpPainelBarraProgresso.class.getName()))).count();
    }

    @Test
    public void fecharAManutencaoEncerraAAnimacaoDoPainel() throws Exception {
        long antes = threadsDoPainel();
        DialogBackup dialog = abreManutencao();
        Telas.naEdt(dialog::dispose);
        // After dispose, the count of panel threads must fall back to what it was before the
        // dialog opened.
        Telas.esperaAte("fim da animação do painel", () -> threadsDoPainel() <= antes);
    }

    @Test
    public void backupPersonalizadoExigeSetorEDatasValidas() throws Exception {
        DialogBackup dialog = abreManutencao();
        DialogBackupPersonalizado personalizado = abrePersonalizado(dialog);
        // By default the period runs from 1 January of the current year to today.
        String inicio = "01/01/" + new SimpleDateFormat("yyyy").format(new Date());
        assertEquals(inicio, personalizado.getJtfDataInicial().getValue());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), personalizado.getJtfDataFinal().getValue());

        Telas.clica(personalizado, "realiza_backup_personalizado");
        Telas.esperaMensagem("Selecione pelo menos uma sessão para realizar o backup!");

        Telas.clica(personalizado, "seleciona_todos");
        // Every checkbox must be checked, and exactly one label must start with "Setor Backup A ->
        // Sub Backup A", which is how the sub-sector is listed under its sector.
        Telas.esperaAte("todos os setores marcados", () -> {
            int marcados = 0;
            for (Component c : personalizado.getJpPainelSetores().getComponents()) {
                if (c instanceof JCheckBox) {
                    if (!((JCheckBox) c).isSelected()) {
                        return false;
                    }
                    marcados += ((JCheckBox) c).getText().startsWith("Setor Backup A -> Sub Backup A") ? 1 : 0;
                }
            }
            return marcados == 1;
        });
        // 31 February does not exist, so the backup is refused and the dialog stays open.
        Telas.naEdt(() -> personalizado.getJtfDataFinal().setValue("31/02/2021"));
        Telas.clica(personalizado, "realiza_backup_personalizado");
        Telas.esperaMensagem("Uma data inválida do intervalo foi informada para o backup!");
        assertTrue(personalizado.isShowing());

        // Cancel closes only the custom-backup dialog. The maintenance dialog stays on screen.
        Telas.clica(personalizado, "cancelar_backup_personalizado");
        Telas.esperaAte("diálogo fechado", () -> !personalizado.isShowing());
        assertTrue(dialog.isShowing());
    }
}
