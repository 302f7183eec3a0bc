/*
 * Drives a Swing dialog that moves a batch of Arquivo records to another session, year and month,
 * and can also change their type and creation date. The constructor builds the DAOs from the
 * shared EntityManagerFactory and fills the entity and type combos. It starts with the first
 * document's session as the target. Each combo selection goes through
 * selecionaComboEntidadeSessao, which either picks an entity or walks down and back up the session
 * tree, keeping the chosen path in pilhaSessoesSelecionadas and the status text in hierarquia.
 * transferir then finds or creates the target Exercicio and Mes, points every document at that
 * Mes, and deletes the old Mes and Exercicio once they are empty.
 */
package ged.controller;

import ged.enumerations.Meses;
import ged.listener.ListenerTransferirArquivos;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Exercicio;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Tiposessao;
import ged.persistence.ArquivoJpaController;
import ged.persistence.EntidadeJpaController;
import ged.persistence.ExercicioJpaController;
import ged.persistence.MesJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.TiposessaoJpaController;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.Utilidades;
import ged.view.DialogTransferirArquivos;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

/**
 * Classe responsavel por gerenciar todos os progressos de transferencia de um
 * ou mais documentos de uma sessao para outra.
 *
 */
public class ControllerTransferirArquivos {

    private DialogTransferirArquivos dialogTransferir;     //Referencia ao formulario que eh controlado por essa classe.
    private List<Arquivo> arquivosList;                    //Referencia a lista de documentos que terao seus enderecamentos de pastas alterados.
    private ListenerTransferirArquivos listener;           //Referencia ao ouvinte de todos controles/componentes do formulario.
    private Entidade entidade;                             //Referencia de objeto que indica uma Entidade. Utilizada para saber em qual Entidade foi feita a selecao.
    private Sessao sessao;                                 //Referencia de objeto que indica uma Sessao. Utilizada para saber em qual Sessao foi feita a selecao.
    private List<Sessao> pilhaSessoesSelecionadas;         //Referencia a pilha de Sessoes que foram selecionadas durante o processo de selecao da Sessao de Destino que receberah os documentos solicitados para transferir.
    private List<Entidade> entidadeList;                   //Referencia a lista de Entidades disponiveis.
    /**
     * When false, the shared combo holds the "Selecione uma Entidade..." placeholder followed by
     * Entidade objects; when true it holds ".." followed by Sessao objects, and the selection
     * handlers tell the two apart with instanceof.
     */
    private boolean selecionaSessao;                       //Indica se estah em modo de selecao de Sessao.
    private SessaoJpaController daoSessao;                 //Referencia ao objeto de acesso ao banco de dados (DAO) da entidade Sessao.
    private EntidadeJpaController daoEntidade;             //Referencia ao objeto de acesso ao banco de dados (DAO) da entidade Entidade.
    private ArquivoJpaController daoArquivo;               //Referencia ao objeto de acesso ao banco de dados (DAO) da entidade Arquivo.
    private ExercicioJpaController daoExercicio;           //Referencia ao objeto de acesso ao banco de dados (DAO) da entidade Exercicio.
    private TiposessaoJpaController daoTipoSessao;         //Referencia ao objeto de acesso ao banco de dados (DAO) da entidade Tipo Sessao.
    private MesJpaController daoMes;                       //Referencia ao objeto de acesso ao banco de dados (DAO) da entidade Mes.
    private String hierarquia;                             //Referencia a hierarquia de Sessoes que estao sendo processadas durante a selecao.
    private int exercicio;                                 //Referencia ao Ano de exercicio selecionado junto com o Mes para o arquivo.
    private int mes;                                       //Referencia ao Numero do Mes selecionado junto com o Ano de Exercicio para o arquivo.

    /**
     * The list must be non-empty and its first document must have a Mes with an Exercicio and a
     * Sessao, since get(0) and that chain are read here and again in inicializaControles and
     * transferir.
     */
    public ControllerTransferirArquivos(DialogTransferirArquivos dialog, List<Arquivo> arquivos) {
        this.dialogTransferir = dialog;
        this.arquivosList = arquivos;
       
        this.listener = new ListenerTransferirArquivos(this);

        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoSessao = new SessaoJpaController(emf);
        this.daoEntidade = new EntidadeJpaController(emf);
        this.daoArquivo = new ArquivoJpaController(emf);
        this.daoExercicio = new ExercicioJpaController(emf);
        this.daoMes = new MesJpaController(emf);
        this.daoTipoSessao = new TiposessaoJpaController(emf);
        this.entidade = null;       
        // The target starts as the first document's current session, with no entity and an empty
        // path stack, so a transfer without any navigation keeps the session and changes only
        // year, month, type or date.
        this.sessao = arquivos.get(0).getMes().getExercicio().getSessao();
        this.selecionaSessao = false;
        pilhaSessoesSelecionadas = new LinkedList<Sessao>();
        inicializaCampos();
        inicializaControles();
        // Runs last because it needs sessao, which is set just above.
        carregaTipoArquivos(sessao);
    }

    /**
     * Defaults year and month to today; the month combo is zero-based, so March gives mes 3 and
     * index 2.
     */
    private void inicializaControles() {
        Date data = new Date(System.currentTimeMillis());
        this.exercicio = Integer.parseInt(new SimpleDateFormat("yyyy").format(data));
        this.mes = Integer.parseInt(new SimpleDateFormat("MM").format(data));

        dialogTransferir.getJspinExercicio().setValue(exercicio);
        dialogTransferir.getJcmbMes().setSelectedIndex(mes - 1);

        // The status line shows where the first document currently lives, not where it will go.
        hierarquia = daoArquivo.determinaHierarquiaArquivo(arquivosList.get(0));
        dialogTransferir.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Transferir Documento para: " + hierarquia + "</p></html>");
        dialogTransferir.getJtfDataDocumento().setFormatterFactory(Utilidades.getMascaraData());
        // The date field gets today's date as a dd/MM/yyyy string, the same pattern transferir
        // parses back when the date-change box is ticked.
        dialogTransferir.getJtfDataDocumento().setValue(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis())));

    }

    /**
     * The placeholder string goes in at index 0 so it can never be mistaken for an Entidade. The
     * fetched list is kept in entidadeList so the combo can be rebuilt without a new query when
     * the user backs out of the session tree.
     */
    private void inicializaCampos() {
        DefaultComboBoxModel model = (DefaultComboBoxModel) dialogTransferir.getJcmbEntidadeSessao().getModel();
        model.addElement("Selecione uma Entidade...");
        entidadeList = daoEntidade.getEntidadesList();
        if (!entidadeList.isEmpty()) {
            for (Entidade e : entidadeList) {
                model.addElement(e);
            }
        }
    }

    /**
     * Clears the type combo and refills it with the Tipoarquivo of each Tiposessao linked to the
     * given session; transferir later casts the selected item to Tipoarquivo.
     */
    public void carregaTipoArquivos(Sessao s) {
        DefaultComboBoxModel modelTipos = (DefaultComboBoxModel) dialogTransferir.getJcmbTipo().getModel();
        modelTipos.removeAllElements();
        List<Tiposessao> tipoSessaoList = daoTipoSessao.getTipoSessaoListBySessao(s);
        if (!tipoSessaoList.isEmpty()) {
            for (Tiposessao ts : tipoSessaoList) {
                modelTipos.addElement(ts.getTipoarquivo());
            }
        }
    }

    /**
     * Every combo selection ends by reloading the types for the current sessao. Right after an
     * entity is picked, sessao is null, so types are requested for null.
     */
    public void selecionaComboEntidadeSessao() {
        if (!selecionaSessao) {
            selecionaEntidade();
        } else {
            selecionaSubSessao();
        }

        carregaTipoArquivos(sessao);
    }

    /**
     * Picking an Entidade switches to session mode and lists that entity's sessions behind "..".
     * It also clears sessao, so transferir refuses to run until a session is chosen.
     */
    private void selecionaEntidade() {
        Object selecao = dialogTransferir.getJcmbEntidadeSessao().getSelectedItem();
        if (selecao instanceof Entidade) {
            this.entidade = (Entidade) selecao;
            this.sessao = null;
            this.selecionaSessao = true;
            DefaultComboBoxModel model = (DefaultComboBoxModel) dialogTransferir.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");

            List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }

            dialogTransferir.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
            dialogTransferir.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Transferir Documento para: " + entidade.getNome() + "</p></html>");
        } else if (((selecao instanceof String) && (this.entidade != null))) {
            this.entidade = null;
            this.hierarquia = "";
            dialogTransferir.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
            dialogTransferir.getJlblStatus().setText("Transferir Documento para:");
        }
    }

    /**
     * Picking a Sessao pushes it onto the path stack and lists its children. Picking ".." pops one
     * level: the new top becomes the target, or, if the stack empties, the entity's root sessions
     * are shown again. Picking ".." with an already empty stack leaves session mode and goes back
     * to entity selection.
     */
    private void selecionaSubSessao() {
        Object selecao = dialogTransferir.getJcmbEntidadeSessao().getSelectedItem();
        if (selecao instanceof Sessao) {
            this.sessao = (Sessao) selecao;
            pilhaSessoesSelecionadas.add(sessao);
            DefaultComboBoxModel model = (DefaultComboBoxModel) dialogTransferir.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");

            List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }

            dialogTransferir.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
            // The hierarchy is rebuilt from scratch each time: entity "A" with stack [S1, S2]
            // gives "A >> S1 >> S2".
            this.hierarquia = entidade.getNome();
            for (Sessao s : pilhaSessoesSelecionadas) {
                this.hierarquia += " >> " + s.getNome();
            }

            dialogTransferir.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Transferir Documento para: " + hierarquia + "</p></html>");
        } else if ((selecao instanceof String)) {

            if (!pilhaSessoesSelecionadas.isEmpty()) {
                // Pops the innermost session; with stack [S1, S2], choosing ".." leaves [S1] and
                // the target becomes S1 below.
                pilhaSessoesSelecionadas.remove(pilhaSessoesSelecionadas.size() - 1);
                if (!pilhaSessoesSelecionadas.isEmpty()) {
                    this.sessao = pilhaSessoesSelecionadas.get(pilhaSessoesSelecionadas.size() - 1);
                    DefaultComboBoxModel model = (DefaultComboBoxModel) dialogTransferir.getJcmbEntidadeSessao().getModel();
                    model.removeAllElements();
                    model.addElement("..");

                    List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
                    if (!sessaoList.isEmpty()) {
                        for (Sessao s : sessaoList) {
                            model.addElement(s);
                        }
                    }

                    dialogTransferir.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
                    this.hierarquia = entidade.getNome();
                    for (Sessao s : pilhaSessoesSelecionadas) {
                        this.hierarquia += " >> " + s.getNome();
                    }

                    dialogTransferir.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Transferir Documento para: " + hierarquia + "</p></html>");
                } else {
                    // Back at the entity's root list, no session is targeted, so a transfer is
                    // blocked until one is picked again.
                    this.sessao = null;
                    this.hierarquia = "";

                    DefaultComboBoxModel model = (DefaultComboBoxModel) dialogTransferir.getJcmbEntidadeSessao().getModel();
                    model.removeAllElements();
                    model.addElement("..");

                    List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
                    if (!sessaoList.isEmpty()) {
                        for (Sessao s : sessaoList) {
                            model.addElement(s);
                        }
                    }

                    dialogTransferir.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
                    dialogTransferir.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Transferir Documento para: " + entidade.getNome() + "</p></html>");
                }
            } else {
                // The stack was already empty, so the user was at the entity's root list and now
                // leaves session mode entirely; the entity list is refilled from the cached
                // entidadeList.
                this.sessao = null;
                this.entidade = null;
                this.selecionaSessao = false;
                this.hierarquia = "";

                DefaultComboBoxModel model = (DefaultComboBoxModel) dialogTransferir.getJcmbEntidadeSessao().getModel();
                model.removeAllElements();
                model.addElement("Selecione uma Entidade...");
                if (!entidadeList.isEmpty()) {
                    for (Entidade e : entidadeList) {
                        model.addElement(e);
                    }
                }

                dialogTransferir.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                dialogTransferir.getJlblStatus().setText("Transferir Documento para:");
            }
        }
    }

    public ListenerTransferirArquivos getListener() {
        return listener;
    }

    /**
     * funcao que fecha o dialogo de confirmacao de transferencia de documentos.
     */
    public void fechar() {
        // Option 0 here and 1 in transferir let the dialog report whether a transfer ran.
        dialogTransferir.setOpcao(0);
        dialogTransferir.dispose();
    }

    /**
     * funcao que inicia o processo de transferencia de documentos.
     * A transferencia eh feita apenas modificando as referencias das entidades
     * documentos para outras entidades de Sessoes, Exercicios e Meses de acordo
     * com o que for informado.
     */
    public void transferir() {
        // Reads year and month from the controls at click time; adding 1 maps the zero-based combo
        // index back to 1 to 12.
        this.exercicio = (Integer) dialogTransferir.getJspinExercicio().getValue();
        this.mes = (dialogTransferir.getJcmbMes().getSelectedIndex() + 1);
        boolean podeTransferir = true;
        Date novaData = null;
        DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing makes a day such as 31/02 fail instead of rolling over into March.
        formato.setLenient(false);

        if (dialogTransferir.getJchbAlteraData().isSelected()) {
            try {
                // A parse failure shows an error and clears podeTransferir, so nothing is written
                // and the dialog stays open for correction.
                novaData = new Date(formato.parse((String) dialogTransferir.getJtfDataDocumento().getValue()).getTime());
            } catch (ParseException ex) {
                JOptionPane.showMessageDialog(this.dialogTransferir, "Você informou uma Nova Data Inválida pra transferência dos Documentos!\nPor favor reveja a Data Informada.", "Data Inválida para transferência de Documentos...", JOptionPane.ERROR_MESSAGE);
                novaData = null;
                podeTransferir = false;
            }
        }

        if (podeTransferir) {
            if (sessao != null) {
                Arquivo a = arquivosList.get(0);
                // The old Mes and Exercicio come from the first document only and are captured
                // before the loop repoints anything, so they can be checked for emptiness
                // afterwards.
                Mes mAntigo = a.getMes();
                Exercicio eAntigo = mAntigo.getExercicio();
                // Find-or-create: an existing year in the target session is reused and only a
                // missing month is added; otherwise both year and month are created.
                Exercicio exr = daoExercicio.getExercicioByAnoExercicioSessao(exercicio, sessao);
                Mes m;
                if (exr != null) {
                    m = daoMes.getMesByNumeroMesExercicio(mes, exr);
                    if (m == null) {
                        m = new Mes();
                        m.setNumeroMes(mes);
                        // The month name comes from the enum by position, so mes 3 reads
                        // Meses.values()[2].
                        m.setNomeMes(Meses.values()[mes - 1].getDescricao());
                        m.setExercicio(exr);
                        daoMes.create(m);
                    }
                } else {
                    exr = new Exercicio();
                    exr.setAnoExercicio(exercicio);
                    exr.setSessao(sessao);
                    daoExercicio.create(exr);

                    m = new Mes();
                    m.setNumeroMes(mes);
                    m.setNomeMes(Meses.values()[mes - 1].getDescricao());
                    m.setExercicio(exr);
                    daoMes.create(m);
                }

                Tipoarquivo novoTipo = null;
                // The type changes only when its checkbox is ticked; otherwise each document keeps
                // its own type.
                if (dialogTransferir.getJchbAlterarTipo().isSelected()) {
                    novoTipo = (Tipoarquivo) dialogTransferir.getJcmbTipo().getSelectedItem();
                }
                // Each document is saved on its own. A failing edit is logged and counted, and the
                // loop moves on, so some documents can be moved while others are not; earlier
                // edits are not undone.
                int falhas = 0;
                for (Arquivo arq : arquivosList) {
                    arq.setMes(m);
                    if (novoTipo != null) {
                        arq.setTipo(novoTipo);
                    }
                    if (novaData != null) {
                        arq.setDataCriacao(novaData);
                    }
                    try {
                        daoArquivo.edit(arq);
                    } catch (Exception ex) {
                        Logger.getLogger(ControllerTransferirArquivos.class.getName()).log(Level.SEVERE, null, ex);
                        falhas++;
                    }
                }

                // The old month is deleted only when no documents point to it any more, which is
                // why this check runs after the loop. If the target month is the same as the old
                // one it still holds the moved documents and is kept. Deletion errors are logged
                // and do not stop the transfer.
                if (!daoMes.verificaMesPossuiArquivos(mAntigo)) {
                    try {
                        daoMes.destroy(mAntigo.getCodigo());
                    } catch (IllegalOrphanException ex) {
                        Logger.getLogger(ControllerTransferirArquivos.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (NonexistentEntityException ex) {
                        Logger.getLogger(ControllerTransferirArquivos.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                // Comes after the month deletion because the old year counts as empty only once
                // that month is gone.
                if (!daoExercicio.verificaExercicioPossuiMeses(eAntigo)) {
                    try {
                        daoExercicio.destroy(eAntigo.getCodigo());
                    } catch (IllegalOrphanException ex) {
                        Logger.getLogger(ControllerTransferirArquivos.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (NonexistentEntityException ex) {
                        Logger.getLogger(ControllerTransferirArquivos.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                // Reports the failure count against the batch size, for example "Falha ao
                // Transferir 2 de 5". The dialog then closes with option 1 whether or not some
                // edits failed.
                if (falhas > 0) {
                    JOptionPane.showMessageDialog(this.dialogTransferir, "Falha ao Transferir " + falhas + " de " + arquivosList.size() + " Documentos!\nContate o administrador do sistema.", "Falha transferir documentos...", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this.dialogTransferir, "Documentos transferidos com sucesso!", "Sucesso transferir documentos...", JOptionPane.INFORMATION_MESSAGE);
                }
                dialogTransferir.setOpcao(1);
                dialogTransferir.dispose();
            } else {
                // With no session targeted nothing is written and the dialog stays open.
                JOptionPane.showMessageDialog(dialogTransferir, "Nenhuma Sessão foi selecionada para transferir os Documentos!\nPor favor selecione uma Sessão.", "Sessão não selecionada...", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
