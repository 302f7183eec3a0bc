/*
 * Tests user management opened from the main window's "Gestão de Usuários" button: creating,
 * filtering, editing and removing users, password changes, button states per user type, and
 * per-section permissions. The SQL assertions store ADMINISTRADOR, ADMINISTRATIVO and CONSULTA as
 * tipo 0, 1 and 2, and active and inactive as status 1 and 0. Users seeded through banco.usuario
 * log in with "senha" and are listed as "Usuário " plus their login. Helpers touch Swing
 * components through Telas on the EDT, and results are checked both on screen and by SQL counts
 * through BancoTeste.conta.
 */
package ged.controller;

import ged.BancoTeste;
import ged.Telas;
import ged.enumerations.TipoUsuario;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.model.Usuario;
import ged.view.DialogAddArquivos;
import ged.view.DialogCadastroUsuario;
import ged.view.DialogListarUsuarios;
import ged.view.DialogPermissoesUsuario;
import ged.view.DialogTrocaSenha;
import ged.view.Ged;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static ged.BancoTeste.conta;
import static org.junit.Assert.*;

/**
 * Usuários, troca de senha e permissões, pelo botão "Gestão de Usuários" da janela principal
 */
public class ControllerUsuarioTest {

    /**
     * Recreated before each test and emptied after it.
     */
    private BancoTeste banco;

    @Before
    public void prepara() throws Exception {
        Telas.ged();
        banco = new BancoTeste(ControllerPrincipal.getEmf());
        Telas.limpaMensagens();
        // No login here; each test logs in as the user it needs, some only after seeding users.
        BancoTeste.liberaSistema();
    }

    @After
    public void limpa() throws Exception {
        Telas.fechaDialogos();
        banco.limpa();
    }

    private DialogListarUsuarios abreGestao() {
        Telas.clica(Telas.ged(), "gestao_usuario");
        return Telas.espera(DialogListarUsuarios.class);
    }

    /** Digita no filtro da lista (o filtro age ao soltar a tecla) */
    private void filtra(DialogListarUsuarios lista, String nome) {
        Telas.naEdt(() -> {
            // setText alone fires no key event; the KEY_RELEASED event, with an arbitrary key, is
            // what makes the list apply the filter.
            JTextField campo = lista.getJtfFiltrarUsuario();
            campo.setText(nome);
            campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
        });
    }

    /** Nomes na ordem em que a tabela os mostra */
    private List<String> nomes(DialogListarUsuarios lista) {
        // Reads column 0 in view order, so the result reflects filtering and sorting.
        return Telas.naEdt(() -> {
            List<String> nomes = new ArrayList<>();
            JTable tabela = lista.getJtUsuario();
            for (int i = 0; i < tabela.getRowCount(); i++) {
                nomes.add((String) tabela.getValueAt(i, 0));
            }
            return nomes;
        });
    }

    private void seleciona(DialogListarUsuarios lista, String nome) {
        int linha = nomes(lista).indexOf(nome);
        // Fails with the visible names when the user is not listed, instead of letting the
        // selection fail on -1.
        assertTrue(nome + " em " + nomes(lista), linha >= 0);
        Telas.naEdt(() -> lista.getJtUsuario().setRowSelectionInterval(linha, linha));
    }

    private DialogCadastroUsuario preencheESalva(String comando, DialogListarUsuarios lista, String nome, String login,
            TipoUsuario tipo, boolean ativo) {
        // The same dialog serves new and edited users, so comando picks which. The dialog is
        // returned still open, so a test can correct fields and save again after a validation
        // message.
        Telas.clica(lista, comando);
        DialogCadastroUsuario cadastro = Telas.espera(DialogCadastroUsuario.class);
        Telas.naEdt(() -> {
            cadastro.getJtfNome().setText(nome);
            cadastro.getJtfLogin().setText(login);
            cadastro.getJcmbTipo().setSelectedItem(tipo);
            cadastro.getJchbAtivo().setSelected(ativo);
        });
        Telas.clica(cadastro, "Salvar_Usuario");
        return cadastro;
    }

    @Test
    public void gestaoCriaFiltraAlteraERemoveUsuarios() throws Exception {
        Telas.entra("admin", "admin");
        DialogListarUsuarios lista = abreGestao();
        preencheESalva("Novo_Usuario", lista, "Ana Gestão", "ana.teste", TipoUsuario.CONSULTA, true);
        Telas.esperaMensagem("O Usuário: Ana Gestão Foi criado com sucesso!");
        preencheESalva("Novo_Usuario", lista, "Bruno Gestão", "bruno.teste", TipoUsuario.ADMINISTRATIVO, false);
        Telas.esperaMensagem("O Usuário: Bruno Gestão Foi criado com sucesso!");
        // The new password is stored with a pbkdf2$ prefix; CONSULTA is saved as tipo 2 and an
        // active user as status 1.
        assertEquals(1, conta("SELECT COUNT(*) FROM usuario WHERE nome = 'Ana Gestão' AND login = 'ana.teste' AND senha LIKE 'pbkdf2$%' AND tipo = 2 AND status = 1"));
        // ADMINISTRATIVO is saved as tipo 1, and the unchecked Ativo box as status 0.
        assertEquals(1, conta("SELECT COUNT(*) FROM usuario WHERE login = 'bruno.teste' AND tipo = 1 AND status = 0"));
        // Kept to prove that editing the user later leaves the password hash unchanged.
        String senhaBruno = senhaNoBanco("bruno.teste");

        // Waits for the list to refresh with the new users before filtering.
        Telas.esperaAte("lista com os novos", () -> nomes(lista).contains("Bruno Gestão"));
        // The filter matches part of the name: "Gestão" keeps both new users and "Bru" keeps only
        // Bruno.
        filtra(lista, "Gestão");
        assertEquals(List.of("Ana Gestão", "Bruno Gestão"), nomes(lista));
        filtra(lista, "Bru");
        assertEquals(List.of("Bruno Gestão"), nomes(lista));
        Telas.clica(lista, "limpar");
        // limpar restores the full list, including Administrador, and empties the filter field.
        Telas.esperaAte("filtro limpo", () -> nomes(lista).contains("Administrador") && lista.getJtfFiltrarUsuario().getText().isEmpty());

        seleciona(lista, "Bruno Gestão");
        Telas.clica(lista, "Alterar_Usuario");
        DialogCadastroUsuario cadastro = Telas.espera(DialogCadastroUsuario.class);
        // The edit dialog loads the stored login, type and inactive status; it is closed unsaved
        // before the real edit.
        assertEquals("bruno.teste Administrativo false", Telas.naEdt(() -> cadastro.getJtfLogin().getText() + " "
                + cadastro.getJcmbTipo().getSelectedItem() + " " + cadastro.getJchbAtivo().isSelected()));
        Telas.naEdt(() -> cadastro.dispose());
        preencheESalva("Alterar_Usuario", lista, "Bruno Alterado", "bruno2.teste", TipoUsuario.ADMINISTRADOR, true);
        Telas.esperaMensagem("O Usuário: Bruno Alterado Foi alterado com sucesso!");
        // An edit changes name, login, type (ADMINISTRADOR as 0) and status, while the stored hash
        // stays the same.
        assertEquals(1, conta("SELECT COUNT(*) FROM usuario WHERE nome = 'Bruno Alterado' AND login = 'bruno2.teste' AND senha = '" + senhaBruno + "' AND tipo = 0 AND status = 1"));

        for (String nome : new String[]{"Ana Gestão", "Bruno Alterado"}) {
            Telas.esperaAte("lista atualizada", () -> nomes(lista).contains(nome));
            seleciona(lista, nome);
            Telas.clica(lista, "Remover_Usuario");
            Telas.esperaMensagem("O Usuário: " + nome + " Foi removido com sucesso!");
            Telas.esperaAte("sai da lista", () -> !nomes(lista).contains(nome));
        }
        assertEquals(0, conta("SELECT COUNT(*) FROM usuario WHERE login IN ('ana.teste', 'bruno2.teste')"));
        // Five audit rows by admin: two inserts, one update recorded with the new name and login,
        // and two removals.
        assertEquals(5, conta("SELECT COUNT(*) FROM auditoria WHERE objeto = 'Manutenção de Usuários' AND usuario = (SELECT codigo FROM usuario WHERE login = 'admin')"
                + " AND CONCAT(acao, ' ', alvo) IN ('Inserir Usuário: Ana Gestão - Login: ana.teste', 'Inserir Usuário: Bruno Gestão - Login: bruno.teste',"
                + " 'Atualizar Usuário: Bruno Alterado - Login: bruno2.teste', 'Remover Usuário: Ana Gestão - Login: ana.teste',"
                + " 'Remover Usuário: Bruno Alterado - Login: bruno2.teste')"));
    }

    private static String senhaNoBanco(String login) throws Exception {
        // Reads the stored password column directly over JDBC; the login goes into the SQL text as
        // given.
        try (Connection con = BancoTeste.conexao(); Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT senha FROM usuario WHERE login = '" + login + "'")) {
            // Only the first row is read; the login is expected to exist.
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    public void novoUsuarioEntraComASenhaInicialMostradaAoSalvar() throws Exception {
        Telas.entra("admin", "admin");
        preencheESalva("Novo_Usuario", abreGestao(), "Carla Inicial", "carla.teste", TipoUsuario.ADMINISTRATIVO, true);
        // The creation message carries the generated initial password after a line break.
        Telas.esperaMensagem("O Usuário: Carla Inicial Foi criado com sucesso!\nSenha inicial: ");
        String mensagem = Telas.mensagens().stream().filter(m -> m.contains("Senha inicial: ")).findFirst().get();
        // 15 is the length of "Senha inicial: ", so the substring starts right after the label.
        String senha = mensagem.substring(mensagem.indexOf("Senha inicial: ") + 15);
        assertEquals(10, senha.length());
        assertNotEquals("troca", senha);
        // Neither the generated password nor "troca" may be stored as plain text.
        assertEquals(0, conta("SELECT COUNT(*) FROM usuario WHERE login = 'carla.teste' AND senha IN ('troca', '" + senha + "')"));
        Telas.fechaDialogos();
        Telas.limpaMensagens();
        // Old dialogs and messages are cleared, so the greeting checked next comes from this
        // login.
        Telas.entra("carla.teste", senha);
        Telas.esperaMensagem("Olá Carla Inicial");
    }

    @Test
    public void depoisDeOrdenarATabelaAsAcoesValemParaOUsuarioSelecionado() throws Exception {
        banco.usuario("ordena.a.teste", 2, 1);
        banco.usuario("ordena.b.teste", 2, 1);
        Telas.entra("admin", "admin");
        DialogListarUsuarios lista = abreGestao();
        filtra(lista, "ordena.");
        // Filtered to the two seeded users, listed a then b.
        assertEquals(List.of("Usuário ordena.a.teste", "Usuário ordena.b.teste"), nomes(lista));
        // The first toggle sorts column 0 ascending and the second turns it descending, so view
        // row 0 shows b while the model keeps a first.
        Telas.naEdt(() -> {
            lista.getJtUsuario().getRowSorter().toggleSortOrder(0);
            lista.getJtUsuario().getRowSorter().toggleSortOrder(0);
        });
        assertEquals(List.of("Usuário ordena.b.teste", "Usuário ordena.a.teste"), nomes(lista));
        // b is selected at view row 0; each action below must resolve it to model row 1 and act on
        // b, not a.
        seleciona(lista, "Usuário ordena.b.teste");

        Telas.clica(lista, "Alterar_Usuario");
        DialogCadastroUsuario cadastro = Telas.espera(DialogCadastroUsuario.class);
        assertEquals("ordena.b.teste", Telas.naEdt(() -> cadastro.getJtfLogin().getText()));
        Telas.naEdt(() -> cadastro.dispose());

        Telas.clica(lista, "permissoes");
        DialogPermissoesUsuario permissoes = Telas.espera(DialogPermissoesUsuario.class);
        assertEquals("Usuário: Usuário ordena.b.teste", Telas.naEdt(() -> permissoes.getJlblUsuario().getText()));
        Telas.clica(permissoes, "cancelar_permissoes");
        Telas.esperaAte("permissões fechadas", () -> !permissoes.isShowing());

        // Answer 1 declines the removal confirmation, so both users remain afterwards.
        Telas.responde(1);
        Telas.clica(lista, "Remover_Usuario");
        Telas.esperaMensagem("Tem certeza que deseja remover o Usuário Usuário ordena.b.teste?");
        assertEquals(2, conta("SELECT COUNT(*) FROM usuario WHERE login IN ('ordena.a.teste', 'ordena.b.teste')"));
    }

    @Test
    public void cadastroRecusaCamposVaziosLoginRepetidoERemocaoDeQuemTemAuditoria() throws Exception {
        // This user logs in later. auditado gets an audit row inserted straight into auditoria and
        // comPermissao gets a permission row, so both removal cases can be tried.
        Usuario editor = banco.usuario("editor.teste", 0, 1);
        Usuario auditado = banco.usuario("auditado.teste", 2, 1);
        BancoTeste.executa("INSERT INTO auditoria (acao, objeto, alvo, dataHora, usuario) VALUES ('Inserir', 'Cadastro de Entidades', 'x', NOW(), "
                + auditado.getCodigo() + ")");
        Sessao sessao = banco.sessao("Sessão Remoção", banco.entidade("Entidade Remoção"));
        Usuario comPermissao = banco.usuario("permitido.teste", 2, 1);
        banco.permissao(comPermissao, sessao, 1);
        Telas.entra("editor.teste", "senha");
        DialogListarUsuarios lista = abreGestao();
        // Each action needs a selected user; the end of the warning names the action.
        String[][] semSelecao = {{"Alterar_Usuario", "alterá-lo!"}, {"Remover_Usuario", "removê-lo!"}, {"permissoes", "verificar suas Permissões!"}};
        for (String[] s : semSelecao) {
            Telas.clica(lista, s[0]);
            Telas.esperaMensagem("Você deverá selecionar um Usuário na Lista para " + s[1]);
        }

        // A blank name, then a blank login, both give the same message; messages are cleared
        // between them so the second wait sees a new one.
        DialogCadastroUsuario cadastro = preencheESalva("Novo_Usuario", lista, "", "vazio.teste", TipoUsuario.CONSULTA, true);
        Telas.esperaMensagem("Os campos Nome e Login não podem estar em branco!");
        Telas.naEdt(() -> {
            cadastro.getJtfNome().setText("Repetido");
            cadastro.getJtfLogin().setText("");
        });
        Telas.limpaMensagens();
        Telas.clica(cadastro, "Salvar_Usuario");
        Telas.esperaMensagem("Os campos Nome e Login não podem estar em branco!");
        // A login already used by another user is refused.
        Telas.naEdt(() -> cadastro.getJtfLogin().setText("auditado.teste"));
        Telas.clica(cadastro, "Salvar_Usuario");
        Telas.esperaMensagem("O Login: auditado.teste Já está cadastrado em nosso sistema para um outro usuário!");
        // Answer 1 declines the first cancel and the dialog stays; the second cancel, with no
        // prepared answer, closes it.
        Telas.responde(1);
        Telas.clica(cadastro, "Cancelar_Usuario");
        Telas.esperaMensagem("Deseja cancelar as alterações no cadastro do Usuário?");
        assertTrue(cadastro.isShowing());
        Telas.clica(cadastro, "Cancelar_Usuario");
        Telas.esperaAte("cadastro cancelado", () -> !cadastro.isShowing());
        // None of the refused attempts saved anything.
        assertEquals(0, conta("SELECT COUNT(*) FROM usuario WHERE nome = 'Repetido' OR login = 'vazio.teste'"));

        // o usuário logado muda o próprio nome, mantendo o login
        filtra(lista, "editor.teste");
        seleciona(lista, "Usuário editor.teste");
        preencheESalva("Alterar_Usuario", lista, "Editor Renomeado", "editor.teste", TipoUsuario.ADMINISTRADOR, true);
        Telas.esperaMensagem("O Usuário: Editor Renomeado Foi alterado com sucesso!");
        // Editing the logged-in user also updates the user held by ControllerPrincipal.
        assertEquals("Editor Renomeado", ControllerPrincipal.getUsuarioLogado().getNome());
        assertEquals(1, conta("SELECT COUNT(*) FROM usuario WHERE codigo = " + editor.getCodigo() + " AND nome = 'Editor Renomeado'"));

        filtra(lista, "auditado.teste");
        seleciona(lista, "Usuário auditado.teste");
        Telas.clica(lista, "Remover_Usuario");
        // A user with audit rows is kept, with this message.
        Telas.esperaMensagem("O Usuário: Usuário auditado.teste Possui ações realizadas no Sistema e não pode ser Removido!");
        assertEquals(1, conta("SELECT COUNT(*) FROM usuario WHERE login = 'auditado.teste'"));

        filtra(lista, "permitido.teste");
        seleciona(lista, "Usuário permitido.teste");
        Telas.clica(lista, "Remover_Usuario");
        Telas.esperaMensagem("O Usuário: Usuário permitido.teste Foi removido com sucesso!");
        // Removing a user with a permission row deletes that usuariosessao row along with the
        // user.
        assertEquals(0, conta("SELECT COUNT(*) FROM usuariosessao WHERE usuario = " + comPermissao.getCodigo()));
        assertEquals(0, conta("SELECT COUNT(*) FROM usuario WHERE codigo = " + comPermissao.getCodigo()));
    }

    @Test
    public void usuarioLogadoTrocaASenhaEEntraComANova() throws Exception {
        banco.usuario("senha.teste", 1, 1);
        Telas.entra("senha.teste", "senha");
        // a senha gravada em texto, de antes do hash, passa a ser gravada com hash no login
        assertEquals(1, conta("SELECT COUNT(*) FROM usuario WHERE login = 'senha.teste' AND senha LIKE 'pbkdf2$%'"));
        DialogListarUsuarios lista = abreGestao();
        // Although Administrador is selected, the dialog is filled with the logged-in user, so the
        // change applies to whoever is logged in.
        seleciona(lista, "Administrador");
        Telas.clica(lista, "Alterar_Senha");
        DialogTrocaSenha troca = Telas.espera(DialogTrocaSenha.class);
        Telas.naEdt(() -> {
            assertEquals("senha.teste", troca.getJlblLoginUsuario().getText());
            assertEquals("Usuário senha.teste", troca.getJlblNomeUsuario().getText());
            troca.getJtfSenhaAntiga().setText("senha");
            troca.getJtfNovaSenha().setText("nova123");
            troca.getJtfNovaSenhaConfirma().setText("nova123");
        });
        Telas.clica(troca, "Salvar_Senha");
        Telas.esperaMensagem("A Senha do Usuário: Usuário senha.teste, foi alterada com sucesso!");
        Telas.esperaAte("troca fechada", () -> !troca.isShowing());
        // The new password is hashed, so the stored text must not contain it.
        assertEquals(1, conta("SELECT COUNT(*) FROM usuario WHERE login = 'senha.teste' AND senha LIKE 'pbkdf2$%' AND senha NOT LIKE '%nova123%'"));

        Telas.fechaDialogos();
        Telas.limpaMensagens();
        Telas.entra("senha.teste", "nova123");
        Telas.esperaMensagem("Olá Usuário senha.teste");
    }

    @Test
    public void trocaDeSenhaRecusaCamposVaziosSenhaAntigaErradaEConfirmacaoDiferente() throws Exception {
        banco.usuario("senha2.teste", 0, 1);
        Telas.entra("senha2.teste", "senha");
        // Stored hash kept to show that no refused attempt changes it.
        String gravada = senhaNoBanco("senha2.teste");
        DialogListarUsuarios lista = abreGestao();
        Telas.clica(lista, "Alterar_Senha");
        DialogTrocaSenha troca = Telas.espera(DialogTrocaSenha.class);
        // Each row holds old, new and confirmation passwords plus the expected message; the dialog
        // must stay open after each.
        String[][] tentativas = {
            {"senha", "", "nova", "não podem estar em branco!"},
            {"errada", "nova", "nova", "A Senha Antiga informada não condiz"},
            {"senha", "nova", "outra", "A Nova Senha informada não coincide com sua confirmação!"}};
        for (String[] t : tentativas) {
            Telas.limpaMensagens();
            Telas.naEdt(() -> {
                troca.getJtfSenhaAntiga().setText(t[0]);
                troca.getJtfNovaSenha().setText(t[1]);
                troca.getJtfNovaSenhaConfirma().setText(t[2]);
            });
            Telas.clica(troca, "Salvar_Senha");
            Telas.esperaMensagem(t[3]);
            assertTrue(troca.isShowing());
        }
        // senha antiga errada limpa os três campos; confirmação diferente limpa só as novas
        Telas.naEdt(() -> {
            assertEquals("senha", new String(troca.getJtfSenhaAntiga().getPassword()));
            assertEquals(0, troca.getJtfNovaSenha().getPassword().length);
            assertEquals(0, troca.getJtfNovaSenhaConfirma().getPassword().length);
        });
        // None of the refused attempts changed the stored password.
        assertEquals(gravada, senhaNoBanco("senha2.teste"));
        // Answer 1 declines the first cancel; the second one closes the dialog.
        Telas.responde(1);
        Telas.clica(troca, "Cancelar_Senha");
        Telas.esperaMensagem("Deseja cancelar as alterações na Senha do Usuário?");
        assertTrue(troca.isShowing());
        Telas.clica(troca, "Cancelar_Senha");
        Telas.esperaAte("troca cancelada", () -> !troca.isShowing());
    }

    @Test
    public void administrativoEConsultaNaoTemOsBotoesDeGestao() throws Exception {
        banco.usuario("administrativo.teste", 1, 1);
        banco.usuario("consulta.teste", 2, 1);
        // The main window whose registration buttons these logins disable.
        Ged ged = Telas.ged();
        try {
            for (String login : new String[]{"administrativo.teste", "consulta.teste"}) {
                Telas.entra(login, "senha");
                DialogListarUsuarios lista = abreGestao();
                // For both types the management buttons are disabled and only Alterar_Senha stays
                // usable.
                for (String comando : new String[]{"Novo_Usuario", "Alterar_Usuario", "Remover_Usuario", "auditoria", "permissoes"}) {
                    assertFalse(login + " " + comando, Telas.naEdt(() -> Telas.botao(lista, comando).isEnabled()));
                }
                assertTrue(Telas.naEdt(() -> Telas.botao(lista, "Alterar_Senha").isEnabled()));
                Telas.fechaDialogos();
            }
        } finally {
            // Re-enables the main window's buttons whatever the outcome, so later tests do not
            // find them off.
            Telas.naEdt(() -> {
                for (AbstractButton b : new AbstractButton[]{ged.getJbtnCadEntidade(), ged.getJbtnCadSessao(), ged.getJbtnCadTipo(),
                    ged.getJbtnInserirUnico(), ged.getJbtnInserirMultiplos(), ged.getJbtnBackup(), ged.getJbtnExportacao()}) {
                    b.setEnabled(true);
                }
            });
        }
        // As admin, every management button is enabled, Alterar_Senha included.
        Telas.entra("admin", "admin");
        DialogListarUsuarios lista = abreGestao();
        for (String comando : new String[]{"Novo_Usuario", "Alterar_Usuario", "Remover_Usuario", "auditoria", "permissoes", "Alterar_Senha"}) {
            assertTrue(comando, Telas.naEdt(() -> Telas.botao(lista, comando).isEnabled()));
        }
    }

    private DialogPermissoesUsuario abrePermissoes(DialogListarUsuarios lista, String nome) {
        // Filters by display name first, so the user is on screen to be selected.
        filtra(lista, nome);
        seleciona(lista, nome);
        Telas.clica(lista, "permissoes");
        return Telas.espera(DialogPermissoesUsuario.class);
    }

    private JCheckBox caixa(DialogPermissoesUsuario dialog, String texto) {
        // Looks up a permission checkbox by its exact text; fail throws, so the null return is
        // only there to satisfy the compiler.
        return Telas.naEdt(() -> {
            for (Component c : dialog.getJpPainelPermissoes().getComponents()) {
                if (c instanceof JCheckBox && texto.equals(((JCheckBox) c).getText())) {
                    return (JCheckBox) c;
                }
            }
            fail("sem caixa " + texto);
            return null;
        });
    }

    /** Insere um documento pela tela "Inserir Único", descendo da entidade pelas sessões */
    private void insereDocumento(File imagem, String nome, Entidade entidade, Sessao... caminho) {
        // Picks the image through the file chooser, then selects the entity and each section in
        // order in the same combo to reach the target, and fills name, number "1" and description
        // before saving.
        Telas.clica(Telas.ged(), "cadastro_arquivo_unico");
        DialogAddArquivos dialog = Telas.espera(DialogAddArquivos.class);
        Telas.clica(dialog, "selecionar_arquivo");
        Telas.escolheArquivos(imagem);
        Telas.naEdt(() -> {
            dialog.getJcmbEntidadeSessao().setSelectedItem(entidade);
            for (Sessao s : caminho) {
                dialog.getJcmbEntidadeSessao().setSelectedItem(s);
            }
            dialog.getJtfNome().setText(nome);
            dialog.getJtfNumero().setText("1");
            dialog.getJtfDescricao().setText("Documento " + nome);
        });
        Telas.clica(dialog, "salvar");
    }

    @Test
    public void permissoesGravadasValemNaTelaDeInsercao() throws Exception {
        Entidade entidade = banco.entidade("Entidade Permissões");
        Sessao sessao = banco.sessao("Protocolo", entidade);
        Sessao sub = banco.subSessao("Ofícios", sessao);
        // The "Ofício" type is linked to both the section and its sub-section, so only permission
        // decides whether an insertion succeeds.
        banco.tipo("Ofício", sessao, sub);
        Usuario usuario = banco.usuario("perm.teste", 1, 1);
        // A 20x20 PNG in a temporary file serves as the document image.
        File imagem = File.createTempFile("documento", ".png");
        imagem.deleteOnExit();
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", imagem);

        Telas.entra("admin", "admin");
        DialogListarUsuarios lista = abreGestao();
        DialogPermissoesUsuario permissoes = abrePermissoes(lista, "Usuário perm.teste");
        assertEquals("Usuário: Usuário perm.teste", Telas.naEdt(() -> permissoes.getJlblUsuario().getText()));
        // The user starts with no permission in either section.
        assertFalse(caixa(permissoes, "Protocolo").isSelected());
        assertFalse(caixa(permissoes, "Protocolo -> Ofícios").isSelected());
        Telas.naEdt(() -> caixa(permissoes, "Protocolo").setSelected(true));
        Telas.clica(permissoes, "salvar_permissoes");
        Telas.esperaMensagem("Permissõs do Usuário alteradas com sucesso!");
        String sql = "SELECT COUNT(*) FROM usuariosessao WHERE usuario = " + usuario.getCodigo() + " AND sessao = %d AND permissao = %d";
        // Saving stores permission 1 for the checked Protocolo and a 0 row for the unchecked
        // sub-section Ofícios.
        assertEquals(1, conta(String.format(sql, sessao.getCodigo(), 1)));
        assertEquals(1, conta(String.format(sql, sub.getCodigo(), 0)));

        Telas.fechaDialogos();
        // The same user then inserts: allowed in Protocolo, refused in Ofícios with a message
        // naming it, and only the allowed document is stored.
        Telas.entra("perm.teste", "senha");
        insereDocumento(imagem, "Doc Permitido", entidade, sessao);
        Telas.esperaMensagem("Documento inserido com sucesso!");
        insereDocumento(imagem, "Doc Negado", entidade, sessao, sub);
        Telas.esperaMensagem("Você não tem permissão para gravar arquivos na Sessão: Ofícios");
        assertEquals(1, conta("SELECT COUNT(*) FROM arquivo WHERE nome = 'Doc Permitido'"));
        assertEquals(0, conta("SELECT COUNT(*) FROM arquivo WHERE nome = 'Doc Negado'"));
    }

    @Test
    public void permissoesSelecionarTodosEReabrirMostraOGravado() throws Exception {
        Sessao sessao = banco.sessao("Arquivo Geral", banco.entidade("Entidade Todas"));
        Sessao sub = banco.subSessao("Contratos", sessao);
        Usuario usuario = banco.usuario("todas.teste", 1, 1);
        Telas.entra("admin", "admin");
        DialogListarUsuarios lista = abreGestao();
        DialogPermissoesUsuario permissoes = abrePermissoes(lista, "Usuário todas.teste");
        // selecionar_todos checks every section; unchecking the parent afterwards must not affect
        // its sub-section.
        Telas.clica(permissoes, "selecionar_todos");
        Telas.esperaAte("todas marcadas", () -> caixa(permissoes, "Arquivo Geral").isSelected() && caixa(permissoes, "Arquivo Geral -> Contratos").isSelected());
        Telas.naEdt(() -> caixa(permissoes, "Arquivo Geral").setSelected(false));
        Telas.clica(permissoes, "salvar_permissoes");
        Telas.esperaAte("fechada", () -> !permissoes.isShowing());
        // Reopening loads the saved state: parent unchecked and sub-section checked, matching rows
        // with permission 0 and 1.
        DialogPermissoesUsuario reaberta = abrePermissoes(lista, "Usuário todas.teste");
        assertFalse(caixa(reaberta, "Arquivo Geral").isSelected());
        assertTrue(caixa(reaberta, "Arquivo Geral -> Contratos").isSelected());
        assertEquals(1, conta("SELECT COUNT(*) FROM usuariosessao WHERE permissao = 1 AND usuario = " + usuario.getCodigo() + " AND sessao = " + sub.getCodigo()));
        assertEquals(1, conta("SELECT COUNT(*) FROM usuariosessao WHERE permissao = 0 AND usuario = " + usuario.getCodigo() + " AND sessao = " + sessao.getCodigo()));
    }
}
