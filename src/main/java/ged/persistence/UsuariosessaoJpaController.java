/*
 * Creates, edits, deletes and looks up Usuariosessao rows, the entity that pairs a Usuario with a
 * Sessao, through JPA. Each method opens its own EntityManager from the factory given to the
 * constructor and closes it before returning, so any entity it returns is detached. The write
 * methods each run one transaction and roll it back in finally when commit was not reached. edit
 * calls findUsuariosessao to tell a vanished row apart from other failures, and getUsuarioSessao
 * returns at most one link for a user and session pair.
 */
package ged.persistence;

import ged.model.Sessao;
import ged.model.Usuario;
import ged.model.Usuariosessao;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class UsuariosessaoJpaController implements Serializable {

    public UsuariosessaoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    /**
     * Returns a new EntityManager on every call; the caller owns it and must close it, as each
     * method here does in finally.
     */
    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Usuariosessao usuariosessao) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // The related Usuario and Sessao are replaced, on the usuariosessao object itself, by
            // references managed by this EntityManager and looked up by codigo, so persist links
            // to the existing rows instead of handling the detached objects passed in.
            Usuario usuario = usuariosessao.getUsuario();
            if (usuario != null) {
                usuario = em.getReference(usuario.getClass(), usuario.getCodigo());
                usuariosessao.setUsuario(usuario);
            }
            Sessao sessao = usuariosessao.getSessao();
            if (sessao != null) {
                sessao = em.getReference(sessao.getClass(), sessao.getCodigo());
                usuariosessao.setSessao(sessao);
            }
            em.persist(usuariosessao);
            em.getTransaction().commit();
        } finally {
            // Also runs after a successful commit, when the transaction is no longer active, so
            // rollback happens only when an exception left the transaction open.
            if (em != null) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                em.close();
            }
        }
    }

    public void edit(Usuariosessao usuariosessao) throws NonexistentEntityException, Exception {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // merge copies the detached state onto a managed instance; if merge throws, the
            // variable still holds the caller's object, whose getCodigo the catch block reads.
            usuariosessao = em.merge(usuariosessao);
            em.getTransaction().commit();
        } catch (Exception ex) {
            // Only a failure with no message is checked against the database: when
            // findUsuariosessao, in a separate EntityManager, finds no row for the id,
            // NonexistentEntityException is thrown instead; in every other case the original
            // exception is rethrown.
            String msg = ex.getLocalizedMessage();
            if (msg == null || msg.length() == 0) {
                Integer id = usuariosessao.getCodigo();
                if (findUsuariosessao(id) == null) {
                    throw new NonexistentEntityException("The usuariosessao with id " + id + " no longer exists.");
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
            Usuariosessao usuariosessao;
            try {
                // getReference may return an unloaded proxy; getCodigo touches it inside this try
                // so that an EntityNotFoundException for a missing id is turned into
                // NonexistentEntityException before remove is tried.
                usuariosessao = em.getReference(Usuariosessao.class, id);
                usuariosessao.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The usuariosessao with id " + id + " no longer exists.", enfe);
            }
            em.remove(usuariosessao);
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

    public Usuariosessao findUsuariosessao(Integer id) {
        EntityManager em = getEntityManager();
        try {
            // find gives null when no row has this id.
            return em.find(Usuariosessao.class, id);
        } finally {
            em.close();
        }
    }

    public Usuariosessao getUsuarioSessao(Usuario usuario, Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // Ordering by codigo with setMaxResults(1) picks the link with the lowest codigo when
            // the pair has more than one; an empty result gives null.
            List<Usuariosessao> lista = em.createQuery("SELECT u FROM Usuariosessao u WHERE u.usuario = :usuario AND u.sessao = :sessao ORDER BY u.codigo", Usuariosessao.class)
                    .setParameter("usuario", usuario)
                    .setParameter("sessao", sessao)
                    .setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }

    /**
     * Returns every link of the session, in no set order, or an empty list.
     */
    public List<Usuariosessao> getUsuarioSessaoListBySessao(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT u FROM Usuariosessao u WHERE u.sessao = :sessao", Usuariosessao.class)
                    .setParameter("sessao", sessao)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Same query keyed on the user instead of the session.
     */
    public List<Usuariosessao> getUsuarioSessaoListByUsuario(Usuario usuario) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT u FROM Usuariosessao u WHERE u.usuario = :usuario", Usuariosessao.class)
                    .setParameter("usuario", usuario)
                    .getResultList();
        } finally {
            em.close();
        }
    }
}
