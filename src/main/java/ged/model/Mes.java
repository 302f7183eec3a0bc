/*
 * Maps table mes: a month of one Exercicio, with required numeroMes, nomeMes and exercicio, and
 * Arquivo rows refer to it. toString shows nomeMes and compareTo orders by numeroMes, so sorting a
 * list of months puts number 1 before 2 and so on. Equality and hashing still use codigo only.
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
@Table(name = "mes")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Mes.findAll", query = "SELECT m FROM Mes m")
    , @NamedQuery(name = "Mes.findByCodigo", query = "SELECT m FROM Mes m WHERE m.codigo = :codigo")})
public class Mes implements Serializable, Comparable<Mes>{

    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    // Numbering is not checked here; compareTo relies on it being non-null.
    @Basic(optional = false)
    @Column(name = "numeroMes")
    private Integer numeroMes;
    
    @Basic(optional = false)
    @Column(name = "nomeMes")
    private String nomeMes;
    
    // optional = false makes the exercicio a required reference.
    @JoinColumn(name = "exercicio", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Exercicio exercicio;

    public Mes() {
    }

    public Mes(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getNumeroMes() {
        return numeroMes;
    }

    public void setNumeroMes(Integer numeroMes) {
        this.numeroMes = numeroMes;
    }

    public String getNomeMes() {
        return nomeMes;
    }

    public void setNomeMes(String nomeMes) {
        this.nomeMes = nomeMes;
    }

    public Exercicio getExercicio() {
        return exercicio;
    }

    public void setExercicio(Exercicio exercicio) {
        this.exercicio = exercicio;
    }

    @Override
    public int hashCode() {
        // The hash is 0 until codigo is set, so it changes when the month is first saved.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Mes)) {
            return false;
        }
        Mes other = (Mes) object;
        // Compares codigo only, unlike compareTo, which compares numeroMes.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns nomeMes for display; an instance built with only a codigo returns null.
        return nomeMes;
    }

    @Override
    public int compareTo(Mes m) {
        // Integer.compareTo gives a negative, zero or positive result, e.g. month 3 against month
        // 5 is negative. A null numeroMes on either side throws NullPointerException. Months of
        // different exercicios with the same number compare as 0 while staying unequal by equals.
        return this.getNumeroMes().compareTo(m.getNumeroMes());
    }
    
}
