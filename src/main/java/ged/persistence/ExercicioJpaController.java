/*
 * Stores, deletes and looks up Exercicio rows through JPA, each tied to a Sessao and possibly
 * referenced by Mes rows. Every method opens its own EntityManager from the shared factory and
 * closes it before returning, so entities handed back are detached and no persistence context
 * carries over between calls. Writes run in a resource-local transaction that the finally block
 * rolls back only if an exception escaped before commit. Deletion is refused while any Mes points
 * at the exercicio, and verificaExercicioPossuiMeses runs the same count so callers can check
 * beforehand.
 */
package ged.persistence;

import ged.model.Exercicio;
import ged.model.Sessao;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class ExercicioJpaController implements Serializable {

    public ExercicioJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    /**
     * Set once by the constructor; every method opens managers from it, so a null factory makes
     * each call fail with NullPointerException.
     */
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Exercicio exercicio) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Sessao sessao = exercicio.getSessao();
            if (sessao != null) {
                // Swaps the caller's possibly detached Sessao for a reference bound to this
                // manager, looked up by its codigo, so persist writes only the foreign key instead
                // of handling the detached object.
                sessao = em.getReference(sessao.getClass(), sessao.getCodigo());
                exercicio.setSessao(sessao);
            }
            em.persist(exercicio);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                // Still active only when begin succeeded and commit was never reached, so a failed
                // persist leaves nothing written.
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
            Exercicio exercicio;
            try {
                // A missing row reported as EntityNotFoundException by getReference or by the
                // access to it is rethrown as NonexistentEntityException carrying the id.
                exercicio = em.getReference(Exercicio.class, id);
                exercicio.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The exercicio with id " + id + " no longer exists.", enfe);
            }
            List<String> illegalOrphanMessages = new ArrayList<String>();
            // Any Mes referencing this exercicio blocks deletion; the exception thrown below
            // leaves before remove, and the finally block rolls the transaction back.
            if (em.createQuery("SELECT COUNT(c) FROM Mes c WHERE c.exercicio = :exercicio", Long.class)
                    .setParameter("exercicio", exercicio).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Exercicio (" + exercicio + ") cannot be destroyed since a Mes references it.");
            }
            if (!illegalOrphanMessages.isEmpty()) {
                throw new IllegalOrphanException(illegalOrphanMessages);
            }
            em.remove(exercicio);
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

    public Exercicio getExercicioByAnoExercicioSessao(int anoExercicio, Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // Limiting to one row ordered by codigo gives the match with the lowest codigo when
            // duplicates exist, and null rather than an exception when there is none.
            List<Exercicio> lista = em.createQuery("SELECT e FROM Exercicio e WHERE e.anoExercicio = :anoExercicio AND e.sessao = :sessao ORDER BY e.codigo", Exercicio.class)
                    .setParameter("anoExercicio", anoExercicio)
                    .setParameter("sessao", sessao)
                    .setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }

    public List<Exercicio> getExercicioListBySessao(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT e FROM Exercicio e WHERE e.sessao = :sessao ORDER BY e.anoExercicio", Exercicio.class)
                    .setParameter("sessao", sessao)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public List<Exercicio> getExercicioListBySessaoIntervaloExercicios(Sessao sessao, int exercicioInicial, int exercicioFinal) {
        EntityManager em = getEntityManager();
        try {
            // BETWEEN includes both ends, so inicial 3 and final 5 match years 3, 4 and 5; an
            // inicial above final matches nothing and yields an empty list.
            return em.createQuery("SELECT e FROM Exercicio e WHERE e.sessao = :sessao AND e.anoExercicio BETWEEN :inicial AND :final ORDER BY e.anoExercicio", Exercicio.class)
                    .setParameter("sessao", sessao)
                    .setParameter("inicial", exercicioInicial)
                    .setParameter("final", exercicioFinal)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public List<Integer> getAnosExerciciosCadastrados() {
        EntityManager em = getEntityManager();
        try {
            // Years across all sessions, each listed once, ascending.
            return em.createQuery("SELECT DISTINCT e.anoExercicio FROM Exercicio e ORDER BY e.anoExercicio", Integer.class)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public boolean verificaExercicioPossuiMeses(Exercicio exercicio) {
        EntityManager em = getEntityManager();
        try {
            // Same count as the guard in destroy, so true means destroy would throw
            // IllegalOrphanException for this exercicio.
            return em.createQuery("SELECT COUNT(m) FROM Mes m WHERE m.exercicio = :exercicio", Long.class)
                    .setParameter("exercicio", exercicio).getSingleResult() > 0;
        } finally {
            em.close();
        }
    }
}
