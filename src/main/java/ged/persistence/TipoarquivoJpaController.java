/*
 * Manages Tipoarquivo rows: create, edit, delete, lookup by id and a full list sorted by name.
 * Each method works through its own short-lived EntityManager, closed before it returns, and write
 * methods roll back a transaction an exception left active. destroy refuses to remove a type still
 * used by an Arquivo or a Tiposessao and reports both causes together.
 */
package ged.persistence;

import ged.model.Tipoarquivo;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class TipoarquivoJpaController implements Serializable {

    public TipoarquivoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Tipoarquivo tipoarquivo) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // No related entities are resolved first; the object is persisted as given.
            em.persist(tipoarquivo);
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

    public void edit(Tipoarquivo tipoarquivo) throws NonexistentEntityException, Exception {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // merge returns a managed copy; the caller's instance stays detached.
            tipoarquivo = em.merge(tipoarquivo);
            em.getTransaction().commit();
        } catch (Exception ex) {
            // When the failure carries no message, findTipoarquivo checks on a fresh manager
            // whether the row still exists and reports a vanished row as
            // NonexistentEntityException; any other failure is rethrown unchanged.
            String msg = ex.getLocalizedMessage();
            if (msg == null || msg.length() == 0) {
                Integer id = tipoarquivo.getCodigo();
                if (findTipoarquivo(id) == null) {
                    throw new NonexistentEntityException("The tipoarquivo with id " + id + " no longer exists.");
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

    public void destroy(Integer id) throws IllegalOrphanException, NonexistentEntityException {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Tipoarquivo tipoarquivo;
            try {
                tipoarquivo = em.getReference(Tipoarquivo.class, id);
                // Accessing the reference turns a missing row into NonexistentEntityException
                // carrying the id.
                tipoarquivo.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The tipoarquivo with id " + id + " no longer exists.", enfe);
            }
            List<String> illegalOrphanMessages = new ArrayList<String>();
            // Both checks run before throwing, so the message list holds one or two entries; an
            // Arquivo points at the type through its tipo field, a Tiposessao through tipoarquivo.
            if (em.createQuery("SELECT COUNT(c) FROM Arquivo c WHERE c.tipo = :tipoarquivo", Long.class)
                    .setParameter("tipoarquivo", tipoarquivo).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Tipoarquivo (" + tipoarquivo + ") cannot be destroyed since a Arquivo references it.");
            }
            if (em.createQuery("SELECT COUNT(c) FROM Tiposessao c WHERE c.tipoarquivo = :tipoarquivo", Long.class)
                    .setParameter("tipoarquivo", tipoarquivo).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Tipoarquivo (" + tipoarquivo + ") cannot be destroyed since a Tiposessao references it.");
            }
            if (!illegalOrphanMessages.isEmpty()) {
                throw new IllegalOrphanException(illegalOrphanMessages);
            }
            em.remove(tipoarquivo);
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

    public Tipoarquivo findTipoarquivo(Integer id) {
        EntityManager em = getEntityManager();
        try {
            // Null when no row has this id.
            return em.find(Tipoarquivo.class, id);
        } finally {
            em.close();
        }
    }

    public List<Tipoarquivo> getTipoArquivosList() {
        EntityManager em = getEntityManager();
        try {
            // Every type, ascending by nome; an empty list when none exist.
            return em.createQuery("SELECT t FROM Tipoarquivo t ORDER BY t.nome", Tipoarquivo.class)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public boolean verificaTipoArquivoPodeSerRemovido(Tipoarquivo tipoarquivo) {
        EntityManager em = getEntityManager();
        try {
            // True when the count is zero, that is when no Arquivo has this type as its tipo.
            return em.createQuery("SELECT COUNT(a) FROM Arquivo a WHERE a.tipo = :tipo", Long.class)
                    .setParameter("tipo", tipoarquivo).getSingleResult() == 0;
        } finally {
            em.close();
        }
    }
}
