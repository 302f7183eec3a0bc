/*
 * Builds the database maintenance dialog: a title banner, a command row for picking backup or
 * restore and starting it, an illustrative image with an instruction, and a progress panel along
 * the bottom. The constructor builds the components first and then creates a ControllerBackup for
 * this dialog. The controller's listener is attached to both buttons, with action commands that
 * tell them apart. The controller is kept in no field; it stays reachable only through the
 * listeners it returned. The getters expose the operation combo, both buttons and the progress
 * panel.
 */
package ged.view;

import ged.controller.ControllerBackup;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class DialogBackup extends JDialog {

    private JButton jbtnAcao;
    private JButton jbtnBackupPersonalizado;
    private JComboBox jcmbOperacao;
    private JLabel jlblImagem;
    private JLabel jlblInstrucao;
    private JLabel jlblTipoOperação;
    private JLabel jlblTitulo;
    private JPanel jpPainelCentral;
    private JPanel jpPainelComandos;
    private JPanel jpPainelDesenho;
    /**
     * Declared as JPanel but always built as a JpPainelBarraProgresso, which is what lets
     * getJPPainelProgresso cast it back.
     */
    private JPanel jpPainelStatus;
    private JPanel jpPainelTitulo;

    public DialogBackup(Frame parent, boolean modal) {
        super(parent, modal);
        // The components must exist before inicializaControles attaches listeners to them.
        this.initComponents();
        this.inicializaControles();
    }

    private void inicializaControles() {
        // A local variable: this dialog holds no reference to the controller after this method
        // returns.
        ControllerBackup controller = new ControllerBackup(this);
        // "backup" and "backup_personalizado" are the strings the shared listener receives through
        // getActionCommand to tell the two buttons apart.
        jbtnAcao.setActionCommand("backup");
        jbtnAcao.addActionListener(controller.getListener());
        jbtnBackupPersonalizado.setActionCommand("backup_personalizado");
        jbtnBackupPersonalizado.addActionListener(controller.getListener());
    }

    private void initComponents() {
        jpPainelTitulo = new MyPanelDegrade(Color.BLACK, Color.LIGHT_GRAY);
        jlblTitulo = new JLabel();
        jpPainelStatus = new JpPainelBarraProgresso("Aguarde enquanto o Backup/Restauração é realizado...");
        jpPainelCentral = new JPanel();
        jpPainelComandos = new JPanel();
        jlblTipoOperação = new JLabel();
        jcmbOperacao = new JComboBox<>();
        jbtnAcao = new JButton();
        jbtnBackupPersonalizado = new JButton();
        jpPainelDesenho = new JPanel();
        jlblImagem = new JLabel();
        jlblInstrucao = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("..::Manutenção da Base de Dados - GED::..");

        jpPainelTitulo.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelTitulo.setLayout(new GridBagLayout());

        jlblTitulo.setFont(new Font("Tahoma", Font.BOLD, 24));
        jlblTitulo.setForeground(new Color(255, 255, 255));
        jlblTitulo.setText("Manutenção da Base de Dados - Backup e Restauração");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelTitulo.add(jlblTitulo, gridBagConstraints);

        getContentPane().add(jpPainelTitulo, BorderLayout.PAGE_START);

        jpPainelStatus.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        // The width of 0 is ignored in the PAGE_END region, which stretches the panel to the
        // dialog's width; only the height of 30 takes effect.
        jpPainelStatus.setPreferredSize(new Dimension(0, 30));

        // The GroupLayout holds only gaps, 720 wide and 20 high at least, and both may grow up to
        // Short.MAX_VALUE.
        GroupLayout jpPainelStatusLayout = new GroupLayout(jpPainelStatus);
        jpPainelStatus.setLayout(jpPainelStatusLayout);
        jpPainelStatusLayout.setHorizontalGroup(
            jpPainelStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 720, Short.MAX_VALUE)
        );
        jpPainelStatusLayout.setVerticalGroup(
            jpPainelStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 20, Short.MAX_VALUE)
        );

        getContentPane().add(jpPainelStatus, BorderLayout.PAGE_END);

        jpPainelCentral.setLayout(new BorderLayout());

        jpPainelComandos.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelComandos.setLayout(new GridBagLayout());

        jlblTipoOperação.setText("Operação:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The weights 10, 50, 20 and 20 share spare width along the row in those proportions: 100
        // extra pixels give the label 10, the combo 50 and each button 20.
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelComandos.add(jlblTipoOperação, gridBagConstraints);

        // Entry 0 is the backup and entry 1 the restore, so code that reads the selected index
        // depends on this order.
        jcmbOperacao.setModel(new DefaultComboBoxModel<>(new String[]{"Backup da Base", "Restauração de Backup"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 50.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelComandos.add(jcmbOperacao, gridBagConstraints);

        jbtnAcao.setText("Realizar Procedimento");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 20.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelComandos.add(jbtnAcao, gridBagConstraints);

        jbtnBackupPersonalizado.setText("Backup Personalizado");
        // gridx and gridy stay at their default, RELATIVE, so the button's place depends on the
        // component added just before it, the action button.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 20.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jpPainelComandos.add(jbtnBackupPersonalizado, gridBagConstraints);

        jpPainelCentral.add(jpPainelComandos, BorderLayout.PAGE_START);

        jpPainelDesenho.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
        jpPainelDesenho.setLayout(new GridBagLayout());

        jlblImagem.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jlblImagem.setHorizontalAlignment(SwingConstants.CENTER);
        jlblImagem.setIcon(new ImageIcon(getClass().getResource("/ged/images/bd.png"))); // NOI18N
        jlblImagem.setText("Manutenção da Base de dados - Sistema GED");
        // The text is centred under the icon, not beside it.
        jlblImagem.setHorizontalTextPosition(SwingConstants.CENTER);
        jlblImagem.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        jpPainelDesenho.add(jlblImagem, gridBagConstraints);

        jlblInstrucao.setText("O Caminho da pasta \"BIN\" do MySql deve estar configurado na Variável de Ambiente \"PATH\" do seu computador.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpPainelDesenho.add(jlblInstrucao, gridBagConstraints);

        jpPainelCentral.add(jpPainelDesenho, BorderLayout.CENTER);

        getContentPane().add(jpPainelCentral, BorderLayout.CENTER);

        this.setSize(new Dimension(746, 491));
        // Called after setSize because centring uses the dialog's current size; a null argument
        // centres it on the screen.
        this.setLocationRelativeTo(null);
    }

    /**
     * The cast always succeeds, because initComponents creates jpPainelStatus as a
     * JpPainelBarraProgresso.
     */
    public JpPainelBarraProgresso getJPPainelProgresso() {
        return (JpPainelBarraProgresso) jpPainelStatus;
    }

    public JComboBox getJcmbOperacao() {
        return jcmbOperacao;
    }

    public JButton getJbtnAcao() {
        return jbtnAcao;
    }

    public JButton getJbtnBackupPersonalizado() {
        return jbtnBackupPersonalizado;
    }
}
