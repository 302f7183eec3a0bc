package ged.controller;

import ged.enumerations.AcaoAuditoria;
import ged.enumerations.Meses;
import ged.enumerations.ObjetoAuditoria;
import ged.listener.ListenerAddArquivosLote;
import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Exercicio;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Tiposessao;
import ged.model.Usuariosessao;
import ged.persistence.ArquivoJpaController;
import ged.persistence.EntidadeJpaController;
import ged.persistence.ExercicioJpaController;
import ged.persistence.MesJpaController;
import ged.persistence.SessaoJpaController;
import ged.persistence.TipoarquivoJpaController;
import ged.persistence.TiposessaoJpaController;
import ged.persistence.UsuariosessaoJpaController;
import ged.util.Utilidades;
import ged.view.DialogAddArquivosLote;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Controls the batch insertion dialog. It lets the user walk from an entity down through nested
 * sessions, queues up image files of at most 2 MB, and writes them all with the same name, number,
 * description, date, type and month.
 */
public class ControllerAddArquivosLote {

    private DialogAddArquivosLote dialogAddArquivosLote;
    private ListenerAddArquivosLote listener;
    private List<String> tiposArquivoImagem;
    private TipoarquivoJpaController daoTipoArquivo;
    private ArquivoJpaController daoArquivo;
    private ExercicioJpaController daoExercicio;
    private MesJpaController daoMes;
    private Entidade entidade;
    private Sessao sessao;
    /**
     * Path of sessions chosen below the current entity, with the deepest session last.
     */
    private List<Sessao> pilhaSessoesSelecionadas;
    private List<Entidade> entidadeList;
    /**
     * False while the combobox lists entities, true while it lists sessions.
     */
    private boolean selecionaSessao;
    private SessaoJpaController daoSessao;
    private EntidadeJpaController daoEntidade;
    private TiposessaoJpaController daoTipoSessao;
    private UsuariosessaoJpaController daoUsuarioSessao;
    private List<File> fileArquivosList; // lista para armazenar arquivos selecionados para inserção em lote
    /**
     * 2097152 = 2 × 1024 × 1024 bytes.
     */
    private final long TAMANHOMAXARQUIVO = 2097152; // define o tamanho máximo do arquivo permitido para inserção no sistema em Bytes(2MB)

    public ControllerAddArquivosLote(DialogAddArquivosLote dialogAddArquivosLote) {
        this.dialogAddArquivosLote = dialogAddArquivosLote;
        this.listener = new ListenerAddArquivosLote(this);
        this.tiposArquivoImagem = new LinkedList<>();
        this.tiposArquivoImagem.add(".jpg");
        this.tiposArquivoImagem.add(".jpeg");
        this.tiposArquivoImagem.add(".gif");
        this.tiposArquivoImagem.add(".png");
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoSessao = new SessaoJpaController(emf);
        this.daoEntidade = new EntidadeJpaController(emf);
        this.daoTipoArquivo = new TipoarquivoJpaController(emf);
        this.daoTipoSessao = new TiposessaoJpaController(emf);
        this.daoArquivo = new ArquivoJpaController(emf);
        this.daoExercicio = new ExercicioJpaController(emf);
        this.daoUsuarioSessao = new UsuariosessaoJpaController(emf);
        this.daoMes = new MesJpaController(emf);
        // The entity list is read once here and reused whenever the combobox returns to the entity
        // level, so entities created later do not appear until the dialog is reopened.
        this.entidadeList = this.daoEntidade.getEntidadesList();
        this.entidade = null;
        this.sessao = null;
        this.pilhaSessoesSelecionadas = new LinkedList<>();
        this.selecionaSessao = false;
        this.fileArquivosList = new LinkedList<>();
    }

    public void inicializaControles() {

        // Configurando e inicializa controles da tela principal do Dialog
        //-----------------------------------------------------------------------------------------
        // configura máscara para data
        this.dialogAddArquivosLote.getJtfData().setFormatterFactory(Utilidades.getMascaraData());

        // inicializa JComboBox de Meses
        DefaultComboBoxModel modelMeses = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbMes().getModel();
        for (Meses meses : Meses.values()) {
            modelMeses.addElement(meses);
        }

        // inicializa data corrente do sistema
        Date date = new Date(System.currentTimeMillis());
        // Year, month and date all come from the same Date, so they cannot disagree across a
        // midnight or year change.
        int exercicio = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        int mes = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        String data = new SimpleDateFormat("dd/MM/yyyy").format(date);

        this.dialogAddArquivosLote.getJspinExercicio().setValue(exercicio);
        // Assumes the constants of Meses are declared in calendar order, so month 3 maps to index
        // 2.
        this.dialogAddArquivosLote.getJcmbMes().setSelectedItem(Meses.values()[mes - 1]);
        this.dialogAddArquivosLote.getJtfData().setValue(data);

        // inicializa JCombobox para selecionar a Entidade ou SubSessão
        DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbEntidadeSessao().getModel();

        // Inicializa o combobox para escolha da Entidade
        // adiciona item inicial de orientação ao usuário
        model.addElement("Selecione uma Entidade...");

        if (!this.entidadeList.isEmpty()) {
            for (Entidade e : this.entidadeList) {
                model.addElement(e);
            }
        }

        // Fim configuração e inicializações dos controles tela principal do Dialog
        //-----------------------------------------------------------------------------------------
        // Inicia configuração do JFileChooser da janela modal
        JFileChooser jfcCaminhoArquivo = this.dialogAddArquivosLote.getJfcSelecionaPastaArquivos();
        jfcCaminhoArquivo.setAcceptAllFileFilterUsed(false);
        jfcCaminhoArquivo.setMultiSelectionEnabled(true);
        jfcCaminhoArquivo.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        jfcCaminhoArquivo.setFileFilter(new FileFilter() {
            // garante que apenas arquivos tipo imagem sejam selecionáveis
            @Override
            public boolean accept(File f) {
                // Directories are accepted so the user can navigate into them. Only the four image
                // extensions are shown, in any letter case.
                return f.isDirectory()
                        || f.getName().toLowerCase().endsWith(".jpeg")
                        || f.getName().toLowerCase().endsWith(".jpg")
                        || f.getName().toLowerCase().endsWith(".png")
                        || f.getName().toLowerCase().endsWith(".gif");
            }

            @Override
            public String getDescription() {
                return "Seleção de Diretórios de Imagens para Inserção em Lote [.jpeg, .jpg, .png, .gif].";
            }
        });

        // With the chooser's own buttons hidden, the selection is read only when the "selecionar"
        // button fires acaoSelecionaArquivoJFileChooser.
        jfcCaminhoArquivo.setControlButtonsAreShown(false); // oculta os botões do Dialog de seleção de arquivos
        jfcCaminhoArquivo.setDialogType(JFileChooser.OPEN_DIALOG); // configura tipo JFileChooser como OPEN

        // Fim confiuração JFileChooser
        //-----------------------------------------------------------------------------------------
        // Registra Listener da Janela do Dialog
        // registra listener no Combobox de entidade/sessão
        this.dialogAddArquivosLote.getJcmbEntidadeSessao().addActionListener(this.listener);
        // registra listener nos botões da tela (Jbutton) no Dialog
        // ícones botões também são configurados aqui, e ainda associa actioncommand e registra listener
        this.dialogAddArquivosLote.getJbtnCancelar().setIcon(
                Utilidades.getIcone(getClass().getResource("/ged/images/cancelar.png"), 30, 30));
        this.dialogAddArquivosLote.getJbtnCancelar().setActionCommand("cancelar");
        this.dialogAddArquivosLote.getJbtnCancelar().addActionListener(this.listener);
        this.dialogAddArquivosLote.getJbtnInserir().setIcon(
                Utilidades.getIcone(getClass().getResource("/ged/images/salvar.png"), 30, 30));
        this.dialogAddArquivosLote.getJbtnInserir().setActionCommand("inserir");
        this.dialogAddArquivosLote.getJbtnInserir().addActionListener(this.listener);
        this.dialogAddArquivosLote.getJbtnSelecionar().setIcon(
                Utilidades.getIcone(getClass().getResource("/ged/images/exportar.png"), 30, 30));
        this.dialogAddArquivosLote.getJbtnSelecionar().setActionCommand("selecionar");
        this.dialogAddArquivosLote.getJbtnSelecionar().addActionListener(this.listener);
        // Fim do registro dos Listeners nas janelas do Dialog
    }

    // verifica a quantidade máxima de documentos permitidos na base de dados.
    // se a quantidade máxima for zero, libera inserção de documentos.
    // para este método recebe a quantidade de registros a ser inserida no banco de dados
    public boolean verificaPodeInserirArquivos(int contador) {
        boolean pode = true;
        // A maximum of zero means there is no limit and no count query is made. Otherwise the
        // database is counted once for every accepted file.
        if (ControllerPrincipal.getMAX_DOCUMENTOS_INSERCAO() != 0) {
            // verifica a quantidade de arquivos gravados no banco de dados
            long contaArquivos = this.daoArquivo.getArquivoCount();
            // The limit is checked before each file is added, so the stored total can reach the
            // maximum but never pass it. With a maximum of 100 and 98 stored: contador 0 gives 98
            // < 100 and contador 1 gives 99 < 100, so both are accepted; contador 2 gives 100 <
            // 100, which is refused, leaving 100 in all.
            pode = (contador + contaArquivos) < ControllerPrincipal.getMAX_DOCUMENTOS_INSERCAO();
        }
        return pode;
    }

    // ação efetuada pelo JFileChooser JDialog para seleção dos arquivos a serem inseridos em lote
    public void acaoSelecionaArquivoJFileChooser() {

        // No selection yields an empty array, and the flow goes straight to the warning at the
        // end.
        File[] fileList = this.dialogAddArquivosLote.getJfcSelecionaPastaArquivos().getSelectedFiles();
        int contador = 0;
        // flag que indica se existem arquivos selecionados para inserção em lote que extrapolam o tamanho máximo
        // permitido pelo sistema
        boolean possuiArquivosExtrapolamTamanhoMaximoPermitido = false;

        if (fileList.length > 0) {

            // zera o texto da lista de exlusão de arquivos selecionados para inserção em lote, e zera a lista fileArquivosList
            // com lista de arquivos selecionados
            this.dialogAddArquivosLote.getJtaListaExclusao().setText("Lista de Exclusão:");
            // Each new selection replaces the previous queue instead of adding to it.
            this.fileArquivosList.clear();
            // percorre a lista de arquivos selecionados verificando a restrição do tipo de arquivo a ser inserido
            for (File f : fileList) {
                // Directories in the selection are skipped rather than walked. Only files picked
                // directly are considered.
                if (f.isFile()) {
                    // The extension keeps its leading dot and is lowercased, so it matches the
                    // entries in tiposArquivoImagem; "FOTO.JPG" gives ".jpg".
                    String extensao = f.getName().substring((f.getName().lastIndexOf(".")));
                    extensao = extensao.toLowerCase();
                    // The chooser filter only controls what is shown, so the extension is checked
                    // again here. Files with other extensions are dropped silently and are not
                    // added to the exclusion list.
                    if (tiposArquivoImagem.contains(extensao)) {

                        // insere arquivo apenas se atender a restrição do tamanho máximo definida pelo sistema
                        // ou seja, TAMANHOMAXARQUIVO
                        long tamanhoArquivo = f.length();
                        // A file of exactly TAMANHOMAXARQUIVO bytes is still accepted. The size is
                        // checked here only, at selection time.
                        if (tamanhoArquivo <= TAMANHOMAXARQUIVO) {
                            // se existir limite m´ximo de arquivos para o sistema, verifica se pode inserir um novo documento
                            if (this.verificaPodeInserirArquivos(contador)) {
                                this.fileArquivosList.add(f);
                                contador++;
                            } else {
                                // emite um alerta informando que a quantidade m´xima de arquivos para a versão
                                // de avaliação foi atingida.
                                String msg = "Obrigado por avaliar nosso Produto!\n" +
                                        "Nesta Versão de Avaliação do Sistema \"GED\", a quantidade máxima de Arquivos permitidos é de "
                                        + Long.toString(ControllerPrincipal.getMAX_DOCUMENTOS_INSERCAO())
                                        + "!\n" +
                                        "Portanto você não poderá inserir todos os arquivos Selecionados! Apenas "
                                        + Integer.toString(contador) + " serão Inseridos.\n" +
                                        "Para continuar a utilizar o GED entre em contato com a Empresa Exemplo.\n" +
                                        "Email: contato@suporte.example\nTelefone: (00) 00000-0000";
                                // emite alerta
                                JOptionPane.showMessageDialog(this.dialogAddArquivosLote, msg,
                                        "Limite máximo de Insersão de Arquivos atingido...",
                                        JOptionPane.WARNING_MESSAGE);
                                // Stops the whole scan at the first file over the limit. Files
                                // after it are neither queued nor listed for exclusion, and
                                // contador keeps the number already accepted.
                                break;
                            }
                        } else {
                            // não insere o arquivo. O mesmo é excluido da lista para inserção em lote
                            // e adicionado a lista de exclusão
                            if (!possuiArquivosExtrapolamTamanhoMaximoPermitido)
                                possuiArquivosExtrapolamTamanhoMaximoPermitido = true;
                            // Names are appended under the "Lista de Exclusão:" header reset at
                            // the start of this selection.
                            this.dialogAddArquivosLote.getJtaListaExclusao().append("\n" + f.getName());
                        }
                    } // fim if extensão é .jpeg, .jpg, .gif e .png
                } // fim verificação f é arquivo (if f.isFile())
            } // fim laço for verificação dos arquivos selecionados
        } // fim if se existe arquivos selecionados
        // When nothing was accepted, only the "no file selected" warning is shown, even if some
        // files were excluded for size. fileArquivosList is then left empty.
        if (contador > 0) {
            // alerta sobre arquivos excluídos da lista por excederem o tamanho máximo
            if (possuiArquivosExtrapolamTamanhoMaximoPermitido) {
                String textoArquivosExcedentes = "A Lista de Arquivos Selecionados, possuem entes que ultrapassam o Limite Máximo de Tamanho permitidos para Inserção!\n" +
                        "Portanto estes arquivos foram excluídos da Lista de Inserção em Lote.\nO nome dos mesmos foram listados na \"Lista de Exclusão\".\n" +
                        "Você pode dar continuidade ao processo inserindo os demais arquivos que não constam na referida lista!";
                JOptionPane.showMessageDialog(this.dialogAddArquivosLote, textoArquivosExcedentes,
                        "Arquivos com Tamanho excedente excluidos da Lista de Inserção...",
                        JOptionPane.WARNING_MESSAGE);
            }

            // inicializa as informações sobre os arquivos selecionados
            String caminho = fileList[0].getParent();
            // %02d pads to at least two digits: 7 gives "07", 123 gives "123".
            this.dialogAddArquivosLote.getJlblArquivosInseridos().setText("Arquivos Inseridos: 00 de " + String.format("%02d", contador));
            this.dialogAddArquivosLote.getJlblCaminho().setText("Caminho dos Arquivos: " + caminho);
            this.dialogAddArquivosLote.getJlblTotalArquivos().setText("Total de Arquivos a Inserir: " + String.format("%02d", contador));
            // The maximum equals the number of accepted files, matching the values set while
            // inserting.
            this.dialogAddArquivosLote.getJpbProgressoArquivos().setMaximum(contador);
            JOptionPane.showMessageDialog(this.dialogAddArquivosLote,
                    String.format("%02d", contador) + " Selecionados para inserção em lote!\n" +
                            "Preencha os dados dos Documentos no painel à esquerda\ne clique em \"Inserir Arquivos\".",
                    "Seleção de Arquivos Efetuada...",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this.dialogAddArquivosLote,
                    "Você não selecionour nenhum arquivo para Inserção em Lote!\n" +
                            "Selecione um ou mais arquivos de Imagem na Janela acima.",
                    "Seleção de Arquivos não Efetuada...",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    // método para colocar tipos de arquivos da sessão na combobox de seleção de tipo de arquivo
    public void carregaTipoArquivos(Sessao sessao) {
        // inicializa JComboBox para a seleção de Tipo de Arquivo
        DefaultComboBoxModel modelTipos = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbTipoArquivo().getModel();
        // Cleared first so that types from the previous session do not pile up.
        modelTipos.removeAllElements();
        List<Tiposessao> tipoSessaoList = this.daoTipoSessao.getTipoSessaoListBySessao(sessao);

        if (!tipoSessaoList.isEmpty()) {
            for (Tiposessao tipo : tipoSessaoList) {
                // The combobox holds Tipoarquivo objects, which the insert thread casts back.
                modelTipos.addElement(tipo.getTipoarquivo());
            }
        }
    }

    // método para tratar a seleção de entidades e sessões do combobox
    // verifica se é uma Entidade ou SubSessão e faz o tratamento adequado
    public void selecionaComboEntidadeSessao() {
        // The flag tells whether the combobox currently lists entities (false) or sessions (true).
        // It is set at the first entity choice and cleared only when ".." is chosen with an empty
        // stack.
        if (!this.selecionaSessao) {
            this.selecionaEntidade();
        } else {
            this.selecionaSubSessao();
        }
    }

    // configura o combobox para seleção de SubSessões, após a Entidade ser selecionada pelo usuário
    private void selecionaEntidade() {
        // verifica a seleção do combobox e faz o tratameto adequado
        Object selecao = this.dialogAddArquivosLote.getJcmbEntidadeSessao().getSelectedItem();
        if (selecao instanceof Entidade) {
            this.entidade = (Entidade) selecao;
            // From here on, combobox events are handled as session choices.
            this.selecionaSessao = true;
            // recria a combobox para conter sessões da entidade
            DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            // ".." is a String, so choosing it falls into the instanceof String branch of
            // selecionaSubSessao and moves one level up.
            model.addElement("..");
            List<Sessao> sessaoList = this.daoSessao.getSessaoListByEntidade(this.entidade);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }
            this.dialogAddArquivosLote.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
            this.dialogAddArquivosLote.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar novo Documento à: " + this.entidade.getNome() + "</p></html>");
            // preenche a lista com os tipos de arquivos relacionados a entidade para adicionar novo Documento
            this.carregaTipoArquivos(this.sessao);
        } else {
            // Choosing the placeholder only clears an entity that was already chosen. Without one,
            // nothing changes.
            if (selecao instanceof String) {
                // o item de orientação foi selecionado: desfaz a seleção da Entidade, se houver
                if (this.entidade != null) {
                    this.entidade = null;
                    this.dialogAddArquivosLote.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                    this.dialogAddArquivosLote.getJlblStatus().setText("Adicionar novo Documento à:");
                    // preenche a lista com os tipos de arquivos relacionados a sessão para adicionar novo Documento
                    this.carregaTipoArquivos(this.sessao);
                }
            }
        }
    }

    // configura o combobox para seleção de SubSessões e a hierarquização das mesmas até o arquivo final
    private void selecionaSubSessao() {
        // verifica a seleção do combobox e faz o tratameto adequado
        Object selecao = this.dialogAddArquivosLote.getJcmbEntidadeSessao().getSelectedItem();
        if (selecao instanceof Sessao) {
            this.sessao = (Sessao) selecao;
            // The stack holds the path below the entity, and its last element is always
            // this.sessao. With entity "E" and path A, B, the status reads "E >> A >> B".
            this.pilhaSessoesSelecionadas.add(this.sessao);
            // recria a combobox para conter sessões da subsessão selecionada anteriormente
            DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbEntidadeSessao().getModel();
            model.removeAllElements();
            model.addElement("..");
            List<Sessao> sessaoList = this.daoSessao.getSubSessaoListBySessaoPai(this.sessao);
            if (!sessaoList.isEmpty()) {
                for (Sessao s : sessaoList) {
                    model.addElement(s);
                }
            }
            this.dialogAddArquivosLote.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
            // gera a string de hierarquização das sessões na qual o arquivo será atribuido
            String hierarquia = this.entidade.getNome();
            for (Sessao s : this.pilhaSessoesSelecionadas) {
                hierarquia += " >> " + s.getNome();
            }
            this.dialogAddArquivosLote.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar novo Documento à: " + hierarquia + "</p></html>");
            // preenche a lista com os tipos de arquivos relacionados a sessão para adicionar novo Documento
            this.carregaTipoArquivos(this.sessao);
        } else {
            if (selecao instanceof String) {
                String hierarquia; // string auxiliar para contruir o texto de hierarquização das sessões
                // ".." pops one level. If sessions remain, the new top becomes the current
                // session. If the popped session was directly under the entity, the list shows the
                // entity's sessions again. With an empty stack, ".." returns to the list of
                // entities.
                if (!this.pilhaSessoesSelecionadas.isEmpty()) {
                    // a lista de sessões não está vazia...
                    this.pilhaSessoesSelecionadas.remove(this.pilhaSessoesSelecionadas.size() - 1);
                    if (!this.pilhaSessoesSelecionadas.isEmpty()) {
                        // o nvel de seleção continua em um nível sem ser a entidade
                        // apenas remove o último elemento da lista para desselecionar no retorno do caminho da seleção
                        // e inicializa as variáveis Entidade e Sessão de acordo com o novo nível
                        // insere os dados no combobox de sessões...
                        this.sessao = this.pilhaSessoesSelecionadas.get(pilhaSessoesSelecionadas.size() - 1);
                        DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbEntidadeSessao().getModel();
                        // recria a combobox para conter sessões da sessão pai selecionada anteriormente
                        model.removeAllElements();
                        model.addElement("..");
                        List<Sessao> sessaoList = this.daoSessao.getSubSessaoListBySessaoPai(this.sessao);
                        if (!sessaoList.isEmpty()) {
                            for (Sessao s : sessaoList) {
                                model.addElement(s);
                            }
                        }
                        this.dialogAddArquivosLote.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + sessao.getNome());
                        // gera a string de hierarquização das sessões na qual o arquivo será atribuido
                        hierarquia = this.entidade.getNome();
                        for (Sessao s : this.pilhaSessoesSelecionadas) {
                            hierarquia += " >> " + s.getNome();
                        }
                        this.dialogAddArquivosLote.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar novo Documento à: " + hierarquia + "</p></html>");
                        // preenche a lista com os tipos de arquivos relacionados a sessão para adicionar novo Documento
                        this.carregaTipoArquivos(this.sessao);
                    } else {
                        // retorna o processo de seleção para as Sessões da Entidade escolhida,
                        // pois a Sessão desselecionada era uma Sessão da própria Entidade
                        this.sessao = null;
                        DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbEntidadeSessao().getModel();
                        // recria a combobox para conter sessões da entidade
                        model.removeAllElements();
                        model.addElement("..");
                        List<Sessao> sessaoList = this.daoSessao.getSessaoListByEntidade(this.entidade);
                        if (!sessaoList.isEmpty()) {
                            for (Sessao s : sessaoList) {
                                model.addElement(s);
                            }
                        }
                        this.dialogAddArquivosLote.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + entidade.getNome());
                        this.dialogAddArquivosLote.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar novo Documento à: " + this.entidade.getNome() + "</p></html>");
                        this.carregaTipoArquivos(this.sessao);
                    }
                } else {
                    // retorna o processo de seleção para Entidade pois o item selecionado
                    // é o primeiro elemento da lista de seleção
                    // portanto retornará para o menu com todas as Entidades
                    this.sessao = null;
                    this.entidade = null;
                    // Setting the flag back to false sends the next combobox event to
                    // selecionaEntidade.
                    this.selecionaSessao = false;
                    DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivosLote.getJcmbEntidadeSessao().getModel();
                    // recria a combobox para conter as entidades
                    model.removeAllElements();
                    // Inicializa o combobox para escolha da Entidade
                    model.addElement("Selecione uma Entidade...");
                    if (!this.entidadeList.isEmpty()) {
                        for (Entidade e : this.entidadeList) {
                            model.addElement(e);
                        }
                    }

                    this.dialogAddArquivosLote.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                    this.dialogAddArquivosLote.getJlblStatus().setText("Adicionar novo Documento à:");
                    this.carregaTipoArquivos(this.sessao);
                }
            }
        }
    }

    // método para inserção dos arquivos selecionados no banco de dados
    public void inserirArquivos() {
        // se a lista de arquivos selecionados para inserção em lote não estiver vazia...
        if (!this.fileArquivosList.isEmpty()) {
            // verifica se o combobox com a Sessão a qual o Documento será gravado não está vazio
            if (this.sessao != null) {

                // obtém o usuário logado e verifica se possui permissão de gravar nesta sessão
                Usuariosessao us = this.daoUsuarioSessao.getUsuarioSessao(ControllerPrincipal.getUsuarioLogado(), this.sessao);
                // Only a permission value of 1 allows writing. A missing Usuariosessao row, or any
                // other value, leads to the refusal message.
                if ((us != null) && (us.getPermissao()) == 1) { // usuário tem permissão de gravação na sessão selecionada

                    // executa verificação se os campos nome, número e descrição foram informados.
                    boolean podeLancar = true;
                    String nome = this.dialogAddArquivosLote.getJtfNome().getText();
                    String numero = this.dialogAddArquivosLote.getJtfNumero().getText();
                    String descricao = this.dialogAddArquivosLote.getJtfDescricao().getText();
                    // isEmpty only catches a zero-length text, so a field holding just spaces
                    // counts as filled. Blank fields do not block the batch; they only require the
                    // user to confirm.
                    if (nome.isEmpty() || numero.isEmpty() || descricao.isEmpty()) {
                        // exibe mensagem de diálogo de confirmação para o lançamento sem os campos importantes
                        String msgCampos = "O(s) Campos(s) ";
                        if (nome.isEmpty()) {
                            msgCampos += "\"Nome\"";
                        }
                        if (numero.isEmpty()) {
                            // Builds a readable list of the blank fields. All three blank gives
                            // "Nome", "Numero" e "Descrição". Only Nome and Descrição blank gives
                            // "Nome" e "Descrição". Only Numero and Descrição blank gives "Numero"
                            // e "Descrição".
                            msgCampos += (nome.isEmpty()) ? ", " : "";
                            msgCampos += "\"Numero\"";
                        }
                        if (descricao.isEmpty()) {
                            msgCampos += ((!nome.isEmpty()) && (!numero.isEmpty())) ? "" : " e ";
                            msgCampos += "\"Descrição\"";
                        }

                        msgCampos += " estão em branco!\nConfirma lançamento do Documento sem informar esses Campos?";
                        String[] opcoes = {"Sim", "Não"};

                        int op = JOptionPane.showOptionDialog(this.dialogAddArquivosLote, msgCampos,
                                "Campos importantes não informados...", 
                                JOptionPane.YES_NO_OPTION, 
                                JOptionPane.QUESTION_MESSAGE, 
                                null, opcoes, opcoes[0]);

                        // "Sim" is option index 0, which equals YES_OPTION. Closing the dialog
                        // returns CLOSED_OPTION and counts as "Não".
                        if (op == JOptionPane.YES_OPTION) {
                            podeLancar = true;
                        } else {
                            podeLancar = false;
                        }
                    }

                    if (podeLancar) {
                        // antes de prosseguir, valida exercício e mês
                        // verifica se foram modificados para datas futuras ou anteriores àquela corrente do sistema
                        Date date = new Date(System.currentTimeMillis());
                        int exercicioCorrente = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
                        int mesCorrente = Integer.parseInt(new SimpleDateFormat("MM").format(date));
                        int exercicio = (Integer) this.dialogAddArquivosLote.getJspinExercicio().getValue();
                        Meses meses = (Meses) this.dialogAddArquivosLote.getJcmbMes().getSelectedItem();
                        int mes = meses.getCodigo();

                        // variável indicando o prosseguimento da gravação em lote.
                        // definida como true pois pode ser que o usuário não mude o exercício e/ou o mês.
                        // se forem selecinados exercício e/ou mês com datas fora do período corrente,
                        // uma mensagem será apidada ao usuário confirmando a seleção sob responsabilidade do mesmo.
                        boolean continua = true;

                        // Only the year and the month are compared with the current date; the day
                        // typed in the date field is never compared.
                        if ((exercicio != exercicioCorrente) || (mes != mesCorrente)) {
                            // emite alerta de exercício e/ou mês fora das datas correntes do sistema
                            String[] opcoes = {"Sim", "Não"};
                            int op = JOptionPane.showOptionDialog(this.dialogAddArquivosLote,
                                    "Você selecionou um Exercício e/ou Mês Diferentes do Exercício e Mês da data corrente!\nVocê confirma essa seleção?",
                                    "Exercício e/ou Mês fora da data corrente...", 
                                    JOptionPane.YES_NO_OPTION, 
                                    JOptionPane.QUESTION_MESSAGE, 
                                    null, opcoes, opcoes[0]);

                            if (op == JOptionPane.YES_OPTION) {
                                continua = true;
                            } else {
                                continua = false;
                            }
                        }

                        // se for atendido as condições de grave o arquivo efetivamente
                        // a gravação dos arquivos é feita em uma thread separada
                        if (continua) {
                            
                            // The locals nome, numero, descricao, exercicio, mes and meses are
                            // captured when the button is clicked. The fields sessao and
                            // fileArquivosList, and the type and date controls, are read only when
                            // this thread runs.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // obtém o tipo do arquivo selecionado.
                                    // o usuário deve informar o tipo do arquivo para a gravação
                                    Tipoarquivo tipoArquivo = (Tipoarquivo) dialogAddArquivosLote.getJcmbTipoArquivo().getSelectedItem();
                                    // Without a selected type, nothing is written, and the
                                    // exercise and month are not created.
                                    if (tipoArquivo != null) {
                                        // antes de gravar o arquivo, verifica o exercício
                                        try {
                                            // verifica e converte a data informada no JTextField
                                            DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                                            // Strict parsing rejects impossible dates such as
                                            // 31/02 instead of rolling them into the next month. A
                                            // rejected date ends in the ParseException handler,
                                            // and nothing is written.
                                            formato.setLenient(false); // força a conversão estrita 
                                            Date dataArquivo = new Date(formato.parse((String) dialogAddArquivosLote.getJtfData().getValue()).getTime());
                                            // The buttons are disabled only after the date has
                                            // parsed, so an invalid date leaves them enabled for
                                            // another attempt. Once the writes start they stay
                                            // disabled, because the dialog is disposed at the end.
                                            dialogAddArquivosLote.getJbtnCancelar().setEnabled(false);
                                            dialogAddArquivosLote.getJbtnInserir().setEnabled(false);
                                            dialogAddArquivosLote.getJbtnSelecionar().setEnabled(false);

                                            // método para inserir o arquivo, incluindo o exercício se necessário
                                            Exercicio exr = daoExercicio.getExercicioByAnoExercicioSessao(exercicio, sessao);
                                            Mes m;
                                            
                                            if (exr != null) {
                                                // verifica e trata referêcia do mês para o exercício.
                                                // se ele já existe, cria a referência de mês para salvar o arquivo,
                                                // caso contário cria o novo mês
                                                m = daoMes.getMesByNumeroMesExercicio(mes, exr);
                                                if (m == null) {
                                                    // mês ainda não existe para o exercício.
                                                    // cria o mês e grava
                                                    m = new Mes();
                                                    m.setNumeroMes(meses.getCodigo());
                                                    m.setNomeMes(meses.getDescricao());
                                                    m.setExercicio(exr);
                                                    daoMes.create(m);
                                                }
                                            } else {
                                                // agora cria um novo exercício e insere o ano de referência
                                                exr = new Exercicio();
                                                exr.setAnoExercicio(exercicio);
                                                exr.setSessao(sessao);

                                                // grava o exercício no banco de dados
                                                daoExercicio.create(exr);

                                                // gera e salva o mês informando na tela para salvar o arquivo
                                                m = new Mes();
                                                m.setNumeroMes(meses.getCodigo());
                                                m.setNomeMes(meses.getDescricao());
                                                m.setExercicio(exr);
                                                daoMes.create(m);
                                            }

                                            // insere cada arquivo da lista para gravação em lote
                                            int contador = 1;
                                            int total = fileArquivosList.size();
                                            int falhas = 0;
                                            for (File fileArquivo : fileArquivosList) {

                                                // inicializa arquivo para inserção
                                                Arquivo arquivoInsere = new Arquivo();
                                                arquivoInsere.setNome(nome);
                                                arquivoInsere.setNumero(numero);
                                                arquivoInsere.setDescricao(descricao);
                                                arquivoInsere.setDataCriacao(dataArquivo);
                                                arquivoInsere.setTipo(tipoArquivo);
                                                arquivoInsere.setMes(m);

                                                // insere o nome e extensão do arquivo na classe Arquivo
                                                int indice = fileArquivo.getName().lastIndexOf(".");
                                                String nomeArquivo = fileArquivo.getName().substring(0, indice);
                                                String extensaoArquivo = fileArquivo.getName().substring(indice + 1);
                                                arquivoInsere.setNomeArquivo(nomeArquivo);
                                                arquivoInsere.setExtensao(extensaoArquivo);

                                                // variável byte para insersão da imagem na classe através de array de bytes
                                                byte[] dadosImagem = new byte[(int) fileArquivo.length()];

                                                // insere a imagem na classe "Arquivo"
                                                try (FileInputStream in = new FileInputStream(fileArquivo)) {
                                                    in.read(dadosImagem);
                                                    arquivoInsere.setArquivo(dadosImagem);

                                                    // grava o arquivo no banco
                                                    daoArquivo.create(arquivoInsere);

                                                    // gravando a ação de cadastrar o arquivo na tabela de auditoria do sistema
                                                    Utilidades.gravaAuditoria(
                                                            AcaoAuditoria.INSERIR,
                                                            ObjetoAuditoria.CADASTRO_ARQUIVO,
                                                            "Nome: " + arquivoInsere.getNome() + " - Descrição: " + arquivoInsere.getDescricao(),
                                                            ControllerPrincipal.getUsuarioLogado());
                                                    // incrementa status da ação de lançamento em lote
                                                    dialogAddArquivosLote.getJpbProgressoArquivos().setValue(contador);
                                                    dialogAddArquivosLote.getJlblArquivosInseridos().setText(
                                                            "Arquivos Inseridos: " + String.format("%02d", contador) + " de " + String.format("%02d", total));
                                                    // incrementa variável contadora dos arquivos inseridos no banco de dados
                                                    contador++;
                                                } catch (IOException ex) {
                                                    Logger.getLogger(ControllerAddArquivo.class.getName()).log(Level.SEVERE, null, ex);
                                                    falhas++;
                                                }
                                            } // fim loop foreach para inserção dos arquivos no banco

                                            // falhas counts only files whose reading or writing
                                            // raised IOException.
                                            if (falhas > 0) {
                                                // emite informação de falha, com a quantidade de arquivos não inseridos
                                                JOptionPane.showMessageDialog(dialogAddArquivosLote,
                                                        "Falha ao Inserir " + falhas + " de " + total + " Arquivos selecionados!\nContate o administrador do sistema.",
                                                        "Falha Inserção em Lote...",
                                                        JOptionPane.ERROR_MESSAGE);
                                            } else {
                                                // emite informação de sucesso no final da inserção em lote
                                                JOptionPane.showMessageDialog(dialogAddArquivosLote,
                                                        "Todos os Arquivos selecionados foram Inseridos com Sucesso!", 
                                                        "Sucesso Inserção em Lote.",
                                                        JOptionPane.INFORMATION_MESSAGE);
                                            }
                                            // fecha a tela e retorna para a principal
                                            dialogAddArquivosLote.dispose();
                                        } catch (ParseException ex) {
                                            // emite uma mensagem de erro ao usuário
                                            JOptionPane.showMessageDialog(dialogAddArquivosLote,
                                                    "Você informou uma Data inválida para a gravação do Documento!\n" +
                                                            "Por favor informe corretamente a Data.",
                                                    "Data informada é inválida...",
                                                    JOptionPane.WARNING_MESSAGE);
                                        }
                                    } else {
                                        // emite uma mensagem de aviso ao usuário. O Tipo do arquivo não foi selecionado.
                                        JOptionPane.showMessageDialog(dialogAddArquivosLote,
                                                "O Tipo do Documento não foi Informado!\n" +
                                                        "Por favor informe o Tipo do Documento.",
                                                "Campos necessário não informado...",
                                                JOptionPane.WARNING_MESSAGE);
                                    }
                                } // fim método run
                            }).start(); // fim inicio thread para gravação dos dados.
                        } else {
                            // não continuará a gravação, portando reinicializa a data, o exercício e o mês para um dado válido
                            this.dialogAddArquivosLote.getJspinExercicio().setValue(exercicioCorrente);
                            this.dialogAddArquivosLote.getJcmbMes().setSelectedItem(Meses.values()[mesCorrente - 1]);
                            this.dialogAddArquivosLote.getJtfData().setValue(new SimpleDateFormat("dd/MM/yyyy").format(date));
                        }
                    }
                } else {
                    // mensagem: Você não tem permissão para gravar na Sessão: xxxxxxxxxxx
                    JOptionPane.showMessageDialog(this.dialogAddArquivosLote,
                            "Você não tem permissão para gravar arquivos na Sessão: " + sessao.getNome(),
                            "Usuário sem permissão...", 
                            JOptionPane.WARNING_MESSAGE);
                }
            } else {
                // Mensagem de erro ou aviso à usuário:
                // "A Sessão a qual o Documento irá pertencer é obrigatória!
                // Por favor informe a Sessão do Documento"
                JOptionPane.showMessageDialog(this.dialogAddArquivosLote,
                        "A Sessão a qual o Documento irá pertencer é obrigatória!\n" +
                                "Por favor informe a Sessão do Documento.",
                        "Sessão não foi informada...",
                        JOptionPane.WARNING_MESSAGE);
            }
        } else {
            // Reached when no file was selected, or when the last selection accepted none.
            JOptionPane.showMessageDialog(this.dialogAddArquivosLote,
                    "Nenhum Arquivo de Imagem foi selecionado para Inserção em Lote!\n" +
                            "Por favor selecione um ou mais Arquivos.",
                    "Arquivos não selecionados...",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    // método para fechar a tela de inserção de novo laçamento em lote de arquivos
    public void cancelarSair() {
        // Closes the dialog without writing anything; the queued files are discarded.
        this.dialogAddArquivosLote.dispose();
    }
}
