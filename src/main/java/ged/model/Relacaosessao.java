/*
 * Persistent link between two Sessao rows, one as parent and one as child, stored in the
 * relacaosessao table. Identity rests on the database-generated codigo, which both equals and
 * hashCode use. compareTo instead orders links by the child's name, so sorting a list of links
 * orders it alphabetically by child.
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

/**
 * findByCodigo needs the :codigo parameter bound before it runs.
 */
@Entity
@Table(name = "relacaosessao")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Relacaosessao.findAll", query = "SELECT r FROM Relacaosessao r")
    , @NamedQuery(name = "Relacaosessao.findByCodigo", query = "SELECT r FROM Relacaosessao r WHERE r.codigo = :codigo")})
public class Relacaosessao implements Serializable, Comparable<Relacaosessao>{

    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    // Both ends are declared non-optional, so each link needs a child and a parent Sessao set
    // before it is persisted.
    @JoinColumn(name = "sessaoFilho", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Sessao sessaoFilho;
    
    @JoinColumn(name = "sessaoPai", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Sessao sessaoPai;

    public Relacaosessao() {
    }

    public Relacaosessao(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Sessao getSessaoFilho() {
        return sessaoFilho;
    }

    public void setSessaoFilho(Sessao sessaoFilho) {
        this.sessaoFilho = sessaoFilho;
    }

    public Sessao getSessaoPai() {
        return sessaoPai;
    }

    public void setSessaoPai(Sessao sessaoPai) {
        this.sessaoPai = sessaoPai;
    }

    // The hash is 0 while codigo is null and changes once the database assigns an id. An instance
    // added to a hash set before persisting may not be found there afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Relacaosessao)) {
            return false;
        }
        Relacaosessao other = (Relacaosessao) object;
        // Two instances whose codigo is still null count as equal. A non-Relacaosessao argument,
        // including null, gives false.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ged.model.Relacaosessao[ codigo=" + codigo + " ]";
    }

    @Override
    public int compareTo(Relacaosessao relacaosessao) {
        // Both sides need a non-null sessaoFilho and name, or a NullPointerException is thrown.
        // Links to different children with the same name compare as 0 even though equals says they
        // differ.
        return  this.getSessaoFilho().getNome().compareTo(relacaosessao.getSessaoFilho().getNome());
    }
    
}
