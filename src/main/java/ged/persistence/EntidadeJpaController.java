/*
 * Creates, edits, removes, finds and lists Entidade rows through JPA. Each call opens and closes
 * its own EntityManager and rolls back any transaction a failure leaves active.
 * verificaEntidadePodeSerExcuida reports whether any Sessao still points at an Entidade.
 */
package ged.persistence;

import ged.model.Entidade;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class EntidadeJpaController implements Serializable {

    public EntidadeJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Entidade entidade) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            em.persist(entidade);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                // The transaction is active here only if persist or commit did not complete; the
                // rollback discards that work before close.
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                em.close();
            }
        }
    }

    public void edit(Entidade entidade) throws NonexistentEntityException, Exception {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            entidade = em.merge(entidade);
            em.getTransaction().commit();
        } catch (Exception ex) {
            // When the failure carries no message, a lookup by codigo decides whether to report
            // the Entidade as gone. Otherwise the original exception is rethrown.
            String msg = ex.getLocalizedMessage();
            if (msg == null || msg.length() == 0) {
                Integer id = entidade.getCodigo();
                if (findEntidade(id) == null) {
                    throw new NonexistentEntityException("The entidade with id " + id + " no longer exists.");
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
            Entidade entidade;
            try {
                // A missing row that surfaces as EntityNotFoundException while getting or reading
                // the reference becomes NonexistentEntityException, and nothing is removed.
                entidade = em.getReference(Entidade.class, id);
                entidade.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The entidade with id " + id + " no longer exists.", enfe);
            }
            em.remove(entidade);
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

    /**
     * Returns null when no row has the id; edit uses this to tell a vanished Entidade from other
     * failures.
     */
    public Entidade findEntidade(Integer id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(Entidade.class, id);
        } finally {
            em.close();
        }
    }

    public List<Entidade> getEntidadesList() {
        EntityManager em = getEntityManager();
        try {
            // Returns every entity, sorted by nome.
            return em.createQuery("SELECT e FROM Entidade e ORDER BY e.nome", Entidade.class).getResultList();
        } finally {
            em.close();
        }
    }

    public boolean verificaEntidadePodeSerExcuida(Entidade entidade) {
        EntityManager em = getEntityManager();
        try {
            // True only when no Sessao row has this entidade. The Long count is unboxed for the
            // comparison with zero.
            return em.createQuery("SELECT COUNT(s) FROM Sessao s WHERE s.entidade = :entidade", Long.class)
                    .setParameter("entidade", entidade).getSingleResult() == 0;
        } finally {
            em.close();
        }
    }
}
