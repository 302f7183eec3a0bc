/*
 * Maps table sessao: a required nome, an optional descricao and an optional Entidade reference.
 * Exercicio and Tiposessao rows point to it. toString returns nome, while equality and hashing use
 * only the generated codigo.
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
@Table(name = "sessao")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Sessao.findAll", query = "SELECT s FROM Sessao s")
    , @NamedQuery(name = "Sessao.findByCodigo", query = "SELECT s FROM Sessao s WHERE s.codigo = :codigo")})
public class Sessao implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // The database assigns the key on insert; it is null before saving.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    @Basic(optional = false)
    @Column(name = "nome")
    private String nome;
    
    @Column(name = "descricao")
    private String descricao;
    
    // Without optional = false, entidade may be null, unlike the required joins in Arquivo,
    // Exercicio, Mes and Tiposessao.
    @JoinColumn(name = "entidade", referencedColumnName = "codigo")
    @ManyToOne
    private Entidade entidade;

    public Sessao() {
    }

    public Sessao(Integer codigo) {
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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Entidade getEntidade() {
        return entidade;
    }

    public void setEntidade(Entidade entidade) {
        this.entidade = entidade;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while codigo is null, then codigo's hash.
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Sessao)) {
            return false;
        }
        Sessao other = (Sessao) object;
        // Two sessions with the same nome but different keys are unequal; two unsaved ones are
        // equal.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns nome, which is null on an instance built with only a codigo.
        return nome;
    }
    
}
