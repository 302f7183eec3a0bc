/*
 * Exercises the document viewer opened from the list: the fields it shows, the QR code built from
 * the entity's assinatura, paging between the selected documents, zoom and drag, printing to a
 * JasperViewer, export to a folder, and deletion. prepara builds an entity with CNPJ and
 * assinatura, its Arquivo Geral >> Contratos sub-session with permission for the logged user, one
 * type and an empty March 2020 month. Each document gets a blank PNG of a chosen size, and the
 * listing tests' helpers open the viewer. Results are read back from the widgets, by decoding the
 * QR image, from the JasperPrint pages and with SQL counts.
 */
package ged.controller;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import ged.BancoTeste;
import ged.Telas;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.view.DialogListarArquivos;
import ged.view.DialogMostraImagem;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Visualização dos documentos selecionados na lista: dados, QR Code, navegação, zoom, impressão, exportação e exclusão
 */
public class ControllerMostraImagemTest {

    private static final String ENTIDADE = "Entidade Visualiza Teste";
    /**
     * Stored as the entity's assinatura; the QR text starts from it.
     */
    private static final String URL = "http://ged.exemplo/valida";
    /**
     * Even without an assinatura the QR label holds a code, and this is the text it decodes to.
     */
    private static final String SEM_CERTIFICADO = "Documento sem Certificado de Autenticidade Definido.";

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private BancoTeste banco;
    private Tipoarquivo tipo;
    private Mes marco;
    /**
     * Incremented before use, so the first document is dated 1580000060000 ms and each next one a
     * minute later.
     */
    private long sequencia;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
        // Built by hand rather than through banco.entidade so that CNPJ and assinatura can be set
        // before it is saved.
        Entidade entidade = new Entidade();
        entidade.setNome(ENTIDADE);
        entidade.setCnpj("12.345.678/0001-90");
        entidade.setAssinatura(URL);
        Sessao subSessao = banco.subSessao("Contratos", banco.sessao("Arquivo Geral", banco.grava(entidade)));
        tipo = banco.tipo("Contrato", subSessao);
        banco.permissao(ControllerPrincipal.getUsuarioLogado(), subSessao, 1);
        marco = banco.mes(subSessao, 2020, 3);
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        // Print previews are separate windows and are disposed here on the event thread, along
        // with the dialogs.
        Telas.naEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JasperViewer).forEach(Window::dispose));
        banco.limpa();
    }

    private Arquivo documento(Mes mes, String nome, int largura, int altura) throws Exception {
        ByteArrayOutputStream imagem = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image has every pixel zero, so the PNG is a plain black picture of
        // the given size.
        ImageIO.write(new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB), "png", imagem);
        // The number is "N-" plus the name length: "Março Um" gives N-8 and "Março Dois" gives
        // N-10.
        Arquivo a = banco.arquivo(mes, tipo, nome, "N-" + nome.length(), new Date(1580000000000L + ++sequencia * 60000L));
        a.setArquivo(imagem.toByteArray());
        // The accent-free name is the base for the QR text and the exported file name, which both
        // show "Marco_Um".
        a.setNomeArquivo(com.cylario.ManipulaGed.removeAcentos(nome));
        // Saving through edit stores the image bytes and file name on the record that was already
        // created.
        new ged.persistence.ArquivoJpaController(ControllerPrincipal.getEmf()).edit(a);
        return a;
    }

    /** Abre a lista, clica o mês, seleciona as linhas e clica Visualizar; devolve o novo visualizador */
    private DialogMostraImagem visualiza(String ano, String mes, int... linhas) {
        // Windows open before the click are remembered, so only the viewer this call opens is
        // returned, even when another viewer is already showing.
        List<Window> antes = Arrays.asList(Window.getWindows());
        DialogListarArquivos lista = ControllerListarArquivosTest.abreLista();
        ControllerListarArquivosTest.clicaMes(lista, ENTIDADE, ano, mes, linhas);
        Telas.clica(lista, "visualizar");
        Telas.esperaAte("visualizador", () -> novos(antes).length > 0);
        return novos(antes)[0];
    }

    private static DialogMostraImagem[] novos(List<Window> antes) {
        // A viewer counts as new only if it is showing and was not in the earlier list.
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof DialogMostraImagem && w.isShowing() && !antes.contains(w))
                .toArray(DialogMostraImagem[]::new);
    }

    private static String qrCode(JLabel rotulo) throws Exception {
        // Assumes the label icon wraps a BufferedImage. Its ARGB pixels become a luminance source
        // that ZXing binarizes and decodes, throwing when no QR code is found.
        BufferedImage imagem = (BufferedImage) ((ImageIcon) rotulo.getIcon()).getImage();
        int w = imagem.getWidth();
        int h = imagem.getHeight();
        RGBLuminanceSource fonte = new RGBLuminanceSource(w, h, imagem.getRGB(0, 0, w, h, null, 0, w));
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(fonte))).getText();
    }

    private static int largura(DialogMostraImagem dialog) {
        return Telas.naEdt(() -> dialog.getJlblImagem().getIcon().getIconWidth());
    }

    /** Clica e espera a ação terminar */
    private static void clica(DialogMostraImagem dialog, String... comandos) {
        for (String comando : comandos) {
            Telas.clica(dialog, comando);
        }
        // The empty event-thread task returns only after the events the clicks queued ahead of it,
        // which is the wait this method relies on.
        Telas.naEdt(() -> { });
    }

    @Test
    public void mostraDadosQrCodeNavegaEAmplia() throws Exception {
        documento(marco, "Março Um", 40, 30);
        documento(marco, "Março Dois", 30, 40);
        DialogMostraImagem dialog = visualiza("2020", "Março", 0, 1);
        String data = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new Date(1580000060000L));
        // Status, name, number, description, year, month, date, type and session path, joined by
        // "|" in that order.
        assertEquals("Documento 1 de 2|Março Um|N-8|Descrição de Março Um|2020|Março|" + data + "|Contrato|" + ENTIDADE
                + " >> Arquivo Geral >> Contratos", Arrays.asList(dialog.getJlblStatus(), dialog.getJtfNome(), dialog.getJtfNumero(),
                dialog.getJtfDescricao(), dialog.getJtfExercicio(), dialog.getJtfMes(), dialog.getJtfData(), dialog.getJtfTipo(),
                dialog.getJtaSessao()).stream().map(c -> c instanceof JLabel ? ((JLabel) c).getText()
                : ((javax.swing.text.JTextComponent) c).getText()).collect(Collectors.joining("|")));
        // a barra antes de index.php quando a assinatura não termina em "/"
        assertEquals(URL + "/index.php?tipo=Contrato&nome=Marco_Um&sessao=Contratos", qrCode(dialog.getJlblQRCode()));
        // The 40×30 picture is shown 700 pixels wide.
        assertEquals(700, largura(dialog));
        // Numa tela de 1366×768 (o diálogo ocupa 90% dela) o painel de dados rola e mostra as três áreas de texto inteiras
        Telas.naEdt(() -> {
            dialog.setSize(1229, 691);
            dialog.validate();
        });
        for (JTextArea campo : Arrays.asList(dialog.getJtfDescricao(), dialog.getJtaSessao(), dialog.getJtaDescricaoSessao())) {
            // Each text area sits in a viewport inside a scroll pane; a pane at least as tall as
            // its preferred height shows the whole text.
            JScrollPane area = (JScrollPane) campo.getParent().getParent();
            assertTrue(Telas.naEdt(() -> area.getHeight() >= area.getPreferredSize().height));
        }

        JLabel imagem = dialog.getJlblImagem();
        // Each zoom step adds 10% of the current width, truncated, so 700 becomes 770.
        clica(dialog, "zoom_mais");
        assertEquals(770, largura(dialog));
        for (int sentido : new int[]{-1, 1}) {
            // Wheel rotation -1 zooms in (770 → 847) and +1 zooms back out (847 → 770).
            Telas.naEdt(() -> imagem.dispatchEvent(new MouseWheelEvent(imagem, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, sentido)));
            assertEquals(sentido < 0 ? 847 : 770, largura(dialog));
        }
        // Two zoom-outs from 770 still end at 700, so the width does not go below 700 here.
        clica(dialog, "zoom_menos", "zoom_menos");
        assertEquals(700, largura(dialog));
        int esperada = 700;
        // Sixteen zoom-ins from 700. Each of the first 15 adds a truncated 10% (700, 770, 847,
        // 931, …) and the 16th changes nothing, so growth stops after 15 steps.
        for (int i = 0; i < 16; i++) {
            clica(dialog, "zoom_mais");
            esperada += i < 15 ? (int) (esperada * 0.10) : 0;
        }
        assertEquals(esperada, largura(dialog));
        // Arrastar a imagem rola a área de visualização
        JScrollPane rolagem = (JScrollPane) imagem.getParent().getParent();
        Telas.naEdt(() -> {
            // Validating first gives the scroll bars their ranges for the enlarged image. Pressing
            // at (200,200) and dragging to (150,170) then moves the view 50 across and 30 down.
            rolagem.validate();
            imagem.dispatchEvent(new MouseEvent(imagem, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 200, 1, false, MouseEvent.BUTTON1));
            imagem.dispatchEvent(new MouseEvent(imagem, MouseEvent.MOUSE_DRAGGED, 0, 0, 150, 170, 1, false, MouseEvent.NOBUTTON));
        });
        assertEquals(50, rolagem.getHorizontalScrollBar().getValue());
        assertEquals(30, rolagem.getVerticalScrollBar().getValue());

        clica(dialog, "proximo");
        assertEquals("Documento 2 de 2", dialog.getJlblStatus().getText());
        assertEquals("Março Dois", dialog.getJtfNome().getText());
        // The 30×40 picture is shown 600 pixels high.
        assertEquals(600, (int) Telas.naEdt(() -> imagem.getIcon().getIconHeight()));
        // Next from the last document wraps to the first, and previous from the first wraps to the
        // last.
        clica(dialog, "proximo");
        assertEquals("Documento 1 de 2", dialog.getJlblStatus().getText());
        clica(dialog, "anterior");
        assertEquals("Documento 2 de 2", dialog.getJlblStatus().getText());
        // An assinatura ending in "/" gets no extra slash, and NULL and the empty string both give
        // the no-certificate text.
        String[][] casos = {{"'" + URL + "/'", URL + "/index.php?tipo=Contrato&nome=Marco_Dois&sessao=Contratos"},
            {"NULL", SEM_CERTIFICADO}, {"''", SEM_CERTIFICADO}};
        for (String[] caso : casos) {
            BancoTeste.executa("UPDATE entidade SET assinatura = " + caso[0] + " WHERE nome = '" + ENTIDADE + "'");
            // Moving away and back reloads the document, so the updated assinatura is read again.
            clica(dialog, "proximo", "anterior");
            assertEquals(caso[1], qrCode(dialog.getJlblQRCode()));
        }
        clica(dialog, "fechar");
        assertFalse(dialog.isShowing());
    }

    /** Clica Imprimir, responde à pergunta do certificado e devolve as páginas abertas no JasperViewer */
    private static List<JRPrintPage> imprime(DialogMostraImagem dialog, Integer resposta) throws Exception {
        // The queued answer goes to the certificate question: 0 prints with the QR code and 1
        // without it, as the print test shows.
        Telas.responde(resposta);
        Telas.clica(dialog, "imprimir");
        JasperViewer jv = Telas.espera(JasperViewer.class);
        assertEquals("..::Impressão de Documento::..", jv.getTitle());
        // The JasperPrint is reached through JasperViewer's private viewer field and JRViewer's
        // private viewerContext field, made accessible by reflection; the window is then disposed.
        Field viewer = JasperViewer.class.getDeclaredField("viewer");
        Field contexto = JRViewer.class.getDeclaredField("viewerContext");
        viewer.setAccessible(true);
        contexto.setAccessible(true);
        JasperPrint print = ((JRViewerController) contexto.get(viewer.get(jv))).getJasperPrint();
        Telas.naEdt(jv::dispose);
        return print.getPages();
    }

    /** Textos da página e, no fim, o número de imagens */
    private static List<String> pagina(List<JRPrintPage> paginas, int indice) {
        List<JRPrintElement> elementos = paginas.get(indice).getElements();
        // Full text of every text element in element order, followed by a final "imagens: n" entry
        // that counts image elements.
        List<String> textos = elementos.stream().filter(e -> e instanceof JRPrintText).map(e -> ((JRPrintText) e).getFullText())
                .collect(Collectors.toList());
        textos.add("imagens: " + elementos.stream().filter(e -> e instanceof JRPrintImage).count());
        return textos;
    }

    @Test
    public void imprimeUmaPaginaPorDocumentoComESemCertificado() throws Exception {
        documento(marco, "Março Um", 40, 30);
        documento(marco, "Março Dois", 30, 40);
        DialogMostraImagem dialog = visualiza("2020", "Março", 0, 1);

        List<JRPrintPage> comQr = imprime(dialog, 0);
        // One page per selected document; with the QR the page holds two images, the document and
        // the code.
        assertEquals(2, comQr.size());
        assertTrue(pagina(comQr, 1).containsAll(Arrays.asList("Março Dois", "N-10", "Contrato", "Contratos",
                URL + "/index.php?tipo=Contrato&nome=Marco_Dois&sessao=Contratos", "imagens: 2")));
        List<String> semQr = pagina(imprime(dialog, 1), 0);
        // Without the QR only the document image remains, and no URL or certificate text is
        // printed.
        assertTrue(semQr.contains("imagens: 1"));
        assertFalse(semQr.stream().anyMatch(t -> t.contains("index.php") || t.contains("Certificado")));
        BancoTeste.executa("UPDATE entidade SET assinatura = NULL WHERE nome = '" + ENTIDADE + "'");
        // sem assinatura, "Sim" imprime a mesma página que "Não"
        assertEquals(semQr, pagina(imprime(dialog, 0), 0));
    }

    @Test
    public void exportaOsDocumentosVistosParaAPastaEscolhida() throws Exception {
        Arquivo um = documento(marco, "Março Um", 40, 30);
        Arquivo dois = documento(marco, "Março Dois", 30, 40);
        DialogMostraImagem dialog = visualiza("2020", "Março", 0, 1);
        File destino = pasta.newFolder("destino");
        // On the first pass the chooser closes with no folder and nothing is written; on the
        // second pass the chosen folder receives both files.
        for (boolean aprova : new boolean[]{false, true}) {
            Telas.clica(dialog, "exportar");
            if (aprova) {
                Telas.escolheArquivos(destino);
            } else {
                Telas.escolheArquivos();
            }
            Telas.esperaAte("exportação para " + destino, () -> destino.list().length == (aprova ? 2 : 0));
        }
        // The success text names the folder's absolute path.
        Telas.esperaMensagem("foram exportado com sucesso para:\n" + destino.getAbsolutePath());
        // os arquivos ficam dentro da pasta, com o separador do sistema
        assertArrayEquals(um.getArquivo(), Files.readAllBytes(new File(destino, "Marco_Um.png").toPath()));
        assertArrayEquals(dois.getArquivo(), Files.readAllBytes(new File(destino, "Marco_Dois.png").toPath()));
        // Nothing besides the destino folder appears in the temporary root.
        assertEquals(1, pasta.getRoot().list().length);
        // Um documento que não pode ser gravado (há uma pasta com o seu nome) não é dado como exportado
        File outro = pasta.newFolder("outro");
        // A directory named like the second file's target blocks that write, so one of the two
        // fails while Marco_Um.png is still written.
        new File(outro, "Marco_Dois.png").mkdir();
        Telas.clica(dialog, "exportar");
        Telas.escolheArquivos(outro);
        Telas.esperaMensagem("Falha ao exportar 1 de 2 Documento(s) para:\n" + outro.getAbsolutePath());
        assertArrayEquals(um.getArquivo(), Files.readAllBytes(new File(outro, "Marco_Um.png").toPath()));
    }

    /** Clica Excluir, responde à confirmação e espera a ação terminar depois da caixa com a mensagem dada */
    private static void exclui(DialogMostraImagem dialog, int resposta, String mensagem) {
        Telas.limpaMensagens();
        // Answer 1 declines the confirmation, so the message awaited is the question itself;
        // answer 0 confirms, and the success text follows.
        Telas.responde(resposta);
        Telas.clica(dialog, "excluir");
        Telas.esperaMensagem(mensagem);
        Telas.naEdt(() -> { });
    }

    private static int conta(String tabela, Object codigo) throws Exception {
        // Counts the rows of the given table with that codigo: 1 while present, 0 once deleted.
        return BancoTeste.conta("SELECT COUNT(*) FROM " + tabela + " WHERE codigo = " + codigo);
    }

    @Test
    public void excluiDocumentoEMesEExercicioQueFicamVaziosComAuditoria() throws Exception {
        Arquivo marcoUm = documento(marco, "Março Um", 40, 30);
        // April is added to the same 2020 year as March, so that year outlives the March deletion.
        Mes abril = new Mes();
        abril.setNumeroMes(4);
        abril.setNomeMes("Abril");
        abril.setExercicio(marco.getExercicio());
        documento(banco.grava(abril), "Abril Um", 40, 30);
        // January 2021 gets two documents to test deleting from a viewer that shows several.
        Mes janeiro = banco.mes(marco.getExercicio().getSessao(), 2021, 1);
        documento(janeiro, "Janeiro Um", 40, 30);
        documento(janeiro, "Janeiro Dois", 40, 30);

        DialogMostraImagem dialog = visualiza("2020", "Março", 0);
        // Declining keeps the document.
        exclui(dialog, 1, "Tem certeza que deseja excluir este Arquivo?");
        assertEquals(1, conta("arquivo", marcoUm.getCodigo()));
        exclui(dialog, 0, "Arquivo excluído com sucesso!");
        Telas.esperaAte("visualizador fechado", () -> !dialog.isShowing());
        assertEquals(0, conta("arquivo", marcoUm.getCodigo()));
        // Deleting March's only document removes its month, but the year stays because April
        // remains.
        assertEquals(0, conta("mes", marco.getCodigo()));
        assertEquals(1, conta("exercicio", marco.getExercicio().getCodigo()));
        // Exactly one audit row records the removal with the document's name and description and
        // the logged user's code.
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE acao = 'Remover' AND objeto = 'Cadastro de Documentos'"
                + " AND alvo = 'Nome: Março Um - Descrição: Descrição de Março Um' AND usuario = "
                + ControllerPrincipal.getUsuarioLogado().getCodigo()));
        // After the viewer closes, the list dialog is shown with March gone from the tree.
        DialogListarArquivos lista = Telas.espera(DialogListarArquivos.class);
        Telas.esperaAte("lista sem Março", () -> ControllerListarArquivosTest.no(ControllerListarArquivosTest.arvore(lista, ENTIDADE),
                ControllerListarArquivosTest.contratos("2020", "Março")) == null);
        Telas.fechaDialogos();

        exclui(visualiza("2020", "Abril", 0), 0, "Arquivo excluído com sucesso!");
        // Deleting April's only document also removes the now empty 2020 year.
        assertEquals(0, conta("exercicio", marco.getExercicio().getCodigo()));
        Telas.fechaDialogos();

        // Two viewers on the same month: one with both documents, one with just the first.
        DialogMostraImagem dois = visualiza("2021", "Janeiro", 0, 1);
        DialogMostraImagem outro = visualiza("2021", "Janeiro", 0);
        exclui(dois, 0, "Arquivo excluído com sucesso!");
        // The viewer showing several documents stays open on the remaining one, and the month
        // survives.
        assertEquals("Documento 1 de 1", dois.getJlblStatus().getText());
        assertEquals("Janeiro Dois", dois.getJtfNome().getText());
        assertTrue(dois.isShowing());
        assertEquals(1, conta("mes", janeiro.getCodigo()));
        // O mesmo documento, aberto noutro visualizador, já foi excluído
        exclui(outro, 0, "Este arquivo já foi excluído!");
        assertTrue(outro.isShowing());
        // The second attempt adds no audit row for Janeiro Um.
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE alvo LIKE 'Nome: Janeiro Um %'"));
    }
}
