/*
 * Drives the audit dialog through its Swing screens against a test database and checks the period,
 * user, action, object and target filters, the messages for an invalid date and for an empty
 * result, and printing. prepara seeds seven audit rows around the March 2020 edges and the default
 * one-week window. Each test opens the dialog through abreAuditoria. pesquisa sets the filters on
 * the event thread, clicks Pesquisar and reads the target column once the results tab is shown.
 * Printing goes to a proxy PrintService registered with PrintServiceLookup: the static flag ligada
 * decides whether it offers any flavors, and the static list trabalhos records each job it prints.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.model.Usuario;
import ged.view.DialogAuditoria;
import ged.view.DialogListarUsuarios;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Consulta e impressão da auditoria, a partir do botão "Auditoria" da gestão de usuários
 */
public class ControllerAuditoriaTest {

    /**
     * One entry per printed job, in the form "job name: N página(s)". It is static because the
     * static impressora() proxy writes to it, and copy-on-write so the test can poll it while a
     * print call adds to it, with no locking.
     */
    private static final List<String> trabalhos = new CopyOnWriteArrayList<>();
    /**
     * While false, the test printer reports no supported flavors, so the application sees no
     * usable printer. It is volatile because the proxy reads it from calls made outside the test
     * thread.
     */
    private static volatile boolean ligada;
    private BancoTeste banco;
    private Usuario usuario;

    @Before
    public void prepara() throws Exception {
        // The application is brought up first, because the database helper takes its
        // EntityManagerFactory from ControllerPrincipal.
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        usuario = banco.usuario("auditado.teste", 1, 1);
        // This subquery resolves admin's code inside the INSERT, so the Gama row belongs to a
        // different user from the other six.
        String admin = "(SELECT codigo FROM usuario WHERE login = 'admin')";
        // The rows sit on the edges of the filters. Antes (29/02 23:59:59) and Depois (01/04
        // 00:00:00) fall just outside March 2020, while Alfa and Beta sit on its first and last
        // second. Hoje is inside the default last-seven-days window and Velha, at eight days old,
        // is just outside it.
        BancoTeste.executa("INSERT INTO auditoria (acao, objeto, alvo, dataHora, usuario) VALUES "
                + "('Atualizar', 'Cadastro de Entidades', 'Entidade: Antes', '2020-02-29 23:59:59', " + usuario.getCodigo() + "), "
                + "('Inserir', 'Cadastro de Entidades', 'Entidade: Alfa', '2020-03-01 00:00:00', " + usuario.getCodigo() + "), "
                + "('Inserir', 'Cadastro de Documentos', 'Nome: Gama', '2020-03-15 12:00:00', " + admin + "), "
                + "('Remover', 'Manutenção de Usuários', 'Usuário: Beta', '2020-03-31 23:59:59', " + usuario.getCodigo() + "), "
                + "('Inserir', 'Cadastro de Entidades', 'Entidade: Depois', '2020-04-01 00:00:00', " + usuario.getCodigo() + "), "
                + "('Inserir', 'Cadastro de Entidades', 'Entidade: Hoje', NOW(), " + usuario.getCodigo() + "), "
                + "('Inserir', 'Cadastro de Entidades', 'Entidade: Velha', NOW() - INTERVAL 8 DAY, " + usuario.getCodigo() + ")");
    }

    @After
    public void limpa() throws Exception {
        // Resetting the flag means a later test sees the test printer with no flavors until it
        // sets ligada itself.
        ligada = false;
        Telas.fechaDialogos();
        banco.limpa();
    }

    /**
     * Logs in as admin, then goes from the main window to the user list and presses its audit
     * button. It returns the dialog once it is showing.
     */
    private DialogAuditoria abreAuditoria() {
        Telas.entra("admin", "admin");
        Telas.clica(Telas.ged(), "gestao_usuario");
        DialogListarUsuarios lista = Telas.espera(DialogListarUsuarios.class);
        Telas.clica(lista, "auditoria");
        return Telas.espera(DialogAuditoria.class);
    }

    /** Dá o foco ao componente, como um clique (sem gerenciador de janelas o pedido é repetido até valer) */
    private void foca(DialogAuditoria dialog, java.awt.Component c) {
        Telas.esperaAte("foco em " + c.getClass().getSimpleName(), () -> {
            if (!c.isFocusOwner()) {
                // After a search the dialog shows tab 1, where the date fields are not visible.
                // Tab 0 is selected again so that the focus request can succeed.
                dialog.getJtpAuditoria().setSelectedIndex(0);
                dialog.toFront();
                c.requestFocus();
            }
            return c.isFocusOwner();
        });
    }

    /** Digita a data no campo, como o usuário, e passa ao botão Pesquisar (o campo confirma a edição ao perder o foco) */
    private void digitaData(DialogAuditoria dialog, JFormattedTextField campo, String data) {
        foca(dialog, campo);
        Telas.naEdt(() -> {
            // Typing starts at the caret's first position and only the digits are sent, eight
            // KEY_TYPED events for "01/03/2020". The value read back later shows the slashes
            // again.
            campo.setCaretPosition(0);
            for (char c : data.replace("/", "").toCharArray()) {
                campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
        foca(dialog, Telas.botao(dialog, "pesquisar"));
    }

    /** Escolhe os filtros (null = "Todos...") e pesquisa; devolve os alvos da tabela de resultados */
    private Set<String> pesquisa(DialogAuditoria dialog, Object usuario, String acao, String objeto, String alvo) {
        Telas.naEdt(() -> {
            dialog.getJcmbUsuario().setSelectedIndex(0);
            if (usuario != null) {
                dialog.getJcmbUsuario().setSelectedItem(usuario);
            }
            dialog.getJcmbAcao().setSelectedItem(acao == null ? "Todos..." : acao);
            dialog.getJcmbObjeto().setSelectedItem(objeto == null ? "Todos..." : objeto);
            dialog.getJtaAlvo().setText(alvo);
            // Going back to the filter tab and emptying the table means the wait below can only
            // succeed after this search has switched to the results tab and filled it again.
            dialog.getJtpAuditoria().setSelectedIndex(0);
            ((ged.util.AuditoriaTableModel) dialog.getJtTabelaAuditoria().getModel()).clear();
        });
        Telas.clica(dialog, "pesquisar");
        AtomicReference<Set<String>> alvos = new AtomicReference<>();
        // It waits for tab 1, then collects column 2, the target, into a TreeSet. Row order and
        // repeated targets therefore do not affect the comparison. The tab only switches when a
        // search finds rows, so callers use this only for searches that have results.
        Telas.esperaAte("resultado", () -> {
            JTable tabela = dialog.getJtTabelaAuditoria();
            if (dialog.getJtpAuditoria().getSelectedIndex() != 1) {
                return false;
            }
            Set<String> lidos = new TreeSet<>();
            for (int i = 0; i < tabela.getRowCount(); i++) {
                lidos.add((String) tabela.getValueAt(i, 2));
            }
            alvos.set(lidos);
            return true;
        });
        return alvos.get();
    }

    @Test
    public void consultaPorPeriodoUsuarioAcaoObjetoEAlvo() {
        // The defaults are today minus seven days and today, formatted dd/MM/yyyy. With the test
        // user and target "Entidade", only Hoje qualifies: Velha is eight days old and the other
        // rows are from 2020.
        DialogAuditoria dialog = abreAuditoria();
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Calendar semana = Calendar.getInstance();
        semana.add(Calendar.DATE, -7);
        assertEquals(formato.format(semana.getTime()), Telas.naEdt(() -> dialog.getJtfDataInicial().getValue()));
        assertEquals(formato.format(new java.util.Date()), Telas.naEdt(() -> dialog.getJtfDataFinal().getValue()));
        assertEquals(Set.of("Entidade: Hoje"), pesquisa(dialog, usuario, null, null, "Entidade"));

        digitaData(dialog, dialog.getJtfDataInicial(), "01/03/2020");
        digitaData(dialog, dialog.getJtfDataFinal(), "31/03/2020");
        assertEquals("01/03/2020", Telas.naEdt(() -> dialog.getJtfDataInicial().getValue()));
        assertEquals("31/03/2020", Telas.naEdt(() -> dialog.getJtfDataFinal().getValue()));
        // For 01/03 to 31/03/2020 with every user, the result is Alfa, Gama and Beta, so both end
        // days are inclusive down to 00:00:00 and 23:59:59. The user filter then drops Gama
        // (admin), "Inserir" keeps only Alfa, and the object filter keeps Beta. The partial target
        // "Gam" matches Gama.
        assertEquals(Set.of("Entidade: Alfa", "Nome: Gama", "Usuário: Beta"), pesquisa(dialog, null, null, null, ""));
        assertEquals(Set.of("Entidade: Alfa", "Usuário: Beta"), pesquisa(dialog, usuario, null, null, ""));
        assertEquals(Set.of("Entidade: Alfa"), pesquisa(dialog, usuario, "Inserir", null, ""));
        assertEquals(Set.of("Usuário: Beta"), pesquisa(dialog, null, null, "Manutenção de Usuários", ""));
        assertEquals(Set.of("Nome: Gama"), pesquisa(dialog, null, null, null, "Gam"));
    }

    @Test
    public void dataInvalidaESemResultadoDaoSuasMensagens() {
        DialogAuditoria dialog = abreAuditoria();
        // No row's target contains this text in the default week, so the search gives the
        // no-records message.
        Telas.naEdt(() -> dialog.getJtaAlvo().setText("Nada Assim"));
        Telas.clica(dialog, "pesquisar");
        Telas.esperaMensagem("Não existem registros de Auditoria no Sistema com este critério de Pesquisa!");
        // 31/02 is an impossible day and month 13 does not exist. Both must give the invalid-date
        // message.
        for (String data : new String[]{"31/02/2020", "01/13/2020"}) {
            // Old messages are cleared on each pass, so the wait matches this date's message and
            // not the previous one.
            Telas.limpaMensagens();
            digitaData(dialog, dialog.getJtfDataInicial(), data);
            Telas.clica(dialog, "pesquisar");
            Telas.esperaMensagem("Você informou uma Data inválida pra Filtrar a Auditoria!");
        }
        // The dialog is still on tab 0, so neither the empty search nor the bad dates produced a
        // result.
        assertEquals(0, Telas.naEdt(() -> dialog.getJtpAuditoria().getSelectedIndex()).intValue());
    }

    private Window esperaDialogoDeImpressao() {
        AtomicReference<Window> achado = new AtomicReference<>();
        Telas.esperaAte("diálogo de impressão", () -> {
            for (Window w : Window.getWindows()) {
                // It looks for a showing window of the JDK's print service dialog class and
                // returns the first one found.
                if (w.isShowing() && w.getClass().getName().equals("sun.print.ServiceDialog")) {
                    achado.set(w);
                    return true;
                }
            }
            return false;
        });
        return achado.get();
    }

    @Test
    public void imprimeATabelaNaImpressoraEscolhidaNoDialogoDoSistema() {
        trabalhos.clear();
        // The proxy is registered so that print service lookups made by the application can find
        // it.
        PrintServiceLookup.registerService(impressora());
        DialogAuditoria dialog = abreAuditoria();
        Telas.clica(dialog, "imprimir");
        // Before any search the table is empty, so printing only shows the no-data message.
        Telas.esperaMensagem("Não há dados para Imprimir para essa Consulta!");
        assertEquals(1, pesquisa(dialog, usuario, null, null, "Hoje").size());

        // sem impressora no sistema o diálogo não abre e nada é impresso
        Telas.clica(dialog, "imprimir");
        // An empty task on the event thread lets the events queued by the click run before the
        // check below.
        Telas.naEdt(() -> { });
        assertFalse(Telas.naEdt(() -> List.of(Window.getWindows()).stream()
                .anyMatch(w -> w.isShowing() && w.getClass().getName().equals("sun.print.ServiceDialog"))));
        assertTrue(trabalhos.isEmpty());

        ligada = true;
        Telas.clica(dialog, "imprimir");
        Window cancelado = esperaDialogoDeImpressao();
        // Closing the window acts as cancel, and no job is recorded.
        Telas.naEdt(() -> cancelado.dispatchEvent(new WindowEvent(cancelado, WindowEvent.WINDOW_CLOSING)));
        Telas.esperaAte("diálogo fechado", () -> !cancelado.isShowing());
        Telas.clica(dialog, "imprimir");
        Window dialogo = esperaDialogoDeImpressao();
        // This must be a newly opened dialog, not the cancelled one still on screen.
        assertNotSame(cancelado, dialogo);
        // The default button of the print dialog confirms the print.
        Telas.naEdt(() -> ((JDialog) dialogo).getRootPane().getDefaultButton().doClick());
        Telas.esperaAte("trabalho impresso", () -> !trabalhos.isEmpty());
        // The single result row fits on one page: page 0 exists and page 1 does not, so the count
        // is 1.
        assertEquals(List.of("Relatório de Auditoria no Sistema: 1 página(s)"), trabalhos);
    }

    /** Impressora de teste (a máquina não tem nenhuma): desenha as páginas numa imagem e anota o trabalho */
    private static PrintService impressora() {
        DocFlavor[] formatos = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        // Every call is answered by method name. Only the members the print path needs are given
        // real answers.
        return (PrintService) Proxy.newProxyInstance(PrintService.class.getClassLoader(), new Class<?>[]{PrintService.class}, (servico, m, a) -> {
            switch (m.getName()) {
                case "getName":
                case "toString":
                    return "Impressora de Teste";
                case "getSupportedDocFlavors":
                    // Flavors appear only while ligada is true. An empty array makes the service
                    // unusable for pageable or printable data.
                    return ligada ? formatos : new DocFlavor[0];
                case "isDocFlavorSupported":
                    return ligada && List.of(formatos).contains(a[0]);
                case "isAttributeCategorySupported":
                case "isAttributeValueSupported":
                    return false;
                case "equals":
                    // Equality is identity, and the constant hash code stays consistent with it.
                    return servico == a[0];
                case "hashCode":
                    return 1;
                case "getSupportedAttributeCategories":
                    return new Class<?>[0];
                case "getAttributes":
                    return new HashPrintServiceAttributeSet();
                case "createPrintJob":
                    // The job proxy renders each page into an RGB image sized by its PageFormat
                    // until a Printable returns something other than PAGE_EXISTS. At that point
                    // pagina holds the number of pages, 1 when only page 0 exists.
                    return Proxy.newProxyInstance(DocPrintJob.class.getClassLoader(), new Class<?>[]{DocPrintJob.class}, (job, mj, aj) -> {
                        if (mj.getName().equals("print")) {
                            Pageable paginas = (Pageable) ((Doc) aj[0]).getPrintData();
                            int pagina = 0;
                            while (true) {
                                PageFormat formato = paginas.getPageFormat(pagina);
                                BufferedImage folha = new BufferedImage((int) formato.getWidth(), (int) formato.getHeight(), BufferedImage.TYPE_INT_RGB);
                                if (paginas.getPrintable(pagina).print(folha.createGraphics(), formato, pagina) != Printable.PAGE_EXISTS) {
                                    break;
                                }
                                pagina++;
                            }
                            // The JobName attribute comes from the request attributes, and its
                            // text precedes the page count.
                            trabalhos.add(((PrintRequestAttributeSet) aj[1]).get(JobName.class) + ": " + pagina + " página(s)");
                        }
                        // Only getPrintService returns something, the owning service. print and
                        // every other job method return null.
                        return mj.getName().equals("getPrintService") ? servico : null;
                    });
                default:
                    // Any other PrintService method answers null.
                    return null;
            }
        });
    }
}
