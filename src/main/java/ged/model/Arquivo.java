/*
 * Maps a row of table arquivo that holds a file's bytes in a LOB, together with its nomeArquivo
 * and extensao, a required nome and numero, and optional descricao and pasta. Each row requires
 * one Tipoarquivo and one Mes; through Mes it belongs to an Exercicio. The named queries fetch
 * every row or one row by codigo. Identity rests only on the database-generated codigo, which
 * drives equals and hashCode.
 */
package ged.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "arquivo")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Arquivo.findAll", query = "SELECT a FROM Arquivo a")
    , @NamedQuery(name = "Arquivo.findByCodigo", query = "SELECT a FROM Arquivo a WHERE a.codigo = :codigo")})
public class Arquivo implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // With IDENTITY generation the database assigns codigo on insert, so codigo is null on a new
    // instance until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    @Basic(optional = false)
    @Column(name = "nome")
    private String nome;
    
    @Basic(optional = false)
    @Column(name = "numero")
    private String numero;
    
    @Column(name = "descricao")
    private String descricao;
    
    // Basic fetching defaults to eager, so loading an Arquivo also loads the whole file content
    // into this array.
    @Basic(optional = false)
    @Lob
    @Column(name = "arquivo")
    private byte[] arquivo;
    
    @Basic(optional = false)
    @Column(name = "nomeArquivo")
    private String nomeArquivo;
    
    @Basic(optional = false)
    @Column(name = "extensao")
    private String extensao;
    
    @Column(name = "pasta")
    private String pasta;
    
    // TIMESTAMP keeps both the date and the time of day.
    @Basic(optional = false)
    @Column(name = "dataCriacao")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCriacao;
    
    // optional = false makes the file type a required, non-null reference.
    @JoinColumn(name = "tipo", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Tipoarquivo tipo;
    
    // Also required: every file points to a month, which in turn carries its exercicio.
    @JoinColumn(name = "mes", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Mes mes;

    // No-argument constructor needed by JPA to build instances from rows.
    public Arquivo() {
    }

    // Sets only the key; all other fields, including the required ones, stay null.
    public Arquivo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Returns the stored array itself, so changes to it alter this entity's content.
    public byte[] getArquivo() {
        return arquivo;
    }

    public void setArquivo(byte[] arquivo) {
        this.arquivo = arquivo;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getExtensao() {
        return extensao;
    }

    public void setExtensao(String extensao) {
        this.extensao = extensao;
    }

    public String getPasta() {
        return pasta;
    }

    public void setPasta(String pasta) {
        this.pasta = pasta;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public Tipoarquivo getTipo() {
        return tipo;
    }

    public void setTipo(Tipoarquivo tipo) {
        this.tipo = tipo;
    }

    public Mes getMes() {
        return mes;
    }

    public void setMes(Mes mes) {
        this.mes = mes;
    }

    @Override
    public int hashCode() {
        // The hash is codigo's hash, or 0 while codigo is null. It therefore changes when the
        // insert assigns the key, and an unsaved Arquivo put in a HashSet is not found there under
        // its new hash after saving.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof Arquivo)) {
            return false;
        }
        Arquivo other = (Arquivo) object;
        // Two instances are equal when both codigo values are null or both are equal. Two unsaved
        // new Arquivo() objects count as equal, Arquivo(5) equals Arquivo(5), and Arquivo(5)
        // differs from Arquivo(7).
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example ged.model.Arquivo[ codigo=5 ].
        return "ged.model.Arquivo[ codigo=" + codigo + " ]";
    }
    
}
