/*
 * Maps one audit entry in table auditoria: required acao and objeto strings, an optional alvo, a
 * required timestamp dataHora and a required Usuario reference. acao is a plain String column, and
 * this class does not tie it to the AcaoAuditoria enum. Equality and hashing rest only on the
 * generated codigo.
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
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "auditoria")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Auditoria.findAll", query = "SELECT a FROM Auditoria a")
    , @NamedQuery(name = "Auditoria.findByCodigo", query = "SELECT a FROM Auditoria a WHERE a.codigo = :codigo")})
public class Auditoria implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // The database assigns the key on insert, so codigo is null before the entry is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    @Basic(optional = false)
    @Column(name = "acao")
    private String acao;
    
    @Basic(optional = false)
    @Column(name = "objeto")
    private String objeto;
    
    @Column(name = "alvo")
    private String alvo;
    
    // TIMESTAMP keeps both the date and the time of day of the entry.
    @Basic(optional = false)
    @Column(name = "dataHora")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataHora;
    
    // optional = false makes the user a required reference, joined on the usuario column.
    @JoinColumn(name = "usuario", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Usuario usuario;

    public Auditoria() {
    }

    public Auditoria(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }

    public String getObjeto() {
        return objeto;
    }

    public void setObjeto(String objeto) {
        this.objeto = objeto;
    }

    public String getAlvo() {
        return alvo;
    }

    public void setAlvo(String alvo) {
        this.alvo = alvo;
    }

    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    @Override
    public int hashCode() {
        // Returns 0 while codigo is null and codigo's hash afterwards, so the hash changes once
        // the entry is saved.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Auditoria)) {
            return false;
        }
        Auditoria other = (Auditoria) object;
        // Unsaved entries with null codigo all compare equal to each other; saved ones are equal
        // only when their codigo values match.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example ged.model.Auditoria[ codigo=3 ].
        return "ged.model.Auditoria[ codigo=" + codigo + " ]";
    }
    
}
