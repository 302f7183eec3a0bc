/*
 * JPA entity for the usuariosessao table, where each row links one Usuario to one Sessao and
 * stores an integer permissao. The database generates the codigo key, and equals and hashCode look
 * at codigo alone, so two instances match only through their key and never through user, session
 * or permission. The named queries return all rows or the single row with a given codigo.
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
@Table(name = "usuariosessao")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Usuariosessao.findAll", query = "SELECT u FROM Usuariosessao u")
    , @NamedQuery(name = "Usuariosessao.findByCodigo", query = "SELECT u FROM Usuariosessao u WHERE u.codigo = :codigo")})
public class Usuariosessao implements Serializable{

    private static final long serialVersionUID = 1L;
    
    // The identity strategy leaves codigo null until the row is inserted and the database assigns
    // the value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "codigo")
    private Integer codigo;
    
    // The usuario column refers to codigo in the referenced table, and optional=false makes the
    // link mandatory for every row.
    @JoinColumn(name = "usuario", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Usuario usuario;
    
    @JoinColumn(name = "sessao", referencedColumnName = "codigo")
    @ManyToOne(optional = false)
    private Sessao sessao;
    
    // A required column; this class stores the number as given and attaches no meaning to it.
    @Basic(optional = false)
    @Column(name = "permissao")
    private Integer permissao;

    public Usuariosessao() {
    }

    public Usuariosessao(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public Sessao getSessao() {
        return sessao;
    }

    public void setSessao(Sessao sessao) {
        this.sessao = sessao;
    }

    public Integer getPermissao() {
        return permissao;
    }

    public void setPermissao(Integer permissao) {
        this.permissao = permissao;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from codigo alone, so every instance that has no key yet hashes to 0.
        hash += (codigo != null ? codigo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usuariosessao)) {
            return false;
        }
        Usuariosessao other = (Usuariosessao) object;
        // Returns false when exactly one key is null or when the keys differ, and two null keys
        // count as equal; the instanceof test already rejected null and other types.
        if ((this.codigo == null && other.codigo != null) || (this.codigo != null && !this.codigo.equals(other.codigo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ged.model.Usuariosessao[ codigo=" + codigo + " ]";
    }
    
}
