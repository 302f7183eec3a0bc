/*
 * Maps table tipoarquivo: a file type with a required nome and an optional descricao, keyed by a
 * generated codigo. Arquivo requires one, and Tiposessao pairs types with sessions. toString
 * returns nome, and equals and hashCode use codigo only.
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
@Table(name = "tipoarquivo")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Tipoarquivo.findAll", query = "SELECT t FROM Tipoarquivo t")
    , @NamedQuery(name = "Tipoarquivo.findByCodigo", query = "SELECT t FROM Tipoarquivo t WHERE t.codigo = :codigo")})
public class Tipoarquivo implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // Generated by the database on insert, so it is null before the type is saved.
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

    public Tipoarquivo() {
    }

    public Tipoarquivo(Integer codigo) {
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

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 until codigo is set, then codigo's hash.
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tipoarquivo)) {
            return false;
        }
        Tipoarquivo other = (Tipoarquivo) object;
        // Equal when both codigo values are null or equal; nome plays no part, so two types with
        // the same name but different keys differ.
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
