/*
 * Holds the release record that ControllerLiberacao reads, mapped to table lbr with short column
 * names. The controller treats liberado as released only when it equals 1. It parses dataExpiracao
 * as dd/MM/yyyy text. It accepts a password equal to senhaNova, and on acceptance copies senhaNova
 * into senhaAntiga. Equality and hashing use codigo only.
 */
package ged.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "lbr")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Liberacao.findAll", query = "SELECT l FROM Liberacao l")
    , @NamedQuery(name = "Liberacao.findByCodigo", query = "SELECT l FROM Liberacao l WHERE l.codigo = :codigo")})
public class Liberacao implements Serializable{

    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    // This is the only required data column. Any of the others may be null, and the controller
    // treats a null date as expired and a null senhaNova as never matching.
    @Basic(optional = false)
    @Column(name = "lbd")
    private Integer liberado;
    
    // Stored as text, not as a Date, so a value in another format is stored as it is and only
    // counts as expired when the controller fails to parse it.
    @Column(name = "de")
    private String dataExpiracao;
    
    // After a successful release it holds the same value as senhaNova, which blocks reusing that
    // password.
    @Column(name = "sa")
    private String senhaAntiga;
    
    @Column(name = "sn")
    private String senhaNova;

    public Liberacao() {
    }

    public Liberacao(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getLiberado() {
        return liberado;
    }

    public void setLiberado(Integer liberado) {
        this.liberado = liberado;
    }

    public String getDataExpiracao() {
        return dataExpiracao;
    }

    public void setDataExpiracao(String dataExpiracao) {
        this.dataExpiracao = dataExpiracao;
    }

    public String getSenhaAntiga() {
        return senhaAntiga;
    }

    public void setSenhaAntiga(String senhaAntiga) {
        this.senhaAntiga = senhaAntiga;
    }

    public String getSenhaNova() {
        return senhaNova;
    }

    public void setSenhaNova(String senhaNova) {
        this.senhaNova = senhaNova;
    }

    @Override
    public int hashCode() {
        // Returns 0 while codigo is null, otherwise codigo's hash.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Liberacao)) {
            return false;
        }
        Liberacao other = (Liberacao) object;
        // Two records are equal when their codigo values match, or when both are null.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example ged.model.Liberacao[ codigo=1 ].
        return "ged.model.Liberacao[ codigo=" + codigo + " ]";
    }
    
}
