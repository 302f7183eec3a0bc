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
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Base64;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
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

    // Senhas gravadas com hash começam com este prefixo; as gravadas antes dele estão em texto
    private static final String PREFIXO_HASH = "pbkdf2$";
    /**
     * The iteration count is not written into the stored value. Changing it makes every existing
     * hash fail confereSenha.
     */
    private static final int ITERACOES_HASH = 65536;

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
        // The inner ImageIcon loads the image. getScaledInstance is lazy, so the outer ImageIcon
        // is the one that waits for the scaled copy.
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(largura, altura, Image.SCALE_SMOOTH));
    }

    /**
     * Cria a máscara de um campo, com um novo formatador a cada chamada
     * @param mascara formato da máscara
     * @return DefaultFormatterFactory com a máscara
     */
    private static DefaultFormatterFactory getMascara(String mascara) {
        // If the mask is rejected, the error is logged and the factory is built with a null
        // formatter.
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
        // Each record goes through its own controller and transaction. acao and objeto must not be
        // null, because getDescricao is called on both.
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
                    // Set bits are dark modules; every other pixel is painted white.
                    imagem.setRGB(x, y, matriz.get(x, y) ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
                }
            }
            destino.setIcon(new ImageIcon(imagem));
        } catch (WriterException ex) {
            Logger.getLogger(Utilidades.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Gera o hash da senha para gravar no cadastro do usuário (PBKDF2 com sal aleatório)
     * @param senha senha digitada
     * @return "pbkdf2$" + sal + "$" + hash, os dois em Base64
     */
    public static String geraHashSenha(String senha) {
        byte[] sal = new byte[16];
        new SecureRandom().nextBytes(sal);
        // Worked size: the 16-byte salt takes 24 Base64 characters and the 256-bit hash takes 44.
        // A stored value is therefore 7 + 24 + 1 + 44 = 76 characters.
        return PREFIXO_HASH + Base64.getEncoder().encodeToString(sal) + "$" + Base64.getEncoder().encodeToString(pbkdf2(senha, sal));
    }

    /**
     * Confere a senha digitada com a gravada no cadastro; a gravada em texto, de antes do hash, é comparada como texto
     * @param senha senha digitada
     * @param gravada senha do cadastro do usuário
     * @return true se a senha confere
     */
    public static boolean confereSenha(String senha, String gravada) {
        // gravada must not be null, because senhaTemHash calls startsWith on it.
        if (!senhaTemHash(gravada)) {
            return gravada.equals(senha);
        }
        // Base64 never produces '$', so the split yields the prefix, salt and hash at indexes 0, 1
        // and 2.
        String[] partes = gravada.split("\\$");
        // MessageDigest.isEqual compares every byte no matter where the first difference is.
        return MessageDigest.isEqual(pbkdf2(senha, Base64.getDecoder().decode(partes[1])), Base64.getDecoder().decode(partes[2]));
    }

    /**
     * @param gravada senha do cadastro do usuário
     * @return true se a senha já está gravada com hash
     */
    public static boolean senhaTemHash(String gravada) {
        return gravada.startsWith(PREFIXO_HASH);
    }

    private static byte[] pbkdf2(String senha, byte[] sal) {
        try {
            // 256 is the key length in bits, which gives a 32-byte hash.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(senha.toCharArray(), sal, ITERACOES_HASH, 256)).getEncoded();
        } catch (GeneralSecurityException ex) {
            // PBKDF2WithHmacSHA256 is a standard JDK algorithm, so a failure here is a platform
            // problem and is rethrown unchecked.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Gera a senha inicial, aleatória, de um novo usuário
     * @return senha de 10 letras e algarismos
     */
    public static String geraSenhaInicial() {
        // The set leaves out I, O, l, o, 0 and 1. With 56 characters and 10 positions there are
        // 56^10 possible passwords.
        String caracteres = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder senha = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            senha.append(caracteres.charAt(random.nextInt(caracteres.length())));
        }
        return senha.toString();
    }
}
