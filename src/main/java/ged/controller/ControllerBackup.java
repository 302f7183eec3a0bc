/*
 * Runs the backup dialog's three jobs: a full backup and a full restore through BackupRestore, and
 * a selective backup that builds its own SQL script from a template resource. Each job asks for a
 * file through JFileChooser, disables the dialog's controls and starts a new thread. That thread
 * does the slow work, re-enables the controls and shows a success or failure message. The
 * selective path runs backupPersonalizado, which uses verificaSessoes and criaCheckboxSessao to
 * build one checkbox per session, then realizaBackupPersonalizado, which passes the checked
 * sessions and filter values to processaBackup. The steps share checkSessaoList, the current
 * custom dialog, and the comprimeArquivo flag, which the worker thread reads and may reset.
 */
package ged.controller;

import ged.backup.BackupPersonalizado;
import ged.backup.BackupRestore;
import ged.listener.ListenerBackup;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.persistence.EntidadeJpaController;
import ged.persistence.ExercicioJpaController;
import ged.persistence.SessaoJpaController;
import ged.view.DialogBackup;
import ged.view.DialogBackupPersonalizado;
import ged.view.JpPainelBarraProgresso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Keeps the dialog it serves and three DAOs built on the application's shared
 * EntityManagerFactory. Its public methods are the entry points for the dialog's actions. The
 * listener is built with a reference to this controller.
 */
public class ControllerBackup {

    /**
     * Main backup dialog. Its operation combo, action button, custom-backup button and progress
     * panel are switched on and off around every job.
     */
    private final DialogBackup frameBackup;
    private final ListenerBackup listener;
    /**
     * Built again on every backupPersonalizado call and null before the first one, so
     * cancelarBackupPersonalizado, verificaSessoes, realizaBackupPersonalizado and selecionarTodos
     * all require that call to have happened.
     */
    private DialogBackupPersonalizado dialogBackupPersonalizado;
    private SessaoJpaController daoSessao;
    private EntidadeJpaController daoEntidade;
    private ExercicioJpaController daoExercicio;
    /**
     * One entry per session checkbox, in the order the checkboxes were added to the panel.
     * verificaSessoes replaces it, and it is null until that method first runs.
     */
    private List<CheckSessao> checkSessaoList;
    /**
     * Set from the user's answer to the compression question on each backup run, then read on the
     * worker thread. If zipping fails the worker resets it to false, so the success message shows
     * the .sql path instead of the missing .zip.
     */
    private boolean comprimeArquivo;

    /**
     * Only stores the dialog and builds helpers; no database query runs until an action method is
     * called.
     */
    public ControllerBackup(DialogBackup frameBackup) {
        this.frameBackup = frameBackup;
        this.listener = new ListenerBackup(this);

        // All three DAOs share this one factory, so they use the same database connection settings
        // as the rest of the application.
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        daoSessao = new SessaoJpaController(emf);
        daoEntidade = new EntidadeJpaController(emf);
        daoExercicio = new ExercicioJpaController(emf);

        comprimeArquivo = false;
    }

    public ListenerBackup getListener() {
        return listener;
    }

    /**
     * Combo index 0 means "generate a backup"; any other index means "restore". Both branches do
     * nothing if the user cancels the file chooser. In both branches the work runs on a new
     * thread, and that thread re-enables the controls on every outcome.
     */
    public void backupRestore() {
        final BackupRestore backup = new BackupRestore();

        if (frameBackup.getJcmbOperacao().getSelectedIndex() == 0) {
            // The warning names the active instance before the file is chosen, so the user can
            // back out by cancelling the chooser.
            JOptionPane.showMessageDialog(frameBackup, "Você está gerando um Backup para a Instância: " + ControllerPrincipal.getInstancia(), "Instancia selecionada...", JOptionPane.WARNING_MESSAGE);
            JFileChooser jfcBackup = new JFileChooser();
            jfcBackup.setMultiSelectionEnabled(false);
            jfcBackup.setAcceptAllFileFilterUsed(false);
            jfcBackup.setFileSelectionMode(JFileChooser.FILES_ONLY);
            jfcBackup.setDialogTitle("..::Informe o Nome e o Local do Arquivo para Backup::..");
            // The filter shows folders and names ending in .sql in any letter case. The "all
            // files" entry is turned off just above.
            jfcBackup.setFileFilter(new FileFilter() {

                @Override
                public boolean accept(File f) {
                    return f.isDirectory() || f.getName().toLowerCase().endsWith(".sql");
                }

                @Override
                public String getDescription() {
                    return "Arquivos de Backup SQL [.sql]";
                }
            });

            // A save dialog, so the user may type a name that does not exist yet.
            int op = jfcBackup.showSaveDialog(frameBackup);

            if (op == JFileChooser.APPROVE_OPTION) {
                File file = jfcBackup.getSelectedFile();

                // This check is case-sensitive, unlike the filter. "dados" becomes "dados.sql",
                // and "dados.SQL" becomes "dados.SQL.sql". As a result the path always ends in
                // lowercase ".sql" from here on, which the ZIP name derivation below relies on.
                if (!file.getName().endsWith(".sql")) {
                    file = new File(file.getAbsolutePath() + ".sql");
                } 

                String[] opcoes = {"Sim", "Não"};
                // The options array puts "Sim" at index 0, which equals JOptionPane.YES_OPTION.
                // "Não" returns 1, and closing the dialog returns CLOSED_OPTION (-1), so both of
                // those leave compression off.
                int comp = JOptionPane.showOptionDialog(frameBackup, "Deseja comprimir o backup em arquivo ZIP?\nEste procedimento torna o arquivo de backup menor,\nporém pode aumenta o tempo de realização do processo.", "Comprimir Arquivo de Backup...",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                comprimeArquivo = comp == JOptionPane.YES_OPTION;
                
                // A final copy, because the anonymous Runnable below can only capture effectively
                // final locals.
                final File fileExecuta = file;

                // The three controls stay disabled until the worker thread finishes, so a second
                // backup or restore cannot start while one is running.
                frameBackup.getJcmbOperacao().setEnabled(false);
                frameBackup.getJbtnAcao().setEnabled(false);
                frameBackup.getJbtnBackupPersonalizado().setEnabled(false);

                final JpPainelBarraProgresso painel = frameBackup.getJPPainelProgresso();
                painel.setExecuta(true);

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // If criaBackupGed returns false, the else branch only restores the
                        // controls and reports failure, and nothing is zipped.
                        if (backup.criaBackupGed(fileExecuta)) {
                            // Replaces only the trailing ".sql". For example, "/bkp/dados.sql"
                            // becomes "/bkp/dados.zip". The name is computed even when compression
                            // is off because the success message branch may still need it.
                            String fileZIP = fileExecuta.getAbsolutePath().replaceAll("\\.sql$", ".zip");

                            if (comprimeArquivo) {
                                try {
                                    // The ZIP path comes first and the source .sql second. The
                                    // plain .sql is deleted only after this call returns without
                                    // an exception.
                                    backup.compactarParaZip(fileZIP, fileExecuta.getAbsolutePath());

                                    fileExecuta.setWritable(true);
                                    fileExecuta.delete();
                                } catch (IOException ex) {
                                    Logger.getLogger(ControllerBackup.class.getName()).log(Level.SEVERE, null, ex);
                                    // On a zipping failure the .sql file was not deleted, so
                                    // clearing the flag makes the success message point at the
                                    // file that still exists.
                                    comprimeArquivo = false;
                                }
                            }
                            
                            // The controls are re-enabled and the progress indicator stopped
                            // before the modal message, so the dialog is usable again as soon as
                            // the message is dismissed.
                            frameBackup.getJcmbOperacao().setEnabled(true);
                            frameBackup.getJbtnAcao().setEnabled(true);
                            frameBackup.getJbtnBackupPersonalizado().setEnabled(true);
                            painel.setExecuta(false);
                            
                            if (comprimeArquivo) {
                                JOptionPane.showMessageDialog(frameBackup, "Backup Realizado com sucesso!\nLocalizaçao: " + fileZIP, "Sucesso Backup...", JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                JOptionPane.showMessageDialog(frameBackup, "Backup Realizado com sucesso!\nLocalizaçao: " + fileExecuta.getAbsolutePath(), "Sucesso Backup...", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else {
                            frameBackup.getJcmbOperacao().setEnabled(true);
                            frameBackup.getJbtnAcao().setEnabled(true);
                            frameBackup.getJbtnBackupPersonalizado().setEnabled(true);
                            painel.setExecuta(false);
                            JOptionPane.showMessageDialog(frameBackup, "Falha ao Realizar o Backup!\nContate o administrador do sistema.", "Falha Backup...", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }).start();
            }
        } else {
            // Restore branch. It accepts either a plain .sql script or a .zip produced by the
            // backup branch.
            JOptionPane.showMessageDialog(frameBackup, "Você está restaurando um Backup para a Instância: " + ControllerPrincipal.getInstancia(), "Instancia selecionada...", JOptionPane.WARNING_MESSAGE);
            JFileChooser jfcBackup = new JFileChooser();
            jfcBackup.setMultiSelectionEnabled(false);
            jfcBackup.setAcceptAllFileFilterUsed(false);
            jfcBackup.setFileSelectionMode(JFileChooser.FILES_ONLY);
            jfcBackup.setDialogTitle("..::Selecione o Arquivo SQL/ZIP para Restaurar o Backup::..");
            jfcBackup.setFileFilter(new FileFilter() {

                @Override
                public boolean accept(File f) {
                    // Folders, .sql files and .zip files are listed, with extensions matched in
                    // any letter case.
                    return f.isDirectory() || f.getName().toLowerCase().endsWith(".sql") || f.getName().toLowerCase().endsWith(".zip");
                }

                @Override
                public String getDescription() {
                    return "Arquivos de Backup SQL [.sql] ou ZIP [.zip]";
                }
            });

            int op = jfcBackup.showOpenDialog(frameBackup);

            if (op == JFileChooser.APPROVE_OPTION) {
                final File file = jfcBackup.getSelectedFile();
                boolean zip = false;

                // ZIP detection ignores case, so "bkp.ZIP" is treated as compressed.
                if (file.getName().toLowerCase().endsWith(".zip")) {
                    zip = true;
                }

                // A final copy so the worker Runnable can read the flag.
                final boolean arquivoZip = zip;

                String[] opcoes = {"Sim", "Não"};
                // A second confirmation, because the restore replaces what is in the database. The
                // message warns that entries made after the backup are lost.
                int confirma = JOptionPane.showOptionDialog(frameBackup, "Tem certeza que deseja restaurar este backup do banco para a Instancia: " + ControllerPrincipal.getInstancia() + "?\nLançamentos posteriores a este backup serão perdidos.", "Confirmar restaruração de backup...",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                // Only "Sim" proceeds. "Não" or closing the dialog leaves the controls untouched
                // and starts no thread.
                if (confirma == JOptionPane.YES_OPTION) {

                    frameBackup.getJcmbOperacao().setEnabled(false);
                    frameBackup.getJbtnAcao().setEnabled(false);
                    frameBackup.getJbtnBackupPersonalizado().setEnabled(false);

                    final JpPainelBarraProgresso painel = frameBackup.getJPPainelProgresso();
                    painel.setExecuta(true);

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // This stays null if extraction throws, and that null is then passed
                            // on to restauraBackup.
                            File fileExec = null;

                            if (arquivoZip) {
                                // The ZIP is extracted into the folder that holds it, so that
                                // folder must be writable.
                                File diretorio = new File(file.getParent());

                                try {
                                    backup.extrairZip(file, diretorio);

                                    // Expects the archive to contain a script with the same base
                                    // name. The regex ignores case, so "C:/bkp/dados.ZIP" maps to
                                    // "C:/bkp/dados.sql".
                                    fileExec = new File(file.getAbsolutePath().replaceAll("(?i)\\.zip$", ".sql"));
                                } catch (IOException ex) {
                                    Logger.getLogger(ControllerBackup.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            } else {
                                fileExec = file;
                            }

                            // The restore result alone decides which message appears. An
                            // extraction failure shows up here only through the null argument.
                            if (backup.restauraBackup(fileExec)) {
                                frameBackup.getJcmbOperacao().setEnabled(true);
                                frameBackup.getJbtnAcao().setEnabled(true);
                                frameBackup.getJbtnBackupPersonalizado().setEnabled(true);
                                painel.setExecuta(false);
                                JOptionPane.showMessageDialog(frameBackup, "Backup Restaurado com Sucesso!", "Sucesso Restaurar Backup...", JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                frameBackup.getJcmbOperacao().setEnabled(true);
                                frameBackup.getJbtnAcao().setEnabled(true);
                                frameBackup.getJbtnBackupPersonalizado().setEnabled(true);
                                painel.setExecuta(false);
                                JOptionPane.showMessageDialog(frameBackup, "Falha ao Restaurar o Backup!\nContate o administrador do sistema.", "Falha Restarurar Backup...", JOptionPane.ERROR_MESSAGE);
                            }

                            // Only a script that came out of a ZIP is deleted afterwards, on
                            // success or failure. A .sql the user picked directly is never
                            // removed.
                            if (arquivoZip && fileExec != null) {
                                fileExec.setWritable(true);
                                fileExec.delete();
                            }
                        }
                    }).start();
                }
            }
        }

    }

    /**
     * Opens the custom-backup dialog with a default date range, the list of registered exercise
     * years and one checkbox per session. This controller is passed to the dialog.
     */
    public void backupPersonalizado() {
        dialogBackupPersonalizado = new DialogBackupPersonalizado(null, true, this);

        // The default range runs from the first of January of the current year to today.
        Date hoje = new Date(System.currentTimeMillis());

        // Only the day and month are overwritten, so the year and the time of day come from today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(hoje);
        calendar.set(Calendar.DAY_OF_MONTH, 01);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        Date inicio = new Date(calendar.getTimeInMillis());

        // Both fields are filled as dd/MM/yyyy text, the same pattern realizaBackupPersonalizado
        // parses with a non-lenient formatter.
        dialogBackupPersonalizado.getJtfDataInicial().setValue(new SimpleDateFormat("dd/MM/yyyy").format(inicio));
        dialogBackupPersonalizado.getJtfDataFinal().setValue(new SimpleDateFormat("dd/MM/yyyy").format(hoje));

        // Fills the exercise combo in the order the DAO returns. If the list is empty the combo
        // stays empty, and realizaBackupPersonalizado then uses exercise 0.
        List<Integer> exercicioList = daoExercicio.getAnosExerciciosCadastrados();

        DefaultComboBoxModel model = (DefaultComboBoxModel) dialogBackupPersonalizado.getJcmbExercicio().getModel();

        for (Integer e : exercicioList) {
            model.addElement(e);
        }

        // Must run before setVisible, so the checkboxes are already in the panel when the dialog
        // appears.
        verificaSessoes();
        dialogBackupPersonalizado.setVisible(true);
    }

    public void cancelarBackupPersonalizado() {
        dialogBackupPersonalizado.dispose();
    }

    /**
     * Builds the session selection panel. It adds one label per entity, then a checkbox for each
     * session of that entity and, recursively, for each sub-session. Each checkbox is recorded in
     * checkSessaoList together with its Sessao.
     */
    public void verificaSessoes() {
        // A fresh list, so checkboxes from an earlier dialog are never read back by
        // realizaBackupPersonalizado.
        checkSessaoList = new LinkedList<CheckSessao>();
        JPanel painel = dialogBackupPersonalizado.getJpPainelSetores();

        List<Entidade> entidadeList = daoEntidade.getEntidadesList();

        // A null or empty entity list leaves the panel without labels or checkboxes. Any later
        // backup attempt then reports that no session was selected.
        if (entidadeList != null && !entidadeList.isEmpty()) {
            for (Entidade e : entidadeList) {
                // Every entity gets a label even when it has no sessions. The label is plain text
                // and is not recorded in checkSessaoList.
                painel.add(new JLabel("Entidade: " + e.getNome()));
                List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(e);
                if (sessaoList != null && !sessaoList.isEmpty()) {
                    for (Sessao s : sessaoList) {
                        criaCheckboxSessao(s.getNome(), s, painel);
                    }
                }
            }
        }
    }

    /**
     * The "pai" parameter is the full display path rather than just the parent's name. Each level
     * appends " -> " plus the child's name. A session "Finanças" with child "Notas" and grandchild
     * "2023" gives checkboxes labelled "Finanças", "Finanças -> Notas" and "Finanças -> Notas ->
     * 2023", added depth-first. Recursion goes as deep as the sub-session hierarchy.
     */
    private void criaCheckboxSessao(String pai, Sessao sessao, JPanel painel) {
        JCheckBox check = new JCheckBox();

        check.setText(pai);
        painel.add(check);
        // Each checkbox is paired with its Sessao here, before the children are visited, so list
        // order matches panel order.
        checkSessaoList.add(new CheckSessao(check, sessao));

        // One DAO query per session shown, including sessions that turn out to have no children.
        List<Sessao> filhos = daoSessao.getSubSessaoListBySessaoPai(sessao);
        if (filhos != null && !filhos.isEmpty()) {
            for (Sessao s : filhos) {
                criaCheckboxSessao(pai + " -> " + s.getNome(), s, painel);
            }
        }
    }

    /**
     * Reads the dialog's filters, asks for a target file and then runs processaBackup on a new
     * thread. An invalid date or an empty selection shows a warning and leaves the dialog open, so
     * the user can correct it.
     */
    public void realizaBackupPersonalizado() {
        try {
            final List<Sessao> sessaoBackupList = new LinkedList<Sessao>();

            // Only ticked boxes contribute. If none are ticked, sessaoBackupList stays empty and
            // the warning branch at the end runs.
            for (CheckSessao cs : checkSessaoList) {
                if (cs.getCheck().isSelected()) {
                    sessaoBackupList.add(cs.getSessao());
                }
            }

            // Non-lenient parsing rejects values such as day 32 or month 13 instead of rolling
            // them into the next month. Such input raises ParseException, which the catch at the
            // end reports.
            DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            formato.setLenient(false);

            // Both dates are parsed before the session check, so an invalid date is reported even
            // when no session is ticked.
            final Date dataInicial = new Date(formato.parse((String) dialogBackupPersonalizado.getJtfDataInicial().getValue()).getTime());
            final Date dataFinal = new Date(formato.parse((String) dialogBackupPersonalizado.getJtfDataFinal().getValue()).getTime());
            // An empty exercise combo yields 0, which is passed on unchanged.
            final int exercicio = dialogBackupPersonalizado.getJcmbExercicio().getSelectedItem() == null ? 0 : (Integer) dialogBackupPersonalizado.getJcmbExercicio().getSelectedItem();
            // The month combo is zero-based, so the first entry becomes month 1 and the twelfth
            // becomes 12.
            final int mes = dialogBackupPersonalizado.getJcmbMes().getSelectedIndex() + 1;
            // The filter kind is 0 for the date range, which is the default, and 1 when the
            // "exercise and month" radio is selected. processaBackup uses it to choose which file
            // queries to call.
            int tipo = 0;

            if (dialogBackupPersonalizado.getJrbTipoExercicioMes().isSelected()) {
                tipo = 1;
            }

            final int tipoBackup = tipo;

            // At least one session must be ticked before the file chooser opens.
            if (!sessaoBackupList.isEmpty()) {
                JFileChooser jfcBackup = new JFileChooser();
                jfcBackup.setMultiSelectionEnabled(false);
                jfcBackup.setAcceptAllFileFilterUsed(false);
                jfcBackup.setFileSelectionMode(JFileChooser.FILES_ONLY);
                jfcBackup.setDialogTitle("..::Informe o Nome e o Local do Arquivo para Backup::..");
                jfcBackup.setFileFilter(new FileFilter() {

                    @Override
                    public boolean accept(File f) {
                        return f.isDirectory() || f.getName().toLowerCase().endsWith(".sql");
                    }

                    @Override
                    public String getDescription() {
                        return "Arquivos de Backup SQL [.sql]";
                    }
                });

                int op = jfcBackup.showSaveDialog(frameBackup);

                if (op == JFileChooser.APPROVE_OPTION) {
                    File file = jfcBackup.getSelectedFile();

                    // Same case-sensitive suffix rule as the full backup, so the ZIP name
                    // derivation below always sees a lowercase ".sql" ending.
                    if (!file.getName().endsWith(".sql")) {
                        file = new File(file.getAbsolutePath() + ".sql");
                    }

                    String[] opcoes = {"Sim", "Não"};
                    int comp = JOptionPane.showOptionDialog(frameBackup, "Deseja comprimir o backup em arquivo ZIP?\nEste procedimento torna o arquivo de backup menor,\nporém pode aumenta o tempo de realização do processo.", "Comprimir Arquivo de Backup...",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                    // As in backupRestore, only "Sim" turns compression on.
                    comprimeArquivo = comp == JOptionPane.YES_OPTION;

                    final File fileExecuta = file;

                    // The custom dialog is closed before the worker starts. Progress and the
                    // result are then shown on the main backup dialog.
                    dialogBackupPersonalizado.dispose();

                    JOptionPane.showMessageDialog(frameBackup, "Você está gerando um Backup para a Instância: " + ControllerPrincipal.getInstancia(), "Instancia selecionada...", JOptionPane.WARNING_MESSAGE);
                    frameBackup.getJcmbOperacao().setEnabled(false);
                    frameBackup.getJbtnAcao().setEnabled(false);
                    frameBackup.getJbtnBackupPersonalizado().setEnabled(false);

                    final JpPainelBarraProgresso painel = frameBackup.getJPPainelProgresso();
                    painel.setExecuta(true);

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // All filter values are final locals captured here. The dialog's
                            // fields are no longer read after this point.
                            boolean sucesso = processaBackup(fileExecuta, sessaoBackupList, dataInicial, dataFinal, exercicio, mes, tipoBackup);
                            
                            // The same trailing ".sql" to ".zip" swap as the full backup, for
                            // example "/bkp/parcial.sql" becomes "/bkp/parcial.zip".
                            String fileZIP = fileExecuta.getAbsolutePath().replaceAll("\\.sql$", ".zip");

                            // Zipping is attempted only when the script was fully written. After a
                            // failed write, compression is skipped whatever the user answered.
                            if (sucesso && comprimeArquivo) {
                                try {
                                    BackupRestore backup = new BackupRestore();
                                    backup.compactarParaZip(fileZIP, fileExecuta.getAbsolutePath());

                                    fileExecuta.setWritable(true);
                                    fileExecuta.delete();
                                } catch (IOException ex) {
                                    Logger.getLogger(ControllerBackup.class.getName()).log(Level.SEVERE, null, ex);
                                    // On a zipping failure the .sql is kept and the flag is
                                    // cleared, so the success message shows the .sql path.
                                    comprimeArquivo = false;
                                }
                            }

                            frameBackup.getJcmbOperacao().setEnabled(true);
                            frameBackup.getJbtnAcao().setEnabled(true);
                            frameBackup.getJbtnBackupPersonalizado().setEnabled(true);
                            painel.setExecuta(false);

                            // Failure is checked first; otherwise the flag decides whether the
                            // reported location is the ZIP or the plain script.
                            if (!sucesso) {
                                JOptionPane.showMessageDialog(frameBackup, "Falha ao Realizar o Backup!\nContate o administrador do sistema.", "Falha Backup...", JOptionPane.ERROR_MESSAGE);
                            } else if (comprimeArquivo) {
                                JOptionPane.showMessageDialog(frameBackup, "Backup Realizado com sucesso!\nLocalizaçao: " + fileZIP, "Sucesso Backup...", JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                JOptionPane.showMessageDialog(frameBackup, "Backup Realizado com sucesso!\nLocalizaçao: " + fileExecuta.getAbsolutePath(), "Sucesso Backup...", JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                    }).start();
                }
            } else {
                // The parent of this warning is the still-open custom dialog, not the main backup
                // dialog.
                JOptionPane.showMessageDialog(dialogBackupPersonalizado, "Selecione pelo menos uma sessão para realizar o backup!", "Sessões não selecionadas para backup", JOptionPane.WARNING_MESSAGE);
            }
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(dialogBackupPersonalizado, "Uma data inválida do intervalo foi informada para o backup!\nInforme um intervalo de datas válido!", "Data Inválida...", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Copies the template resource line by line into "file". Lines holding a known token become
     * generated INSERT rows, and all other lines are copied unchanged. The reference tables come
     * from BackupPersonalizado calls that take no filter arguments. Only the file code list and
     * the file rows use sessaoList together with either the date range (tipoBkp 0) or the exercise
     * and month (any other tipoBkp). Returns true once the whole template is processed, or false
     * on any IOException, including a wrapped SQLException from reading a file's data.
     */
    private boolean processaBackup(File file, List<Sessao> sessaoList, Date dataInicial, Date dataFinal, int exercicioBkp, int mesBkp, int tipoBkp) {
        BackupPersonalizado bkpPersonalizado = new BackupPersonalizado();

        // These ten lists are all loaded before the output file is opened, and each is read only
        // by its own placeholder branch below.
        List<Map> entidadesList = bkpPersonalizado.getEntidadeListBackup();
        List<Map> sessoesList = bkpPersonalizado.getSessaoListBackup();
        List<Map> relacaoSessaoList = bkpPersonalizado.getRelacaoSessaoListBackup();
        List<Map> usuarioSessaoList = bkpPersonalizado.getUsuarioSessaoListBackup();
        List<Map> usuarioList = bkpPersonalizado.getUsuarioListBackup();
        List<Map> auditoriaList = bkpPersonalizado.getAuditoriaListBackup();
        List<Map> mesList = bkpPersonalizado.getMesListBackup();
        List<Map> exercicioList = bkpPersonalizado.getExercicioListBackup();
        List<Map> tipoSessaoList = bkpPersonalizado.getTipoSessaoListBackup();
        List<Map> tipoArquivoList = bkpPersonalizado.getTipoArquivoListBackup();
        List<Map> liberacaoList = bkpPersonalizado.getLiberacaoListBackup();
        // Reassigned once per page inside the two file branches, so only one page of file rows is
        // held at a time.
        List<Map> arquivoList = null;

        // The template is a classpath resource next to the backup classes. Try-with-resources
        // closes both streams even when an exception leaves the loop early.
        try (BufferedInputStream stream = new BufferedInputStream(getClass().getResourceAsStream("/ged/backup/esqueleto.sql"));
                FileOutputStream fwriter = new FileOutputStream(file)) {
            // The template is read with the platform default charset, while the output below is
            // encoded as ISO-8859-1.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

            // Every character of the generated script, including the copied template lines, is
            // encoded as ISO-8859-1.
            OutputStreamWriter osWriter = new OutputStreamWriter(fwriter, "ISO-8859-1");
            BufferedWriter writer = new BufferedWriter(osWriter);

            String linha;
            // Each template line is tested against the tokens in the order of this if/else chain,
            // and only the first token found is expanded. A line without any token goes to the
            // final else and is copied as is.
            while ((linha = reader.readLine()) != null) {

                // The database name from ControllerPrincipal replaces the token wherever it occurs
                // on the line.
                if (linha.contains("<banco_dados>")) {
                    writer.write(linha.replace("<banco_dados>", ControllerPrincipal.getBanco()));
                    writer.newLine();
                    writer.flush();
                } else if (linha.contains("<lista_sessao>")) {
                    // With an empty list nothing is written, and the template line carrying the
                    // token is dropped from the output.
                    if (!sessoesList.isEmpty()) {
                        String sessao = "(";
                        Map s = sessoesList.get(0);
                        sessao += s.get("codigo") + ", ";
                        // Text columns are wrapped in single quotes after escaping, so an
                        // apostrophe in a name is doubled inside the literal.
                        sessao += "'" + escapaSql((String) s.get("nome")) + "', ";
                        sessao += "'" + escapaSql((String) s.get("descricao")) + "', ";
                        Integer ent = (Integer) s.get("entidade");
                        // The entity value is unboxed, and 0 means "no entity", so it is written
                        // as SQL NULL. Any other value is written as a bare number.
                        sessao += (ent == 0 ? "NULL" : ent);

                        // A single row must close the statement on the template line itself,
                        // because no later row line will follow.
                        if (sessoesList.size() == 1) {
                            sessao += ");";
                            writer.write(linha.replace("<lista_sessao>", sessao));
                            writer.newLine();
                            writer.flush();
                        } else {
                            sessao += ")";
                            writer.write(linha.replace("<lista_sessao>", sessao));
                            writer.newLine();
                            writer.flush();

                            // Starts at 1 because row 0 was already written on the template line.
                            for (int i = 1; i < sessoesList.size(); i++) {
                                sessao = ", (";
                                s = sessoesList.get(i);
                                sessao += s.get("codigo") + ", ";
                                sessao += "'" + escapaSql((String) s.get("nome")) + "', ";
                                sessao += "'" + escapaSql((String) s.get("descricao")) + "', ";
                                ent = (Integer) s.get("entidade");
                                sessao += (ent == 0 ? "NULL" : ent);

                                // Only the last row gets the closing ");". Every earlier row ends
                                // with ")", leaving room for the next ", (" line.
                                if (i == sessoesList.size() - 1) {
                                    sessao += ");";
                                } else {
                                    sessao += ")";
                                }

                                writer.write(sessao);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_entidade>")) {
                    // Same split row layout as the sessions. Only cep and assinatura may be NULL;
                    // the other text columns are always quoted.
                    if (!entidadesList.isEmpty()) {
                        String entidade = "(";
                        Map ent = entidadesList.get(0);
                        entidade += ent.get("codigo") + ", ";
                        entidade += "'" + escapaSql((String) ent.get("cnpj")) + "', ";
                        entidade += "'" + escapaSql((String) ent.get("nome")) + "', ";
                        entidade += "'" + escapaSql((String) ent.get("logradouro")) + "', ";
                        entidade += "'" + escapaSql((String) ent.get("numero")) + "', ";
                        entidade += "'" + escapaSql((String) ent.get("bairro")) + "', ";
                        entidade += "'" + escapaSql((String) ent.get("cidade")) + "', ";
                        entidade += "'" + escapaSql((String) ent.get("estado")) + "', ";
                        // A null cep becomes the bare keyword NULL, not the quoted text 'null'.
                        entidade += (ent.get("cep") == null ? "NULL" : "'" + escapaSql((String) ent.get("cep")) + "'") + ", ";
                        entidade += (ent.get("assinatura") == null ? "NULL" : "'" + escapaSql((String) ent.get("assinatura")) + "'");

                        if (entidadesList.size() == 1) {
                            entidade += ");";
                            writer.write(linha.replace("<lista_entidade>", entidade));
                            writer.newLine();
                            writer.flush();
                        } else {
                            entidade += ")";
                            writer.write(linha.replace("<lista_entidade>", entidade));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < entidadesList.size(); i++) {
                                entidade = ", (";
                                ent = entidadesList.get(i);
                                entidade += ent.get("codigo") + ", ";
                                entidade += "'" + escapaSql((String) ent.get("cnpj")) + "', ";
                                entidade += "'" + escapaSql((String) ent.get("nome")) + "', ";
                                entidade += "'" + escapaSql((String) ent.get("logradouro")) + "', ";
                                entidade += "'" + escapaSql((String) ent.get("numero")) + "', ";
                                entidade += "'" + escapaSql((String) ent.get("bairro")) + "', ";
                                entidade += "'" + escapaSql((String) ent.get("cidade")) + "', ";
                                entidade += "'" + escapaSql((String) ent.get("estado")) + "', ";
                                entidade += (ent.get("cep") == null ? "NULL" : "'" + escapaSql((String) ent.get("cep")) + "'") + ", ";
                                entidade += (ent.get("assinatura") == null ? "NULL" : "'" + escapaSql((String) ent.get("assinatura")) + "'");

                                if (i == entidadesList.size() - 1) {
                                    entidade += ");";
                                } else {
                                    entidade += ")";
                                }

                                writer.write(entidade);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_relacaosessao>")) {
                    // Every column here is written without quotes, exactly as the map values
                    // print.
                    if (!relacaoSessaoList.isEmpty()) {
                        String relacaoSessao = "(";
                        Map rs = relacaoSessaoList.get(0);
                        relacaoSessao += rs.get("codigo") + ", ";
                        relacaoSessao += rs.get("sessaoPai") + ", ";
                        relacaoSessao += rs.get("sessaoFilho");

                        if (relacaoSessaoList.size() == 1) {
                            relacaoSessao += ");";
                            writer.write(linha.replace("<lista_relacaosessao>", relacaoSessao));
                            writer.newLine();
                            writer.flush();
                        } else {
                            relacaoSessao += ")";
                            writer.write(linha.replace("<lista_relacaosessao>", relacaoSessao));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < relacaoSessaoList.size(); i++) {
                                relacaoSessao = ", (";
                                rs = relacaoSessaoList.get(i);
                                relacaoSessao += rs.get("codigo") + ", ";
                                relacaoSessao += rs.get("sessaoPai") + ", ";
                                relacaoSessao += rs.get("sessaoFilho");

                                if (i == relacaoSessaoList.size() - 1) {
                                    relacaoSessao += ");";
                                } else {
                                    relacaoSessao += ")";
                                }

                                writer.write(relacaoSessao);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_usuariosessao>")) {
                    // The user-session link rows use the same split layout, with all four columns
                    // unquoted.
                    if (!usuarioSessaoList.isEmpty()) {
                        String usuarioSessao = "(";
                        Map us = usuarioSessaoList.get(0);
                        usuarioSessao += us.get("codigo") + ", ";
                        usuarioSessao += us.get("usuario") + ", ";
                        usuarioSessao += us.get("sessao") + ", ";
                        usuarioSessao += us.get("permissao");

                        if (usuarioSessaoList.size() == 1) {
                            usuarioSessao += ");";
                            writer.write(linha.replace("<lista_usuariosessao>", usuarioSessao));
                            writer.newLine();
                            writer.flush();
                        } else {
                            usuarioSessao += ")";
                            writer.write(linha.replace("<lista_usuariosessao>", usuarioSessao));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < usuarioSessaoList.size(); i++) {
                                usuarioSessao = ", (";
                                us = usuarioSessaoList.get(i);
                                usuarioSessao += us.get("codigo") + ", ";
                                usuarioSessao += us.get("usuario") + ", ";
                                usuarioSessao += us.get("sessao") + ", ";
                                usuarioSessao += us.get("permissao");

                                if (i == usuarioSessaoList.size() - 1) {
                                    usuarioSessao += ");";
                                } else {
                                    usuarioSessao += ")";
                                }

                                writer.write(usuarioSessao);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_usuario>")) {
                    // Name, login and password are escaped and quoted, while status and tipo are
                    // written as they print.
                    if (!usuarioList.isEmpty()) {
                        String usuario = "(";
                        Map u = usuarioList.get(0);
                        usuario += u.get("codigo") + ", ";
                        usuario += "'" + escapaSql((String) u.get("nome")) + "', ";
                        usuario += "'" + escapaSql((String) u.get("login")) + "', ";
                        usuario += "'" + escapaSql((String) u.get("senha")) + "', ";
                        usuario += u.get("status") + ", ";
                        usuario += u.get("tipo");

                        if (usuarioList.size() == 1) {
                            usuario += ");";
                            writer.write(linha.replace("<lista_usuario>", usuario));
                            writer.newLine();
                            writer.flush();
                        } else {
                            usuario += ")";
                            writer.write(linha.replace("<lista_usuario>", usuario));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < usuarioList.size(); i++) {
                                usuario = ", (";
                                u = usuarioList.get(i);
                                usuario += u.get("codigo") + ", ";
                                usuario += "'" + escapaSql((String) u.get("nome")) + "', ";
                                usuario += "'" + escapaSql((String) u.get("login")) + "', ";
                                usuario += "'" + escapaSql((String) u.get("senha")) + "', ";
                                usuario += u.get("status") + ", ";
                                usuario += u.get("tipo");

                                if (i == usuarioList.size() - 1) {
                                    usuario += ");";
                                } else {
                                    usuario += ")";
                                }

                                writer.write(usuario);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_auditoria>")) {
                    // Unlike the other lists, each audit row becomes a complete INSERT statement
                    // of its own ending in ");". The token is replaced by the first statement, and
                    // the remaining statements go on separate lines. That is why the single-row
                    // and multi-row cases below end the same way.
                    if (!auditoriaList.isEmpty()) {
                        String auditoria = "INSERT INTO `auditoria` VALUES (";
                        Map a = auditoriaList.get(0);
                        auditoria += a.get("codigo") + ", ";
                        auditoria += "'" + escapaSql((String) a.get("acao")) + "', ";
                        auditoria += "'" + escapaSql((String) a.get("objeto")) + "', ";
                        auditoria += "'" + escapaSql((String) a.get("alvo")) + "', ";

                        // The separate SQL date and time columns are each wrapped in
                        // java.util.Date. They are then formatted and joined with a space into one
                        // "yyyy-MM-dd HH:mm:ss" literal.
                        Date data = new Date(((java.sql.Date) a.get("data")).getTime());
                        Date hora = new Date(((Time) a.get("hora")).getTime());
                        DateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");

                        // The date part comes only from "data" and the clock part only from
                        // "hora", so each formatter ignores the other field of its source value.
                        auditoria += "'" + formatoData.format(data) + " " + formatoHora.format(hora) + "', ";
                        auditoria += a.get("usuario");

                        if (auditoriaList.size() == 1) {
                            auditoria += ");";
                            writer.write(linha.replace("<lista_auditoria>", auditoria));
                            writer.newLine();
                            writer.flush();
                        } else {
                            // Ends with ");" even when more rows follow, because every audit row
                            // is its own statement.
                            auditoria += ");";
                            writer.write(linha.replace("<lista_auditoria>", auditoria));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < auditoriaList.size(); i++) {
                                auditoria = "INSERT INTO `auditoria` VALUES (";
                                a = auditoriaList.get(i);
                                auditoria += a.get("codigo") + ", ";
                                auditoria += "'" + escapaSql((String) a.get("acao")) + "', ";
                                auditoria += "'" + escapaSql((String) a.get("objeto")) + "', ";
                                auditoria += "'" + escapaSql((String) a.get("alvo")) + "', ";

                                data = new Date(((java.sql.Date) a.get("data")).getTime());
                                hora = new Date(((Time) a.get("hora")).getTime());
                                formatoData = new SimpleDateFormat("yyyy-MM-dd");
                                formatoHora = new SimpleDateFormat("HH:mm:ss");

                                auditoria += "'" + formatoData.format(data) + " " + formatoHora.format(hora) + "', ";
                                auditoria += a.get("usuario");

                                auditoria += ");";
                                writer.write(auditoria);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_mes>")) {
                    // Month rows use the split layout. Only the month name is quoted; the code,
                    // month number and exercise are written bare.
                    if (!mesList.isEmpty()) {
                        String mes = "(";
                        Map m = mesList.get(0);
                        mes += m.get("codigo") + ", ";
                        mes += m.get("numeroMes") + ", ";
                        mes += "'" + escapaSql((String) m.get("nomeMes")) + "', ";
                        mes += m.get("exercicio");

                        if (mesList.size() == 1) {
                            mes += ");";
                            writer.write(linha.replace("<lista_mes>", mes));
                            writer.newLine();
                            writer.flush();
                        } else {
                            mes += ")";
                            writer.write(linha.replace("<lista_mes>", mes));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < mesList.size(); i++) {
                                mes = ", (";
                                m = mesList.get(i);
                                mes += m.get("codigo") + ", ";
                                mes += m.get("numeroMes") + ", ";
                                mes += "'" + escapaSql((String) m.get("nomeMes")) + "', ";
                                mes += m.get("exercicio");

                                if (i == mesList.size() - 1) {
                                    mes += ");";
                                } else {
                                    mes += ")";
                                }

                                writer.write(mes);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_exercicio>")) {
                    // Exercise rows use the split layout with all three columns unquoted.
                    if (!exercicioList.isEmpty()) {
                        String exercicio = "(";
                        Map e = exercicioList.get(0);
                        exercicio += e.get("codigo") + ", ";
                        exercicio += e.get("anoExercicio") + ", ";
                        exercicio += e.get("sessao");

                        if (exercicioList.size() == 1) {
                            exercicio += ");";
                            writer.write(linha.replace("<lista_exercicio>", exercicio));
                            writer.newLine();
                            writer.flush();
                        } else {
                            exercicio += ")";
                            writer.write(linha.replace("<lista_exercicio>", exercicio));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < exercicioList.size(); i++) {
                                exercicio = ", (";
                                e = exercicioList.get(i);
                                exercicio += e.get("codigo") + ", ";
                                exercicio += e.get("anoExercicio") + ", ";
                                exercicio += e.get("sessao");

                                if (i == exercicioList.size() - 1) {
                                    exercicio += ");";
                                } else {
                                    exercicio += ")";
                                }

                                writer.write(exercicio);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_tiposessao>")) {
                    // Rows linking a file type to a session use the split layout with all columns
                    // unquoted.
                    if (!tipoSessaoList.isEmpty()) {
                        String tipoSessao = "(";
                        Map ts = tipoSessaoList.get(0);
                        tipoSessao += ts.get("codigo") + ", ";
                        tipoSessao += ts.get("tipoarquivo") + ", ";
                        tipoSessao += ts.get("sessao");

                        if (tipoSessaoList.size() == 1) {
                            tipoSessao += ");";
                            writer.write(linha.replace("<lista_tiposessao>", tipoSessao));
                            writer.newLine();
                            writer.flush();
                        } else {
                            tipoSessao += ")";
                            writer.write(linha.replace("<lista_tiposessao>", tipoSessao));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < tipoSessaoList.size(); i++) {
                                tipoSessao = ", (";
                                ts = tipoSessaoList.get(i);
                                tipoSessao += ts.get("codigo") + ", ";
                                tipoSessao += ts.get("tipoarquivo") + ", ";
                                tipoSessao += ts.get("sessao");

                                if (i == tipoSessaoList.size() - 1) {
                                    tipoSessao += ");";
                                } else {
                                    tipoSessao += ")";
                                }

                                writer.write(tipoSessao);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_tipoarquivo>")) {
                    // File type rows use the split layout, with the name and description quoted.
                    if (!tipoArquivoList.isEmpty()) {
                        String tipoArquivo = "(";
                        Map ta = tipoArquivoList.get(0);
                        tipoArquivo += ta.get("codigo") + ", ";
                        tipoArquivo += "'" + escapaSql((String) ta.get("nome")) + "', ";
                        tipoArquivo += "'" + escapaSql((String) ta.get("descricao")) + "'";

                        if (tipoArquivoList.size() == 1) {
                            tipoArquivo += ");";
                            writer.write(linha.replace("<lista_tipoarquivo>", tipoArquivo));
                            writer.newLine();
                            writer.flush();
                        } else {
                            tipoArquivo += ")";
                            writer.write(linha.replace("<lista_tipoarquivo>", tipoArquivo));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < tipoArquivoList.size(); i++) {
                                tipoArquivo = ", (";
                                ta = tipoArquivoList.get(i);
                                tipoArquivo += ta.get("codigo") + ", ";
                                tipoArquivo += "'" + escapaSql((String) ta.get("nome")) + "', ";
                                tipoArquivo += "'" + escapaSql((String) ta.get("descricao")) + "'";

                                if (i == tipoArquivoList.size() - 1) {
                                    tipoArquivo += ");";
                                } else {
                                    tipoArquivo += ")";
                                }

                                writer.write(tipoArquivo);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_liberacao>")) {
                    // License rows use the split layout. The liberado value is an Integer written
                    // inside quotes, and the three text columns are escaped and quoted.
                    if (!liberacaoList.isEmpty()) {
                        String liberacao = "(";
                        Map l = liberacaoList.get(0);
                        liberacao += (Integer) l.get("codigo") + ", ";
                        liberacao += "'" + (Integer) l.get("liberado") + "', ";
                        liberacao += "'" + escapaSql((String) l.get("dataExpiracao")) + "', ";
                        liberacao += "'" + escapaSql((String) l.get("senhaAntiga")) + "', ";
                        liberacao += "'" + escapaSql((String) l.get("senhaNova")) + "'";

                        if (liberacaoList.size() == 1) {
                            liberacao += ");";
                            writer.write(linha.replace("<lista_liberacao>", liberacao));
                            writer.newLine();
                            writer.flush();
                        } else {
                            liberacao += ")";
                            writer.write(linha.replace("<lista_liberacao>", liberacao));
                            writer.newLine();
                            writer.flush();

                            for (int i = 1; i < liberacaoList.size(); i++) {
                                liberacao = ", (";
                                l = liberacaoList.get(i);
                                liberacao += (Integer) l.get("codigo") + ", ";
                                liberacao += "'" + (Integer) l.get("liberado") + "', ";
                                liberacao += "'" + escapaSql((String) l.get("dataExpiracao")) + "', ";
                                liberacao += "'" + escapaSql((String) l.get("senhaAntiga")) + "', ";
                                liberacao += "'" + escapaSql((String) l.get("senhaNova")) + "'";

                                if (i == liberacaoList.size() - 1) {
                                    liberacao += ");";
                                } else {
                                    liberacao += ")";
                                }

                                writer.write(liberacao);
                                writer.newLine();
                                writer.flush();
                            }
                        }
                    }
                } else if (linha.contains("<lista_cod_arquivo>")) {
                    // If no page returns a row, the token becomes "0".
                    String codArquivo = "0";
                    // The page count is read again by the file-row branch, so both branches loop
                    // over the same number of pages only if the count is unchanged.
                    int numPaginas = bkpPersonalizado.getNumPaginasArquivos();
                    for (int n = 0; n < numPaginas; n++) {
                        // tipoBkp 0 filters by the date range; any other value filters by exercise
                        // and month.
                        if (tipoBkp == 0) {
                            arquivoList = bkpPersonalizado.getArquivoCodigoListBackup(sessaoList, dataInicial, dataFinal, n);
                        } else {
                            arquivoList = bkpPersonalizado.getArquivoCodigoListBackupExercicioMes(sessaoList, exercicioBkp, mesBkp, n);
                        }

                        if (!arquivoList.isEmpty()) {
                            // Page 0 starts the list and overwrites the "0" default; later pages
                            // append with ", ". With pages [5, 7] and [9] the result is "5, 7, 9".
                            // If page 0 is empty and page 1 returns [9], the default stays and the
                            // result is "0, 9".
                            if (n == 0) {
                                codArquivo = Integer.toString((Integer) arquivoList.get(0).get("codigo"));

                                for (int i = 1; i < arquivoList.size(); i++) {
                                    codArquivo += ", " + Integer.toString((Integer) arquivoList.get(i).get("codigo"));
                                }
                            } else {
                                for (int i = 0; i < arquivoList.size(); i++) {
                                    codArquivo += ", " + Integer.toString((Integer) arquivoList.get(i).get("codigo"));
                                }
                            }
                        }
                    }
                    // Written once, after all pages, so the whole list lands on the template line.
                    writer.write(linha.replace("<lista_cod_arquivo>", codArquivo));
                    writer.newLine();
                    writer.flush();
                } else if (linha.contains("<lista_arquivo>")) {
                    // The token is removed and no line break follows, so the first generated
                    // INSERT continues on the same output line as the template text.
                    writer.write(linha.replace("<lista_arquivo>", ""));
                    writer.flush();

                    // Page by page, so at most one page of rows and their binary contents are held
                    // in memory at once.
                    int numPaginas = bkpPersonalizado.getNumPaginasArquivos();
                    for (int n = 0; n < numPaginas; n++) {
                        if (tipoBkp == 0) {
                            arquivoList = bkpPersonalizado.getArquivoListBackup(sessaoList, dataInicial, dataFinal, n);
                        } else {
                            arquivoList = bkpPersonalizado.getArquivoListBackupExercicioMes(sessaoList, exercicioBkp, mesBkp, n);
                        }

                        if (!arquivoList.isEmpty()) {
                            for (Map a : arquivoList) {
                                // Every file becomes a standalone INSERT statement ending in ");".
                                String arquivo = "INSERT INTO `arquivo` VALUES (";
                                arquivo += a.get("codigo") + ", ";
                                arquivo += "'" + escapaSql((String) a.get("nome")) + "', ";
                                arquivo += "'" + escapaSql((String) a.get("numero")) + "', ";
                                arquivo += "'" + escapaSql((String) a.get("descricao")) + "', ";

                                // The Blob is read fully into a byte array in 1 KB chunks, and
                                // that array is then turned into a hex literal.
                                Blob arq = (Blob) a.get("arquivo");
                                byte[] arqByte = null;
                                try (InputStream is = arq.getBinaryStream()) {
                                    byte[] b = new byte[1024];
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                                    for (int read = 0; (read = is.read(b)) != -1;) {
                                        bos.write(b, 0, read);
                                    }
                                    arqByte = bos.toByteArray();
                                } catch (SQLException ex) {
                                    Logger.getLogger(ControllerBackup.class.getName()).log(Level.SEVERE, null, ex);
                                    // A SQLException is rethrown as IOException, so the outer
                                    // catch logs it and processaBackup returns false.
                                    throw new IOException(ex);
                                }
                                // The hex literal is written without quotes, because bytesToHex
                                // already returns it prefixed with "0x".
                                arquivo += bytesToHex(arqByte) + ", ";

                                arquivo += "'" + escapaSql((String) a.get("nomeArquivo")) + "', ";
                                arquivo += "'" + escapaSql((String) a.get("extensao")) + "', ";
                                arquivo += "'" + escapaSql((String) a.get("pasta")) + "', ";

                                // Only the date part of dataCriacao is kept, and the time is
                                // written as midnight. For example, a creation day formatted as
                                // "yyyy-MM-dd" becomes "'<that day> 00:00:00'".
                                DateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
                                Date data = new Date(((java.sql.Date) a.get("dataCriacao")).getTime());
                                arquivo += "'" + formato.format(data) + " 00:00:00', ";

                                // The type and month references are written bare, as the map
                                // values print.
                                arquivo += a.get("tipo") + ", ";
                                arquivo += a.get("mes");

                                arquivo += ");";
                                writer.write(arquivo);
                                writer.newLine();
                                writer.flush();
                            }
                        }

                    }
                } else {
                    // Any line without a token is copied unchanged, including comments and DDL in
                    // the template.
                    writer.write(linha);
                    writer.newLine();
                    writer.flush();
                }
            }
            // Every write above is flushed immediately, so closing the file stream before the
            // writers does not drop buffered text. The try-with-resources block then closes the
            // two resources again.
            reader.close();
            fwriter.close();
            osWriter.close();
            writer.close();
            // True only after the whole template has been read without an IOException.
            return true;
        } catch (IOException ex) {
            // On failure the output file is not removed and may hold a partly written script.
            Logger.getLogger(ControllerBackup.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    // Escapa barras invertidas e apóstrofos para uso dentro de literais de texto SQL
    private String escapaSql(String valor) {
        // Null passes straight through. When the caller concatenates the result, it becomes the
        // four letters null inside the quotes.
        if (valor == null) {
            return null;
        }
        // Backslashes are doubled and apostrophes are doubled, so the input a\'b becomes a\\''b.
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Turns raw bytes into an uppercase hex literal with a "0x" prefix, two digits per byte. For
     * example, the bytes {0x0A, -1} become "0x0AFF".
     */
    private String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        // Each byte needs exactly two hex characters, so the array is sized at twice the byte
        // count.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF removes sign extension. The byte -1 becomes 255, giving a high
            // nibble 15 and a low nibble 15, which is "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        // An empty array gives just "0x".
        return "0x" + new String(hexChars);
    }

    /**
     * Copies the state of the "select all" box onto every session checkbox, so unticking it clears
     * them all. checkSessaoList must already have been built by verificaSessoes.
     */
    public void selecionarTodos() {
        if (!checkSessaoList.isEmpty()) {
            for (CheckSessao c : checkSessaoList) {
                c.getCheck().setSelected(dialogBackupPersonalizado.getJchbSelecionarTodos().isSelected());
            }
        }
    }

    /**
     * Pairs a checkbox with the session it stands for, so realizaBackupPersonalizado can turn the
     * ticked boxes back into Sessao objects. It is an inner class, so each instance is tied to its
     * enclosing controller.
     */
    public class CheckSessao {

        private JCheckBox check;
        private Sessao sessao;

        /**
         * Does not add the checkbox to any panel; criaCheckboxSessao does that before building the
         * pair.
         */
        public CheckSessao(JCheckBox check, Sessao sessao) {
            this.check = check;
            this.sessao = sessao;
        }

        public JCheckBox getCheck() {
            return check;
        }

        public void setCheck(JCheckBox check) {
            this.check = check;
        }

        public Sessao getSessao() {
            return sessao;
        }

        public void setSessao(Sessao sessao) {
            this.sessao = sessao;
        }
    }
}
