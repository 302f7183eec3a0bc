/*
 * Stores audit records and searches them by period, action, object, target and user. Each method
 * uses its own EntityManager from the factory passed to the constructor and closes it on exit.
 */
package ged.persistence;

import ged.model.Auditoria;
import ged.model.Usuario;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

public class AuditoriaJpaController implements Serializable {

    public AuditoriaJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Auditoria auditoria) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // The Usuario is replaced by a reference from this EntityManager, so the record links
            // to the existing user row by codigo.
            Usuario usuario = auditoria.getUsuario();
            if (usuario != null) {
                usuario = em.getReference(usuario.getClass(), usuario.getCodigo());
                auditoria.setUsuario(usuario);
            }
            em.persist(auditoria);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                // Any transaction still active at this point failed before commit and is rolled
                // back before close.
                em.close();
            }
        }
    }

    public List<Auditoria> getAuditoriaPesquisaList(Date dataInicial, Date dataFinal, String acao, String objeto, String alvo,
            Usuario usuario) {
        EntityManager em = getEntityManager();
        try {
            Map<String, Object> parametros = new HashMap<String, Object>();
            // The date range is always applied and both dates are bound as given. BETWEEN includes
            // both ends.
            StringBuilder jpql = new StringBuilder("SELECT a FROM Auditoria a WHERE a.dataHora BETWEEN :dataInicial AND :dataFinal");
            parametros.put("dataInicial", dataInicial);
            parametros.put("dataFinal", dataFinal);
            // acao, objeto and alvo must be non-null. Empty text skips a filter; acao and objeto
            // must match exactly, while alvo matches as a substring.
            if (!acao.isEmpty()) {
                jpql.append(" AND a.acao = :acao");
                parametros.put("acao", acao);
            }
            if (!objeto.isEmpty()) {
                jpql.append(" AND a.objeto = :objeto");
                parametros.put("objeto", objeto);
            }
            if (!alvo.isEmpty()) {
                jpql.append(" AND a.alvo LIKE :alvo");
                parametros.put("alvo", "%" + alvo + "%");
            }
            if (usuario != null) {
                jpql.append(" AND a.usuario = :usuario");
                parametros.put("usuario", usuario);
            }
            // Newest records come first. Parameters are bound after the text is final, only for
            // the conditions that were appended.
            TypedQuery<Auditoria> query = em.createQuery(jpql.append(" ORDER BY a.dataHora DESC").toString(), Auditoria.class);
            for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
                query.setParameter(parametro.getKey(), parametro.getValue());
            }
            return query.getResultList();
        } finally {
            em.close();
        }
    }
}
