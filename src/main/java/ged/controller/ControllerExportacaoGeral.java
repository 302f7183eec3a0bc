/*
 * Exports stored document files of chosen sessions into a local directory tree organised by year
 * and month, and then either by file type or by file number. On construction it shows one checkbox
 * per root session of every entity, each paired with its session in a SessaoCheck.
 * processaExportacao gathers the ticked sessions, the year range and the grouping choice, asks for
 * a target directory and starts a new thread. That thread runs exportaArquivosGestor, which
 * recurses through each session's sub-sessions and writes every matching file, counting write
 * failures in falhasExportacao. The thread then reads that count to choose the closing message.
 */
package ged.controller;

import ged.listener.ListenerExportacaoGeral;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Exercicio;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tiposessao;
import ged.persistence.ArquivoJpaController;
import ged.persistence.EntidadeJpaController;
import ged.persistence.ExercicioJpaController;
import ged.persistence.MesJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.TiposessaoJpaController;
import ged.view.DialogExportacaoGeral;
import ged.view.JpPainelBarraProgresso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ControllerExportacaoGeral {

    private EntidadeJpaController daoEntidade;
    private SessaoJpaController daoSessao;
    private ExercicioJpaController daoExercicio;
    private MesJpaController daoMes;
    private ArquivoJpaController daoArquivo;
    private TiposessaoJpaController daoTipoSessao;
    private DialogExportacaoGeral dialogExportacao;
    private ListenerExportacaoGeral listener;
    /**
     * One entry per checkbox shown, in panel order. Only the root sessions of each entity get a
     * checkbox; their sub-sessions are reached later by recursion.
     */
    private List<SessaoCheck> sessaoCheckList;
    /**
     * Set from the grouping combo at each export: true for index 0, which writes files into one
     * folder per file type; otherwise files go into one folder per file number.
     */
    private boolean agrupamentoTipo;
    /**
     * Reset to zero when an export starts and incremented for each file whose open or write throws
     * IOException; close failures are only logged.
     */
    private int falhasExportacao;

    public ControllerExportacaoGeral(DialogExportacaoGeral dialogExportacao) {
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoSessao = new SessaoJpaController(emf);
        this.daoEntidade = new EntidadeJpaController(emf);
        this.daoMes = new MesJpaController(emf);
        this.daoTipoSessao = new TiposessaoJpaController(emf);
        this.daoArquivo = new ArquivoJpaController(emf);
        this.daoExercicio = new ExercicioJpaController(emf);

        this.dialogExportacao = dialogExportacao;
        this.listener = new ListenerExportacaoGeral(this);
        // The panel and spinners are filled during construction, so the dialog is populated as
        // soon as the controller exists.
        this.inicializaCampos();

    }

    private void inicializaCampos() {
        this.sessaoCheckList = new LinkedList<>();
        List<Entidade> entidadesList = this.daoEntidade.getEntidadesList();
        if ((entidadesList != null) && (!entidadesList.isEmpty())) {
            for (Entidade e : entidadesList) {
                // Each entity gets a plain label as a heading, followed by one unticked checkbox
                // per root session.
                this.dialogExportacao.getJpPainelSetores().add(new JLabel("Entidade: " + e.getNome()));
                List<Sessao> sessaoList = this.daoSessao.getSessaoListByEntidade(e);
                if ((sessaoList != null) && (!sessaoList.isEmpty())) {
                    for (Sessao s : sessaoList) {
                        JCheckBox jchbSessao = new JCheckBox();
                        jchbSessao.setText("Setor: " + s.getNome());
                        jchbSessao.setSelected(false);
                        this.dialogExportacao.getJpPainelSetores().add(jchbSessao);
                        this.sessaoCheckList.add(new SessaoCheck(s, jchbSessao));
                    }
                }
            }
        }
        // Both ends of the year range start at the current year, so by default only that year's
        // exercises are requested.
        Calendar calendar = Calendar.getInstance();
        int ano = calendar.get(Calendar.YEAR);
        this.dialogExportacao.getJspExercicioFinal().setValue(ano);
        this.dialogExportacao.getJspExercicioInicial().setValue(ano);
    }

    public ListenerExportacaoGeral getListener() {
        return listener;
    }

    public void selecionarTodos() {
        if (!this.sessaoCheckList.isEmpty()) {
            for (SessaoCheck sc : this.sessaoCheckList) {
                // Copies the state of the select-all box onto every session checkbox, so unticking
                // it also clears them all.
                sc.getCheck().setSelected(this.dialogExportacao.getJchbSelecionarTodos().isSelected());
            }
        }
    }

    public void cancelarSair() {
        this.dialogExportacao.dispose();
    }

    public void processaExportacao() {
        List<Sessao> sessaoRaizList = new LinkedList<>();
        if (!this.sessaoCheckList.isEmpty()) {
            for (SessaoCheck sc : this.sessaoCheckList) {
                if (sc.getCheck().isSelected()) {
                    sessaoRaizList.add(sc.getSessao());
                }
            }
        }
        // The cast expects the spinners to hold Integer values.
        final int exercicioInicial = (Integer) this.dialogExportacao.getJspExercicioInicial().getValue();
        final int exercicioFinal = (Integer) this.dialogExportacao.getJspExercicioFinal().getValue();
        this.agrupamentoTipo = this.dialogExportacao.getJcmbTipoAgrupamento().getSelectedIndex() == 0;

        // When no checkbox is ticked, only a warning is shown. Cancelling the directory chooser
        // also ends without exporting.
        if (!sessaoRaizList.isEmpty()) {
            JFileChooser jfcCaminhoArquivo = new JFileChooser();
            jfcCaminhoArquivo.setAcceptAllFileFilterUsed(false);
            jfcCaminhoArquivo.setMultiSelectionEnabled(false);
            // Only a directory can be chosen, and the filter hides plain files from the list.
            jfcCaminhoArquivo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            jfcCaminhoArquivo.setFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    return f.isDirectory();
                }

                @Override
                public String getDescription() {
                    return "Diretório de Destino dos Arquivos...";
                }
            });
            jfcCaminhoArquivo.setDialogTitle("Informe o Diretório Local para exportar o(s) Documento(s) das Sessões no Intervalo de Exercícios selecionados...");

            int op = jfcCaminhoArquivo.showSaveDialog(null);
            if (op == JFileChooser.APPROVE_OPTION) {
                // This absolute path becomes the root under which one folder per ticked session is
                // created.
                final String caminhoRaiz = jfcCaminhoArquivo.getSelectedFile().getAbsolutePath();

                ((JpPainelBarraProgresso) this.dialogExportacao.getJpPainelBarraRolagem()).setExecuta(true);
                // setExecuta on the progress panel is called with true before this thread starts
                // and with false once exportaArquivosGestor returns. The failure count then picks
                // the error or the success message.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        exportaArquivosGestor(exercicioInicial, exercicioFinal, sessaoRaizList, caminhoRaiz);
                        ((JpPainelBarraProgresso) dialogExportacao.getJpPainelBarraRolagem()).setExecuta(false);
                        if (falhasExportacao > 0) {
                            JOptionPane.showMessageDialog(dialogExportacao, "Falha ao Exportar " + falhasExportacao + " Arquivo(s)!\nContate o administrador do sistema.", "Falha exportar arquivos...", JOptionPane.ERROR_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(dialogExportacao, "Arquivos Exportados com Sucesso...", "Sucesso exportar arquivos...", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }

                }).start();
            }
        } else {
            JOptionPane.showMessageDialog(this.dialogExportacao, "Pelo menos um setor deve ser selecionado!\n"
                    + "Por favor selecione um ou mais setores...", "Setores não selecionados...", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * Each root session gets a folder named after it beneath raiz, and verificaExportacaoSesao
     * then fills that folder recursively.
     */
    public void exportaArquivosGestor(final int exercicioInicial, final int exercicioFinal, final List<Sessao> sessaoRaizList, String raiz) {
        this.falhasExportacao = 0;
        for (Sessao s : sessaoRaizList) {
            // Names are normalised for folder use by trimming, turning backslashes and slashes
            // into "-" and deleting dots. For example, " Fin.Ctrl/2020 " becomes "FinCtrl-2020".
            // The same rule is applied below to sub-session, type, number and file names.
            String retificaRaizSessao = raiz + File.separator + s.getNome().trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", "");
            this.verificaExportacaoSesao(exercicioInicial, exercicioFinal, s, retificaRaizSessao);
        }
    }

    /**
     * Depth first: every child session gets its own folder nested in the parent's and is exported
     * before the parent's own files. The parent's files then go under year subfolders of the
     * parent's folder. Recursion stops at sessions whose child list is null or empty.
     */
    private void verificaExportacaoSesao(int exercicioInicial, int exercicioFinal, Sessao sessaoPai, String raiz) {
        List<Sessao> sessaoFilhasList = this.daoSessao.getSubSessaoListBySessaoPai(sessaoPai);
        if ((sessaoFilhasList != null) && (!sessaoFilhasList.isEmpty())) {
            for (Sessao s : sessaoFilhasList) {
                String retificaRaizSessao = raiz + File.separator + s.getNome().trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", "");
                this.verificaExportacaoSesao(exercicioInicial, exercicioFinal, s, retificaRaizSessao);
            }
        }
        if (this.agrupamentoTipo) {
            this.geraArquivosSessaoExercicioMesTipo(exercicioInicial, exercicioFinal, sessaoPai, raiz);
        } else {
            this.geraArquivosSessaoExercicioMesNumero(exercicioInicial, exercicioFinal, sessaoPai, raiz);
        }
    }

    /**
     * The layout is raiz/year/month/type/file. Year, month and type folders are created with
     * mkdirs before their contents are queried, so empty folders appear for months or types that
     * hold no files.
     */
    private void geraArquivosSessaoExercicioMesTipo(int exercicioInicial, int exercicioFinal, Sessao sessao, String raiz) {
        List<Exercicio> exerciciosList = this.daoExercicio.getExercicioListBySessaoIntervaloExercicios(sessao, exercicioInicial, exercicioFinal);
        if ((exerciciosList != null) && (!exerciciosList.isEmpty())) {
            for (Exercicio e : exerciciosList) {
                File eFile = new File(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()));
                eFile.mkdirs();
                List<Mes> mesesList = this.daoMes.getMesListByExercicio(e);
                if ((mesesList != null) && (!mesesList.isEmpty())) {
                    for (Mes m : mesesList) {
                        File mFile = new File(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()) + File.separator + m.getNomeMes());
                        mFile.mkdirs();
                        // Types are taken from the session, while files are looked up by month and
                        // type, so each type folder holds that month's files of that type.
                        List<Tiposessao> tiposList = this.daoTipoSessao.getTipoSessaoListBySessao(sessao);
                        if ((tiposList != null) && (!tiposList.isEmpty())) {
                            for (Tiposessao ts : tiposList) {
                                File tsFile = new File(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()) + File.separator + m.getNomeMes() + File.separator + ts.getTipoarquivo().getNome().trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", ""));
                                tsFile.mkdirs();
                                List<Arquivo> arquivosList = this.daoArquivo.getArquivoListByMesTipoArquivo(m, ts.getTipoarquivo());
                                if ((arquivosList != null) && (!arquivosList.isEmpty())) {
                                    // contador numbers the files within one type folder, starting
                                    // at 1. It advances only after a successful write, so after a
                                    // failed file the next one reuses its number. Example: names
                                    // "Carta" and "Ata" with extension pdf give "1-(Carta).pdf"
                                    // and "2-(Ata).pdf".
                                    int contador = 1;
                                    for (Arquivo a : arquivosList) {
                                        String nomeArquivo = contador + "-(" + a.getNome().trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", "") + ")." + a.getExtensao();
                                        byte[] data = a.getArquivo();
                                        FileOutputStream out = null;
                                        try {

                                            // FileOutputStream replaces an existing file of the
                                            // same name, so exporting twice into the same
                                            // directory overwrites earlier output rather than
                                            // adding copies.
                                            out = new FileOutputStream(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()) + File.separator + m.getNomeMes() + File.separator + ts.getTipoarquivo().getNome().trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", "") + File.separator + nomeArquivo);
                                            out.write(data);
                                            contador++;
                                        } catch (IOException ex) {
                                            Logger.getLogger(ControllerMostraImagem.class.getName()).log(Level.SEVERE, null, ex);
                                            // The failure is counted and the loop moves on to the
                                            // next file instead of ending the export.
                                            this.falhasExportacao++;
                                        } finally {
                                            // Closing in finally releases the stream whether or
                                            // not the write failed.
                                            try {
                                                if (out != null) {
                                                    out.close();
                                                }
                                            } catch (IOException ex) {
                                                Logger.getLogger(ControllerMostraImagem.class.getName()).log(Level.SEVERE, null, ex);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as the type layout, except that the third level is one folder per file number
     * returned for the month: raiz/year/month/number/file.
     */
    private void geraArquivosSessaoExercicioMesNumero(int exercicioInicial, int exercicioFinal, Sessao sessao, String raiz) {
        List<Exercicio> exerciciosList = this.daoExercicio.getExercicioListBySessaoIntervaloExercicios(sessao, exercicioInicial, exercicioFinal);
        if ((exerciciosList != null) && (!exerciciosList.isEmpty())) {
            for (Exercicio e : exerciciosList) {
                File eFile = new File(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()));
                eFile.mkdirs();
                List<Mes> mesesList = this.daoMes.getMesListByExercicio(e);
                if ((mesesList != null) && (!mesesList.isEmpty())) {
                    for (Mes m : mesesList) {
                        File mFile = new File(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()) + File.separator + m.getNomeMes());
                        mFile.mkdirs();
                        List<String> numerosList = this.daoArquivo.getNumerosArquivoByMes(m);
                        if ((numerosList != null) && (!numerosList.isEmpty())) {
                            for (String numero : numerosList) {
                                File numFile = new File(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()) + File.separator + m.getNomeMes() + File.separator + numero.trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", ""));
                                numFile.mkdirs();
                                List<Arquivo> arquivosList = this.daoArquivo.getArquivoListByMesNumero(m, numero);
                                if ((arquivosList != null) && (!arquivosList.isEmpty())) {
                                    int contador = 1;
                                    for (Arquivo a : arquivosList) {
                                        // The type name sits in parentheses directly followed by
                                        // the file name, with no separator. For example, counter
                                        // 1, type "Oficio", name "Carta" and extension "pdf" give
                                        // "1-(Oficio)Carta.pdf".
                                        String nomeArquivo = contador + "-(" + a.getTipo().getNome().trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", "") + ")" + a.getNome().trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", "") + "." + a.getExtensao();
                                        byte[] data = a.getArquivo();
                                        FileOutputStream out = null;
                                        try {

                                            out = new FileOutputStream(raiz.trim() + File.separator + Integer.toString(e.getAnoExercicio()) + File.separator + m.getNomeMes() + File.separator + numero.trim().replaceAll("\\\\", "-").replaceAll("/", "-").replaceAll("\\.", "") + File.separator + nomeArquivo);
                                            out.write(data);
                                            // As in the type layout, the counter advances only on
                                            // success, so a failed file's number passes to the
                                            // next file.
                                            contador++;
                                        } catch (IOException ex) {
                                            Logger.getLogger(ControllerMostraImagem.class.getName()).log(Level.SEVERE, null, ex);
                                            this.falhasExportacao++;
                                        } finally {
                                            try {
                                                if (out != null) {
                                                    out.close();
                                                }
                                            } catch (IOException ex) {
                                                Logger.getLogger(ControllerMostraImagem.class.getName()).log(Level.SEVERE, null, ex);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ties a session to the checkbox that represents it, so processaExportacao can read which
     * sessions are ticked.
     */
    public class SessaoCheck {

        private Sessao sessao;
        private JCheckBox check;

        public SessaoCheck(Sessao sessao, JCheckBox check) {
            this.sessao = sessao;
            this.check = check;
        }

        public Sessao getSessao() {
            return sessao;
        }

        public void setSessao(Sessao sessao) {
            this.sessao = sessao;
        }

        public JCheckBox getCheck() {
            return check;
        }

        public void setCheck(JCheckBox check) {
            this.check = check;
        }

    }

}
