/*
 * Stores, deletes and looks up Mes rows, each belonging to an Exercicio and possibly referenced by
 * Arquivo rows. Each method opens and closes its own EntityManager, so returned objects are
 * detached, and write methods roll back any transaction an exception left active. Removing a mes
 * is refused while an Arquivo still points at it, and verificaMesPossuiArquivos lets callers test
 * that condition first.
 */
package ged.persistence;

import ged.model.Exercicio;
import ged.model.Mes;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class MesJpaController implements Serializable {

    public MesJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Mes mes) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Exercicio exercicio = mes.getExercicio();
            if (exercicio != null) {
                // Replaces the given Exercicio with a reference from this manager keyed by its
                // codigo, so persist stores only the link and does not treat the detached
                // exercicio as a new row.
                exercicio = em.getReference(exercicio.getClass(), exercicio.getCodigo());
                mes.setExercicio(exercicio);
            }
            em.persist(mes);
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

    public void destroy(Integer id) throws IllegalOrphanException, NonexistentEntityException {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Mes mes;
            try {
                mes = em.getReference(Mes.class, id);
                // Accessing the reference lets a missing row surface as EntityNotFoundException,
                // which is turned into NonexistentEntityException with the id.
                mes.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The mes with id " + id + " no longer exists.", enfe);
            }
            List<String> illegalOrphanMessages = new ArrayList<String>();
            // Any Arquivo referencing the mes blocks deletion; IllegalOrphanException is thrown
            // before remove and the finally block rolls back.
            if (em.createQuery("SELECT COUNT(c) FROM Arquivo c WHERE c.mes = :mes", Long.class)
                    .setParameter("mes", mes).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Mes (" + mes + ") cannot be destroyed since a Arquivo references it.");
            }
            if (!illegalOrphanMessages.isEmpty()) {
                throw new IllegalOrphanException(illegalOrphanMessages);
            }
            em.remove(mes);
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

    public Mes getMesByNumeroMesExercicio(int numeroMes, Exercicio exercicio) {
        EntityManager em = getEntityManager();
        try {
            // Gives the mes with the lowest codigo for that month number and exercicio, or null
            // when none match, instead of the exceptions getSingleResult would raise.
            List<Mes> lista = em.createQuery("SELECT m FROM Mes m WHERE m.numeroMes = :numeroMes AND m.exercicio = :exercicio ORDER BY m.codigo", Mes.class)
                    .setParameter("numeroMes", numeroMes)
                    .setParameter("exercicio", exercicio)
                    .setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }

    public List<Mes> getMesListByExercicio(Exercicio exercicio) {
        EntityManager em = getEntityManager();
        try {
            // Months of one exercicio in ascending numeroMes order; an empty list when it has
            // none.
            return em.createQuery("SELECT m FROM Mes m WHERE m.exercicio = :exercicio ORDER BY m.numeroMes", Mes.class)
                    .setParameter("exercicio", exercicio)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public boolean verificaMesPossuiArquivos(Mes mes) {
        EntityManager em = getEntityManager();
        try {
            // Same count as the guard in destroy, so true means destroy would be refused for this
            // mes.
            return em.createQuery("SELECT COUNT(a) FROM Arquivo a WHERE a.mes = :mes", Long.class)
                    .setParameter("mes", mes).getSingleResult() > 0;
        } finally {
            em.close();
        }
    }
}
