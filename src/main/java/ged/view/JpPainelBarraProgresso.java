package ged.view;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Painel que exibe uma barra de progresso animada ou um texto em movimento...
 */
public class JpPainelBarraProgresso extends JPanel {

	private String texto; // Texto a ser exibido...
	/**
	 * Selects the paint mode: true draws texto with moving bars, false draws the scrolling system
	 * name. It is volatile because animation threads read it while other threads set it.
	 */
	private volatile boolean executa; // Informação da possibilidade de execução ou não da barra de progresso
	/**
	 * Identifies the one text thread allowed to run. The loop in lancaThreadMovimentoTexto stops
	 * once this field no longer holds it, whether it is set to null or to a newer thread.
	 */
	private volatile Thread threadTexto; // Thread da movimentação do texto, enquanto o painel é exibido...
	/**
	 * Shared by both modes and advanced in paintComponent, not by the threads, which only request
	 * repaints.
	 */
	private int posX; // Posição em X para a animação...

	/**
	 * Construtor personalizado da classe...
	 */
	public JpPainelBarraProgresso(String texto){
		initComponents();
		this.texto = texto;
		this.executa = false;
		this.setBackground(Color.WHITE);
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
					   BorderFactory.createEtchedBorder(EtchedBorder.RAISED)));
		// Starts the text thread already in the constructor. addNotify then sees threadTexto set
		// and does not start a second one.
		lancaThreadMovimentoTexto();
	}

	/**
	 * Método responsavel pelo lançamento da thread de movimentação das barras de progresso...
	 */
	public final void lancaThreadMovimentoBarras(){
		// The loop runs only while executa is true, so setExecuta(true) must come first; otherwise
		// the thread repaints once and ends. Each call starts a new thread.
		Thread thread  = new Thread(new Runnable(){
			public void run(){
				posX = -100;
				while(executa){
					try {
						repaint();
						// Repaints from both threads advance posX, and the text thread keeps
						// running in bar mode. Bar speed therefore depends on the combined repaint
						// rate, not only on this 50 ms.
						Thread.sleep(50);						
					}
					catch (InterruptedException ex) {
						Logger.getLogger(JpPainelBarraProgresso.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
				// A last repaint after executa turns false switches the panel back to the
				// scrolling text.
				repaint();
			}
		});
		thread.start();
	}

	/**
	 * Método responsavel pelo lançamento da thread de movimentação do texto informativo no sistema...
	 */
	public final void lancaThreadMovimentoTexto() {
		Thread thread  = new Thread(new Runnable(){
			public void run(){
				posX = -350;
				// Stopping is signalled through threadTexto, not by interruption. An interrupt
				// only cuts a sleep short and is logged.
				while(threadTexto == Thread.currentThread()){
					try {						
						repaint();
						Thread.sleep(20);
					}
					catch (InterruptedException ex) {
						Logger.getLogger(JpPainelBarraProgresso.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
		});
		threadTexto = thread;
		thread.start();
	}

	/**
	 * Relança a thread de movimentação do texto quando o painel volta a ser exibido...
	 */
	@Override
	public void addNotify(){
		super.addNotify();
		if(threadTexto == null){
			lancaThreadMovimentoTexto();
		}
	}

	/**
	 * Encerra a thread de movimentação do texto quando o painel deixa de ser exibido...
	 */
	@Override
	public void removeNotify(){
		super.removeNotify();
		// Stops the text thread after its current sleep. addNotify starts a fresh one if the panel
		// is shown again.
		threadTexto = null;
	}

	/**
	 * Método responsavel pela criação das barras de progresso serem exibidas na tela...
	 * @param g Contexto gráfico para o desenho...
	 * @param posX Posição em X para de onde deve ser evoluida...
	 */
	private void desenhaBarras(Graphics g, int posX){
		int largura = 20; // Largura das barras...
		int espaco = 5; // Espaço entre as barras...
		Graphics2D g2d = (Graphics2D)g;
		GradientPaint paint1, paint2, paint3;
		// Each gradient runs top to bottom along its bar's centre line, with bar centres at posX +
		// 10, posX + 35 and posX + 60.
		paint1 = new GradientPaint(posX + largura / 2, 0.0f, Color.GREEN, posX + largura / 2, getHeight(), Color.LIGHT_GRAY);
		paint2 = new GradientPaint(posX + largura + espaco + largura / 2, 0.0f, Color.GREEN, posX + largura + espaco + largura / 2, getHeight(), Color.LIGHT_GRAY);
		paint3 = new GradientPaint(posX + 2 * (largura + espaco) + largura / 2, 0.0f, Color.GREEN, posX + 2 * (largura + espaco) + largura / 2, getHeight(), Color.LIGHT_GRAY);
		g2d.setPaint(paint1);
		g2d.fillRoundRect(posX, 0, largura, getHeight(), 10, 10);
		g2d.setPaint(paint2);
		g2d.fillRoundRect(posX + largura + espaco, 0, largura, getHeight(), 10, 10);
		g2d.setPaint(paint3);
		g2d.fillRoundRect(posX + 2 * (largura + espaco), 0, largura, getHeight(), 10, 10);
	}

	/**
	 * Método responsavel pela exibição do texto informativo na posição indicada...
	 * @param g Contexto gráfico da aplicação...
	 * @param posX Posição em X na tela para iniciar a animação...
	 */
	private void imprimeTextoInformativo(Graphics g, int posX){
		int y = 20;
		String textoImprime = "Sistema GED - \"Gestão Eletrônica de Documentos\"";
		g.drawString(textoImprime, posX, y);
	}

	/**
	 * Método de acesso ao método responsavel pela exibição do conteudo do painel...
	 * @param g Atributo gráfico necessário para a exibição do conteudo do painel...
	 */
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if(executa){
			// Rough centering at about 6 px per character. For example, width 566 and a
			// 20-character texto give x = 283 - 60 = 223. texto must not be null while executa is
			// true.
			int x = getWidth()/2 - 3 * texto.length();
			int y = 20;
			g.drawString(texto, x, y);
			desenhaBarras(g, posX);
			/*
			 * Imprime as barras na posição determinada onde...
			 * posX = posição inicial de surgimento das  barras...
			 */
			if(posX < getWidth()){
				posX += 20; // incremento da barra na velocidade de X...
			}
			else{
				posX = -100; // reinicio da posição da barra seguindo o valor pre-definido...
			}
		}
		else{
			imprimeTextoInformativo(g, posX);
			if(posX < getWidth()){
				posX ++;
			}
			else{
				posX = -350;
			}
		}
	}

	/**
	 * Método responsavel pela configuração do layout do painel...
	 */
	private void initComponents() {
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The preferred size is 566 x 85, and the gaps can stretch up to Short.MAX_VALUE.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 566, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 85, Short.MAX_VALUE)
		);
	}

	/**
	 * Método de acesso ao atributo texto
	 * @return texto
	 */
	public String getTexto(){
		return this.texto;
	}

	/**
	 * Método responsavel por alterar o atributo texto...
	 * @param texto Novo texto a ser exibido no painel...
	 */
	public void setTexto(String texto){
		this.texto = texto;
	}

	/**
	 * Método de acesso ao atributo executa...
	 * @return executa
	 */
	public boolean isExecuta() {
		return executa;
	}

	/**
	 * Método responsavel pela alteração do atributo executa
	 * @param executa Informação se encaso seja possivel a execução do painel ou não...	 
	 */
	public void setExecuta(boolean executa) {
        this.executa = executa;
    }
}
