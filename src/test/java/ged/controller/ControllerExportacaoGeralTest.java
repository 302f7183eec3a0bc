/*
 * Exports documents through the Exportação Geral dialog into a temporary folder and checks the
 * resulting tree file by file. prepara logs in and seeds one entity with two top-level sectors, a
 * sub-sector of the first, two types and six one-byte documents spread over months of 2021 and
 * 2023, so each written file can be matched to its document by its byte. exporta sets sector, year
 * range and grouping on the event thread, clicks Exportar, picks the destination in the file
 * chooser and waits for the success message; confere then checks path and content.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.view.DialogExportacaoGeral;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Exportação Geral pela janela principal: os documentos dos setores e exercícios escolhidos, em pastas
 * setor/sub-setor/ano/mês/(tipo|número)
 */
public class ControllerExportacaoGeralTest {

    /**
     * A fresh folder per test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private BancoTeste banco;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
        // Waits for the greeting so login has finished before data is seeded.
        Telas.esperaMensagem("Olá Administrador");

        Entidade entidade = banco.entidade("Entidade Exportação Teste");
        Sessao setor = banco.sessao("Setor Exp. 1/A", entidade);
        Sessao sub = banco.subSessao("Sub Exp", setor);
        Sessao outro = banco.sessao("Setor Exp 2", entidade);
        // Contrato is linked to all three sectors, Ofício only to the first.
        Tipoarquivo contrato = banco.tipo("Contrato", setor, sub, outro);
        Tipoarquivo oficio = banco.tipo("Ofício", setor);
        Mes marco = banco.mes(setor, 2021, 3);
        // Doc 1 and Doc 2 share the number 10/2021, so grouping by number puts them in one folder.
        arquivo(marco, contrato, "Doc 1", "10/2021", new byte[]{1});
        arquivo(marco, oficio, "Doc 2", "10/2021", new byte[]{2});
        arquivo(marco, contrato, "Doc 3", "11", new byte[]{3});
        arquivo(banco.mes(sub, 2021, 12), contrato, "Doc Sub", "12", new byte[]{4});
        // Outside 2021–2022, so the first export must skip it.
        arquivo(banco.mes(setor, 2023, 1), contrato, "Doc 2023", "13", new byte[]{5});
        arquivo(banco.mes(outro, 2021, 3), contrato, "Doc Outro", "14", new byte[]{6});
        // Clears messages from setup so later waits see only the test's own.
        Telas.limpaMensagens();
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        banco.limpa();
    }

    private void arquivo(Mes mes, Tipoarquivo tipo, String nome, String numero, byte[] conteudo) throws Exception {
        Arquivo a = new Arquivo();
        a.setNome(nome);
        a.setNumero(numero);
        a.setArquivo(conteudo);
        a.setNomeArquivo(nome);
        a.setExtensao("png");
        // Every document gets the same creation date; year and month folders follow the Mes it is
        // filed in, e.g. Doc Sub lands under 2021/Dezembro.
        a.setDataCriacao(new SimpleDateFormat("dd/MM/yyyy").parse("10/03/2021"));
        a.setTipo(tipo);
        a.setMes(mes);
        banco.grava(a);
    }

    private DialogExportacaoGeral abreExportacao() {
        Telas.clica(Telas.ged(), "exportacao");
        return Telas.espera(DialogExportacaoGeral.class);
    }

    private static JCheckBox setor(DialogExportacaoGeral dialog, String texto) {
        // Returns null when no checkbox has that text, which the second test uses to show that
        // sub-sectors get none.
        return Telas.naEdt(() -> {
            for (Component c : dialog.getJpPainelSetores().getComponents()) {
                if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(texto)) {
                    return (JCheckBox) c;
                }
            }
            return null;
        });
    }

    /** Marca o setor, o intervalo e o agrupamento, clica Exportar e escolhe a pasta no JFileChooser */
    private void exporta(DialogExportacaoGeral dialog, String setor, int inicial, int fim, int agrupamento, File destino) {
        Telas.limpaMensagens();
        Telas.naEdt(() -> {
            // Checking a box leaves the others as they are, so sectors checked in an earlier call
            // stay checked.
            setor(dialog, setor).setSelected(true);
            dialog.getJspExercicioInicial().setValue(inicial);
            dialog.getJspExercicioFinal().setValue(fim);
            dialog.getJcmbTipoAgrupamento().setSelectedIndex(agrupamento);
        });
        Telas.clica(dialog, "exportar");
        Telas.escolheArquivos(destino);
        Telas.esperaMensagem("Arquivos Exportados com Sucesso...");
    }

    private static void confere(File raiz, String caminho, int conteudo) throws Exception {
        // Paths are written with '/' and converted for the running platform.
        File arquivo = new File(raiz, caminho.replace("/", File.separator));
        assertTrue(caminho, arquivo.isFile());
        assertArrayEquals(new byte[]{(byte) conteudo}, Files.readAllBytes(arquivo.toPath()));
    }

    @Test
    public void exportaPorTipoEPorNumeroEmPastasDoSistema() throws Exception {
        DialogExportacaoGeral dialog = abreExportacao();
        File porTipo = pasta.newFolder("tipo");
        // Index 0 groups by type: "Setor Exp. 1/A" becomes folder "Setor Exp 1-A" and files are
        // numbered per folder, e.g. Doc 1 and Doc 3 are 1- and 2- under Contrato.
        exporta(dialog, "Setor: Setor Exp. 1/A", 2021, 2022, 0, porTipo);
        confere(porTipo, "Setor Exp 1-A/2021/Março/Contrato/1-(Doc 1).png", 1);
        confere(porTipo, "Setor Exp 1-A/2021/Março/Contrato/2-(Doc 3).png", 3);
        confere(porTipo, "Setor Exp 1-A/2021/Março/Ofício/1-(Doc 2).png", 2);
        // The sub-sector is exported inside its parent's folder with its own year and month.
        confere(porTipo, "Setor Exp 1-A/Sub Exp/2021/Dezembro/Contrato/1-(Doc Sub).png", 4);
        assertFalse(new File(porTipo, "Setor Exp 1-A/2023").exists());
        assertFalse(new File(porTipo, "Setor Exp 2").exists());
        // Only the parent sector's folder exists at the top.
        assertEquals(1, porTipo.list().length);

        File porNumero = pasta.newFolder("numero");
        // Sector 1 is still checked from the previous export, so this run writes both sectors over
        // 2021–2023, grouped by number (index 1), where "10/2021" becomes folder "10-2021".
        exporta(dialog, "Setor: Setor Exp 2", 2021, 2023, 1, porNumero);
        confere(porNumero, "Setor Exp 1-A/2021/Março/10-2021/1-(Contrato)Doc 1.png", 1);
        confere(porNumero, "Setor Exp 1-A/2021/Março/10-2021/2-(Ofício)Doc 2.png", 2);
        confere(porNumero, "Setor Exp 1-A/2021/Março/11/1-(Contrato)Doc 3.png", 3);
        confere(porNumero, "Setor Exp 1-A/2023/Janeiro/13/1-(Contrato)Doc 2023.png", 5);
        confere(porNumero, "Setor Exp 1-A/Sub Exp/2021/Dezembro/12/1-(Contrato)Doc Sub.png", 4);
        confere(porNumero, "Setor Exp 2/2021/Março/14/1-(Contrato)Doc Outro.png", 6);

        // uma pasta no lugar de um dos arquivos, por tipo e por número
        for (String caminho : new String[]{"Março/Contrato/1-(Doc Outro).png", "Março/14/1-(Contrato)Doc Outro.png"}) {
            File comFalha = pasta.newFolder();
            assertTrue(new File(comFalha, "Setor Exp 2/2021/" + caminho).mkdirs());
            Telas.limpaMensagens();
            Telas.naEdt(() -> dialog.getJcmbTipoAgrupamento().setSelectedIndex(caminho.contains("14") ? 1 : 0));
            Telas.clica(dialog, "exportar");
            Telas.escolheArquivos(comFalha);
            Telas.esperaMensagem("Falha ao Exportar 1 Arquivo(s)!");
        }
    }

    @Test
    public void exportacaoExigeSetorESelecionarTodosMarcaTodos() throws Exception {
        DialogExportacaoGeral dialog = abreExportacao();
        // Both year spinners start at the current year.
        int ano = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(ano, dialog.getJspExercicioInicial().getValue());
        assertEquals(ano, dialog.getJspExercicioFinal().getValue());
        assertNull("só os setores de primeiro nível", setor(dialog, "Setor: Sub Exp"));

        Telas.clica(dialog, "exportar");
        Telas.esperaMensagem("Pelo menos um setor deve ser selecionado!");

        // selecionar_todos toggles: the first click checks every sector box, the second unchecks
        // them.
        Telas.clica(dialog, "selecionar_todos");
        Telas.esperaAte("setores marcados", () -> setor(dialog, "Setor: Setor Exp 2").isSelected()
                && setor(dialog, "Setor: Setor Exp. 1/A").isSelected());
        Telas.clica(dialog, "selecionar_todos");
        Telas.esperaAte("setores desmarcados", () -> !setor(dialog, "Setor: Setor Exp 2").isSelected());

        File vazio = pasta.newFolder("vazio");
        // No Mes falls in 2019–2020, so the export still reports success but writes nothing.
        exporta(dialog, "Setor: Setor Exp 2", 2019, 2020, 0, vazio);
        assertEquals("nenhum exercício no intervalo", 0, vazio.list().length);

        Telas.clica(dialog, "cancelar");
        Telas.esperaAte("diálogo fechado", () -> !dialog.isShowing());
    }
}
