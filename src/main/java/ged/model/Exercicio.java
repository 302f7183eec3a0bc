/*
 * Maps table exercicio: a required anoExercicio integer tied to one required Sessao, with Mes rows
 * pointing back to it. Identity comes only from the generated codigo, so two rows with the same
 * year and session remain distinct, unequal entities.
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
@Table(name = "exercicio")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Exercicio.findAll", query = "SELECT e FROM Exercicio e")
    , @NamedQuery(name = "Exercicio.findByCodigo", query = "SELECT e FROM Exercicio e WHERE e.codigo = :codigo")})
public class Exercicio implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // The database generates this key on insert; it is null before the entity is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    // Stored as a whole Integer; this class does not check its range.
    @Basic(optional = false)
    @Column(name = "anoExercicio")
    private Integer anoExercicio;
    
    // optional = false makes the session a required, non-null reference.
    @JoinColumn(name = "sessao", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Sessao sessao;

    public Exercicio() {
    }

    public Exercicio(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getAnoExercicio() {
        return anoExercicio;
    }

    public void setAnoExercicio(Integer anoExercicio) {
        this.anoExercicio = anoExercicio;
    }

    public Sessao getSessao() {
        return sessao;
    }

    public void setSessao(Sessao sessao) {
        this.sessao = sessao;
    }

    @Override
    public int hashCode() {
        // The hash is 0 until codigo is set, then codigo's hash.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Exercicio)) {
            return false;
        }
        Exercicio other = (Exercicio) object;
        // Compares codigo alone: two exercicios for the same year are unequal when their keys
        // differ, and two unsaved ones are equal.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example ged.model.Exercicio[ codigo=2 ].
        return "ged.model.Exercicio[ codigo=" + codigo + " ]";
    }
    
}
