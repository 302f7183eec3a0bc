/*
 * Persists, deletes and queries Relacaosessao rows, each linking a parent Sessao to a child Sessao
 * so that sessions form a hierarchy. Every call uses a fresh EntityManager that is closed before
 * returning, and write methods roll back a transaction still active after an exception. destroy
 * checks no dependent rows and removes the link directly.
 */
package ged.persistence;

import ged.model.Relacaosessao;
import ged.model.Sessao;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class RelacaosessaoJpaController implements Serializable {

    public RelacaosessaoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Relacaosessao relacaosessao) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Sessao sessaoPai = relacaosessao.getSessaoPai();
            if (sessaoPai != null) {
                // Both ends are replaced by references from this manager keyed by codigo, so
                // persist writes the two foreign keys without merging detached sessions; a null
                // end is left null.
                sessaoPai = em.getReference(sessaoPai.getClass(), sessaoPai.getCodigo());
                relacaosessao.setSessaoPai(sessaoPai);
            }
            Sessao sessaoFilho = relacaosessao.getSessaoFilho();
            if (sessaoFilho != null) {
                sessaoFilho = em.getReference(sessaoFilho.getClass(), sessaoFilho.getCodigo());
                relacaosessao.setSessaoFilho(sessaoFilho);
            }
            em.persist(relacaosessao);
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
            Relacaosessao relacaosessao;
            try {
                // A missing row reported by getReference or the access that follows becomes
                // NonexistentEntityException with the id.
                relacaosessao = em.getReference(Relacaosessao.class, id);
                relacaosessao.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The relacaosessao with id " + id + " no longer exists.", enfe);
            }
            em.remove(relacaosessao);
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

    public Relacaosessao getRelacaoSessaoBySessaoFilho(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // Gives the link whose child is this sessao, lowest codigo first when several exist,
            // or null when the sessao has no parent link.
            List<Relacaosessao> lista = em.createQuery("SELECT r FROM Relacaosessao r WHERE r.sessaoFilho = :sessao ORDER BY r.codigo", Relacaosessao.class)
                    .setParameter("sessao", sessao)
                    .setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }

    public List<Relacaosessao> getRelacaoSessaoFilhosBySessaoPai(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // Navigating r.sessaoFilho.nome for the ordering makes an inner join, so links with no
            // child are left out; the rest come back sorted by child name.
            return em.createQuery("SELECT r FROM Relacaosessao r WHERE r.sessaoPai = :sessao ORDER BY r.sessaoFilho.nome", Relacaosessao.class)
                    .setParameter("sessao", sessao)
                    .getResultList();
        } finally {
            em.close();
        }
    }
}
