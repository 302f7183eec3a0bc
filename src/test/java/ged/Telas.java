package ged;

import ged.controller.ControllerPrincipal;
import ged.view.DialogLogin;
import ged.view.Ged;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

/**
 * Apoio dos testes de tela (sob o Xvfb): responde às caixas do JOptionPane que os controllers abrem,
 * espera janelas e clica botões pelo action command, como o usuário faria.
 */
public class Telas {

    private static final ConcurrentLinkedDeque<Integer> respostas = new ConcurrentLinkedDeque<>();
    private static final ConcurrentLinkedDeque<String> textos = new ConcurrentLinkedDeque<>();
    private static final List<String> mensagens = new CopyOnWriteArrayList<>();
    private static final AtomicReference<Integer> saida = new AtomicReference<>();
    private static Thread respondedor;
    private static Ged ged;

    /** Opções escolhidas, pela ordem, nas próximas caixas (0 = OK/Sim, 1 = Não); sem resposta na fila, escolhe 0 */
    public static void responde(Integer... opcoes) {
        for (Integer opcao : opcoes) {
            respostas.add(opcao);
        }
    }

    /** Texto digitado na próxima caixa que pede um valor (null = Cancelar) */
    public static void digita(String texto) {
        // ConcurrentLinkedDeque does not accept null, so Cancel is queued as the string "\0". The
        // responder then leaves the input unset, and the box returns null.
        textos.add(texto == null ? "\0" : texto);
    }

    /** Mensagens das caixas respondidas desde a última limpeza */
    public static List<String> mensagens() {
        return new ArrayList<>(mensagens);
    }

    public static void limpaMensagens() {
        mensagens.clear();
        respostas.clear();
        textos.clear();
    }

    /** Espera até que alguma caixa respondida contenha o texto */
    public static void esperaMensagem(String trecho) {
        esperaAte("mensagem \"" + trecho + "\" em " + mensagens, () -> mensagens.stream().anyMatch(m -> m.contains(trecho)));
    }

    /**
     * Started only once. The thread runs for the whole test run and, being a daemon, does not keep
     * the JVM alive.
     */
    private static synchronized void iniciaRespondedor() {
        if (respondedor != null) {
            return;
        }
        respondedor = new Thread(() -> {
            while (true) {
                try {
                    // Scans on the EDT every 50 ms. invokeAndWait still completes while a modal
                    // box is open, because a modal dialog keeps dispatching events.
                    SwingUtilities.invokeAndWait(Telas::respondeCaixas);
                    Thread.sleep(50);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, "respondedor-de-caixas");
        respondedor.setDaemon(true);
        respondedor.start();
    }

    private static void respondeCaixas() {
        for (Window janela : Window.getWindows()) {
            JOptionPane caixa = janela.isShowing() ? acha(janela, JOptionPane.class) : null;
            // Only unanswered boxes are handled, so each box is recorded and answered once even if
            // it stays visible across several scans.
            if (caixa != null && caixa.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                mensagens.add(String.valueOf(caixa.getMessage()));
                if (caixa.getWantsInput()) {
                    String texto = textos.poll();
                    if (texto != null && !texto.equals("\0")) {
                        caixa.setInputValue(texto);
                    }
                }
                // With an empty queue, index 0 is used. Without custom options the index itself
                // becomes the value: YES_OPTION and OK_OPTION are 0, and NO_OPTION is 1.
                Integer opcao = respostas.poll();
                int indice = opcao == null ? 0 : opcao;
                Object[] opcoes = caixa.getOptions();
                caixa.setValue(opcoes != null ? opcoes[indice] : Integer.valueOf(indice));
            }
        }
    }

    public static void esperaAte(String descricao, BooleanSupplier condicao) {
        // Gives up after 30000 ms, checking every 50 ms. The condition is always evaluated on the
        // EDT.
        long limite = System.currentTimeMillis() + 30000;
        while (!naEdt(condicao::getAsBoolean)) {
            if (System.currentTimeMillis() > limite) {
                fail("Tempo esgotado esperando: " + descricao);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** Espera uma janela visível da classe dada */
    public static <T extends Window> T espera(Class<T> tipo) {
        // Starting the responder here means boxes shown while the window opens are answered as
        // well.
        iniciaRespondedor();
        AtomicReference<T> achada = new AtomicReference<>();
        esperaAte("janela " + tipo.getSimpleName(), () -> {
            for (Window janela : Window.getWindows()) {
                if (tipo.isInstance(janela) && janela.isShowing()) {
                    achada.set(tipo.cast(janela));
                    return true;
                }
            }
            return false;
        });
        return achada.get();
    }

    /** Primeiro componente da classe dada dentro do container */
    public static <T extends Component> T acha(Container container, Class<T> tipo) {
        // Searches depth first in component order, so the first match wins, including nested
        // components.
        for (Component c : container.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T achado = acha((Container) c, tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Botão (ou caixa de seleção) com o action command dado */
    public static AbstractButton botao(Container container, String comando) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && comando.equals(((AbstractButton) c).getActionCommand())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton achado = botao((Container) c, comando);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Clica o botão como o usuário, sem esperar o fim da ação (que pode abrir caixas modais) */
    public static void clica(Container container, String comando) {
        AbstractButton botao = naEdt(() -> botao(container, comando));
        if (botao == null) {
            fail("Sem botão " + comando + " em " + container.getClass().getSimpleName());
        }
        // Uses invokeLater because the click may open a modal window. Waiting for the action would
        // block the test until that window closes.
        EventQueue.invokeLater(botao::doClick);
    }

    /** Escolhe no combo, como o usuário, o item com o texto dado */
    public static void escolhe(JComboBox combo, String texto) {
        naEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (String.valueOf(combo.getItemAt(i)).equals(texto)) {
                    combo.setSelectedIndex(i);
                    return;
                }
            }
            fail("Sem " + texto + " no combo");
        });
    }

    /** Responde ao JFileChooser modal que o controller abriu com os arquivos (ou a pasta) dados; sem arquivos, cancela */
    public static void escolheArquivos(File... arquivos) {
        AtomicReference<JFileChooser> achado = new AtomicReference<>();
        esperaAte("seletor de arquivos", () -> {
            for (Window janela : Window.getWindows()) {
                JFileChooser seletor = janela instanceof JDialog && janela.isShowing() ? acha(janela, JFileChooser.class) : null;
                if (seletor != null) {
                    achado.set(seletor);
                    return true;
                }
            }
            return false;
        });
        naEdt(() -> {
            JFileChooser seletor = achado.get();
            // No files given means Cancel.
            if (arquivos.length == 0) {
                seletor.cancelSelection();
            } else {
                // A single-selection chooser takes only the first file.
                if (seletor.isMultiSelectionEnabled()) {
                    seletor.setSelectedFiles(arquivos);
                } else {
                    seletor.setSelectedFile(arquivos[0]);
                }
                seletor.approveSelection();
            }
        });
    }

    public static void naEdt(Runnable acao) {
        naEdt(() -> {
            acao.run();
            return null;
        });
    }

    public static <T> T naEdt(Callable<T> acao) {
        try {
            // Already on the EDT, so the action is called directly; invokeAndWait cannot be called
            // from the EDT.
            if (EventQueue.isDispatchThread()) {
                return acao.call();
            }
            AtomicReference<T> resultado = new AtomicReference<>();
            AtomicReference<Exception> erro = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> {
                try {
                    resultado.set(acao.call());
                } catch (Exception ex) {
                    // Exceptions from the action are carried out of the EDT and rethrown on the
                    // caller's thread. Checked ones leave wrapped in IllegalStateException.
                    erro.set(ex);
                }
            });
            if (erro.get() != null) {
                throw erro.get();
            }
            return resultado.get();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Fecha as janelas de diálogo que os testes deixaram abertas */
    public static void fechaDialogos() {
        naEdt(() -> {
            for (Window janela : Window.getWindows()) {
                if (janela instanceof JDialog && janela.isShowing()) {
                    janela.dispose();
                }
            }
        });
    }

    /** A janela principal do GED, aberta uma vez para todos os testes */
    public static Ged ged() {
        iniciaRespondedor();
        // One main window serves every test in the JVM; later calls return the same instance.
        if (ged == null) {
            ged = naEdt(() -> {
                Ged janela = new Ged();
                janela.setVisible(true);
                return janela;
            });
        }
        return ged;
    }

    /** Abre o login da janela principal e o preenche */
    public static DialogLogin abreLogin(String login, String senha) {
        // Opened with invokeLater so that a modal login dialog does not block this thread.
        EventQueue.invokeLater(() -> ged().getController().mostraTelaLogin());
        DialogLogin dialogLogin = espera(DialogLogin.class);
        naEdt(() -> {
            dialogLogin.getJtfLogin().setText(login);
            dialogLogin.getJtfSenha().setText(senha);
        });
        return dialogLogin;
    }

    /** Entra no sistema (o teste grava antes a sua liberação em lbr) e espera o fim do login */
    public static Ged entra(String login, String senha) {
        DialogLogin dialogLogin = abreLogin(login, senha);
        clica(dialogLogin, "logar");
        // Both waits are needed, because the dialog closing alone does not show which user, if
        // any, ended up logged in.
        esperaAte("login de " + login, () -> !dialogLogin.isShowing());
        esperaAte("usuário logado", () -> ControllerPrincipal.getUsuarioLogado() != null
                && login.equals(ControllerPrincipal.getUsuarioLogado().getLogin()));
        return ged;
    }

    /** Executa a ação e devolve o status com que ela tentou encerrar o programa (System.exit) */
    public static int statusDeSaida(Runnable acao) {
        saida.set(null);
        // checkPermission allows everything, so only System.exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                saida.set(status);
                // The status is recorded before throwing, so the wait below can end. The throw
                // keeps the JVM running.
                throw new SecurityException("System.exit(" + status + ") bloqueado pelo teste");
            }
        });
        try {
            acao.run();
            esperaAte("System.exit", () -> saida.get() != null);
            return saida.get();
        } finally {
            // Removed even when the action or the wait fails, so later code is not left under this
            // manager.
            System.setSecurityManager(null);
        }
    }
}
