/*
 * Reads and writes Arquivo rows through JPA. Each public method opens its own EntityManager from
 * the shared factory and closes it before returning, so the entities it returns are detached.
 * Writes run in a transaction, and the finally block rolls it back if commit was not reached. All
 * search methods go through criaQueryPesquisa, which builds one JPQL string and one parameter map
 * from the given filters, so a count and a page of results use the same conditions.
 */
package ged.persistence;

import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.persistence.exceptions.NonexistentEntityException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;
import javax.persistence.TypedQuery;

public class ArquivoJpaController implements Serializable {

    public ArquivoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    /**
     * Factory supplied at construction. Every method draws a fresh EntityManager from it, and
     * criaQueryPesquisa also passes it to SessaoJpaController.
     */
    private EntityManagerFactory emf = null;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Arquivo arquivo) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            // Replaces tipo and mes with references owned by this EntityManager, so persist links
            // the Arquivo to the existing rows by codigo rather than working with the given
            // instances, which may belong to a closed EntityManager.
            Tipoarquivo tipo = arquivo.getTipo();
            if (tipo != null) {
                tipo = em.getReference(tipo.getClass(), tipo.getCodigo());
                arquivo.setTipo(tipo);
            }
            Mes mes = arquivo.getMes();
            if (mes != null) {
                mes = em.getReference(mes.getClass(), mes.getCodigo());
                arquivo.setMes(mes);
            }
            em.persist(arquivo);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                // The transaction is still active here only when something before commit threw.
                // The rollback discards the partial work before the exception propagates and the
                // manager is closed.
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                em.close();
            }
        }
    }

    public void edit(Arquivo arquivo) throws NonexistentEntityException, Exception {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            arquivo = em.merge(arquivo);
            em.getTransaction().commit();
        } catch (Exception ex) {
            String msg = ex.getLocalizedMessage();
            // An exception without a message is checked against the database: if no row with the
            // codigo remains, it is reported as NonexistentEntityException. Any other failure is
            // rethrown unchanged, after the finally block rolls back.
            if (msg == null || msg.length() == 0) {
                Integer id = arquivo.getCodigo();
                if (findArquivo(id) == null) {
                    throw new NonexistentEntityException("The arquivo with id " + id + " no longer exists.");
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
            Arquivo arquivo;
            try {
                // A missing row that surfaces as EntityNotFoundException while getting or reading
                // the reference is rethrown as NonexistentEntityException, and remove is not
                // reached.
                arquivo = em.getReference(Arquivo.class, id);
                arquivo.getCodigo();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The arquivo with id " + id + " no longer exists.", enfe);
            }
            em.remove(arquivo);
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
     * Returns null when no Arquivo has the id; edit relies on this to tell a vanished row from
     * other failures.
     */
    public Arquivo findArquivo(Integer id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(Arquivo.class, id);
        } finally {
            em.close();
        }
    }

    public int getArquivoCount() {
        EntityManager em = getEntityManager();
        try {
            // COUNT yields a Long, and intValue narrows it to int.
            return em.createQuery("SELECT COUNT(a) FROM Arquivo a", Long.class).getSingleResult().intValue();
        } finally {
            em.close();
        }
    }

    /**
     * Determina a hierarquia de Entidade e Sessões em que o Arquivo está gravado
     * @param arquivo Arquivo
     * @return String no formato "Entidade >> Sessão >> Sub-Sessão"
     */
    public String determinaHierarquiaArquivo(Arquivo arquivo) {
        // Starts at the Sessao owning the file's Exercicio and climbs parent links until it finds
        // a Sessao with an Entidade. For example, sub-session B under A, where A belongs to entity
        // E, gives "E >> A >> B". When a Sessao has several parents, only the first one returned
        // is followed. When the chain runs out of parents before reaching an Entidade, the names
        // gathered so far are returned without an entity prefix. Mes and its Exercicio must be set
        // on the Arquivo.
        EntityManager em = getEntityManager();
        try {
            Sessao sessao = arquivo.getMes().getExercicio().getSessao();
            String hierarquia = sessao.getNome();
            while (sessao.getEntidade() == null) {
                List<Sessao> pais = em.createQuery("SELECT r.sessaoPai FROM Relacaosessao r WHERE r.sessaoFilho = :sessao", Sessao.class)
                        .setParameter("sessao", sessao).getResultList();
                if (pais.isEmpty()) {
                    return hierarquia;
                }
                sessao = pais.get(0);
                hierarquia = sessao.getNome() + " >> " + hierarquia;
            }
            return sessao.getEntidade().getNome() + " >> " + hierarquia;
        } finally {
            em.close();
        }
    }

    public Long getTotalArquivosByMes(Mes mes) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT COUNT(a) FROM Arquivo a WHERE a.mes = :mes", Long.class)
                    .setParameter("mes", mes).getSingleResult();
        } finally {
            em.close();
        }
    }

    /**
     * pagina is 1-based: pagina 3 with quantidade 10 skips 20 rows and returns up to 10. Ordering
     * by dataCriacao and then codigo keeps page boundaries stable when dates tie.
     */
    public List<Arquivo> getArquivoListByMes(Mes mes, int pagina, int quantidade) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT a FROM Arquivo a WHERE a.mes = :mes ORDER BY a.dataCriacao, a.codigo", Arquivo.class)
                    .setParameter("mes", mes)
                    .setFirstResult((pagina - 1) * quantidade).setMaxResults(quantidade).getResultList();
        } finally {
            em.close();
        }
    }

    public List<Arquivo> getArquivoListByMesTipoArquivo(Mes mes, Tipoarquivo tipo) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT a FROM Arquivo a WHERE a.mes = :mes AND a.tipo = :tipo ORDER BY a.codigo", Arquivo.class)
                    .setParameter("mes", mes)
                    .setParameter("tipo", tipo)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public List<String> getNumerosArquivoByMes(Mes mes) {
        EntityManager em = getEntityManager();
        try {
            // Returns each non-null numero of the month once, sorted as text, so "10" comes before
            // "9".
            return em.createQuery("SELECT DISTINCT a.numero FROM Arquivo a WHERE a.mes = :mes AND a.numero IS NOT NULL ORDER BY a.numero", String.class)
                    .setParameter("mes", mes)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public List<Arquivo> getArquivoListByMesNumero(Mes mes, String numero) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT a FROM Arquivo a WHERE a.mes = :mes AND a.numero = :numero ORDER BY a.codigo", Arquivo.class)
                    .setParameter("mes", mes)
                    .setParameter("numero", numero)
                    .getResultList();
        } finally {
            em.close();
        }
    }

    public Long getTotalArquivosPesquisa(String nome, String numero, String descricao, Integer exercicio, Integer mes,
            Tipoarquivo tipo, Sessao sessao, Entidade entidade, boolean numeroExato) {
        // Same count with no date range: both dates are passed as null.
        return getTotalArquivosPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade, null, null, numeroExato);
    }

    public Long getTotalArquivosPesquisaIntervaloDatas(String nome, String numero, String descricao, Integer exercicio, Integer mes,
            Tipoarquivo tipo, Sessao sessao, Entidade entidade, Date dataInicial, Date dataFinal, boolean numeroExato) {
        EntityManager em = getEntityManager();
        try {
            return criaQueryPesquisa(em, "SELECT COUNT(a)", Long.class, nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                    dataInicial, dataFinal, numeroExato).getSingleResult();
        } finally {
            em.close();
        }
    }

    public List<Arquivo> getArquivoListPesquisa(String nome, String numero, String descricao, Integer exercicio, Integer mes,
            Tipoarquivo tipo, Sessao sessao, Entidade entidade, int pagina, int quantidade, boolean numeroExato) {
        return getArquivoListPesquisaIntervaloDatas(nome, numero, descricao, exercicio, mes, tipo, sessao, entidade, pagina, quantidade,
                null, null, numeroExato);
    }

    public List<Arquivo> getArquivoListPesquisaIntervaloDatas(String nome, String numero, String descricao, Integer exercicio,
            Integer mes, Tipoarquivo tipo, Sessao sessao, Entidade entidade, int pagina, int quantidade, Date dataInicial, Date dataFinal,
            boolean numeroExato) {
        EntityManager em = getEntityManager();
        try {
            // Uses the same filters as getTotalArquivosPesquisaIntervaloDatas, so the total and
            // the pages agree. The offset is (pagina - 1) * quantidade, as in getArquivoListByMes.
            return criaQueryPesquisa(em, "SELECT a", Arquivo.class, nome, numero, descricao, exercicio, mes, tipo, sessao, entidade,
                    dataInicial, dataFinal, numeroExato)
                    .setFirstResult((pagina - 1) * quantidade).setMaxResults(quantidade).getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Monta a consulta da Pesquisa de Arquivos: textos vazios e filtros nulos não restringem a busca
     */
    private <T> TypedQuery<T> criaQueryPesquisa(EntityManager em, String select, Class<T> classe, String nome, String numero,
            String descricao, Integer exercicio, Integer mes, Tipoarquivo tipo, Sessao sessao, Entidade entidade, Date dataInicial, Date dataFinal,
            boolean numeroExato) {
        // Conditions are appended after the fixed "WHERE 1 = 1" so each one can start with AND.
        // Values are collected in parametros and bound only after createQuery, once the query text
        // is complete.
        Map<String, Object> parametros = new HashMap<String, Object>();
        StringBuilder jpql = new StringBuilder(select).append(" FROM Arquivo a WHERE 1 = 1");
        // nome, numero and descricao must be non-null because isEmpty is called on them. Empty
        // text skips a filter, and other text matches as a substring: "ata" becomes "%ata%".
        if (!nome.isEmpty()) {
            jpql.append(" AND a.nome LIKE :nome");
            parametros.put("nome", "%" + nome + "%");
        }
        if (!numero.isEmpty()) {
            // With numeroExato the number must match whole; otherwise it matches as a substring,
            // like the other text fields.
            jpql.append(numeroExato ? " AND a.numero = :numero" : " AND a.numero LIKE :numero");
            parametros.put("numero", numeroExato ? numero : "%" + numero + "%");
        }
        if (!descricao.isEmpty()) {
            jpql.append(" AND a.descricao LIKE :descricao");
            parametros.put("descricao", "%" + descricao + "%");
        }
        // exercicio and mes are plain numbers here, compared with anoExercicio and numeroMes
        // through the Arquivo's Mes and Exercicio, not entities.
        if (exercicio != null) {
            jpql.append(" AND a.mes.exercicio.anoExercicio = :exercicio");
            parametros.put("exercicio", exercicio);
        }
        if (mes != null) {
            jpql.append(" AND a.mes.numeroMes = :mes");
            parametros.put("mes", mes);
        }
        if (tipo != null) {
            jpql.append(" AND a.tipo = :tipo");
            parametros.put("tipo", tipo);
        }
        // A given Sessao takes precedence, and the entidade argument is then ignored.
        if (sessao != null) {
            jpql.append(" AND a.mes.exercicio.sessao = :sessao");
            parametros.put("sessao", sessao);
        } else if (entidade != null) {
            // Sessões da Entidade e, descendo a árvore, todas as suas Sub-Sessões (que não têm a Entidade gravada)
            SessaoJpaController daoSessao = new SessaoJpaController(emf);
            // The list is copied so it can grow. The loop re-reads size on every pass, so each
            // added sub-session is expanded in turn, reaching every depth below the entity's own
            // sessions.
            List<Sessao> sessoes = new ArrayList<Sessao>(daoSessao.getSessaoListByEntidade(entidade));
            for (int i = 0; i < sessoes.size(); i++) {
                sessoes.addAll(daoSessao.getSubSessaoListBySessaoPai(sessoes.get(i)));
            }
            // With no sessions the entity can own no files, so a condition that is always false is
            // added instead of an IN over an empty list.
            if (sessoes.isEmpty()) {
                jpql.append(" AND 1 = 0");
            } else {
                jpql.append(" AND a.mes.exercicio.sessao IN :sessoes");
                parametros.put("sessoes", sessoes);
            }
        }
        // The range applies only when dataInicial is set, and dataFinal is bound alongside it.
        // BETWEEN includes both ends.
        if (dataInicial != null) {
            jpql.append(" AND a.dataCriacao BETWEEN :dataInicial AND :dataFinal");
            parametros.put("dataInicial", dataInicial);
            parametros.put("dataFinal", dataFinal);
        }
        // Only the entity query is ordered, in the same order as getArquivoListByMes. The COUNT
        // query gets no ORDER BY.
        if (select.equals("SELECT a")) {
            jpql.append(" ORDER BY a.dataCriacao, a.codigo");
        }
        TypedQuery<T> query = em.createQuery(jpql.toString(), classe);
        for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
            query.setParameter(parametro.getKey(), parametro.getValue());
        }
        return query;
    }
}
