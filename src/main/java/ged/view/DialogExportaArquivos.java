/*
 * Shows a progress window for a batch of document exports whose size is fixed when it is built.
 * The caller passes the expected count, shows the dialog, then calls incrementaArquivos once per
 * finished document, and each call moves the bar and rewrites the status line. The exportados
 * counter is the only state that changes, and it starts at zero. Swing components are updated
 * directly, so the calls belong on the event dispatch thread.
 */
package ged.view;

import ged.util.MyPanelDegrade;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class DialogExportaArquivos extends JDialog {

    private JLabel jlblStatus;
    private JLabel jlblTitulo;
    private JPanel jpPainelDados;
    private JPanel jpPainelTitulo;
    private JProgressBar jpbProgressoArquivos;
    /**
     * Number of documents expected; it is both the bar maximum and the "de N" part of the status
     * text.
     */
    private final int total;
    /**
     * Documents reported so far; only incrementaArquivos advances it.
     */
    private int exportados;

    public DialogExportaArquivos(Frame parent, boolean modal, int total) {
        super(parent, modal);
        // Must be set before initComponents, which reads total for the bar maximum and the first
        // label; in the other order the dialog would show "0 de 0" with a maximum of 0.
        this.total = total;
        this.exportados = 0;
        initComponents();
    }

    /**
     * With total 5, the third call sets the bar to 3 of 5, so the painted string reads 60%, and
     * the label reads "Exportando documento 3 de 5".
     */
    public void incrementaArquivos() {
        exportados++;
        jpbProgressoArquivos.setValue(exportados);
        jlblStatus.setText("Exportando documento " + exportados + " de " + total);
    }

    private void initComponents() {

        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelDados = new JPanel();
        jpbProgressoArquivos = new JProgressBar();
        jlblStatus = new JLabel();

        // Closing the window disposes the dialog instead of only hiding it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("..::Exportando Documentos::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", 1, 18));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jlblTitulo.setText("Exportando Documentos");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelDados.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jpPainelDados.setLayout(new GridBagLayout());

        jpbProgressoArquivos.setMinimum(0);
        jpbProgressoArquivos.setMaximum(total);
        jpbProgressoArquivos.setValue(0);
        // With no custom string set, the bar paints its own percentage computed from value,
        // minimum and maximum.
        jpbProgressoArquivos.setStringPainted(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jpbProgressoArquivos, gridBagConstraints);

        jlblStatus.setHorizontalAlignment(SwingConstants.CENTER);
        // Starts at zero so the text matches the bar before the first increment.
        jlblStatus.setText("Exportando documento 0 de " + total);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jpPainelDados.add(jlblStatus, gridBagConstraints);

        getContentPane().add(jpPainelDados, BorderLayout.CENTER);

        setSize(new Dimension(420, 170));
        // Passing null centres the dialog on the screen rather than over the parent frame.
        setLocationRelativeTo(null);
    }
}
