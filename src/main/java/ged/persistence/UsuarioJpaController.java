/*
 * Creates, edits, deletes and queries Usuario rows, including lookup by login and a substring
 * search on nome. Every method opens a fresh EntityManager and closes it before returning, so
 * users handed back are detached. Writes run in a transaction that the finally block rolls back if
 * an exception stopped it before commit. destroy removes a user without checking other rows, while
 * verificaUsuarioPodeSerRemovido reports whether any Auditoria row references the user.
 */
package ged.persistence;

import ged.model.Usuario;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class UsuarioJpaController implements Serializable {

    public UsuarioJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Usuario usuario) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // Persisted as given; no associations are resolved first.
            em.persist(usuario);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                em.close();
            }
        }
    }

    public void edit(Usuario usuario) throws NonexistentEntityException, Exception {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            usuario = em.merge(usuario);
            em.getTransaction().commit();
        } catch (Exception ex) {
            // An exception without a message triggers a lookup by codigo on a separate manager; a
            // missing row becomes NonexistentEntityException, anything else is rethrown as caught.
            String msg = ex.getLocalizedMessage();
            if (msg == null || msg.length() == 0) {
                Integer id = usuario.getCodigo();
                if (findUsuario(id) == null) {
                    throw new NonexistentEntityException("The usuario with id " + id + " no longer exists.");
                }
            }
            throw ex;
        } finally {
            if (em != null) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                em.close();
            }
        }
    }

    public void destroy(Integer id) throws NonexistentEntityException {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Usuario usuario;
            try {
                // Accessing the reference turns a missing row into NonexistentEntityException with
                // the id.
                usuario = em.getReference(Usuario.class, id);
                usuario.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The usuario with id " + id + " no longer exists.", enfe);
            }
            em.remove(usuario);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                em.close();
            }
        }
    }

    public Usuario findUsuario(Integer id) {
        EntityManager em = getEntityManager();
        try {
            // Null when no user has this id.
            return em.find(Usuario.class, id);
        } finally {
            em.close();
        }
    }

    public Usuario getUsuarioByLogin(String login) {
        EntityManager em = getEntityManager();
        try {
            // Without ORDER BY, which of several users sharing a login is returned is not fixed;
            // null when no user has it.
            List<Usuario> lista = em.createQuery("SELECT u FROM Usuario u WHERE u.login = :login", Usuario.class)
                    .setParameter("login", login)
                    .setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }

    public List<Usuario> getUsuarioListByNome(String nome) {
        EntityManager em = getEntityManager();
        try {
            // The text is wrapped in % on both sides, so a search for ana matches any nome
            // containing it, such as Mariana.
            return em.createQuery("SELECT u FROM Usuario u WHERE u.nome LIKE :nome ORDER BY u.nome", Usuario.class)
                    .setParameter("nome", "%" + nome + "%")
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public List<Usuario> getUsuarioList(boolean todos) {
        EntityManager em = getEntityManager();
        try {
            // Every user, ordered by nome.
            return em.createQuery("SELECT u FROM Usuario u ORDER BY u.nome", Usuario.class)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public boolean verificaUsuarioPodeSerRemovido(Usuario usuario) {
        EntityManager em = getEntityManager();
        try {
            // True when the count is zero, meaning no Auditoria row references this user.
            return em.createQuery("SELECT COUNT(a) FROM Auditoria a WHERE a.usuario = :usuario", Long.class)
                    .setParameter("usuario", usuario).getSingleResult() == 0;
        } finally {
            em.close();
        }
    }
}
