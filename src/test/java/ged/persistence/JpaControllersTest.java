/*
 * Tests the persistence controllers' queries and deletion guards against a real database, through
 * one EntityManagerFactory for unit "GEDPU" shared by all controllers and by the BancoTeste
 * fixture. Before each test BancoTeste builds an entity with two sessions, a sub-session "Folha de
 * Pagamento" under "Recursos Humanos", a file type linked to that session and a March 2020 month
 * under the sub-session; afterwards it is cleaned up. Tests add files, users or audit rows on top
 * of that fixture and check lookups, the session tree, pagination, search filters and which
 * deletions are refused.
 */
package ged.persistence;

import ged.BancoTeste;
import ged.model.Arquivo;
import ged.model.Auditoria;
import ged.model.Entidade;
import ged.model.Mes;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Usuario;
import ged.persistence.exceptions.IllegalOrphanException;
import ged.persistence.exceptions.NonexistentEntityException;
import ged.util.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Consultas da camada de persistência das quais as telas dependem, contra o MariaDB local
 */
public class JpaControllersTest {

    private static EntityManagerFactory emf;
    private BancoTeste banco;
    private Entidade entidade;
    private Sessao sessao;
    private Sessao subSessao;
    private Tipoarquivo tipo;
    private Mes mes;
    /**
     * Set by the overridden getEntityManager in the deletion test, so that after a refused destroy
     * the test can check that the transaction it used was not left active.
     */
    private EntityManager ultimoEm;

    @BeforeClass
    public static void criaEmf() {
        emf = Persistence.createEntityManagerFactory("GEDPU");
    }

    @AfterClass
    public static void fechaEmf() {
        emf.close();
    }

    @Before
    public void preparaDados() throws Exception {
        // Order matters: the entity comes before its sessions, sessao before subSessao and tipo,
        // and subSessao before mes, so files added to mes count under subSessao, not sessao.
        banco = new BancoTeste(emf);
        entidade = banco.entidade("Prefeitura Teste");
        sessao = banco.sessao("Recursos Humanos", entidade);
        banco.sessao("Contabilidade", entidade);
        subSessao = banco.subSessao("Folha de Pagamento", sessao);
        tipo = banco.tipo("Contrato", sessao);
        mes = banco.mes(subSessao, 2020, 3);
    }

    @After
    public void limpaDados() throws Exception {
        // Runs after every test, also a failing one, so each test starts from the same fixture.
        banco.limpa();
    }

    private static Date data(String texto) throws Exception {
        // Parses at midnight in the default time zone, so "10/03/2020" is 10 March 2020 00:00,
        // which is what the date-interval searches compare against.
        return new SimpleDateFormat("dd/MM/yyyy").parse(texto);
    }

    @Test
    public void loginEncontraUsuarioPeloLoginExato() {
        UsuarioJpaController dao = new UsuarioJpaController(emf);
        Usuario admin = dao.getUsuarioByLogin("admin");
        assertEquals("Administrador", admin.getNome());
        assertTrue(Utilidades.confereSenha("admin", admin.getSenha()));
        // "adm" is a prefix of "admin" yet finds nothing, so login lookup is exact. The "admin"
        // user with password "admin" must already exist in the database, since the fixture does
        // not create it.
        assertNull(dao.getUsuarioByLogin("adm"));
        assertNull(dao.getUsuarioByLogin("naoexiste"));
        Usuario outro = banco.usuario("maria.teste", 2, 1);
        assertTrue(dao.getUsuarioListByNome("maria.teste").contains(outro));
        // An empty name filter matches every user, including admin.
        assertTrue(dao.getUsuarioListByNome("").contains(admin));
        assertTrue(dao.getUsuarioList(true).containsAll(List.of(admin, outro)));
    }

    @Test
    public void arvoreDeSessoesSeparaSessoesDeSubSessoes() {
        SessaoJpaController dao = new SessaoJpaController(emf);
        List<String> nomes = new ArrayList<>();
        for (Sessao s : dao.getSessaoListByEntidade(entidade)) {
            nomes.add(s.getNome());
        }
        // Only top-level sessions come back, ordered by name: "Contabilidade" before "Recursos
        // Humanos", without the sub-session.
        assertEquals(List.of("Contabilidade", "Recursos Humanos"), nomes);
        assertEquals(List.of(subSessao), dao.getSubSessaoListBySessaoPai(sessao));
        assertTrue(dao.getSubSessaoListBySessaoPai(subSessao).isEmpty());
        assertTrue(dao.verificaSessaoJaExisteNaEntidade("Contabilidade", entidade));
        // Existence checks are scoped: a sub-session name is not found among the entity's
        // sessions, and a session name is not found among sessao's sub-sessions.
        assertFalse(dao.verificaSessaoJaExisteNaEntidade("Folha de Pagamento", entidade));
        assertTrue(dao.verificaSubSessaoJaExisteNaSessao("Folha de Pagamento", sessao));
        assertFalse(dao.verificaSubSessaoJaExisteNaSessao("Contabilidade", sessao));
        assertTrue(dao.verificaSessaoPossuiFilhos(sessao));
        assertFalse(dao.verificaSessaoPossuiFilhos(subSessao));

        RelacaosessaoJpaController daoRelacao = new RelacaosessaoJpaController(emf);
        assertEquals(sessao, daoRelacao.getRelacaoSessaoBySessaoFilho(subSessao).getSessaoPai());
        // Only sub-sessions have a relation row; a top-level session gives null.
        assertNull(daoRelacao.getRelacaoSessaoBySessaoFilho(sessao));

        Arquivo a = banco.arquivo(mes, tipo, "Contrato 1", "10", new Date());
        // The path climbs from the month's sub-session through its parent session to the entity,
        // joined with " >> ".
        assertEquals("Prefeitura Teste >> Recursos Humanos >> Folha de Pagamento",
                new ArquivoJpaController(emf).determinaHierarquiaArquivo(a));
    }

    @Test
    public void tiposDaSessao() {
        TiposessaoJpaController dao = new TiposessaoJpaController(emf);
        assertEquals(tipo, dao.getTipoSessaoListBySessao(sessao).get(0).getTipoarquivo());
        assertTrue(dao.getTipoSessaoListBySessao(subSessao).isEmpty());
        // A null session or an unsaved type gives an empty list or null here, not an exception.
        assertTrue(dao.getTipoSessaoListBySessao(null).isEmpty());
        assertNotNull(dao.getTipoSessao(tipo, sessao));
        assertNull(dao.getTipoSessao(tipo, subSessao));
        assertNull(dao.getTipoSessao(new Tipoarquivo(), sessao));
    }

    @Test
    public void paginasDeArquivosDoMesNaoSeRepetem() throws Exception {
        // All 25 files share one date, and the set below must still reach 25, so the pages do not
        // overlap.
        for (int i = 1; i <= 25; i++) {
            banco.arquivo(mes, tipo, "Doc " + i, String.valueOf(i), data("10/03/2020"));
        }
        ArquivoJpaController dao = new ArquivoJpaController(emf);
        assertEquals(Long.valueOf(25), dao.getTotalArquivosByMes(mes));
        List<Arquivo> pagina1 = dao.getArquivoListByMes(mes, 1, 20);
        // Pages start at 1: page 2 of size 20 holds files 21 to 25.
        List<Arquivo> pagina2 = dao.getArquivoListByMes(mes, 2, 20);
        assertEquals(20, pagina1.size());
        assertEquals(5, pagina2.size());
        HashSet<Arquivo> todos = new HashSet<>(pagina1);
        todos.addAll(pagina2);
        assertEquals(25, todos.size());
    }

    @Test
    public void pesquisaFiltraPorCadaCriterioEIgnoraOsVazios() throws Exception {
        Tipoarquivo oficio = banco.tipo("Ofício");
        // April 2021 hangs directly under sessao, not under subSessao.
        Mes abril = banco.mes(sessao, 2021, 4);
        banco.arquivo(mes, tipo, "Contrato de Locação", "123", data("10/03/2020"));
        banco.arquivo(mes, tipo, "Contrato de Obra", "1234", data("20/03/2020"));
        banco.arquivo(abril, oficio, "Ofício Circular", "55", data("05/04/2021"));
        ArquivoJpaController dao = new ArquivoJpaController(emf);

        assertEquals(2, dao.getTotalArquivosPesquisa("Contrato", "", "", null, null, null, null, null, false).intValue());
        // With the last flag false, "123" matches both "123" and "1234" (2); with it true only the
        // exact "123" matches (1).
        assertEquals(2, dao.getTotalArquivosPesquisa("", "123", "", null, null, null, subSessao, null, false).intValue());
        assertEquals(1, dao.getTotalArquivosPesquisa("", "123", "", null, null, null, subSessao, null, true).intValue());
        assertEquals(1, dao.getTotalArquivosPesquisa("", "", "Circular", 2021, 4, oficio, sessao, null, false).intValue());
        // Criteria are combined: year 2020 exists and oficio exists, but no file has both, giving
        // 0.
        assertEquals(0, dao.getTotalArquivosPesquisa("", "", "", 2020, null, oficio, null, null, false).intValue());
        assertEquals(2, dao.getTotalArquivosPesquisa("", "", "", null, 3, tipo, null, null, false).intValue());
        // Both ends are included: 01/03 to 10/03 keeps the file dated 10/03 and drops the one
        // dated 20/03.
        assertEquals(1, dao.getTotalArquivosPesquisaIntervaloDatas("", "", "", null, null, tipo, null, null,
                data("01/03/2020"), data("10/03/2020"), false).intValue());
        List<Arquivo> encontrados = dao.getArquivoListPesquisaIntervaloDatas("Contrato", "", "", null, null, null, null, null, 1, 20,
                data("10/03/2020"), data("20/03/2020"), false);
        assertEquals(2, encontrados.size());
        encontrados.clear();
        // Filtering by subSessao leaves the two March files; page 2 of size 1 returns the second
        // one.
        assertEquals(1, dao.getArquivoListPesquisa("", "", "", null, null, null, subSessao, null, 2, 1, false).size());
    }

    @Test
    public void exclusaoSoPermitidaSemDependentes() throws Exception {
        assertFalse(new EntidadeJpaController(emf).verificaEntidadePodeSerExcuida(entidade));
        // An entity with sessions is refused, while a fresh one with none can be deleted.
        assertTrue(new EntidadeJpaController(emf).verificaEntidadePodeSerExcuida(banco.entidade("Vazia")));
        // The link to sessao alone does not block removing the type; only a file using it does.
        assertTrue(new TipoarquivoJpaController(emf).verificaTipoArquivoPodeSerRemovido(tipo));
        // Anonymous subclass keeps the manager it hands out in ultimoEm for the transaction checks
        // at the end.
        SessaoJpaController daoSessao = new SessaoJpaController(emf) {
            @Override
            public EntityManager getEntityManager() {
                return ultimoEm = super.getEntityManager();
            }
        };
        assertFalse(daoSessao.verificaSessaoPossuiArquivos(subSessao));
        MesJpaController daoMes = new MesJpaController(emf) {
            @Override
            public EntityManager getEntityManager() {
                return ultimoEm = super.getEntityManager();
            }
        };
        assertFalse(daoMes.verificaMesPossuiArquivos(mes));

        Arquivo a = banco.arquivo(mes, tipo, "Contrato 1", "10", new Date());
        assertFalse(new TipoarquivoJpaController(emf).verificaTipoArquivoPodeSerRemovido(tipo));
        assertTrue(daoSessao.verificaSessaoPossuiArquivos(subSessao));
        // The file counts for subSessao only; sessao has no months of its own, and its
        // sub-session's files are not counted for it.
        assertFalse(daoSessao.verificaSessaoPossuiArquivos(sessao));
        assertTrue(daoMes.verificaMesPossuiArquivos(mes));
        ExercicioJpaController daoExercicio = new ExercicioJpaController(emf);
        assertTrue(daoExercicio.verificaExercicioPossuiMeses(mes.getExercicio()));

        Usuario usuario = banco.usuario("joao.teste", 0, 1);
        UsuarioJpaController daoUsuario = new UsuarioJpaController(emf);
        assertTrue(daoUsuario.verificaUsuarioPodeSerRemovido(usuario));
        Auditoria auditoria = new Auditoria();
        auditoria.setAcao("Inserir");
        auditoria.setObjeto("Cadastro de Documentos");
        auditoria.setDataHora(new Date());
        auditoria.setUsuario(usuario);
        new AuditoriaJpaController(emf).create(auditoria);
        // A single audit row that references the user is enough to block its removal.
        assertFalse(daoUsuario.verificaUsuarioPodeSerRemovido(usuario));

        try {
            daoSessao.destroy(sessao.getCodigo());
            fail("Sessão com Sub-Sessões não pode ser excluída");
        } catch (IllegalOrphanException ex) {
            // The orphan check must end the transaction it opened; ultimoEm is the manager from
            // the last getEntityManager call.
            assertFalse(ultimoEm.getTransaction().isActive());
        }
        try {
            daoMes.destroy(mes.getCodigo());
            fail("Mês com arquivos não pode ser excluído");
        } catch (IllegalOrphanException ex) {
            assertFalse(ultimoEm.getTransaction().isActive());
            // The refused deletion leaves the month and its file in place.
            assertTrue(daoMes.verificaMesPossuiArquivos(mes));
        }
        new ArquivoJpaController(emf).destroy(a.getCodigo());
        try {
            // Deleting the same code twice fails with NonexistentEntityException.
            new ArquivoJpaController(emf).destroy(a.getCodigo());
            fail("Arquivo já excluído");
        } catch (NonexistentEntityException ex) {
            // esperado
        }
        daoMes.destroy(mes.getCodigo());
        // Once its only file is gone the month can be deleted, leaving its exercise without
        // months.
        assertFalse(daoExercicio.verificaExercicioPossuiMeses(mes.getExercicio()));
    }
}
