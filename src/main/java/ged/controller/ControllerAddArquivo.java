package ged.controller;

import ged.enumerations.AcaoAuditoria;
import ged.enumerations.Meses;
import ged.enumerations.ObjetoAuditoria;
import ged.listener.ListenerAddArquivo;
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
import ged.persistence.TiposessaoJpaController;
import ged.persistence.UsuariosessaoJpaController;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.Utilidades;
import ged.view.DialogAddArquivos;
import ged.view.DialogBuscaNumero;
import ged.view.DialogSelecionaSessao;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Classe responsável pela inserção de um Documento, pela inserção de múltiplos
 * Documentos (um arquivo de cada vez) e pela alteração dos dados de um Documento
 * já gravado.
 */
public class ControllerAddArquivo {

    private DialogAddArquivos dialogAddArquivos;          // formulário controlado por esta classe
    private ListenerAddArquivo listener;                  // ouvinte de todos os controles do formulário
    private boolean multiplosArquivos;                    // indica a inserção de vários arquivos, um de cada vez
    private Arquivo arquivo;                              // Documento em alteração (null = inserção de novo Documento)
    private int opcao;                                    // DialogAddArquivos.SALVAR após gravar, senão DialogAddArquivos.CANCELAR
    private SessaoJpaController daoSessao;
    private EntidadeJpaController daoEntidade;
    private TiposessaoJpaController daoTipoSessao;
    private ArquivoJpaController daoArquivo;
    private ExercicioJpaController daoExercicio;
    private MesJpaController daoMes;
    private UsuariosessaoJpaController daoUsuarioSessao;
    private Entidade entidade;
    private Sessao sessao;
    private List<Sessao> pilhaSessoesSelecionadas;
    private List<Entidade> entidadeList;
    private boolean selecionaSessao;
    private List<File> fileArquivosList;                  // arquivos selecionados para inserção
    private List<File> arquivosInseridos;                 // arquivos da lista já gravados no banco de dados
    private int indiceArquivo;                            // posição do arquivo mostrado na lista de arquivos selecionados
    private ImageIcon imageArquivo;                       // imagem mostrada no painel à esquerda
    private int zoom;
    private int wImage;
    private int hImage;
    private List<Integer> widthList;
    private List<Integer> heightList;
    private DialogBuscaNumero dialogBuscaNumero;          // janela para carregar os dados a partir do número de um Documento
    private final long TAMANHOMAXARQUIVO = 2097152;       // tamanho máximo do arquivo permitido para inserção em Bytes (2MB)
    private final int LARGURAIMAGEM = 500;                // largura da área inicial de visualização da imagem
    private final int ALTURAIMAGEM = 600;                 // altura da área inicial de visualização da imagem

    /**
     * Cria o controlador da tela de inserção/alteração de Documentos
     * @param multiplosArquivos true para inserir vários arquivos, um de cada vez
     * @param dialogAddArquivos tela controlada
     * @param arquivo Documento a ser alterado, ou null para inserir novos Documentos
     */
    public ControllerAddArquivo(boolean multiplosArquivos, DialogAddArquivos dialogAddArquivos, Arquivo arquivo) {
        this.dialogAddArquivos = dialogAddArquivos;
        this.multiplosArquivos = multiplosArquivos;
        this.arquivo = arquivo;
        this.listener = new ListenerAddArquivo(this);
        this.opcao = DialogAddArquivos.CANCELAR;
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoSessao = new SessaoJpaController(emf);
        this.daoEntidade = new EntidadeJpaController(emf);
        this.daoTipoSessao = new TiposessaoJpaController(emf);
        this.daoArquivo = new ArquivoJpaController(emf);
        this.daoExercicio = new ExercicioJpaController(emf);
        this.daoMes = new MesJpaController(emf);
        this.daoUsuarioSessao = new UsuariosessaoJpaController(emf);
        this.entidade = null;
        this.sessao = null;
        this.selecionaSessao = false;
        this.pilhaSessoesSelecionadas = new LinkedList<>();
        this.entidadeList = new LinkedList<>();
        this.fileArquivosList = new LinkedList<>();
        this.arquivosInseridos = new LinkedList<>();
        this.widthList = new LinkedList<>();
        this.heightList = new LinkedList<>();
        configuraModo();
    }

    // mostra apenas os controles usados no modo da tela (inserção única, múltipla ou alteração)
    private void configuraModo() {
        // Edit mode wins over multiplosArquivos: when a document is given, the multi-file controls
        // stay hidden even if multiplosArquivos is true.
        boolean alteracao = (this.arquivo != null);
        boolean multiplos = this.multiplosArquivos && !alteracao;
        this.dialogAddArquivos.getJpPainelTopo().setVisible(!alteracao);
        this.dialogAddArquivos.getJpPainelSelecionaArquivo().setVisible(!alteracao);
        this.dialogAddArquivos.getJbtnSelecionarSessao().setVisible(alteracao);
        this.dialogAddArquivos.getJpPainelStatusInsercao().setVisible(multiplos);
        this.dialogAddArquivos.getJbtnProximo().setVisible(multiplos);
        this.dialogAddArquivos.getJbtnAnterior().setVisible(multiplos);
        if (alteracao) {
            this.dialogAddArquivos.setTitle("..::Alterar Documento::..");
        } else if (multiplos) {
            this.dialogAddArquivos.setTitle("..::Inserir Múltiplos Documentos::..");
        } else {
            this.dialogAddArquivos.setTitle("..::Inserir Documento::..");
        }
    }

    /**
     * @return o ouvinte de todos os controles da tela
     */
    public ListenerAddArquivo getListener() {
        return listener;
    }

    /**
     * @return DialogAddArquivos.SALVAR se um Documento foi gravado, senão DialogAddArquivos.CANCELAR
     */
    public int getOpcao() {
        return opcao;
    }

    /**
     * Inicializa os campos da tela: máscara da data, meses, exercício e data correntes
     * e a lista de Entidades (inserção), ou os dados do Documento (alteração).
     */
    public void inicializaCampos() {
        // configura máscara para data
        this.dialogAddArquivos.getJtfData().setFormatterFactory(Utilidades.getMascaraData());

        // inicializa JComboBox de Meses
        DefaultComboBoxModel modelMeses = (DefaultComboBoxModel) this.dialogAddArquivos.getJcmbMes().getModel();
        for (Meses meses : Meses.values()) {
            modelMeses.addElement(meses);
        }

        if (this.arquivo == null) {
            inicializaDataCorrente();

            // inicializa o combobox para escolha da Entidade, com item inicial de orientação ao usuário
            DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivos.getJcmbEntidadeSessao().getModel();
            model.addElement("Selecione uma Entidade...");
            this.entidadeList = this.daoEntidade.getEntidadesList();
            for (Entidade e : this.entidadeList) {
                model.addElement(e);
            }
        } else {
            // alteração: os tipos da sessão do Documento já foram carregados por carregaTipoArquivos
            this.sessao = this.arquivo.getMes().getExercicio().getSessao();
            carregaDadosArquivo(this.arquivo);
            // The image is built from the stored bytes, not from a file on disk.
            this.imageArquivo = new ImageIcon(this.arquivo.getArquivo());
            reiniciaZoom();
            this.dialogAddArquivos.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Alterar Documento: "
                    + this.daoArquivo.determinaHierarquiaArquivo(this.arquivo) + "</p></html>");
        }
    }

    // coloca exercício, mês e data correntes do sistema nos campos da tela
    private void inicializaDataCorrente() {
        Date date = new Date(System.currentTimeMillis());
        int exercicio = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        int mes = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        this.dialogAddArquivos.getJspinExercicio().setValue(exercicio);
        // Index mes - 1 maps month 01 to index 0 and 03 to index 2, which relies on Meses being
        // declared in calendar order.
        this.dialogAddArquivos.getJcmbMes().setSelectedItem(Meses.values()[mes - 1]);
        this.dialogAddArquivos.getJtfData().setValue(new SimpleDateFormat("dd/MM/yyyy").format(date));
    }

    // copia os dados de um Documento para os campos da tela
    private void carregaDadosArquivo(Arquivo a) {
        this.dialogAddArquivos.getJtfNome().setText(a.getNome());
        this.dialogAddArquivos.getJtfNumero().setText(a.getNumero());
        this.dialogAddArquivos.getJtfDescricao().setText(a.getDescricao());
        this.dialogAddArquivos.getJtfData().setValue(new SimpleDateFormat("dd/MM/yyyy").format(a.getDataCriacao()));
        this.dialogAddArquivos.getJspinExercicio().setValue(a.getMes().getExercicio().getAnoExercicio());
        this.dialogAddArquivos.getJcmbMes().setSelectedItem(Meses.values()[a.getMes().getNumeroMes() - 1]);
        this.dialogAddArquivos.getJcmbTipoArquivo().setSelectedItem(a.getTipo());
    }

    /**
     * Coloca os tipos de arquivos da sessão na combobox de seleção de tipo de arquivo
     * @param s sessão (null limpa a lista)
     */
    public void carregaTipoArquivos(Sessao s) {
        DefaultComboBoxModel modelTipos = (DefaultComboBoxModel) this.dialogAddArquivos.getJcmbTipoArquivo().getModel();
        modelTipos.removeAllElements();
        List<Tiposessao> tipoSessaoList = this.daoTipoSessao.getTipoSessaoListBySessao(s);
        for (Tiposessao tipo : tipoSessaoList) {
            modelTipos.addElement(tipo.getTipoarquivo());
        }
    }

    /**
     * Trata a seleção do combobox de Entidades/Sessões: seleciona a Entidade, desce
     * nas Sub-Sessões, ou volta um nível com "..".
     */
    public void selecionaComboEntidadeSessao() {
        Object selecao = this.dialogAddArquivos.getJcmbEntidadeSessao().getSelectedItem();
        // While selecionaSessao is false, the combo holds entities plus the guide String. After
        // that it holds ".." plus sessions, so a String selection there can only be "..".
        if (!this.selecionaSessao) {
            // seleção da Entidade; o item de orientação (String) é ignorado
            if (selecao instanceof Entidade) {
                this.entidade = (Entidade) selecao;
                this.selecionaSessao = true;
                carregaComboSessoes(this.daoSessao.getSessaoListByEntidade(this.entidade));
                this.dialogAddArquivos.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + this.entidade.getNome());
                this.dialogAddArquivos.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar novo Documento à: " + this.entidade.getNome() + "</p></html>");
                this.carregaTipoArquivos(this.sessao);
            }
        } else if (selecao instanceof Sessao) {
            // desce um nível na hierarquia de sessões
            this.sessao = (Sessao) selecao;
            // pilhaSessoesSelecionadas is the path from the first-level session down to sessao;
            // while it is not empty, its last element equals sessao.
            this.pilhaSessoesSelecionadas.add(this.sessao);
            mostraSessaoSelecionada();
        } else if (selecao instanceof String) {
            // ".." volta um nível na hierarquia de sessões
            if (!this.pilhaSessoesSelecionadas.isEmpty()) {
                // ".." pops the current session, and the new top, if there is one, becomes the
                // selected session.
                this.pilhaSessoesSelecionadas.remove(this.pilhaSessoesSelecionadas.size() - 1);
            }
            if (!this.pilhaSessoesSelecionadas.isEmpty()) {
                this.sessao = this.pilhaSessoesSelecionadas.get(this.pilhaSessoesSelecionadas.size() - 1);
                mostraSessaoSelecionada();
            } else if (this.sessao != null) {
                // saindo de uma Sessão de primeiro nível, volta às Sessões da Entidade
                this.sessao = null;
                carregaComboSessoes(this.daoSessao.getSessaoListByEntidade(this.entidade));
                this.dialogAddArquivos.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Entidade: " + this.entidade.getNome());
                this.dialogAddArquivos.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar novo Documento à: " + this.entidade.getNome() + "</p></html>");
                this.carregaTipoArquivos(this.sessao);
            } else {
                // retorna o processo de seleção para a lista de Entidades
                this.sessao = null;
                this.entidade = null;
                this.selecionaSessao = false;
                DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivos.getJcmbEntidadeSessao().getModel();
                model.removeAllElements();
                model.addElement("Selecione uma Entidade...");
                for (Entidade e : this.entidadeList) {
                    model.addElement(e);
                }
                this.dialogAddArquivos.getJlblSelecionaSessaoEntidade().setText("Selecione uma Entidade:");
                this.dialogAddArquivos.getJlblStatus().setText("Adicionar novo Documento à:");
                this.carregaTipoArquivos(this.sessao);
            }
        }
    }

    // recria a combobox com ".." e as sessões informadas
    private void carregaComboSessoes(List<Sessao> sessaoList) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) this.dialogAddArquivos.getJcmbEntidadeSessao().getModel();
        model.removeAllElements();
        model.addElement("..");
        for (Sessao s : sessaoList) {
            model.addElement(s);
        }
    }

    // mostra as sub-sessões e a hierarquia da sessão selecionada, e carrega seus tipos de arquivos
    private void mostraSessaoSelecionada() {
        carregaComboSessoes(this.daoSessao.getSubSessaoListBySessaoPai(this.sessao));
        this.dialogAddArquivos.getJlblSelecionaSessaoEntidade().setText("Selecione uma Sub-Sessão da Sessão: " + this.sessao.getNome());
        String hierarquia = this.entidade.getNome();
        for (Sessao s : this.pilhaSessoesSelecionadas) {
            hierarquia += " >> " + s.getNome();
        }
        this.dialogAddArquivos.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Adicionar novo Documento à: " + hierarquia + "</p></html>");
        this.carregaTipoArquivos(this.sessao);
    }

    // calcula o tamanho inicial da imagem para caber na área de visualização
    private void determinaTamanhoImagem() {
        // The smaller ratio makes the whole image fit 500 x 600 with its proportions kept, and
        // small images are enlarged too. Example: 1000 x 800 gives min(0.5, 0.75) = 0.5, so 500 x
        // 400; 250 x 300 gives 2.0, so 500 x 600.
        float escala = Math.min((float) LARGURAIMAGEM / this.imageArquivo.getIconWidth(),
                (float) ALTURAIMAGEM / this.imageArquivo.getIconHeight());
        this.wImage = (int) (this.imageArquivo.getIconWidth() * escala);
        this.hImage = (int) (this.imageArquivo.getIconHeight() * escala);
    }

    // reinicia o zoom e desenha a imagem atual no tamanho inicial
    private void reiniciaZoom() {
        this.zoom = 0;
        // Clearing both stacks keeps them in step with zoom, which restarts at 0.
        this.widthList.clear();
        this.heightList.clear();
        determinaTamanhoImagem();
        desenhaImagemArquivo();
    }

    // desenha a imagem no tamanho atual
    private void desenhaImagemArquivo() {
        Image image = this.imageArquivo.getImage();
        this.dialogAddArquivos.getJlblImagem().setIcon(new ImageIcon(image.getScaledInstance(this.wImage, this.hImage, Image.SCALE_DEFAULT)));
    }

    /**
     * Aumenta o zoom da imagem em 10% (no máximo 15 vezes)
     */
    public void aumentaZoom() {
        // At most 15 steps; each adds 10%, truncated, so the last step reaches about four times
        // the initial size.
        if ((this.imageArquivo != null) && (this.zoom < 15)) {
            this.zoom++;
            // Each step pushes the current size before growing, so diminuiZoom restores the exact
            // earlier size instead of drifting by rounding. Example: width 500 -> 550 -> 605, then
            // back 605 -> 550 -> 500.
            this.widthList.add(this.wImage);
            this.heightList.add(this.hImage);
            this.wImage += (int) (this.wImage * 0.10);
            this.hImage += (int) (this.hImage * 0.10);
            desenhaImagemArquivo();
        }
    }

    /**
     * Desfaz o último aumento de zoom da imagem
     */
    public void diminuiZoom() {
        // widthList and heightList hold exactly zoom entries, so zoom >= 1 means there is a size
        // to pop.
        if (this.zoom >= 1) {
            this.zoom--;
            this.wImage = this.widthList.remove(this.widthList.size() - 1);
            this.hImage = this.heightList.remove(this.heightList.size() - 1);
            desenhaImagemArquivo();
        }
    }

    // indica se o arquivo é uma imagem aceita pelo sistema (.jpeg, .jpg, .png, .gif)
    private boolean ehImagem(File f) {
        String nome = f.getName().toLowerCase();
        // The extension check ignores case. Every accepted name therefore contains a dot, which
        // inserirArquivo relies on to split name and extension.
        return nome.endsWith(".jpeg") || nome.endsWith(".jpg") || nome.endsWith(".png") || nome.endsWith(".gif");
    }

    // verifica a quantidade máxima de documentos permitidos na base de dados (versão de avaliação).
    // se a quantidade máxima for zero, libera inserção de documentos.
    // recebe a quantidade de documentos ainda não gravados que serão inseridos
    private boolean verificaPodeInserirArquivos(int contador) {
        boolean pode = true;
        if (ControllerPrincipal.getMAX_DOCUMENTOS_INSERCAO() != 0) {
            long contaArquivos = this.daoArquivo.getArquivoCount();
            // The limit is strict. With a limit of 50 and 48 stored documents, 1 pending document
            // is allowed (49 < 50) but 2 are not.
            pode = (contador + contaArquivos) < ControllerPrincipal.getMAX_DOCUMENTOS_INSERCAO();
        }
        return pode;
    }

    // alerta que a quantidade máxima de arquivos da versão de avaliação foi atingida
    private void alertaLimiteInsercao(int contador) {
        String msg = "Obrigado por avaliar nosso Produto!\n" +
                "Nesta Versão de Avaliação do Sistema \"GED\", a quantidade máxima de Arquivos permitidos é de "
                + Long.toString(ControllerPrincipal.getMAX_DOCUMENTOS_INSERCAO()) + "!\n"
                + ((contador > 0)
                        ? "Portanto você não poderá inserir todos os arquivos Selecionados! Apenas " + Integer.toString(contador) + " serão Inseridos.\n"
                        : "Portanto você não poderá inserir novos Documentos!\n") +
                "Para continuar a utilizar o GED entre em contato com a Empresa Exemplo.\n" +
                "Email: contato@suporte.example\nTelefone: (00) 00000-0000";
        JOptionPane.showMessageDialog(this.dialogAddArquivos, msg,
                "Limite máximo de Insersão de Arquivos atingido...",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Abre a seleção do(s) arquivo(s) de imagem a inserir (vários apenas na inserção
     * múltipla). Arquivos maiores que 2 MB e os que passam do limite da versão de
     * avaliação não são aceitos.
     */
    public void selecionarArquivo() {
        JFileChooser jfcCaminhoArquivo = new JFileChooser();
        jfcCaminhoArquivo.setAcceptAllFileFilterUsed(false);
        jfcCaminhoArquivo.setMultiSelectionEnabled(this.multiplosArquivos);
        jfcCaminhoArquivo.setFileFilter(new FileFilter() {
            // garante que apenas arquivos tipo imagem sejam selecionáveis
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || ehImagem(f);
            }

            @Override
            public String getDescription() {
                return "Arquivos de Imagem [.jpeg, .jpg, .png, .gif].";
            }
        });
        jfcCaminhoArquivo.setDialogTitle(this.multiplosArquivos
                ? "Selecione os Arquivos de Imagem dos Documentos..."
                : "Selecione o Arquivo de Imagem do Documento...");

        if (jfcCaminhoArquivo.showOpenDialog(this.dialogAddArquivos) == JFileChooser.APPROVE_OPTION) {
            File[] selecionados = this.multiplosArquivos
                    ? jfcCaminhoArquivo.getSelectedFiles()
                    : new File[]{jfcCaminhoArquivo.getSelectedFile()};
            List<File> novaLista = new LinkedList<>();
            String excedentes = ""; // nomes dos arquivos que ultrapassam o tamanho máximo permitido

            for (File f : selecionados) {
                // Directories and non-image names are dropped silently; only files over the size
                // limit are reported.
                if (f.isFile() && ehImagem(f)) {
                    if (f.length() > TAMANHOMAXARQUIVO) {
                        excedentes += "\n" + f.getName();
                    } else if (verificaPodeInserirArquivos(novaLista.size())) {
                        novaLista.add(f);
                    } else {
                        alertaLimiteInsercao(novaLista.size());
                        break;
                    }
                }
            }

            if (!excedentes.isEmpty()) {
                JOptionPane.showMessageDialog(this.dialogAddArquivos,
                        "O(s) Arquivo(s) abaixo ultrapassa(m) o Tamanho Máximo de 2 MB permitido para Inserção e não será(ão) inserido(s):"
                                + excedentes,
                        "Arquivo com Tamanho excedente...",
                        JOptionPane.WARNING_MESSAGE);
            }

            // An empty result keeps the previous list and position. A new list replaces the old
            // one and forgets which old files were already saved.
            if (!novaLista.isEmpty()) {
                this.fileArquivosList = novaLista;
                this.arquivosInseridos.clear();
                this.indiceArquivo = 0;
                mostraArquivoAtual();
            }
        }
    }

    // mostra a imagem do arquivo atual da lista e a posição dele na lista
    private void mostraArquivoAtual() {
        // Zoom restarts for every file shown.
        this.imageArquivo = new ImageIcon(this.fileArquivosList.get(this.indiceArquivo).getAbsolutePath());
        reiniciaZoom();
        this.dialogAddArquivos.getJlblStatusInsercao().setText(
                "Documento " + (this.indiceArquivo + 1) + " de " + this.fileArquivosList.size());
    }

    // retorna a primeira posição da lista, entre inicio (inclusive) e fim (exclusive),
    // de um arquivo ainda não gravado; -1 se não houver
    private int procuraArquivoNaoInserido(int inicio, int fim) {
        for (int i = inicio; i < fim; i++) {
            // contains compares File objects, which means it compares their paths.
            if (!this.arquivosInseridos.contains(this.fileArquivosList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pula o arquivo atual (sem gravá-lo) e mostra o próximo arquivo ainda não gravado
     */
    public void selecionaProximoArquivo() {
        // This search only goes forward. Skipped files earlier in the list come back through
        // selecionaArquivoAnterior or after the last file is saved.
        int proximo = procuraArquivoNaoInserido(this.indiceArquivo + 1, this.fileArquivosList.size());
        if (proximo >= 0) {
            this.indiceArquivo = proximo;
            mostraArquivoAtual();
        } else {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Não existem mais Documentos selecionados após este!",
                    "Último Documento...",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Volta para o primeiro arquivo anterior que foi pulado e ainda não foi gravado
     */
    public void selecionaArquivoAnterior() {
        // Finds the earliest unsaved file before the current one, not the nearest.
        int anterior = procuraArquivoNaoInserido(0, this.indiceArquivo);
        if (anterior >= 0) {
            this.indiceArquivo = anterior;
            mostraArquivoAtual();
        } else {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Nenhum Documento anterior foi pulado!",
                    "Nenhum Documento pulado...",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Grava o Documento: insere o arquivo atual (inserção única ou múltipla) ou
     * altera o Documento em edição.
     */
    public void salvarArquivo() {
        // Edit mode needs no file; insertion needs the list filled by selecionarArquivo.
        if ((this.arquivo == null) && this.fileArquivosList.isEmpty()) {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Nenhum Arquivo de Imagem foi selecionado para Inserção!\n" +
                            "Por favor selecione um Arquivo.",
                    "Arquivo não selecionado...",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (this.sessao == null) {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "A Sessão a qual o Documento irá pertencer é obrigatória!\n" +
                            "Por favor informe a Sessão do Documento.",
                    "Sessão não foi informada...",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // obtém o usuário logado e verifica se possui permissão de gravar nesta sessão
        Usuariosessao us = this.daoUsuarioSessao.getUsuarioSessao(ControllerPrincipal.getUsuarioLogado(), this.sessao);
        // Only permission value 1 allows writing. A user with no link to the session is refused as
        // well.
        if ((us == null) || (us.getPermissao() != 1)) {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Você não tem permissão para gravar arquivos na Sessão: " + this.sessao.getNome(),
                    "Usuário sem permissão...",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // limite de documentos da versão de avaliação
        if ((this.arquivo == null) && !verificaPodeInserirArquivos(0)) {
            alertaLimiteInsercao(0);
            return;
        }

        String nome = this.dialogAddArquivos.getJtfNome().getText();
        String numero = this.dialogAddArquivos.getJtfNumero().getText();
        String descricao = this.dialogAddArquivos.getJtfDescricao().getText();
        if (!confirmaCamposEmBranco(nome, numero, descricao)) {
            return;
        }

        int exercicio = (Integer) this.dialogAddArquivos.getJspinExercicio().getValue();
        Meses meses = (Meses) this.dialogAddArquivos.getJcmbMes().getSelectedItem();
        // The question is asked only when inserting; an edit keeps whatever exercise and month the
        // form shows.
        if ((this.arquivo == null) && !confirmaExercicioMes(exercicio, meses.getCodigo())) {
            // não continuará a gravação, portando reinicializa a data, o exercício e o mês para um dado válido
            inicializaDataCorrente();
            return;
        }

        Tipoarquivo tipoArquivo = (Tipoarquivo) this.dialogAddArquivos.getJcmbTipoArquivo().getSelectedItem();
        if (tipoArquivo == null) {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "O Tipo do Documento não foi Informado!\n" +
                            "Por favor informe o Tipo do Documento.",
                    "Campos necessário não informado...",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        Date dataArquivo;
        try {
            DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            formato.setLenient(false); // força a conversão estrita
            // With lenient parsing off, day 31 in February throws instead of rolling into March.
            // The field's committed value is parsed, not the text still being typed.
            dataArquivo = new Date(formato.parse((String) this.dialogAddArquivos.getJtfData().getValue()).getTime());
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Você informou uma Data inválida para a gravação do Documento!\n" +
                            "Por favor informe corretamente a Data.",
                    "Data informada é inválida...",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (this.arquivo == null) {
            inserirArquivo(nome, numero, descricao, tipoArquivo, dataArquivo, exercicio, meses);
        } else {
            alterarArquivo(nome, numero, descricao, tipoArquivo, dataArquivo, exercicio, meses);
        }
    }

    // pede confirmação para gravar com nome, número e/ou descrição em branco
    private boolean confirmaCamposEmBranco(String nome, String numero, String descricao) {
        // Returns at once when all three fields are filled. Otherwise the message joins the blank
        // names: all three blank gives "Nome", "Numero" e "Descrição", and only the description
        // blank gives "Descrição".
        if (!(nome.isEmpty() || numero.isEmpty() || descricao.isEmpty())) {
            return true;
        }
        String msgCampos = "O(s) Campos(s) ";
        if (nome.isEmpty()) {
            msgCampos += "\"Nome\"";
        }
        if (numero.isEmpty()) {
            msgCampos += (nome.isEmpty()) ? ", " : "";
            msgCampos += "\"Numero\"";
        }
        if (descricao.isEmpty()) {
            msgCampos += ((!nome.isEmpty()) && (!numero.isEmpty())) ? "" : " e ";
            msgCampos += "\"Descrição\"";
        }
        msgCampos += " estão em branco!\nConfirma lançamento do Documento sem informar esses Campos?";
        String[] opcoes = {"Sim", "Não"};
        int op = JOptionPane.showOptionDialog(this.dialogAddArquivos, msgCampos,
                "Campos importantes não informados...",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);
        // Closing the dialog returns CLOSED_OPTION, which counts as "Não".
        return op == JOptionPane.YES_OPTION;
    }

    // pede confirmação para gravar em exercício e/ou mês diferentes dos correntes do sistema
    private boolean confirmaExercicioMes(int exercicio, int mes) {
        Date date = new Date(System.currentTimeMillis());
        int exercicioCorrente = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        int mesCorrente = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        // Confirmation is skipped only when both the exercise and the month equal the current
        // ones.
        if ((exercicio == exercicioCorrente) && (mes == mesCorrente)) {
            return true;
        }
        String[] opcoes = {"Sim", "Não"};
        int op = JOptionPane.showOptionDialog(this.dialogAddArquivos,
                "Você selecionou um Exercício e/ou Mês Diferentes do Exercício e Mês da data corrente!\nVocê confirma essa seleção?",
                "Exercício e/ou Mês fora da data corrente...",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);
        return op == JOptionPane.YES_OPTION;
    }

    // obtém o mês do exercício da sessão selecionada, criando exercício e mês se ainda não existirem
    private Mes obtemMes(int exercicio, Meses meses) {
        // The exercise is created first because the new month must reference it. When the exercise
        // is new, m stays null, so a month is always created too.
        Exercicio exr = this.daoExercicio.getExercicioByAnoExercicioSessao(exercicio, this.sessao);
        Mes m = null;
        if (exr != null) {
            m = this.daoMes.getMesByNumeroMesExercicio(meses.getCodigo(), exr);
        } else {
            exr = new Exercicio();
            exr.setAnoExercicio(exercicio);
            exr.setSessao(this.sessao);
            this.daoExercicio.create(exr);
        }
        if (m == null) {
            m = new Mes();
            m.setNumeroMes(meses.getCodigo());
            m.setNomeMes(meses.getDescricao());
            m.setExercicio(exr);
            this.daoMes.create(m);
        }
        return m;
    }

    // insere o arquivo atual da lista como um novo Documento
    private void inserirArquivo(String nome, String numero, String descricao, Tipoarquivo tipoArquivo,
            Date dataArquivo, int exercicio, Meses meses) {
        File fileArquivo = this.fileArquivosList.get(this.indiceArquivo);
        byte[] dadosImagem;
        try {
            dadosImagem = Files.readAllBytes(fileArquivo.toPath());
        } catch (IOException ex) {
            Logger.getLogger(ControllerAddArquivo.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Não foi possível ler o Arquivo: " + fileArquivo.getName(),
                    "Erro ao ler o Arquivo...",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        Arquivo arquivoInsere = new Arquivo();
        arquivoInsere.setNome(nome);
        arquivoInsere.setNumero(numero);
        arquivoInsere.setDescricao(descricao);
        arquivoInsere.setDataCriacao(dataArquivo);
        arquivoInsere.setTipo(tipoArquivo);
        arquivoInsere.setMes(obtemMes(exercicio, meses));
        // nome e extensão do arquivo, separados pelo último ponto
        int indice = fileArquivo.getName().lastIndexOf(".");
        // Inner dots stay in the name: "nota.fiscal.png" gives "nota.fiscal" and "png". ehImagem
        // guarantees indice >= 0.
        arquivoInsere.setNomeArquivo(fileArquivo.getName().substring(0, indice));
        arquivoInsere.setExtensao(fileArquivo.getName().substring(indice + 1));
        arquivoInsere.setArquivo(dadosImagem);

        this.daoArquivo.create(arquivoInsere);
        Utilidades.gravaAuditoria(
                AcaoAuditoria.INSERIR,
                ObjetoAuditoria.CADASTRO_ARQUIVO,
                "Nome: " + arquivoInsere.getNome() + " - Descrição: " + arquivoInsere.getDescricao(),
                ControllerPrincipal.getUsuarioLogado());
        this.opcao = DialogAddArquivos.SALVAR;

        if (this.multiplosArquivos) {
            // mostra o próximo arquivo não gravado; depois do último, volta aos que foram pulados
            this.arquivosInseridos.add(fileArquivo);
            int proximo = procuraArquivoNaoInserido(this.indiceArquivo + 1, this.fileArquivosList.size());
            if (proximo < 0) {
                proximo = procuraArquivoNaoInserido(0, this.indiceArquivo);
            }
            if (proximo >= 0) {
                this.indiceArquivo = proximo;
                mostraArquivoAtual();
                // Date, type, exercise and month stay filled for the next file; only name, number
                // and description are cleared.
                this.dialogAddArquivos.getJtfNome().setText("");
                this.dialogAddArquivos.getJtfNumero().setText("");
                this.dialogAddArquivos.getJtfDescricao().setText("");
                this.dialogAddArquivos.getJtfNome().requestFocus();
            } else {
                JOptionPane.showMessageDialog(this.dialogAddArquivos,
                        "Todos os Documentos selecionados foram Inseridos com Sucesso!",
                        "Sucesso inserir Documentos...",
                        JOptionPane.INFORMATION_MESSAGE);
                // Reached only when every file in the list has been saved.
                this.dialogAddArquivos.dispose();
            }
        } else {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Documento inserido com sucesso!",
                    "Sucesso inserir Documento...",
                    JOptionPane.INFORMATION_MESSAGE);
            this.dialogAddArquivos.dispose();
        }
    }

    // altera o Documento em edição; se ele mudou de mês, remove o mês e o exercício antigos que ficaram vazios
    private void alterarArquivo(String nome, String numero, String descricao, Tipoarquivo tipoArquivo,
            Date dataArquivo, int exercicio, Meses meses) {
        Mes mAntigo = this.arquivo.getMes();
        Exercicio eAntigo = mAntigo.getExercicio();
        // The target month is looked up, or created, before the edit so the document can point to
        // it.
        Mes m = obtemMes(exercicio, meses);

        this.arquivo.setNome(nome);
        this.arquivo.setNumero(numero);
        this.arquivo.setDescricao(descricao);
        this.arquivo.setDataCriacao(dataArquivo);
        this.arquivo.setTipo(tipoArquivo);
        this.arquivo.setMes(m);
        try {
            this.daoArquivo.edit(this.arquivo);
        } catch (Exception ex) {
            Logger.getLogger(ControllerAddArquivo.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Não foi possível alterar o Documento!",
                    "Erro ao alterar Documento...",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Cleanup runs only when the month changed. The old month is removed before its exercise
        // is checked, so an exercise left without months is removed in the same pass.
        if (!m.equals(mAntigo)) {
            if (!this.daoMes.verificaMesPossuiArquivos(mAntigo)) {
                try {
                    this.daoMes.destroy(mAntigo.getCodigo());
                } catch (IllegalOrphanException | NonexistentEntityException ex) {
                    // A failed removal only leaves an empty month or exercise behind; the document
                    // change has already been saved.
                    Logger.getLogger(ControllerAddArquivo.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (!this.daoExercicio.verificaExercicioPossuiMeses(eAntigo)) {
                try {
                    this.daoExercicio.destroy(eAntigo.getCodigo());
                } catch (IllegalOrphanException | NonexistentEntityException ex) {
                    Logger.getLogger(ControllerAddArquivo.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        Utilidades.gravaAuditoria(
                AcaoAuditoria.ATUALIZAR,
                ObjetoAuditoria.CADASTRO_ARQUIVO,
                "Nome: " + this.arquivo.getNome() + " - Descrição: " + this.arquivo.getDescricao(),
                ControllerPrincipal.getUsuarioLogado());

        JOptionPane.showMessageDialog(this.dialogAddArquivos,
                "Documento alterado com sucesso!",
                "Sucesso alterar Documento...",
                JOptionPane.INFORMATION_MESSAGE);
        // opcao is set only after a successful edit, since the failure path returns before this
        // line.
        this.opcao = DialogAddArquivos.SALVAR;
        this.dialogAddArquivos.dispose();
    }

    /**
     * Fecha a tela sem gravar
     */
    public void cancelar() {
        this.opcao = DialogAddArquivos.CANCELAR;
        this.dialogAddArquivos.dispose();
    }

    /**
     * Alteração: escolhe outra Sessão para o Documento e carrega os tipos de arquivos dela
     */
    public void selecionarSessao() {
        DialogSelecionaSessao dialogSessao = new DialogSelecionaSessao(null, true);
        dialogSessao.setVisible(true);
        ControllerEscolherNovaSessao controllerSessao = dialogSessao.getController();
        // The dialog is modal, so this runs after it closes. A null session means none was chosen,
        // and nothing changes.
        if (controllerSessao.getSessao() != null) {
            this.sessao = controllerSessao.getSessao();
            this.dialogAddArquivos.getJlblStatus().setText("<html><p style=\"text-align: justify;\">Alterar Documento para: "
                    + controllerSessao.getHierarquia() + "</p></html>");
            // mantém o tipo selecionado se ele também pertencer à nova sessão
            Object tipo = this.dialogAddArquivos.getJcmbTipoArquivo().getSelectedItem();
            carregaTipoArquivos(this.sessao);
            if (tipo != null) {
                this.dialogAddArquivos.getJcmbTipoArquivo().setSelectedItem(tipo);
            }
        }
    }

    /**
     * Abre a janela para carregar os dados de um Documento a partir do seu número
     */
    public void mostraDialogBuscaNumero() {
        this.dialogBuscaNumero = new DialogBuscaNumero(null, true, this);
        this.dialogBuscaNumero.setLocationRelativeTo(this.dialogAddArquivos);
        this.dialogBuscaNumero.setVisible(true);
    }

    /**
     * Procura um Documento com o número informado (na Sessão selecionada, se houver)
     * e copia seus dados para os campos da tela.
     */
    public void buscarNumero() {
        // trim makes a number of only spaces count as blank.
        String numero = this.dialogBuscaNumero.getJtfNumero().getText().trim();
        if (numero.isEmpty()) {
            JOptionPane.showMessageDialog(this.dialogBuscaNumero,
                    "Informe o Número do Documento!",
                    "Número não informado...",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<Arquivo> arquivoList = this.daoArquivo.getArquivoListPesquisa("", numero, "", null, null, null, this.sessao, null, 1, 1, true);
        if (!arquivoList.isEmpty()) {
            // Only the first match is copied: name, number, description, date, exercise, month and
            // type. sessao and the image stay as they are.
            carregaDadosArquivo(arquivoList.get(0));
            this.dialogBuscaNumero.dispose();
        } else {
            JOptionPane.showMessageDialog(this.dialogBuscaNumero,
                    "Nenhum Documento com o Número " + numero + " foi encontrado!",
                    "Documento não encontrado...",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Fecha a janela de carregar dados pelo número
     */
    public void cancelaCarregarNumero() {
        this.dialogBuscaNumero.dispose();
    }

    /**
     * Ao sair do campo Data: se a data foi alterada e é válida, ajusta o exercício e o
     * mês para os da data; se é inválida, avisa e volta para a última data válida.
     */
    public void verificaDataMesExercicioLancamento() {
        JFormattedTextField jtfData = this.dialogAddArquivos.getJtfData();
        String texto = jtfData.getText();
        // getValue holds the last committed date text, so equal text means there is nothing to
        // check.
        if (texto.equals(jtfData.getValue())) {
            return; // a data não foi alterada
        }
        try {
            DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            formato.setLenient(false); // força a conversão estrita
            Date data = formato.parse(texto);
            this.dialogAddArquivos.getJspinExercicio().setValue(Integer.parseInt(new SimpleDateFormat("yyyy").format(data)));
            // Month 12 maps to index 11, as in inicializaDataCorrente.
            this.dialogAddArquivos.getJcmbMes().setSelectedItem(Meses.values()[Integer.parseInt(new SimpleDateFormat("MM").format(data)) - 1]);
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(this.dialogAddArquivos,
                    "Você informou uma Data inválida para o Documento!\n" +
                            "A Data anterior será mantida.",
                    "Data informada é inválida...",
                    JOptionPane.WARNING_MESSAGE);
            // Setting the value again rewrites the field's text from it and discards the invalid
            // text.
            jtfData.setValue(jtfData.getValue());
        }
    }
}
