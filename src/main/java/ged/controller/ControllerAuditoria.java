package ged.controller;

import ged.enumerations.AcaoAuditoria;
import ged.enumerations.ObjetoAuditoria;
import ged.listener.ListenerAuditoria;
import ged.model.Auditoria;
import ged.model.Usuario;
import ged.persistence.AuditoriaJpaController;
import ged.persistence.UsuarioJpaController;
import ged.util.AuditoriaTableModel;
import ged.view.DialogAuditoria;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class ControllerAuditoria {
    
    private DialogAuditoria dialogAuditoria;
    private ListenerAuditoria listener;
    
    /**
     * Holds the result of the last pesquisar call and is null until the first search runs.
     * imprimir checks this list, not the table, to decide whether there is anything to print.
     */
    private List<Auditoria> auditoriaList;
    
    private AuditoriaJpaController daoAuditoria;
    private UsuarioJpaController daoUsuario;
    
    /**
     * carregaCampos first sets these to seven days ago and now. pesquisar then overwrites them
     * with the parsed field values, set to the start and end of those days.
     */
    private Date dataInicial;
    private Date dataFinal;
    
    public ControllerAuditoria(DialogAuditoria dialogAuditoria){
        this.dialogAuditoria = dialogAuditoria;
        this.listener = new ListenerAuditoria(this);
        
        EntityManagerFactory emf = ControllerPrincipal.getEmf();
        this.daoAuditoria = new AuditoriaJpaController(emf);
        this.daoUsuario = new UsuarioJpaController(emf);
    }
    
    public ListenerAuditoria getListener(){
        return listener;
    }
    
    public void carregaCampos(){
        List<Usuario> usuarioList = daoUsuario.getUsuarioList(true);
        DefaultComboBoxModel model = (DefaultComboBoxModel)dialogAuditoria.getJcmbUsuario().getModel();
        model.addElement("Todos...");
        for(Usuario u : usuarioList){
            model.addElement(u);
        }
        
        AcaoAuditoria[] acoes = AcaoAuditoria.values();
        model = (DefaultComboBoxModel)dialogAuditoria.getJcmbAcao().getModel();
        model.addElement("Todos...");
        for(AcaoAuditoria a : acoes){
            // The action and object combos hold description strings, not enum constants, so
            // pesquisar casts the selection to String and passes the text on.
            model.addElement(a.getDescricao());
        }
        
        ObjetoAuditoria[] objetos = ObjetoAuditoria.values();
        model = (DefaultComboBoxModel)dialogAuditoria.getJcmbObjeto().getModel();
        model.addElement("Todos...");
        for(ObjetoAuditoria o : objetos){
            model.addElement(o.getDescricao());
        }
        
        dataFinal = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dataFinal);
        // If this runs on day 10 of a month, dataInicial falls on day 3, at the same time of day
        // as now.
        calendar.add(Calendar.DATE, -7);// Volta na data ate 7 dias
        dataInicial = new Date(calendar.getTimeInMillis());
        
        try {
            // The mask lets only digits into the ##/##/#### slots and shows '_' for empty ones.
            // The values written are formatted dd/MM/yyyy so that they fit the mask, and pesquisar
            // reads them back as String. A ParseException here can only come from building the
            // mask, and it is just logged.
            MaskFormatter mascara = new MaskFormatter("##/##/####");
            mascara.setPlaceholderCharacter('_');
            
            dialogAuditoria.getJtfDataFinal().setFormatterFactory(new DefaultFormatterFactory(mascara));
            dialogAuditoria.getJtfDataFinal().setValue(new SimpleDateFormat("dd/MM/yyyy").format(dataFinal));
            
            dialogAuditoria.getJtfDataInicial().setFormatterFactory(new DefaultFormatterFactory(mascara));
            dialogAuditoria.getJtfDataInicial().setValue(new SimpleDateFormat("dd/MM/yyyy").format(dataInicial));
        } catch (ParseException ex) {
            Logger.getLogger(ControllerAuditoria.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void pesquisar(){
        try {            
            String acao = "";
            if(dialogAuditoria.getJcmbAcao().getSelectedIndex() != 0){
                acao = (String)dialogAuditoria.getJcmbAcao().getSelectedItem();
            }
            
            String objeto = "";
            if(dialogAuditoria.getJcmbObjeto().getSelectedIndex() != 0){
                objeto = (String)dialogAuditoria.getJcmbObjeto().getSelectedItem();
            }
            
            Usuario usuario = null;
            if(dialogAuditoria.getJcmbUsuario().getSelectedIndex() != 0){
                usuario = (Usuario)dialogAuditoria.getJcmbUsuario().getSelectedItem();
            }
            
            String alvo = dialogAuditoria.getJtaAlvo().getText();
            
            String dataI = (String)dialogAuditoria.getJtfDataInicial().getValue();
            String dataF = (String)dialogAuditoria.getJtfDataFinal().getValue();
            
            DateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // Non-lenient parsing makes an impossible date such as 31/02 throw ParseException
            // instead of rolling over into March. The catch below then shows the invalid-date
            // message.
            formato.setLenient(false);
            // The fixed times make the range cover whole days: the start at 00:00:00 on the first
            // day and the end at 23:59:59 on the last day. A field still holding placeholders,
            // such as "1_/__/____", fails to parse.
            dataInicial = new Date(formato.parse(dataI + " 00:00:00").getTime());
            dataFinal = new Date(formato.parse(dataF + " 23:59:59").getTime());

            auditoriaList = daoAuditoria.getAuditoriaPesquisaList(dataInicial, dataFinal, acao, objeto, alvo, usuario);

            // Limpa a tabela
            AuditoriaTableModel model = (AuditoriaTableModel)dialogAuditoria.getJtTabelaAuditoria().getModel();
            // The table is cleared before filling, so results from an earlier search disappear
            // even when the new search finds nothing.
            model.clear();

            if(auditoriaList != null && !auditoriaList.isEmpty()){
                for(Auditoria auditoria : auditoriaList){
                    model.addRow(auditoria);
                }
                // When there are results, the dialog switches to the tab at index 1.
                dialogAuditoria.getJtpAuditoria().setSelectedIndex(1);
            }else{
                JOptionPane.showMessageDialog(dialogAuditoria, 
                        "Não existem registros de Auditoria no Sistema com este critério de Pesquisa!", 
                        "Não existem resultados para a busca...", JOptionPane.INFORMATION_MESSAGE);
            }
            
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(dialogAuditoria, 
                    "Você informou uma Data inválida pra Filtrar a Auditoria!\nPor favor revise o intervalo de Datas para Pesquisa...", 
                    "Formato de Data inválido...", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public void imprimir(){
        if(auditoriaList != null && !auditoriaList.isEmpty()){
            imprimeJTable(dialogAuditoria.getJtTabelaAuditoria());
        }else{
            JOptionPane.showMessageDialog(dialogAuditoria, 
                    "Não há dados para Imprimir para essa Consulta!", 
                    "Lista de Auditoria em Branco...", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public void sair(){
        dialogAuditoria.dispose();
    }
    
    /**
     * Builds a printable from the table, scaled to the page width, with a fixed header text and no
     * footer. It prints only if the user confirms the system print dialog. A PrinterException is
     * logged and its message is shown to the user.
     */
    public void imprimeJTable(JTable jTable) {
        
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(jTable.getPrintable(JTable.PrintMode.FIT_WIDTH,new MessageFormat("Relatório de Auditoria no Sistema"), null));
        pj.setJobName("Relatório de Auditoria no Sistema");

        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (PrinterException ex) {
                Logger.getLogger(DialogAuditoria.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(dialogAuditoria, "Falha ao Imprimir o Relatório de Auditoria!\n" + ex.getMessage(), "Falha Imprimir...", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
