/*
 * Test helper that writes fixture rows into the local ged MySQL database and later deletes only
 * the rows added after it was built. The constructor records the highest codigo of each table in
 * TABELAS, and limpa deletes everything above those marks and then evicts the JPA shared cache.
 * Fixture builders persist through JPA via grava, while conta and executa run plain SQL over a
 * JDBC connection opened and closed per call. A test has to build its BancoTeste before creating
 * any data and call limpa at the end.
 */
package ged;

import ged.model.Arquivo;
import ged.model.Entidade;
import ged.model.Exercicio;
import ged.model.Mes;
import ged.model.Relacaosessao;
import ged.model.Sessao;
import ged.model.Tipoarquivo;
import ged.model.Tiposessao;
import ged.model.Usuario;
import ged.model.Usuariosessao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Apoio dos testes: grava dados de teste no banco ged local e apaga, ao final, só as linhas que os testes criaram.
 */
public class BancoTeste {

    public static final String URL = "jdbc:mysql://localhost:3306/ged";
    public static final String SENHA = "DB_PASSWORD_PLACEHOLDER";
    // Ordem em que as linhas de teste são apagadas (filhas antes das mães)
    private static final String[] TABELAS = {"arquivo", "mes", "exercicio", "tiposessao", "usuariosessao", "relacaosessao",
        "auditoria", "sessao", "entidade", "tipoarquivo", "usuario", "lbr"};

    private final EntityManagerFactory emf;
    /**
     * Table name to the highest codigo present when the helper was built, 0 for an empty table
     * thanks to COALESCE; cleanup relies on every new row getting a larger codigo than this mark.
     */
    private final Map<String, Integer> marco = new HashMap<>();

    /** Guarda o último código de cada tabela antes do teste */
    public BancoTeste(EntityManagerFactory emf) throws SQLException {
        this.emf = emf;
        try (Connection con = conexao(); Statement st = con.createStatement()) {
            for (String tabela : TABELAS) {
                ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(codigo), 0) FROM " + tabela);
                rs.next();
                marco.put(tabela, rs.getInt(1));
            }
        }
    }

    public static Connection conexao() throws SQLException {
        return DriverManager.getConnection(URL, "root", SENHA);
    }

    /** Apaga as linhas criadas depois do marco e limpa o cache do JPA */
    public void limpa() throws SQLException {
        try (Connection con = conexao(); Statement st = con.createStatement()) {
            for (String tabela : TABELAS) {
                // TABELAS order deletes child rows before the rows they point to. Example: with
                // arquivo holding codes up to 57, marco is 57 and this runs DELETE FROM arquivo
                // WHERE codigo > 57, leaving rows 1 to 57 in place.
                st.executeUpdate("DELETE FROM " + tabela + " WHERE codigo > " + marco.get(tabela));
            }
        }
        // The rows were removed over JDBC, behind JPA's back, so the shared cache could otherwise
        // still hand out the deleted entities.
        emf.getCache().evictAll();
    }

    /**
     * Returns the first column of the first row as an int; the query must return a row, as a
     * COUNT(*) always does.
     */
    public static int conta(String sql) throws SQLException {
        try (Connection con = conexao(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    public static void executa(String sql) throws SQLException {
        try (Connection con = conexao(); Statement st = con.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    /** Libera o sistema para os testes que passam pelo login */
    public static void liberaSistema() throws SQLException {
        // lbr is in TABELAS and this row is added after the mark, so limpa deletes it again.
        executa("INSERT INTO lbr (lbd, de, sa, sn) VALUES (1, '31/12/2999', 'x', 'x')");
    }

    /**
     * Persists the object in its own committed transaction and returns the same instance, now
     * carrying its generated codigo and detached once the EntityManager closes.
     */
    public <T> T grava(T objeto) {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            em.persist(objeto);
            em.getTransaction().commit();
            return objeto;
        } finally {
            em.close();
        }
    }

    public Entidade entidade(String nome) {
        Entidade e = new Entidade();
        e.setNome(nome);
        e.setCnpj("12.345.678/0001-90");
        return grava(e);
    }

    public Sessao sessao(String nome, Entidade entidade) {
        Sessao s = new Sessao();
        s.setNome(nome);
        s.setEntidade(entidade);
        return grava(s);
    }

    /**
     * The child session gets no Entidade and is tied to its parent only through a Relacaosessao
     * row.
     */
    public Sessao subSessao(String nome, Sessao pai) {
        Sessao s = sessao(nome, null);
        Relacaosessao r = new Relacaosessao();
        r.setSessaoPai(pai);
        r.setSessaoFilho(s);
        grava(r);
        return s;
    }

    /**
     * Each session given gets a Tiposessao row linking it to the new type; with none, the type is
     * linked to no session.
     */
    public Tipoarquivo tipo(String nome, Sessao... sessoes) {
        Tipoarquivo t = new Tipoarquivo();
        t.setNome(nome);
        grava(t);
        for (Sessao s : sessoes) {
            Tiposessao ts = new Tiposessao();
            ts.setTipoarquivo(t);
            ts.setSessao(s);
            grava(ts);
        }
        return t;
    }

    /**
     * Every call creates a new Exercicio, even for a year the session already has, plus one Mes
     * under it; the month name is taken by position from Meses, so numeroMes 3 reads values()[2],
     * and a number outside 1 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public Mes mes(Sessao sessao, int ano, int numeroMes) {
        Exercicio e = new Exercicio();
        e.setAnoExercicio(ano);
        e.setSessao(sessao);
        grava(e);
        Mes m = new Mes();
        m.setNumeroMes(numeroMes);
        m.setNomeMes(ged.enumerations.Meses.values()[numeroMes - 1].getDescricao());
        m.setExercicio(e);
        return grava(m);
    }

    /**
     * The stored content is a three-byte array, not a real image.
     */
    public Arquivo arquivo(Mes mes, Tipoarquivo tipo, String nome, String numero, Date data) {
        Arquivo a = new Arquivo();
        a.setNome(nome);
        a.setNumero(numero);
        a.setDescricao("Descrição de " + nome);
        a.setArquivo(new byte[]{1, 2, 3});
        a.setNomeArquivo(nome);
        a.setExtensao("png");
        a.setDataCriacao(data);
        a.setTipo(tipo);
        a.setMes(mes);
        return grava(a);
    }

    /**
     * The password is stored as plain text; confereSenha in Utilidades compares such a value as
     * text because it lacks the pbkdf2$ prefix.
     */
    public Usuario usuario(String login, int tipo, int status) {
        Usuario u = new Usuario();
        u.setNome("Usuário " + login);
        u.setLogin(login);
        u.setSenha("senha");
        u.setTipo(tipo);
        u.setStatus(status);
        return grava(u);
    }

    /**
     * The permissao value is stored as given; the tests pass 1.
     */
    public Usuariosessao permissao(Usuario usuario, Sessao sessao, int permissao) {
        Usuariosessao us = new Usuariosessao();
        us.setUsuario(usuario);
        us.setSessao(sessao);
        us.setPermissao(permissao);
        return grava(us);
    }
}
