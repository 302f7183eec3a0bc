/*
 * Drives the entity register through the real Swing screens after logging in as admin, then checks
 * each outcome on screen (messages, table rows, field values) and in the entidade and auditoria
 * tables. Each test seeds rows with entidade, opens the list from the main window, selects rows
 * with linha and opens the editor with abreCadastro; helpers that read or change components run
 * through Telas.naEdt. The fixture in prepara runs in a fixed order: main window, banco bound to
 * the controller's EntityManagerFactory, cleared messages, system release, then login.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.enumerations.EstadosBrasileiros;
import ged.model.Entidade;
import ged.view.DialogCadastroEntidade;
import ged.view.DialogListarEntidades;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Cadastro de Entidades pela janela principal ("Cad Entidade"): listar, inserir, alterar e excluir
 */
public class ControllerEntidadesTest {

    /**
     * Created anew for each test in prepara and cleared by limpa at the end.
     */
    private BancoTeste banco;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        BancoTeste.liberaSistema();
        Telas.entra("admin", "admin");
    }

    @After
    public void limpa() throws Exception {
        // Dialogs are closed before the data is cleared, so no screen from this test is left open
        // over the next fixture.
        Telas.fechaDialogos();
        banco.limpa();
    }

    private DialogListarEntidades abreLista() {
        Telas.clica(Telas.ged(), "cadastro_entidade");
        return Telas.espera(DialogListarEntidades.class);
    }

    private Entidade entidade(String nome, String documento) {
        Entidade e = new Entidade();
        e.setNome(nome);
        e.setCnpj(documento);
        e.setCidade("Uberaba");
        e.setEstado("MG");
        // The document goes into the cnpj column whether it is a CNPJ or a CPF; city and state are
        // always Uberaba/MG here.
        return banco.grava(e);
    }

    /** Linha da tabela com a Entidade de nome dado (-1 se não está), selecionada se seleciona */
    private int linha(DialogListarEntidades lista, String nome, boolean seleciona) {
        // Runs on the event thread because it reads the JTable and may change its selection.
        return Telas.naEdt(() -> {
            JTable tabela = lista.getJtTabelaEntidade();
            for (int i = 0; i < tabela.getRowCount(); i++) {
                // Column 1 holds the name in upper case, so the given name is upper-cased first;
                // e.g. "Câmara Teste" matches the cell "CÂMARA TESTE". Only the first matching row
                // is returned and selected.
                if (nome.toUpperCase().equals(tabela.getValueAt(i, 1))) {
                    if (seleciona) {
                        tabela.setRowSelectionInterval(i, i);
                    }
                    return i;
                }
            }
            return -1;
        });
    }

    private DialogCadastroEntidade abreCadastro(DialogListarEntidades lista, String comando) {
        Telas.clica(lista, comando);
        return Telas.espera(DialogCadastroEntidade.class);
    }

    /** Escolhe o tipo de documento (como o usuário no combo) e digita o número na máscara */
    private void documento(DialogCadastroEntidade dialog, int tipo, String numero) {
        Telas.naEdt(() -> {
            // The type is chosen before typing, since changing the type clears the field, as the
            // second test shows.
            dialog.getJcmbDocumento().setSelectedIndex(tipo);
            dialog.getJtfCnpj().setText(numero);
            // commitEdit moves the typed text into the formatted field's value, which is what
            // getValue returns and what the save is checked against.
            dialog.getJtfCnpj().commitEdit();
            return null;
        });
    }

    private static int auditorias(String acao, String trecho) throws Exception {
        // Counts audit rows of the entity register for one action whose target contains the
        // fragment; the tests expect exactly one row per insert, update or removal and none for
        // refused ones.
        return BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE objeto = 'Cadastro de Entidades' AND acao = '" + acao
                + "' AND alvo LIKE '%" + trecho + "%'");
    }

    @Test
    public void cadastraAlteraEExcluiEntidades() throws Exception {
        entidade("Câmara Teste", "11.222.333/0001-44");
        DialogListarEntidades lista = abreLista();
        assertTrue(linha(lista, "Câmara Teste", false) >= 0);

        DialogCadastroEntidade novo = abreCadastro(lista, "nova_entidade");
        // A new form starts with MG selected and lists every EstadosBrasileiros value.
        assertEquals(EstadosBrasileiros.MG, novo.getJcmbEstado().getSelectedItem());
        assertEquals(EstadosBrasileiros.values().length, novo.getJcmbEstado().getItemCount());
        // Type index 1 is CPF, as column 0 of the list later shows "CPF - 123.456.789-01".
        documento(novo, 1, "123.456.789-01");
        Telas.naEdt(() -> {
            novo.getJtfNome().setText("Prefeitura Teste");
            novo.getJtfRua().setText("Rua A");
            novo.getJtfNumero().setText("10");
            novo.getJtfBairro().setText("Centro");
            novo.getJtfCidade().setText("Araxá");
            novo.getJcmbEstado().setSelectedItem(EstadosBrasileiros.SP);
            novo.getJtfUrlAssinatura().setText("http://ged.invalid/valida/");
        });
        Telas.clica(novo, "salvar_entidade");
        Telas.esperaMensagem("Entidade: Prefeitura Teste inserida com sucesso!");
        Telas.esperaAte("cadastro fechado", () -> !novo.isShowing());
        // Every typed field must reach its own column, including the URL in assinatura and the
        // state chosen in the combo.
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM entidade WHERE cnpj = '123.456.789-01' AND nome = 'Prefeitura Teste'"
                + " AND logradouro = 'Rua A' AND numero = '10' AND bairro = 'Centro' AND cidade = 'Araxá' AND estado = 'SP'"
                + " AND assinatura = 'http://ged.invalid/valida/'"));
        assertEquals(1, auditorias("Inserir", "Documento: 123.456.789-01 - Nome: Prefeitura Teste"));
        // The new row is selected because alterar_entidade edits the selected entity.
        int nova = linha(lista, "Prefeitura Teste", true);
        assertEquals("CPF - 123.456.789-01", lista.getJtTabelaEntidade().getValueAt(nova, 0));
        // Column 2 shows city and state in upper case joined by a slash.
        assertEquals("ARAXÁ/SP", lista.getJtTabelaEntidade().getValueAt(nova, 2));

        DialogCadastroEntidade altera = abreCadastro(lista, "alterar_entidade");
        // The editor reopens with the stored type, document, city and state.
        assertEquals(1, altera.getJcmbDocumento().getSelectedIndex());
        assertEquals("123.456.789-01", altera.getJtfCnpj().getValue());
        assertEquals("Araxá", altera.getJtfCidade().getText());
        assertEquals(EstadosBrasileiros.SP, altera.getJcmbEstado().getSelectedItem());
        // Switching to type 2 with a differently formatted number checks that type and document
        // are both replaced on update.
        documento(altera, 2, "12.345.67890/12");
        Telas.naEdt(() -> altera.getJtfNome().setText("Prefeitura Nova"));
        Telas.clica(altera, "salvar_entidade");
        Telas.esperaMensagem("Entidade: Prefeitura Nova atualizada com sucesso!");
        assertEquals(1, BancoTeste.conta("SELECT COUNT(*) FROM entidade WHERE cnpj = '12.345.67890/12' AND nome = 'Prefeitura Nova'"
                + " AND cidade = 'Araxá' AND estado = 'SP'"));
        assertEquals(1, auditorias("Atualizar", "Nome: Prefeitura Nova"));

        linha(lista, "Prefeitura Nova", true);
        DialogCadastroEntidade falha = abreCadastro(lista, "alterar_entidade");
        // A 260-character name (52 times five letters) makes the save fail, so the failure message
        // is shown.
        Telas.naEdt(() -> falha.getJtfNome().setText("Longa".repeat(52)));
        Telas.clica(falha, "salvar_entidade");
        Telas.esperaMensagem("Falha ao atualizar a Entidade!");

        // The row is selected again because excluir_entidade acts on the selected entity.
        linha(lista, "Prefeitura Nova", true);
        Telas.clica(lista, "excluir_entidade");
        Telas.esperaMensagem("foi removida com sucesso!");
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM entidade WHERE nome = 'Prefeitura Nova'"));
        assertEquals(1, auditorias("Remover", "Nome: Prefeitura Nova"));
        // After removal the row is gone (-1) while the seeded Câmara Teste is still listed.
        assertEquals(-1, linha(lista, "Prefeitura Nova", false));
        assertTrue(linha(lista, "Câmara Teste", false) >= 0);
    }

    @Test
    public void cadastroExigeDocumentoENomeETrocarOTipoLimpaODocumento() throws Exception {
        DialogListarEntidades lista = abreLista();
        DialogCadastroEntidade dialog = abreCadastro(lista, "nova_entidade");
        // A name without a document is refused with the required-fields message.
        Telas.naEdt(() -> dialog.getJtfNome().setText("Sem Documento"));
        Telas.clica(dialog, "salvar_entidade");
        Telas.esperaMensagem("O Documento e o Nome da Entidade São Obrigatórios!");

        // With the document filled and the name blanked, the same message appears, so each field
        // is required on its own.
        documento(dialog, 0, "11.222.333/0001-44");
        Telas.naEdt(() -> dialog.getJtfNome().setText(""));
        // Messages are cleared so esperaMensagem waits for a new one instead of matching the
        // earlier one.
        Telas.limpaMensagens();
        Telas.clica(dialog, "salvar_entidade");
        Telas.esperaMensagem("O Documento e o Nome da Entidade São Obrigatórios!");

        // O CNPJ digitado não serve de CPF: a troca do tipo zera o campo
        Telas.naEdt(() -> {
            dialog.getJtfNome().setText("Sem Documento");
            dialog.getJcmbDocumento().setSelectedIndex(1);
        });
        assertNull(dialog.getJtfCnpj().getValue());
        Telas.limpaMensagens();
        Telas.clica(dialog, "salvar_entidade");
        Telas.esperaMensagem("O Documento e o Nome da Entidade São Obrigatórios!");
        assertTrue(dialog.isShowing());

        // Cancelar pergunta antes: Não mantém o cadastro aberto, Sim o fecha sem gravar
        Telas.responde(1);
        Telas.clica(dialog, "cancelar_cadastro_entidade");
        Telas.esperaMensagem("Tem certeza que deseja cancelar as alterações para esta Entidade?");
        assertTrue(dialog.isShowing());
        Telas.clica(dialog, "cancelar_cadastro_entidade");
        Telas.esperaAte("cadastro fechado", () -> !dialog.isShowing());
        // Neither the refused saves nor the cancel stored or audited anything.
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM entidade WHERE nome = 'Sem Documento'"));
        assertEquals(0, auditorias("Inserir", "Sem Documento"));
    }

    @Test
    public void excluirEAlterarPedemSelecaoEEntidadeComSessoesNaoEExcluida() throws Exception {
        Entidade comSessao = entidade("Entidade Com Sessão", "11.222.333/0001-44");
        // A session attached to this entity is what makes its removal refused.
        banco.sessao("Protocolo", comSessao);
        entidade("Entidade Vazia", "123.456.789-01");
        DialogListarEntidades lista = abreLista();

        // With no row selected, alterar and excluir only show a warning.
        Telas.clica(lista, "alterar_entidade");
        Telas.esperaMensagem("Nenhuma Entidade foi selecionada para Alteração!");
        Telas.clica(lista, "excluir_entidade");
        Telas.esperaMensagem("Nenhuma Entidade foi selecionada para Remoção!");

        linha(lista, "Entidade Com Sessão", true);
        Telas.clica(lista, "excluir_entidade");
        Telas.esperaMensagem("A Entidade: Entidade Com Sessão possui Sessões filhas e não pode ser excluída!");

        linha(lista, "Entidade Vazia", true);
        // Answer 1 declines the deletion: both entities still exist and no Remover audit row is
        // written.
        Telas.responde(1);
        Telas.clica(lista, "excluir_entidade");
        Telas.esperaMensagem("Tem certeza que deseja excluir a Entidade: Entidade Vazia?");
        // LIKE 'Entidade %' matches both seeded names.
        assertEquals(2, BancoTeste.conta("SELECT COUNT(*) FROM entidade WHERE nome LIKE 'Entidade %'"));
        assertEquals(0, BancoTeste.conta("SELECT COUNT(*) FROM auditoria WHERE objeto = 'Cadastro de Entidades' AND acao = 'Remover'"
                + " AND alvo LIKE '%Entidade %'"));
        assertTrue(linha(lista, "Entidade Com Sessão", false) >= 0);
    }
}
