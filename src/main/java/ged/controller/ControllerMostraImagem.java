/*
 * Shows a list of stored documents one at a time in a dialog. It scales the current image to fit a
 * 700x600 box, fills the dialog's text fields from the document and its month, exercise and
 * session, and draws a QR code built from the document's signature. Navigation wraps around the
 * list, and zoom keeps a stack of earlier sizes so zooming out restores exact dimensions. The same
 * list drives exporting every document to a folder and printing them all through a compiled
 * JasperReports report. Deleting cascades to an emptied month and exercise, writes an audit entry,
 * then shows another document or closes the dialog and refreshes the controller that opened it.
 */
package ged.controller;

import com.cylario.ManipulaGed;

import ged.connection.ConnectionFactory;
import ged.enumerations.AcaoAuditoria;
import ged.enumerations.ObjetoAuditoria;
import ged.listener.ListenerMostraImagem;
import ged.model.Arquivo;
import ged.model.Exercicio;
import ged.model.Mes;
import ged.persistence.ArquivoJpaController;
import ged.persistence.ExercicioJpaController;
import ged.persistence.MesJpaController;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.Utilidades;
import ged.view.DialogExportaArquivos;
import ged.view.DialogMostraImagem;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Every navigation path (constructor, proximo, anterior, deletion) reassigns arquivo, imageArquivo
 * and the size fields together and clears the zoom history, so a new document never inherits the
 * previous one's zoom.
 */
public class ControllerMostraImagem {
    
    private DialogMostraImagem dialogMostraImagem;
    private ListenerMostraImagem listener;
    private Arquivo arquivo;
    /**
     * Number of zoom-in steps currently applied; it always equals the sizes of widthList and
     * heightList, which is what lets diminuiZoom pop from them without checking.
     */
    private int zoom;
    private ImageIcon imageArquivo;
    /**
     * Current display width and height in pixels, not the image's natural size; they start at the
     * fitted size and change with zoom.
     */
    private int wImage;
    private int hImage;
    /**
     * Stacks of the sizes in effect before each zoom-in, newest last, so zooming out returns to
     * the exact earlier size instead of dividing and drifting through rounding.
     */
    private List<Integer> widthList;
    private List<Integer> heightList;
    private ArquivoJpaController daoArquivo;
    private List<Arquivo> arquivoList;
    /**
     * Position of arquivo within arquivoList, kept in range by the wrap-around in proximo and
     * anterior and the reset after a deletion.
     */
    private int indiceArquivo;
    private final ExercicioJpaController daoExercicio;
    private final MesJpaController daoMes;
    /**
     * Must be a ControllerListarArquivos or a ControllerPesquisarArquivos, because excluirArquivo
     * casts it to the second type whenever it is not the first.
     */
    private final Object controllerOrigem;
    
    /**
     * The list must not be empty, since its first element is read at once. It is stored by
     * reference, so deletions made here also remove items from the caller's list. The constructor
     * only computes the fitted size; the text fields and the image appear once carregaCampos and
     * desenhaImagemArquivo are called.
     */
    public ControllerMostraImagem(DialogMostraImagem dialogMostraImagem, List<Arquivo> arquivoList, Object controllerOrigem) {
        
        this.dialogMostraImagem = dialogMostraImagem;
        this.controllerOrigem = controllerOrigem;
        listener = new ListenerMostraImagem(this);
        indiceArquivo = 0;
        this.arquivoList = arquivoList;
        arquivo = arquivoList.get(0);        
        dialogMostraImagem.getJlblStatus().setText("Documento 1 de " + arquivoList.size()); 
        
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        daoArquivo = new ArquivoJpaController(emf);
        daoExercicio = new ExercicioJpaController(emf);
        daoMes = new MesJpaController(emf);
        
        imageArquivo = new ImageIcon(arquivo.getArquivo());
        determinaTamanhoImagem();
        widthList = new LinkedList<>();
        heightList = new LinkedList<>();
        zoom = 0;
                
    }
    
    /**
     * Advances one document and wraps from the last back to the first; with 3 documents, index 2
     * goes to 0.
     */
    public void proximo() {
        
        if (indiceArquivo < arquivoList.size() -1) {
            indiceArquivo++;
        } else {
            indiceArquivo = 0;
        }        
        // The fitted size is recomputed before desenhaImagemArquivo runs, so the new image is
        // drawn at its own proportions rather than at the previous document's zoomed size.
        arquivo = arquivoList.get(indiceArquivo);
        imageArquivo = new ImageIcon(arquivo.getArquivo());
        determinaTamanhoImagem();
        carregaCampos();
        desenhaImagemArquivo();
        dialogMostraImagem.getJlblStatus().setText("Documento " + (indiceArquivo + 1) + " de " + arquivoList.size()); 
        widthList = new LinkedList<>();
        heightList = new LinkedList<>();
        zoom = 0;
        
    }
    
    /**
     * Steps back one document and wraps from the first to the last; with 3 documents, index 0 goes
     * to 2.
     */
    public void anterior() {
        
        if (indiceArquivo > 0) {
            indiceArquivo--;
        } else {
            indiceArquivo = arquivoList.size() - 1;            
        }        
        arquivo = arquivoList.get(indiceArquivo);
        imageArquivo = new ImageIcon(arquivo.getArquivo());
        determinaTamanhoImagem();
        carregaCampos();
        desenhaImagemArquivo();
        dialogMostraImagem.getJlblStatus().setText("Documento " + (indiceArquivo + 1) + " de " + arquivoList.size()); 
        widthList = new LinkedList<>();
        heightList = new LinkedList<>();
        zoom = 0;
        
    }
    
    /**
     * Fits the image inside 700 by 600 while keeping its aspect ratio. A landscape image of
     * 1400x1000 gets width 700 and height 1000*(700/1400)=500. A portrait image of 800x1200 gets
     * height 600 and width 800*(600/1200)=400. A square image falls to the portrait branch and
     * becomes 600x600. The float cast keeps the ratio from collapsing to 0 under integer division.
     */
    private void determinaTamanhoImagem() {
        
        int width = 700;
        int height = 600;
        
        if (imageArquivo.getIconWidth() > imageArquivo.getIconHeight()) {
            wImage = width;
            hImage = ((int)(imageArquivo.getIconHeight() * ((float)width / imageArquivo.getIconWidth())));
        } else {
            hImage = height;
            wImage = ((int)(imageArquivo.getIconWidth() * ((float)height / imageArquivo.getIconHeight())));
        }
        
    }
        
    /**
     * Fills the read-only fields by following the document to its month, the month's exercise and
     * that exercise's session. The session hierarchy text comes from a query in
     * ArquivoJpaController, so every navigation step also reads the database.
     */
    public void carregaCampos() {
        
        dialogMostraImagem.getJtfNome().setText(arquivo.getNome());
        dialogMostraImagem.getJtfNumero().setText(arquivo.getNumero());
        dialogMostraImagem.getJtfDescricao().setText(arquivo.getDescricao());
        dialogMostraImagem.getJtfExercicio().setText(Integer.toString(
                arquivo.getMes().getExercicio().getAnoExercicio()));
        dialogMostraImagem.getJtfMes().setText(arquivo.getMes().getNomeMes());
        dialogMostraImagem.getJtfData().setText(new SimpleDateFormat(
                "dd/MM/yyyy").format(arquivo.getDataCriacao()));
        dialogMostraImagem.getJtfTipo().setText(arquivo.getTipo().getNome());
        dialogMostraImagem.getJtaSessao().setText(daoArquivo.
                determinaHierarquiaArquivo(arquivo));
        dialogMostraImagem.getJtaDescricaoSessao().setText(arquivo.
                getMes().getExercicio().getSessao().getDescricao());
        
    }
    
    // Método que remove acentos
    public String removeAcentos(String texto) {
        
        // Example: "Relatório 3.1/A" decomposes so the accented o becomes a plain o plus a
        // combining mark. The mark is dropped as non-ASCII, then the slash and the dot go, and the
        // space becomes an underscore, giving "Relatorio_31A".
        texto = Normalizer.normalize(texto, Normalizer.Form.NFD);
        texto = texto.replaceAll("[^\\p{ASCII}]", "");
        texto = texto.replaceAll("/", "");
        texto = texto.replaceAll("\\.", "");
        texto = texto.replaceAll(" ", "_");
        
        return texto;
        
    }
    
    /**
     * Redrawn on every zoom step as well as on navigation. Each call therefore opens a connection,
     * reads the signature and closes the connection again, even though only the size changed.
     */
    public void desenhaImagemArquivo() {
        
        Image image = imageArquivo.getImage();
        // The image is scaled from the original each time, not from the previously scaled copy, so
        // repeated zooming does not compound scaling losses.
        dialogMostraImagem.getJlblImagem().setIcon(new ImageIcon(image.
                getScaledInstance(wImage, hImage, Image.SCALE_DEFAULT)));
        
        // Desenhando o QRCode
        Connection conexao = ConnectionFactory.getConnections();
        String assinatura = ManipulaGed.
                getAssinaturaByCodigoArquivo(arquivo.getCodigo(), conexao);
        ConnectionFactory.closeConnection(conexao);

        // A non-empty signature is treated as a base address. The code adds "index.php" with tipo,
        // nome and sessao query values, which are accent-stripped by ManipulaGed, and inserts a
        // slash only when the base does not already end in one. A null or empty signature encodes
        // a fixed notice text instead.
        if (assinatura != null && !assinatura.isEmpty()) {            
            if (assinatura.endsWith("/")) {
                assinatura += "index.php?tipo=" + 
                        ManipulaGed.removeAcentos(arquivo.getTipo().getNome()) 
                        + "&nome=" + ManipulaGed.removeAcentos(arquivo.getNome()) + 
                        "&sessao=" + ManipulaGed.removeAcentos(arquivo.getMes().
                        getExercicio().getSessao().getNome());
            } else {
                assinatura += "/index.php?tipo=" + 
                        ManipulaGed.removeAcentos(arquivo.getTipo().getNome()) 
                        + "&nome=" + ManipulaGed.removeAcentos(arquivo.getNome()) + 
                        "&sessao=" + ManipulaGed.removeAcentos(arquivo.getMes() 
                        .getExercicio().getSessao().getNome());
            }
        } else {
            assinatura = "Documento sem Certificado de Autenticidade Definido.";
        }

        Utilidades.geraQRCode(assinatura, dialogMostraImagem.getJlblQRCode());
    
    }
    
    /**
     * Capped at 15 steps. Each step saves the current size, then grows it by 10% truncated. For
     * example, 700x500 becomes 770x550, then 847x605.
     */
    public void aumentaZoom() {
        
        if (zoom < 15) {
            zoom++;
            widthList.add(wImage);
            heightList.add(hImage); 
            wImage += (int)(wImage * 0.10);
            hImage += (int)(hImage * 0.10);
            desenhaImagemArquivo();
        }   
        
    }
    
    /**
     * Undoes one zoom-in by popping the saved size. At zoom 0 the stacks are empty, so the guard
     * prevents removing from an empty list.
     */
    public void diminuiZoom() {
        
        if (zoom >= 1) {
            zoom--;
            wImage = widthList.remove(widthList.size() - 1);
            hImage = heightList.remove(heightList.size() - 1);
            desenhaImagemArquivo();
        }
        
    }
    
    /**
     * Exports every document in arquivoList, not only the one on screen, into a single chosen
     * directory. Each file is named from nomeArquivo plus the extension. Documents that share both
     * values produce the same path, so a later write replaces an earlier one. A failure on one
     * file is logged and counted, and the loop continues with the rest.
     */
    public void exportarArquivo() {
        
        JFileChooser jfcCaminhoArquivo = new JFileChooser();
        jfcCaminhoArquivo.setAcceptAllFileFilterUsed(false);
        jfcCaminhoArquivo.setMultiSelectionEnabled(false);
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

        jfcCaminhoArquivo.setDialogTitle("Informe o Diretório Local para "
                + "exportar o(s) Documento(s) selecionados...");  

        int op = jfcCaminhoArquivo.showSaveDialog(dialogMostraImagem);
        
        if (op == JFileChooser.APPROVE_OPTION) {
            
            DialogExportaArquivos dialogExporta = new DialogExportaArquivos(
                    null, false, arquivoList.size());
            dialogExporta.setVisible(true);
            int falhas = 0;
            
            for (Arquivo arquivoExporta : arquivoList) {
            
                String nomeArquivo = arquivoExporta.getNomeArquivo() 
                        + "." + arquivoExporta.getExtensao();
                byte[] data = arquivoExporta.getArquivo();
                FileOutputStream out = null;

                try {
                    out = new FileOutputStream(jfcCaminhoArquivo.getSelectedFile().
                            getAbsolutePath()+ File.separator + nomeArquivo);
                    out.write(data);
                    // The progress dialog advances only after a successful write, so failed files
                    // leave its count short.
                    dialogExporta.incrementaArquivos();
                } catch (IOException ex) {
                    Logger.getLogger(ControllerMostraImagem.class.getName()).
                            log(Level.SEVERE, null, ex);
                    falhas++;
                } finally {
                    // The stream is closed in finally so a failed write still releases the file
                    // handle; a close error is only logged and does not count as a failure.
                    try{
                    if (out != null) {
                        out.close();
                    }
                    } catch (IOException ex) {
                        Logger.getLogger(ControllerMostraImagem.class.getName()).
                            log(Level.SEVERE, null, ex);
                    }
                }
                        
            }
            
            dialogExporta.dispose();
            
            // The summary reports failures out of the total list size, for example "Falha ao
            // exportar 2 de 5".
            if (falhas > 0) {
                JOptionPane.showMessageDialog(dialogMostraImagem, "Falha ao exportar "
                        + falhas + " de " + arquivoList.size() + " Documento(s) para:\n" + 
                        jfcCaminhoArquivo.getSelectedFile().getAbsolutePath(), 
                        "Falha exportar arquivo(s)...", 
                        JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(dialogMostraImagem, "O(s) Documento(s) "
                        + "foram exportado com sucesso para:\n" + 
                        jfcCaminhoArquivo.getSelectedFile().getAbsolutePath(), 
                        "Sucesso exportar arquivo(s)...", 
                        JOptionPane.INFORMATION_MESSAGE);
            }
            
        }        
        
    }
    
    /**
     * Prints all documents in the list through one report. The list must be non-empty because its
     * first code is read directly. The connection opened here is closed by executaRelatorio, not
     * by this method.
     */
    public void imprimirArquivo() {       
        
        Connection conexao = ConnectionFactory.getConnections();
                
        Map<String, Object> parametros = new HashMap<>();
        // Builds an SQL-style list literal from the document codes; codes 12, 15 and 20 produce
        // "(12,15,20)", passed as the report parameter "documentos".
        String documentos = "(" + arquivoList.get(0).getCodigo();
        for (int i = 1; i < arquivoList.size(); i++) {
            documentos+= "," + arquivoList.get(i).getCodigo();
        }
        documentos+= ")";
        parametros.put("documentos", documentos);         

        String[] opcoes = {"Sim", "Não"};
        int op = JOptionPane.showOptionDialog(dialogMostraImagem, 
                "Deseja imprimir o Certificado de Autenticidade via "
                + "Código QR no Documento?", 
                "Imprimir Certificado de Autenticidade...", 
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);

        // Closing the dialog without choosing returns CLOSED_OPTION, which is not YES_OPTION, so
        // the certificate is then left off the print.
        final boolean imprimeAssinatura = (op == JOptionPane.YES_OPTION);
        parametros.put("imprimeAssinatura", imprimeAssinatura); 
        
        // try-with-resources closes the compiled report stream after the report has been filled.
        try (InputStream caminho = getClass().
                getResourceAsStream("/ged/relatorios/Documento_Multiplo.jasper")) {
        
            executaRelatorio(caminho, parametros, conexao, "..::Impressão de "
                    + "Documento::..");
        } catch (IOException ex) {
            Logger.getLogger(ControllerMostraImagem.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    /**
     * Deletes only the document on screen. The month and exercise are read before the delete so
     * they are still at hand for the cascade: an emptied month is removed, then an exercise left
     * with no months. An IllegalOrphanException during that cascade is only logged, and the audit
     * entry and list update still run.
     */
    public void excluirArquivo() {              
        
        String[] opcoes = {"Sim", "Não"};
        int op = JOptionPane.showOptionDialog(dialogMostraImagem, 
                "Tem certeza que deseja excluir este Arquivo?", "Excluir "
                        + "Arquivo...", JOptionPane.YES_NO_OPTION, 
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
        
        if (op == JOptionPane.YES_OPTION) {
            
            try {
                
                Mes mes = arquivo.getMes();
                Exercicio exercicio = mes.getExercicio();
                daoArquivo.destroy(arquivo.getCodigo());
                
                if (!daoMes.verificaMesPossuiArquivos(mes)) {

                    try {

                        daoMes.destroy(mes.getCodigo());
                        
                        if (!daoExercicio.verificaExercicioPossuiMeses(exercicio)) {
                        
                            daoExercicio.destroy(exercicio.getCodigo());
                        
                        }

                    } catch (IllegalOrphanException ex) {
                        Logger.getLogger(ControllerMostraImagem.class.getName()).
                                log(Level.SEVERE, null, ex);
                    }

                }   
                
                Utilidades.gravaAuditoria(AcaoAuditoria.REMOVER, 
                        ObjetoAuditoria.CADASTRO_ARQUIVO, "Nome: " + 
                        arquivo.getNome() + " - Descrição: " + 
                        arquivo.getDescricao(), 
                        ControllerPrincipal.getUsuarioLogado());
                
                // Removing the item shifts later items left, so keeping the same index shows the
                // next document. With 3 documents, deleting index 1 leaves index 1 pointing at the
                // former third; deleting index 2 makes 2 greater than 1, so the view wraps to 0.
                arquivoList.remove(arquivo);
                                
                if (!arquivoList.isEmpty()) {                    
                    
                    if (indiceArquivo > arquivoList.size() - 1) {
                        indiceArquivo = 0;
                    }                    
                    arquivo = arquivoList.get(indiceArquivo);
                    imageArquivo = new ImageIcon(arquivo.getArquivo());
                    determinaTamanhoImagem();
                    carregaCampos();
                    desenhaImagemArquivo();
                    dialogMostraImagem.getJlblStatus().setText("Documento " + 
                            (indiceArquivo + 1) + " de " + arquivoList.size()); 
                    widthList = new LinkedList<>();
                    heightList = new LinkedList<>();
                    zoom = 0;
                    JOptionPane.showMessageDialog(dialogMostraImagem, 
                        "Arquivo excluído com sucesso!", "Sucesso excluir "
                                + "arquivo...", 
                        JOptionPane.INFORMATION_MESSAGE);
                    
                } else {                    
                    
                    JOptionPane.showMessageDialog(dialogMostraImagem, 
                        "Arquivo excluído com sucesso!", "Sucesso excluir "
                                + "arquivo...", 
                        JOptionPane.INFORMATION_MESSAGE);
                    // With no documents left, the dialog closes instead of showing a next item.
                    dialogMostraImagem.dispose();
                    
                }
                
                // The opening screen is refreshed after both outcomes, whether the dialog stays
                // open or closes, so it stops listing the deleted document.
                if (controllerOrigem instanceof ControllerListarArquivos) {                    
                    ((ControllerListarArquivos) controllerOrigem).
                            inicializaCampos();
                } else {
                    ((ControllerPesquisarArquivos) controllerOrigem).buscar();
                }
                
            } catch (NonexistentEntityException ex) {
                
                // When the record is already gone, only this message is shown; the list, the view
                // and the audit log are left unchanged.
                JOptionPane.showMessageDialog(dialogMostraImagem, 
                        "Este arquivo já foi excluído!\nO mesmo não será mais listado na próxima busca.", 
                        "Arquivo já excluído...", 
                        JOptionPane.INFORMATION_MESSAGE);

            }
            
        }
        
    }
    
    public void sair() {
        dialogMostraImagem.dispose();
    }

    public ListenerMostraImagem getListener() {
        return listener;
    }  
    
    /**
     * Takes ownership of the connection and closes it in finally, whether filling succeeds or
     * fails. The false argument keeps the viewer from exiting the application when its window is
     * closed.
     */
    public void executaRelatorio(InputStream caminhoRelatorio, Map<String, Object> parametros, Connection conexao, String tituloRelatorio) {
        
        try {            
            
            JasperPrint jp = JasperFillManager.fillReport(caminhoRelatorio,
                    parametros, conexao);
            
            JasperViewer jv = new JasperViewer(jp, false);
            jv.setTitle(tituloRelatorio);
            
            Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
            // Sizes the viewer to 90% of the screen and centres it; on a 1920x1080 screen it
            // becomes 1728x972, placed at (96,54).
            int width = (int)(0.9 * (tela.getWidth()));
            int height = (int)(0.9 * tela.getHeight());
            
            jv.setSize(width, height);
            jv.setLocation(new Point(((tela.width - width)/2), ((tela.height - height)/2)));
            jv.setVisible(true);
            
        } catch (JRException ex) {
            Logger.getLogger(ControllerMostraImagem.class.getName()).log(Level.SEVERE, null, ex);
            // A report failure is logged and shown as an error message rather than passed to the
            // caller, so imprimirArquivo cannot tell whether printing worked.
            JOptionPane.showMessageDialog(dialogMostraImagem, "Falha ao Gerar o Relatório!\nContate o administrador do sistema.",
                    "Falha Impressão...", JOptionPane.ERROR_MESSAGE);
        } finally {
            
            if (conexao != null) {
                ConnectionFactory.closeConnection(conexao);
            }
            
        }
        
    }  

}
