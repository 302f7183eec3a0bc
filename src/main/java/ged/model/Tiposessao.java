/*
 * Maps table tiposessao, a link row that pairs one Tipoarquivo with one Sessao, both required. It
 * has no data of its own beyond the generated codigo. Equality compares codigo alone, not the
 * pair, so two rows linking the same type and session are distinct entities.
 */
package ged.model;

import java.io.Serializable;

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
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "tiposessao")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Tiposessao.findAll", query = "SELECT t FROM Tiposessao t")
    , @NamedQuery(name = "Tiposessao.findByCodigo", query = "SELECT t FROM Tiposessao t WHERE t.codigo = :codigo")})
public class Tiposessao implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // The database assigns this key on insert; it is null before saving.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    // optional = false makes the file type a required side of the pair.
    @JoinColumn(name = "tipoarquivo", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Tipoarquivo tipoarquivo;
    
    // The session is also required, so a link always has both ends.
    @JoinColumn(name = "sessao", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Sessao sessao;

    public Tiposessao() {
    }

    public Tiposessao(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Tipoarquivo getTipoarquivo() {
        return tipoarquivo;
    }

    public void setTipoarquivo(Tipoarquivo tipoarquivo) {
        this.tipoarquivo = tipoarquivo;
    }

    public Sessao getSessao() {
        return sessao;
    }

    public void setSessao(Sessao sessao) {
        this.sessao = sessao;
    }

    @Override
    public int hashCode() {
        // The hash is 0 while codigo is null and codigo's hash after saving.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tiposessao)) {
            return false;
        }
        Tiposessao other = (Tiposessao) object;
        // Only codigo is compared; links with the same type and session but different keys are
        // unequal.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example ged.model.Tiposessao[ codigo=4 ].
        return "ged.model.Tiposessao[ codigo=" + codigo + " ]";
    }
    
}
