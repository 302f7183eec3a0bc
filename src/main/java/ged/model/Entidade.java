/*
 * Maps table entidade. cnpj and nome are required; the address parts and an assinatura string are
 * optional; codigo is generated by the database. Sessao refers here through a many-to-one join, so
 * several sessions can share one Entidade. toString returns nome, so the entity shows by name
 * wherever it is turned into text, while equals and hashCode use only codigo.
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
@Table(name = "entidade")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Entidade.findAll", query = "SELECT e FROM Entidade e")
    , @NamedQuery(name = "Entidade.findByCodigo", query = "SELECT e FROM Entidade e WHERE e.codigo = :codigo")})
public class Entidade implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // Assigned by the database on insert, so it is null on a new instance until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    // Held as plain text; this class checks neither its format nor its digits.
    @Basic(optional = false)
    @Column(name = "cnpj")
    private String cnpj;
    
    @Basic(optional = false)
    @Column(name = "nome")
    private String nome;
    
    @Column(name = "logradouro")
    private String logradouro;
    
    @Column(name = "numero")
    private String numero;
    
    @Column(name = "bairro")
    private String bairro;
    
    @Column(name = "cidade")
    private String cidade;
    
    @Column(name = "estado")
    private String estado;
    
    // Also plain text, with no format check in this class.
    @Column(name = "cep")
    private String cep;
    
    @Column(name = "assinatura")
    private String assinatura;

    public Entidade() {
    }

    public Entidade(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }

    @Override
    public int hashCode() {
        // Depends only on codigo, so the hash changes from 0 to codigo's hash when the entity is
        // first saved.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Entidade)) {
            return false;
        }
        Entidade other = (Entidade) object;
        // Equality ignores every field but codigo: two entities with the same cnpj but different
        // keys are unequal, and two unsaved ones are equal.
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
