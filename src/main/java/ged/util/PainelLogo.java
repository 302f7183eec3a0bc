/*
 * Desktop pane that draws a classpath image as a centred square before its child frames are
 * painted.
 */
package ged.util;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;

/**
 * Painel central da janela principal com o logotipo da instituição
 */
public class PainelLogo extends JDesktopPane {

    private Image logo;

    public PainelLogo() {
        URL url = getClass().getResource("/ged/images/icone_ged_programa.png");
        // If the resource is missing, logo stays null and painting skips the image.
        if (url != null) {
            logo = new ImageIcon(url).getImage();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (logo != null) {
            // The side is half of the smaller dimension, so an 800 by 600 pane gives a side of
            // 300, drawn at x 250 and y 150.
            int lado = Math.min(getWidth(), getHeight()) / 2;
            g.drawImage(logo, (getWidth() - lado) / 2, (getHeight() - lado) / 2, lado, lado, this);
        }
    }
}
