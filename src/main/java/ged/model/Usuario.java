/*
 * Maps table usuario: nome, login, senha and two integer codes, status and tipo, all required,
 * keyed by a generated codigo. status and tipo are stored as plain integers. StatusUsuario defines
 * codes 0 and 1 and TipoUsuario codes 0 to 2, but nothing in this class links the fields to those
 * enums. toString returns nome; equality and hashing use codigo only.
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
@Table(name = "usuario")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Usuario.findAll", query = "SELECT u FROM Usuario u")
    , @NamedQuery(name = "Usuario.findByCodigo", query = "SELECT u FROM Usuario u WHERE u.codigo = :codigo")})
public class Usuario implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // The database generates this key on insert, so it is null before saving.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    @Basic(optional = false)
    @Column(name = "nome")
    private String nome;
    
    @Basic(optional = false)
    @Column(name = "login")
    private String login;
    
    @Basic(optional = false)
    @Column(name = "senha")
    private String senha;
    
    // Any Integer is accepted here; this class does not restrict it to the StatusUsuario codes.
    @Basic(optional = false)
    @Column(name = "status")
    private Integer status;
    
    // Any Integer is accepted; this class does not restrict it to the TipoUsuario codes 0 to 2.
    @Basic(optional = false)
    @Column(name = "tipo")
    private Integer tipo;

    public Usuario() {
    }

    public Usuario(Integer codigo) {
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

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    @Override
    public int hashCode() {
        // The hash is 0 until codigo is assigned, so it changes when the user is first saved.
        int hash = 0;
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usuario)) {
            return false;
        }
        Usuario other = (Usuario) object;
        // Two users with the same login but different keys are unequal, and two unsaved users are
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
