/*
 * Drives a document search dialog: it fills the dialog's combo boxes from the persistence
 * controllers, lets the user walk down from an entity through nested sections in one reused combo
 * box, and runs paged searches over documents. buscar copies the filter widgets into instance
 * fields, counts the matches to rebuild the page combo, and loads the first page. The page
 * navigation methods reuse those copied filters and do nothing until a search has left a non-empty
 * result list. Each page load runs on a new thread while the progress panel is flagged as running,
 * and visualizar and alterar act on table rows only when the logged user's record for the row's
 * section has permission 1.
 */
package ged.controller;

import ged.enumerations.Meses;
import ged.listener.ListenerPesquisarArquivos;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Usuario;
import ged.model.Usuariosessao;
import ged.persistence.ArquivoJpaController;
import ged.persistence.EntidadeJpaController;
import ged.persistence.ExercicioJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.TipoarquivoJpaController;
import ged.persistence.UsuariosessaoJpaController;
import ged.util.ArquivoTableModel;
import ged.view.DialogAddArquivos;
import ged.view.DialogMostraImagem;
import ged.view.DialogPesquisaArquivo;
import ged.view.JpPainelBarraProgresso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class ControllerPesquisarArquivos {

    /**
     * Dialog whose widgets every method reads and writes; the controller keeps no other view
     * state.
     */
    private DialogPesquisaArquivo dialogPesquisa;
    private ListenerPesquisarArquivos listener;
    /**
     * Entity chosen in the entity/section combo, or null when none is chosen; every count and page
     * query receives it as a search scope.
     */
    private Entidade entidade;
    /**
     * Deepest section chosen below the entity, or null; while sections are stacked it is always
     * the last element of pilhaSessoesSelecionadas.
     */
    private Sessao sessao;
    /**
     * Path of sections chosen below the entity, used as a stack: a section is appended on descent,
     * the last one is removed on "..", and the whole path is joined with " >> " into the status
     * label.
     */
    private List<Sessao> pilhaSessoesSelecionadas;
    /**
     * Loaded once by inicializaCampos and reused to refill the combo when the user climbs back to
     * the top, so inicializaCampos must run before selecionaSubSessao reaches that branch.
     */
    private List<Entidade> entidadeList;
    /**
     * False while the combo lists entities and true while it lists sections;
     * selecionaComboEntidadeSessao uses it to route each selection.
     */
    private boolean selecionaSessao;
    private SessaoJpaController daoSessao;
    private EntidadeJpaController daoEntidade;
    private ExercicioJpaController daoExercicio;
    private TipoarquivoJpaController daoTipo;
    private ArquivoJpaController daoArquivo;
    private UsuariosessaoJpaController daoUsuarioSessao;
    /**
     * Page size; fixed at 20 and used both to compute the page count and to fetch each page.
     */
    private int quantidade;
    /**
     * Current page, counted from 1.
     */
    private int pagina;
    /**
     * Page count from the last count query; 0 means the last search matched nothing.
     */
    private int totalPaginas;
    /**
     * Rows of the page on screen; null before the first search and after an invalid date interval,
     * and every navigation method returns without querying while it is null or empty.
     */
    private List<Arquivo> arquivoList;
    /**
     * Filters from here to dataFinal are copied from the widgets by buscar, so paging keeps using
     * the last search's criteria even if the user edits the fields afterwards.
     */
    private String nome;
    private String numero;
    private String descricao;
    private Tipoarquivo tipo;
    private Integer exercicio;
    /**
     * Holds the month code from Meses, not the enum itself; null means all months.
     */
    private Integer mes;
    /**
     * Defaults come from inicializaCampos; buscar replaces both with the parsed field values when
     * the date interval checkbox is selected.
     */
    private Date dataInicial;
    private Date dataFinal;
    /**
     * Taken once at construction and used for every permission lookup.
     */
    private Usuario usuarioLogado;

    /**
     * Creates one persistence controller per entity type, all sharing the factory from
     * ControllerPrincipal, and starts with no scope, empty text filters and page 1 of 0; it
     * touches no widget, leaving that to inicializaCampos.
     */
    public ControllerPesquisarArquivos(DialogPesquisaArquivo dialogPesquisa) {
        this.dialogPesquisa = dialogPesquisa;
        listener = new ListenerPesquisarArquivos(this);
        usuarioLogado = ControllerPrincipal.getUsuarioLogado();
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        daoSessao = new SessaoJpaController(emf);
        daoEntidade = new EntidadeJpaController(emf);
        daoExercicio = new ExercicioJpaController(emf);
        daoTipo = new TipoarquivoJpaController(emf);
        daoArquivo = new ArquivoJpaController(emf);
        daoUsuarioSessao = new UsuariosessaoJpaController(emf);
        entidade = null;
        sessao = null;
        selecionaSessao = false;
        pilhaSessoesSelecionadas = new LinkedList<>();
        quantidade = 20;
        pagina = 1;
        totalPaginas = 0;
        nome = "";
        numero = "";
        descricao = "";
        tipo = null;
        exercicio = null;
        mes = null;
    }

    public ListenerPesquisarArquivos getListener() {
        return listener;
    }

    /**
     * Appends to the combo models without clearing them, so each call adds another full set of
     * entries. Each combo gets a String placeholder first; the rest of the class treats a String
     * selection as "no entity" or "all", which is why the placeholders must stay Strings and the
     * real items must not.
     */
    public void inicializaCampos() {
        DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbEntidadeSessao().getModel();
        model.addElement("Selecione uma Entidade...");
        entidadeList = daoEntidade.getEntidadesList();
        if (!entidadeList.isEmpty()) {
            for (Entidade e : entidadeList) {
                model.addElement(e);
            }
        }
        List<Integer> anoExercicioList = daoExercicio.getAnosExerciciosCadastrados();
        model = (DefaultComboBoxModel) dialogPesquisa.getJcmbExercicio().getModel();
        model.addElement("Todos...");
        if (!anoExercicioList.isEmpty()) {
            for (Integer ano : anoExercicioList) {
                model.addElement(ano);
            }
        }
        Meses[] mesesList = Meses.values();
        model = (DefaultComboBoxModel) dialogPesquisa.getJcmbMes().getModel();
        model.addElement("Todos...");
        for (Meses m : mesesList) {
            model.addElement(m);
        }
        List<Tipoarquivo> tipoArquivoList = daoTipo.getTipoArquivosList();
        model = (DefaultComboBoxModel) dialogPesquisa.getJcmbTipo().getModel();
        model.addElement("Todos...");
        if (!tipoArquivoList.isEmpty()) {
            for (Tipoarquivo tp : tipoArquivoList) {
                model.addElement(tp);
            }
        }
        // The date fields receive formatted Strings in dd/MM/yyyy, the same type and pattern
        // buscar later casts and parses them with.
        dataFinal = new Date(System.currentTimeMillis());
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        dialogPesquisa.getJtfDataFinal().setValue(df.format(dataFinal));
        // O intervalo padrão começa um mês antes de hoje
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar clamps the day when the earlier month is shorter, so on the 31st of March the
        // start becomes the last day of February.
        calendar.add(Calendar.MONTH, -1);
        dataInicial = new Date(calendar.getTimeInMillis());
        dialogPesquisa.getJtfDataInicial().setValue(df.format(dataInicial));
    }

    /**
     * One combo serves both levels, so the mode flag decides whether a selection is read as an
     * entity choice or as a section move.
     */
    public void selecionaComboEntidadeSessao() {
        if (!selecionaSessao) {
            selecionaEntidade();
        } else {
            selecionaSubSessao();
        }
    }

    /**
     * Choosing an Entidade switches the combo into section mode and replaces its items with ".."
     * followed by the entity's top-level sections; choosing the placeholder String only resets the
     * labels when an entity was set. The section stack is not touched here, since it is empty
     * whenever this mode is active.
     */
    private void selecionaEntidade() {
        Object selecao = dialogPesquisa.getJcmbEntidadeSessao().getSelectedItem();
        if (selecao instanceof Entidade) {
            entidade = (Entidade) selecao;
            selecionaSessao = true;
            DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            // ".." is a plain String, which is how selecionaSubSessao recognizes a request to go
            // up one level.
            model.addElement("..");
            List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }
            dialogPesquisa.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
            dialogPesquisa.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Pesquisar Documento Em: " + entidade.getNome() + "</p></html>");
        } else if (selecao instanceof String) {
            if (entidade != null) {
                entidade = null;
                dialogPesquisa.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                dialogPesquisa.getJlblStatus().setText("Pesquisar Documento Em:");
            }
        }
    }

    /**
     * A Sessao selection descends into it; a String selection (the ".." item) goes up. Going up
     * has three cases: with two or more stacked sections it pops one and lists the new top's
     * children; with exactly one it pops to empty and lists the entity's top sections; with none
     * it leaves section mode. Example: entity E, user picks A then B, status shows "E >> A >> B";
     * ".." gives "E >> A", again gives "E", again returns to the entity list.
     */
    private void selecionaSubSessao() {
        Object selecao = dialogPesquisa.getJcmbEntidadeSessao().getSelectedItem();
        if (selecao instanceof Sessao) {
            sessao = (Sessao) selecao;
            // Pushed before the combo is rebuilt, so the status hierarchy below already includes
            // the newly chosen section.
            pilhaSessoesSelecionadas.add(sessao);
            DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");
            List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }
            dialogPesquisa.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
            // Built from the entity name followed by every stacked section in selection order.
            String hierarquia = entidade.getNome();
            for (Sessao s : pilhaSessoesSelecionadas) {
                hierarquia += " >> " + s.getNome();
            }
            dialogPesquisa.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Pesquisar Documento Em: " + hierarquia + "</p></html>");
        } else if (selecao instanceof String) {
            if (!pilhaSessoesSelecionadas.isEmpty()) {
                // Pops the current section; the new last element, if any, becomes the one whose
                // children are listed.
                pilhaSessoesSelecionadas.remove(pilhaSessoesSelecionadas.size() - 1);
                if (!pilhaSessoesSelecionadas.isEmpty()) {
                    sessao = pilhaSessoesSelecionadas.get(pilhaSessoesSelecionadas.size() - 1);
                    DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbEntidadeSessao().getModel();
                    model.removeAllElements();
                    model.addElement("..");
                    List<Sessao> sessaoList = daoSessao.getSubSessaoListBySessaoPai(sessao);
                    if (!sessaoList.isEmpty()) {
                        for (Sessao s : sessaoList) {
                            model.addElement(s);
                        }
                    }
                    dialogPesquisa.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
                    String hierarquia = entidade.getNome();
                    for (Sessao s : pilhaSessoesSelecionadas) {
                        hierarquia += " >> " + s.getNome();
                    }
                    dialogPesquisa.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Pesquisar Documento Em: " + hierarquia + "</p></html>");
                } else {
                    // Back at entity level the search scope is the entity alone, so the section
                    // filter is cleared.
                    sessao = null;
                    DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbEntidadeSessao().getModel();
                    model.removeAllElements();
                    model.addElement("..");
                    List<Sessao> sessaoList = daoSessao.getSessaoListByEntidade(entidade);
                    if (!sessaoList.isEmpty()) {
                        for (Sessao s : sessaoList) {
                            model.addElement(s);
                        }
                    }
                    dialogPesquisa.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
                    dialogPesquisa.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Pesquisar Documento Em: " + entidade.getNome() + "</p></html>");
                }
            } else {
                // Leaves section mode entirely; the combo is refilled from the cached entidadeList
                // instead of a new query, so entities added since inicializaCampos will not appear
                // here.
                sessao = null;
                entidade = null;
                selecionaSessao = false;
                DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbEntidadeSessao().getModel();
                model.removeAllElements();
                model.addElement("Selecione uma Entidade...");
                if (!entidadeList.isEmpty()) {
                    for (Entidade e : entidadeList) {
                        model.addElement(e);
                    }
                }
                dialogPesquisa.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                dialogPesquisa.getJlblStatus().setText("Pesquisar Documento Em:");
            }
        }
    }

    /**
     * Counts matching documents and rounds up to whole pages: 45 records give 45 / 20 = 2 plus one
     * for the remainder of 5, so 3 pages; 40 give exactly 2; 0 gives 0 pages and an empty page
     * combo. It rebuilds the page combo with 1 to totalPaginas and resets pagina to 1. The entity
     * scope comes from the field, not a parameter, and the exact-number flag is read straight from
     * its checkbox.
     */
    private void determinaTotalPaginas(String nome, String numero, String descricao, Integer exercicio, Integer mes,
                                       Tipoarquivo tipo, Sessao sessao) {
        Long registros = daoArquivo.getTotalArquivosPesquisa(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                            dialogPesquisa.getJchbNumeroExato().isSelected());
        totalPaginas = registros.intValue() / quantidade;
        if ((registros.intValue() % quantidade) > 0) {
            totalPaginas++;
        }
        DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbPagina().getModel();
        model.removeAllElements();
        // Items are Integers, which selecionaComboPagina relies on when it casts the selection to
        // int.
        for (int i = 1; i <= totalPaginas; i++) {
            model.addElement(i);
        }
        pagina = 1;
        dialogPesquisa.getJlblTotalPaginas().setText("de " + totalPaginas);
    }

    /**
     * Same rounding and combo rebuild as determinaTotalPaginas, but the count also applies the
     * date interval; it must use the same filters as getArquivoListPesquisaIntervaloDatas for the
     * page count to match the rows actually returned.
     */
    private void determinaTotalPaginasIntervaloDatas(String nome, String numero, String descricao, Integer exercicio, Integer mes,
                                       Tipoarquivo tipo, Sessao sessao, Date dataInicial, Date dataFinal) {
        Long registros = daoArquivo.getTotalArquivosPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                dataInicial, dataFinal, dialogPesquisa.getJchbNumeroExato().isSelected());
        totalPaginas = registros.intValue() / quantidade;
        if ((registros.intValue() % quantidade) > 0) {
            totalPaginas++;
        }
        DefaultComboBoxModel model = (DefaultComboBoxModel) dialogPesquisa.getJcmbPagina().getModel();
        model.removeAllElements();
        for (int i = 1; i <= totalPaginas; i++) {
            model.addElement(i);
        }
        pagina = 1;
        dialogPesquisa.getJlblTotalPaginas().setText("de " + totalPaginas);
    }

    /**
     * Returns to the tab at index 0; buscar moves to index 1 when it shows results.
     */
    public void novaBusca() {
        dialogPesquisa.getJtpBuscaDocumento().setSelectedIndex(0);
    }

    /**
     * Advances one page only when a previous search left rows and the current page is below the
     * last. The progress flag is set before the thread starts and cleared at its end whether or
     * not a page was loaded. If a page query returns no rows, arquivoList becomes empty and later
     * navigation does nothing until buscar runs again.
     */
    public void proximaPagina() {
        ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (arquivoList != null && !arquivoList.isEmpty()) {
                    if (pagina < totalPaginas) {
                        pagina++;
                        // The listener's combo flag is cleared while the page combo is set from
                        // code and restored right after.
                        listener.setAtivaListenerCombo(false);
                        dialogPesquisa.getJcmbPagina().setSelectedItem(pagina);
                        listener.setAtivaListenerCombo(true);
                        ArquivoTableModel model = (ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel();
                        model.clear();
                        // The checkbox is read at paging time, but the dates used are those parsed
                        // by the last buscar.
                        if (dialogPesquisa.getJchbIntervaloDatas().isSelected()) {
                            arquivoList = daoArquivo.getArquivoListPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dataInicial, dataFinal, dialogPesquisa.getJchbNumeroExato().isSelected());                            
                        } else {
                            arquivoList = daoArquivo.getArquivoListPesquisa(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dialogPesquisa.getJchbNumeroExato().isSelected());
                        }
                        if (!arquivoList.isEmpty()) {
                            for (Arquivo arquivo : arquivoList) {
                                model.addRow(arquivo);
                            }
                        }
                    }
                }
                ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(false);
            }
        }).start();
    }

    /**
     * Mirror of proximaPagina moving backwards; the lower bound is page 1, so on page 1 nothing is
     * queried.
     */
    public void paginaAnterior() {
        ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (arquivoList != null && !arquivoList.isEmpty()) {
                    if (pagina > 1) {
                        pagina--;
                        listener.setAtivaListenerCombo(false);
                        dialogPesquisa.getJcmbPagina().setSelectedItem(pagina);
                        listener.setAtivaListenerCombo(true);
                        ArquivoTableModel model = (ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel();
                        model.clear();
                        if (dialogPesquisa.getJchbIntervaloDatas().isSelected()) {
                            arquivoList = daoArquivo.getArquivoListPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dataInicial, dataFinal, dialogPesquisa.getJchbNumeroExato().isSelected());
                        } else {
                            arquivoList = daoArquivo.getArquivoListPesquisa(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dialogPesquisa.getJchbNumeroExato().isSelected());
                        }
                        if (!arquivoList.isEmpty()) {
                            for (Arquivo arquivo : arquivoList) {
                                model.addRow(arquivo);
                            }
                        }
                    }
                }
                ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(false);
            }
        }).start();
    }

    /**
     * Jumps straight to the last page; the totalPaginas > 0 test keeps pagina from being set to 0
     * when the count found nothing.
     */
    public void ultimaPagina() {
        ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (arquivoList != null && !arquivoList.isEmpty()) {
                    if (pagina != totalPaginas && totalPaginas > 0) {
                        pagina = totalPaginas;
                        listener.setAtivaListenerCombo(false);
                        dialogPesquisa.getJcmbPagina().setSelectedItem(pagina);
                        listener.setAtivaListenerCombo(true);
                        ArquivoTableModel model = (ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel();
                        model.clear();
                        if (dialogPesquisa.getJchbIntervaloDatas().isSelected()) {
                            arquivoList = daoArquivo.getArquivoListPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dataInicial, dataFinal, dialogPesquisa.getJchbNumeroExato().isSelected());
                        } else {
                            arquivoList = daoArquivo.getArquivoListPesquisa(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dialogPesquisa.getJchbNumeroExato().isSelected());
                        }
                        if (!arquivoList.isEmpty()) {
                            for (Arquivo arquivo : arquivoList) {
                                model.addRow(arquivo);
                            }
                        }
                    }
                }
                ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(false);
            }
        }).start();
    }

    /**
     * Jumps back to page 1, skipping the query when already there.
     */
    public void primeiraPagina() {
        ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (arquivoList != null && !arquivoList.isEmpty()) {
                    if (pagina != 1) {
                        pagina = 1;
                        listener.setAtivaListenerCombo(false);
                        dialogPesquisa.getJcmbPagina().setSelectedItem(pagina);
                        listener.setAtivaListenerCombo(true);
                        ArquivoTableModel model = (ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel();
                        model.clear();
                        if (dialogPesquisa.getJchbIntervaloDatas().isSelected()) {
                            arquivoList = daoArquivo.getArquivoListPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dataInicial, dataFinal, dialogPesquisa.getJchbNumeroExato().isSelected());
                        } else {
                            arquivoList = daoArquivo.getArquivoListPesquisa(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                    pagina, quantidade, dialogPesquisa.getJchbNumeroExato().isSelected());
                        }
                        if (!arquivoList.isEmpty()) {
                            for (Arquivo arquivo : arquivoList) {
                                model.addRow(arquivo);
                            }
                        }
                    }
                }
                ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(false);
            }
        }).start();
    }

    /**
     * Handles a page chosen in the combo. The size check keeps the (int) unboxing from running on
     * a null selection when the combo is empty. When the selection equals pagina, as it does after
     * the navigation methods set the combo themselves, no query is made.
     */
    public void selecionaComboPagina() {
        ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (arquivoList != null && !arquivoList.isEmpty()) {
                    if (dialogPesquisa.getJcmbPagina().getModel().getSize() > 0) {
                        int pagSelecao = (int) dialogPesquisa.getJcmbPagina().getSelectedItem();
                        if (pagSelecao != pagina) {
                            pagina = pagSelecao;
                            ArquivoTableModel model = (ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel();
                            model.clear();
                            if (dialogPesquisa.getJchbIntervaloDatas().isSelected()) {
                                arquivoList = daoArquivo.getArquivoListPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                        pagina, quantidade, dataInicial, dataFinal, dialogPesquisa.getJchbNumeroExato().isSelected());
                            } else {
                                arquivoList = daoArquivo.getArquivoListPesquisa(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                                        pagina, quantidade, dialogPesquisa.getJchbNumeroExato().isSelected());
                            }
                            if (!arquivoList.isEmpty()) {
                                for (Arquivo arquivo : arquivoList) {
                                    model.addRow(arquivo);
                                }
                            }
                        }
                    }
                }
                ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(false);
            }
        }).start();
    }

    /**
     * Copies the text filters and combo choices on the calling thread, clears the table and shows
     * the results tab, then counts and loads page 1 on a new thread. With the interval checkbox
     * selected, both date fields are parsed strictly first; any parse failure sets arquivoList to
     * null, shows an error, stops the progress flag and returns before touching the page combo.
     */
    public void buscar() {
        nome = dialogPesquisa.getJtfNome().getText();
        numero = dialogPesquisa.getJtfNumero().getText();
        descricao = dialogPesquisa.getJtaDescricao().getText();
        if (dialogPesquisa.getJcmbTipo().getSelectedItem() instanceof String) {
            tipo = null;
        } else {
            tipo = (Tipoarquivo) dialogPesquisa.getJcmbTipo().getSelectedItem();
        }
        if (dialogPesquisa.getJcmbExercicio().getSelectedItem() instanceof String) {
            exercicio = null;
        } else {
            // Exercise combo items are the Integer years from daoExercicio, so the cast unboxes a
            // year.
            exercicio = (int) dialogPesquisa.getJcmbExercicio().getSelectedItem();
        }
        if (dialogPesquisa.getJcmbMes().getSelectedItem() instanceof String) {
            mes = null;
        } else {
            // The filter keeps the month's code, which is what the queries receive.
            mes = ((Meses) dialogPesquisa.getJcmbMes().getSelectedItem()).getCodigo();
        }
        ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(true);
        dialogPesquisa.getJtpBuscaDocumento().setSelectedIndex(1);
        ArquivoTableModel model = (ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel();
        model.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (dialogPesquisa.getJchbIntervaloDatas().isSelected()) {
                    String dataI = (String) dialogPesquisa.getJtfDataInicial().getValue();
                    String dataF = (String) dialogPesquisa.getJtfDataFinal().getValue();
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    // Strict parsing rejects values such as day 31 in month 02 instead of rolling
                    // them into the next month, which raises ParseException and aborts the search.
                    df.setLenient(false);
                    try {
                        // Both bounds are parsed before any query, so one bad field stops the
                        // whole search.
                        dataInicial = new Date(df.parse(dataI).getTime());
                        dataFinal = new Date(df.parse(dataF).getTime());
                        // The combo flag is off while determinaTotalPaginasIntervaloDatas rebuilds
                        // the page combo, and back on before the page query.
                        listener.setAtivaListenerCombo(false);
                        determinaTotalPaginasIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, dataInicial, dataFinal);
                        listener.setAtivaListenerCombo(true);
                        if (totalPaginas > 0) {
                            arquivoList = daoArquivo.getArquivoListPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade, pagina, quantidade,
                                    dataInicial, dataFinal, dialogPesquisa.getJchbNumeroExato().isSelected());
                        } else {
                            // Empties the previous search's rows in place so the check below
                            // reports no results; if no search has run yet, arquivoList stays null
                            // with the same outcome.
                            if (arquivoList != null) {
                                arquivoList.clear();
                            }
                        }
                    } catch (ParseException ex) {
                        // Null makes every navigation method a no-op until a search succeeds.
                        arquivoList = null;
                        JOptionPane.showMessageDialog(dialogPesquisa, "Um intervalo de datas inválido foi informado para Pesquisa!\n"
                                + "Por favor reveja ao intervalo de datas.", "Data Inválida...", JOptionPane.ERROR_MESSAGE);
                        ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(false);
                        return;
                    }
                } else {
                    listener.setAtivaListenerCombo(false);
                    determinaTotalPaginas(nome, numero, descricao, exercicio, mes, tipo, sessao);
                    listener.setAtivaListenerCombo(true);
                    if (totalPaginas > 0) {
                        arquivoList = daoArquivo.getArquivoListPesquisa(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade, pagina, quantidade,
                                dialogPesquisa.getJchbNumeroExato().isSelected());
                    } else {
                        if (arquivoList != null) {
                            arquivoList.clear();
                        }
                    }
                }
                // The same message covers a count of zero and a first page that came back empty.
                if (arquivoList != null && !arquivoList.isEmpty()) {
                    for (Arquivo arquivo : arquivoList) {
                        model.addRow(arquivo);
                    }
                } else {
                    JOptionPane.showMessageDialog(dialogPesquisa, "Nenhum Documento encontrado com este critério de Pesquisa!",
                            "Nenhum Documento encontrado...", JOptionPane.INFORMATION_MESSAGE);
                }
                ((JpPainelBarraProgresso) dialogPesquisa.getJpPainelProgressoBusca()).setExecuta(false);
            }
        }).start();
    }

    /**
     * Filters the selected rows by permission: a row is kept only when the logged user has a
     * record for the row's section, reached through its month and exercise, and that record's
     * permission is 1. Rows failing the check are dropped silently; the warning appears only when
     * every selected row was dropped, and the viewer receives this controller along with the kept
     * rows.
     */
    public void visualizar() {
        int[] rows = dialogPesquisa.getJtTabelaArquivos().getSelectedRows();
        if (rows.length > 0) {
            List<Arquivo> arquivoListVisualiza = new LinkedList<>();
            for (int r : rows) {
                Arquivo a = ((ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel()).getRow(r);
                Usuariosessao us = daoUsuarioSessao.getUsuarioSessao(usuarioLogado, a.getMes().getExercicio().getSessao());
                if(us != null && us.getPermissao() == 1) {
                    arquivoListVisualiza.add(a);
                }
            }
            if(!arquivoListVisualiza.isEmpty()) {
                DialogMostraImagem dialog = new DialogMostraImagem(null, false, arquivoListVisualiza, this);
                dialog.setVisible(true);
            } else {
                JOptionPane.showMessageDialog(dialogPesquisa, "Você não tem permissão para visualizar um ou mais "
                        + "documentos selecionados!", "Usuário sem permissão...", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(dialogPesquisa, "Você deve selecionar um ou mais Documentos na Lista"
                    + " para Visualizá-los! Por favor selecione um Documento.",
                    "Documento não selecionado...", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Works on a single selected row; JTable returns -1 when nothing is selected, which takes the
     * last branch. With permission 1 on the row's section it opens the edit dialog, loading that
     * section's file types before inicializaCampos, and disposes the search dialog when the edit
     * dialog reports SALVAR after setVisible returns.
     */
    public void alterar() {
        int row = dialogPesquisa.getJtTabelaArquivos().getSelectedRow();
        if (row >= 0) {
            Arquivo a = ((ArquivoTableModel) dialogPesquisa.getJtTabelaArquivos().getModel()).getRow(row);
            Usuariosessao us = daoUsuarioSessao.getUsuarioSessao(usuarioLogado, a.getMes().getExercicio().getSessao());
            if(us != null && us.getPermissao() == 1) {
                DialogAddArquivos dialog = new DialogAddArquivos(null, true, false, a);
                dialog.getController().carregaTipoArquivos(a.getMes().getExercicio().getSessao());
                dialog.getController().inicializaCampos();
                dialog.setVisible(true);
                if (dialog.getOpcao() == DialogAddArquivos.SALVAR) {
                    dialogPesquisa.dispose();
                }
            } else {
                JOptionPane.showMessageDialog(dialogPesquisa, "Você não tem permissão para alterar o documento selecionado!", 
                        "Usuário sem permissão...", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(dialogPesquisa, "Você deve selecionar um Documento na Lista para"
                    + " Alterá-lo! Por favor selecione um Documento.", "Documento não selecionado...", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Closes the search dialog; it starts no thread and does not touch the table.
     */
    public void sair() {
        dialogPesquisa.dispose();
    }
}
