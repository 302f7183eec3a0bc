/*
 * Reads and updates Liberacao rows through the factory passed to the constructor. Each method
 * opens its own EntityManager and closes it in a finally block, so no manager outlives a call.
 */
package ged.persistence;

import ged.model.Liberacao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public class LiberacaoJpaController implements Serializable {

    public LiberacaoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void edit(Liberacao liberacao) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // If merge throws, commit is skipped and the finally block still closes the manager.
            em.merge(liberacao);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    /**
     * Lê o registro de Liberação do Sistema direto do banco, pois ele é gravado fora do Sistema
     * @return Liberacao ou null se não houver registro
     */
    public Liberacao getLiberacao() {
        EntityManager em = getEntityManager();
        try {
            // Ordering by codigo with a limit of one picks the lowest codigo when several rows
            // exist, and the EclipseLink refresh hint reloads that row from the database instead
            // of returning a cached copy.
            List<Liberacao> lista = em.createQuery("SELECT l FROM Liberacao l ORDER BY l.codigo", Liberacao.class)
                    .setHint("eclipselink.refresh", "true").setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }
}
