package ged.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ged.controller.ControllerPrincipal;
import ged.enumerations.AcaoAuditoria;
import ged.enumerations.ObjetoAuditoria;
import ged.model.Auditoria;
import ged.model.Usuario;
import ged.persistence.AuditoriaJpaController;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Métodos utilitários do GED
 */
public class Utilidades {

    // Tamanho em pixels do QR Code de Certificado de Autenticidade
    private static final int TAMANHO_QRCODE = 150;

    /**
     * Carrega uma imagem e a redimensiona para ser usada como ícone
     * @param url caminho da imagem
     * @param largura largura do ícone
     * @param altura altura do ícone
     * @return ImageIcon redimensionado, ou null se a imagem não existir
     */
    public static ImageIcon getIcone(URL url, int largura, int altura) {
        if (url == null) {
            return null;
        }
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(largura, altura, Image.SCALE_SMOOTH));
    }

    /**
     * Cria a máscara de um campo, com um novo formatador a cada chamada
     * @param mascara formato da máscara
     * @return DefaultFormatterFactory com a máscara
     */
    private static DefaultFormatterFactory getMascara(String mascara) {
        MaskFormatter formatter = null;
        try {
            formatter = new MaskFormatter(mascara);
            formatter.setPlaceholderCharacter('_');
        } catch (ParseException ex) {
            Logger.getLogger(Utilidades.class.getName()).log(Level.SEVERE, null, ex);
        }
        return new DefaultFormatterFactory(formatter);
    }

    public static DefaultFormatterFactory getMascaraData() {
        return getMascara("##/##/####");
    }

    public static DefaultFormatterFactory getMascaraCNPJ() {
        return getMascara("##.###.###/####-##");
    }

    public static DefaultFormatterFactory getMascaraCPF() {
        return getMascara("###.###.###-##");
    }

    public static DefaultFormatterFactory getMascaraCEI() {
        return getMascara("##.###.#####/##");
    }

    /**
     * Grava um registro de Auditoria das ações do usuário no Sistema
     * @param acao ação realizada
     * @param objeto objeto do sistema afetado
     * @param alvo descrição do registro afetado
     * @param usuario usuário que realizou a ação
     */
    public static void gravaAuditoria(AcaoAuditoria acao, ObjetoAuditoria objeto, String alvo, Usuario usuario) {
        Auditoria auditoria = new Auditoria();
        auditoria.setAcao(acao.getDescricao());
        auditoria.setObjeto(objeto.getDescricao());
        auditoria.setAlvo(alvo);
        auditoria.setDataHora(new Date());
        auditoria.setUsuario(usuario);
        new AuditoriaJpaController(ControllerPrincipal.getEmf()).create(auditoria);
    }

    /**
     * Gera o QR Code de um texto e o mostra num JLabel
     * @param texto texto codificado no QR Code
     * @param destino JLabel onde o QR Code é mostrado
     */
    public static void geraQRCode(String texto, JLabel destino) {
        try {
            BitMatrix matriz = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, TAMANHO_QRCODE, TAMANHO_QRCODE);
            BufferedImage imagem = new BufferedImage(matriz.getWidth(), matriz.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matriz.getWidth(); x++) {
                for (int y = 0; y < matriz.getHeight(); y++) {
                    imagem.setRGB(x, y, matriz.get(x, y) ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
                }
            }
            destino.setIcon(new ImageIcon(imagem));
        } catch (WriterException ex) {
            Logger.getLogger(Utilidades.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
