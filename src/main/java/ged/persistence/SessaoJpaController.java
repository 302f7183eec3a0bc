/*
 * Creates, updates, deletes and queries Sessao rows, which belong to an Entidade and form a tree
 * through Relacaosessao links. Each method opens its own EntityManager and closes it before
 * returning, so results are detached and consecutive calls share only the factory. Deletion is
 * refused while a Relacaosessao, Exercicio, Tiposessao or Usuariosessao references the sessao. The
 * verifica methods answer questions such as duplicate names, existing children or attached files
 * before the caller writes. Write methods roll back any transaction left active by an exception.
 */
package ged.persistence;

import ged.model.Entidade;
import ged.model.Sessao;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;

public class SessaoJpaController implements Serializable {

    public SessaoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Sessao sessao) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            Entidade entidade = sessao.getEntidade();
            if (entidade != null) {
                // Binds the Entidade by reference through this manager, keyed by its codigo, so
                // persist stores the foreign key without handling the detached entidade.
                entidade = em.getReference(entidade.getClass(), entidade.getCodigo());
                sessao.setEntidade(entidade);
            }
            em.persist(sessao);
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

    public void edit(Sessao sessao) throws NonexistentEntityException, Exception {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // merge copies the detached state onto a managed instance; the returned copy is kept
            // only in the local variable, so the caller's object stays detached.
            sessao = em.merge(sessao);
            em.getTransaction().commit();
        } catch (Exception ex) {
            // An exception with no message is checked against the database: findSessao, on a
            // separate manager, tells whether the row is gone, which is reported as
            // NonexistentEntityException; otherwise the original exception is rethrown.
            String msg = ex.getLocalizedMessage();
            if (msg == null || msg.length() == 0) {
                Integer id = sessao.getCodigo();
                if (findSessao(id) == null) {
                    throw new NonexistentEntityException("The sessao with id " + id + " no longer exists.");
                }
            }
            throw ex;
        } finally {
            if (em != null) {
                // Still active after a failed merge or commit, so rolling back here discards the
                // partial update before the manager is closed.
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
            Sessao sessao;
            try {
                // Accessing the reference turns a missing row into EntityNotFoundException,
                // rethrown as NonexistentEntityException with the id.
                sessao = em.getReference(Sessao.class, id);
                sessao.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The sessao with id " + id + " no longer exists.", enfe);
            }
            // All four counts run and their messages are collected before throwing, so one
            // IllegalOrphanException lists every kind of row blocking deletion; a Relacaosessao
            // blocks whether this sessao is its parent or its child.
            List<String> illegalOrphanMessages = new ArrayList<String>();
            if (em.createQuery("SELECT COUNT(c) FROM Relacaosessao c WHERE c.sessaoPai = :sessao OR c.sessaoFilho = :sessao", Long.class)
                    .setParameter("sessao", sessao).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Sessao (" + sessao + ") cannot be destroyed since a Relacaosessao references it.");
            }
            if (em.createQuery("SELECT COUNT(c) FROM Exercicio c WHERE c.sessao = :sessao", Long.class)
                    .setParameter("sessao", sessao).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Sessao (" + sessao + ") cannot be destroyed since a Exercicio references it.");
            }
            if (em.createQuery("SELECT COUNT(c) FROM Tiposessao c WHERE c.sessao = :sessao", Long.class)
                    .setParameter("sessao", sessao).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Sessao (" + sessao + ") cannot be destroyed since a Tiposessao references it.");
            }
            if (em.createQuery("SELECT COUNT(c) FROM Usuariosessao c WHERE c.sessao = :sessao", Long.class)
                    .setParameter("sessao", sessao).getSingleResult() > 0) {
                illegalOrphanMessages.add("This Sessao (" + sessao + ") cannot be destroyed since a Usuariosessao references it.");
            }
            if (!illegalOrphanMessages.isEmpty()) {
                throw new IllegalOrphanException(illegalOrphanMessages);
            }
            em.remove(sessao);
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

    public Sessao findSessao(Integer id) {
        EntityManager em = getEntityManager();
        try {
            // Returns null rather than throwing when no row has this id.
            return em.find(Sessao.class, id);
        } finally {
            em.close();
        }
    }

    public List<Sessao> getSessaoListByEntidade(Entidade entidade) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT s FROM Sessao s WHERE s.entidade = :entidade ORDER BY s.nome", Sessao.class)
                    .setParameter("entidade", entidade)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public List<Sessao> getSubSessaoListBySessaoPai(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // Selects the child sessions themselves through the links, ordered by name, instead of
            // the Relacaosessao rows.
            return em.createQuery("SELECT r.sessaoFilho FROM Relacaosessao r WHERE r.sessaoPai = :sessao ORDER BY r.sessaoFilho.nome", Sessao.class)
                    .setParameter("sessao", sessao)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public boolean verificaSessaoJaExisteNaEntidade(String nome, Entidade entidade) {
        EntityManager em = getEntityManager();
        try {
            // Name match within one entidade only; the same name under another entidade does not
            // count.
            return em.createQuery("SELECT COUNT(s) FROM Sessao s WHERE s.nome = :nome AND s.entidade = :entidade", Long.class)
                    .setParameter("nome", nome)
                    .setParameter("entidade", entidade).getSingleResult() > 0;
        } finally {
            em.close();
        }
    }

    public boolean verificaSubSessaoJaExisteNaSessao(String nome, Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // Compares names only among direct children of this sessao, so a deeper descendant
            // with the same name is not found.
            return em.createQuery("SELECT COUNT(r) FROM Relacaosessao r WHERE r.sessaoPai = :sessao AND r.sessaoFilho.nome = :nome", Long.class)
                    .setParameter("nome", nome)
                    .setParameter("sessao", sessao).getSingleResult() > 0;
        } finally {
            em.close();
        }
    }

    public boolean verificaSessaoPossuiFilhos(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // True when at least one Relacaosessao has this sessao as parent.
            return em.createQuery("SELECT COUNT(r) FROM Relacaosessao r WHERE r.sessaoPai = :sessao", Long.class)
                    .setParameter("sessao", sessao).getSingleResult() > 0;
        } finally {
            em.close();
        }
    }

    public boolean verificaSessaoPossuiArquivos(Sessao sessao) {
        EntityManager em = getEntityManager();
        try {
            // Follows Arquivo to mes, exercicio and sessao, so only files filed under a month of
            // an exercicio of this sessao count; files of child sessions are not included.
            return em.createQuery("SELECT COUNT(a) FROM Arquivo a WHERE a.mes.exercicio.sessao = :sessao", Long.class)
                    .setParameter("sessao", sessao).getSingleResult() > 0;
        } finally {
            em.close();
        }
    }
}
