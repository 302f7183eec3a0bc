/*
 * Persists, deletes and queries Tiposessao rows, each pairing a Tipoarquivo with a Sessao. Every
 * method uses its own EntityManager, closed before it returns, and writes roll back any
 * transaction an exception left active. getTipoSessao and getTipoSessaoListBySessao answer without
 * querying when given a Tipoarquivo with no codigo or a null sessao, returning null or an empty
 * list.
 */
package ged.persistence;

import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Tiposessao;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class TiposessaoJpaController implements Serializable {

    public TiposessaoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Tiposessao tiposessao) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Tipoarquivo tipoarquivo = tiposessao.getTipoarquivo();
            if (tipoarquivo != null) {
                // Both related objects are swapped for references from this manager keyed by
                // codigo, so persist records only the two foreign keys; a null one stays null.
                tipoarquivo = em.getReference(tipoarquivo.getClass(), tipoarquivo.getCodigo());
                tiposessao.setTipoarquivo(tipoarquivo);
            }
            Sessao sessao = tiposessao.getSessao();
            if (sessao != null) {
                sessao = em.getReference(sessao.getClass(), sessao.getCodigo());
                tiposessao.setSessao(sessao);
            }
            em.persist(tiposessao);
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

    public void destroy(Integer id) throws NonexistentEntityException {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Tiposessao tiposessao;
            try {
                // A missing row reported by getReference or the access that follows is rethrown as
                // NonexistentEntityException.
                tiposessao = em.getReference(Tiposessao.class, id);
                tiposessao.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The tiposessao with id " + id + " no longer exists.", enfe);
            }
            em.remove(tiposessao);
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

    public Tiposessao getTipoSessao(Tipoarquivo tipoarquivo, Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // A Tipoarquivo without codigo has no row yet, so no Tiposessao can point at it;
            // returning null skips the query, and finally still closes the manager.
            if (tipoarquivo.getCodigo() == null) {
                return null;
            }
            // Lowest codigo wins when the pair occurs more than once; null when it does not occur.
            List<Tiposessao> lista = em.createQuery("SELECT t FROM Tiposessao t WHERE t.tipoarquivo = :tipoarquivo AND t.sessao = :sessao ORDER BY t.codigo", Tiposessao.class)
                    .setParameter("tipoarquivo", tipoarquivo)
                    .setParameter("sessao", sessao)
                    .setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }

    public List<Tiposessao> getTipoSessaoListBySessao(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            if (sessao == null) {
                // A fresh mutable empty list instead of a query with a null parameter.
                return new ArrayList<Tiposessao>();
            }
            // Ordering by t.tipoarquivo.nome joins Tipoarquivo, so rows come back sorted by type
            // name.
            return em.createQuery("SELECT t FROM Tiposessao t WHERE t.sessao = :sessao ORDER BY t.tipoarquivo.nome", Tiposessao.class)
                    .setParameter("sessao", sessao)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public List<Tiposessao> getTipoSessaoListByTipoArquivo(Tipoarquivo tipoarquivo) {
        EntityManager em = getEntityManager();
        try {
            // No ORDER BY, so the row order is whatever the database returns.
            return em.createQuery("SELECT t FROM Tiposessao t WHERE t.tipoarquivo = :tipoarquivo", Tiposessao.class)
                    .setParameter("tipoarquivo", tipoarquivo)
                    .getResultList();
        } finally {
            em.close();
        }
    }
}
