/*
 * Reads whole database tables, or pages of stored files, into lists of maps for a backup. Each map
 * holds one row, keyed by column name. Every query method opens its own connection from
 * ConnectionFactory, runs one SQL statement and copies each row into a HashMap. The results are
 * returned in a LinkedList in the order the database gives them. The file queries are paged at 100
 * rows, the same size getNumPaginasArquivos divides by. A caller can get the page count first and
 * then request pages 0 to count minus 1. The list methods return null on SQLException, and no
 * state is shared between calls.
 */
package ged.backup;

import ged.connection.ConnectionFactory;
import ged.model.Sessao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupPersonalizado {

    /**
     * Counts every row of arquivo, with no session, date or month filter, and rounds up to pages
     * of 100. The paged queries below filter their rows, so pages near the end of this count can
     * come back empty. On SQLException the error is logged, totalRegistros stays 0, and the result
     * is 0 pages.
     */
    public int getNumPaginasArquivos() {

        int totalRegistros = 0;
        int numPaginas;

        String sql = "SELECT COUNT(codigo) AS total FROM arquivo";
        Connection conexao = ConnectionFactory.getConnections();
        try {
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                totalRegistros = rs.getInt("total");
            }
        } catch (SQLException ex) {
            Logger.getLogger(BackupPersonalizado.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            ConnectionFactory.closeConnection(conexao);
        }

        // Integer division followed by a round-up. Example: 250 rows give 250 / 100 = 2, and the
        // remainder of 50 adds one page, so 3 pages. 200 rows give exactly 2, and 0 rows give 0.
        numPaginas = totalRegistros / 100;

        if ((totalRegistros % 100) > 0) {
            numPaginas++;
        }

        return numPaginas;
    }

    /**
     * Returns one page of full file rows, blob content included, for the given sessions whose
     * dataCriacao falls between the two dates. BETWEEN includes both ends. pagina is zero-based:
     * page 2 gives LIMIT 200, 100, which is rows 201 to 300 in codigo order. An empty sessaoList
     * or a null date throws an unchecked exception, which the SQLException catch does not stop.
     */
    public List<Map> getArquivoListBackup(List<Sessao> sessaoList, Date dataInicial, Date dataFinal, int pagina) {

        try {
            List<Map> result = new LinkedList<>();

            // Joins the int session codes with ", " for the IN clause. Example: sessions 3, 7 and
            // 9 give "3, 7, 9". At least one session is needed, because get(0) runs before the
            // loop.
            String listaSessao = Integer.toString(sessaoList.get(0).getCodigo());

            for (int i = 1; i < sessaoList.size(); i++) {
                listaSessao = listaSessao + ", " + Integer.toString(sessaoList.get(i).getCodigo());
            }

            // Ordering by a.codigo makes page boundaries come out the same from call to call, so
            // consecutive LIMIT offsets do not repeat or skip rows.
            String sql = "SELECT DISTINCT a.codigo AS codigo, a.nome AS nome, a.numero AS numero, a.descricao AS descricao, a.arquivo AS arquivo, "
                    + "a.nomeArquivo AS nomeArquivo, a.extensao AS extensao, a.pasta AS pasta, a.dataCriacao AS dataCriacao, a.tipo AS tipo, "
                    + "a.mes AS mes FROM arquivo a INNER JOIN mes m ON a.mes = m.codigo INNER JOIN exercicio e ON m.exercicio = e.codigo "
                    + "WHERE e.sessao IN (" + listaSessao + ") AND a.dataCriacao BETWEEN ? AND ? ORDER BY a.codigo LIMIT " + (pagina*100) + ", 100";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            // Each java.util.Date is converted through its epoch milliseconds into a
            // java.sql.Date, because setDate accepts only that type.
            ps.setDate(1, new java.sql.Date(dataInicial.getTime()));
            ps.setDate(2, new java.sql.Date(dataFinal.getTime()));

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("nome", rs.getString("nome"));
                tupla.put("numero", rs.getString("numero"));
                tupla.put("descricao", rs.getString("descricao"));
                // The map keeps the Blob object returned by the driver, not a byte array.
                tupla.put("arquivo", rs.getBlob("arquivo"));
                tupla.put("nomeArquivo", rs.getString("nomeArquivo"));
                tupla.put("extensao", rs.getString("extensao"));
                tupla.put("pasta", rs.getString("pasta"));
                tupla.put("dataCriacao", rs.getDate("dataCriacao"));
                tupla.put("tipo", rs.getInt("tipo"));
                tupla.put("mes", rs.getInt("mes"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            // A database error returns null rather than an empty list, so callers must check for
            // null before looping.
            return null;
        }
    }

    /**
     * Same filter and paging as getArquivoListBackup, but each map holds only "codigo". A caller
     * can therefore list the files in a page without loading their blob content. Offsets match the
     * full query, so page n here covers the same codes as page n there.
     */
    public List<Map> getArquivoCodigoListBackup(List<Sessao> sessaoList, Date dataInicial, Date dataFinal, int pagina) {

        try {
            List<Map> result = new LinkedList<>();

            String listaSessao = Integer.toString(sessaoList.get(0).getCodigo());

            for (int i = 1; i < sessaoList.size(); i++) {
                listaSessao = listaSessao + ", " + Integer.toString(sessaoList.get(i).getCodigo());
            }

            // A DISTINCT on codigo alone, with the same join, WHERE clause and LIMIT as the full
            // query, keeps the two result sets aligned page by page.
            String sql = "SELECT DISTINCT a.codigo AS codigo FROM arquivo a INNER JOIN mes m ON a.mes = m.codigo INNER JOIN exercicio e ON m.exercicio = e.codigo "
                    + "WHERE e.sessao IN (" + listaSessao + ") AND a.dataCriacao BETWEEN ? AND ? ORDER BY a.codigo LIMIT " + (pagina*100) + ", 100";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ps.setDate(1, new java.sql.Date(dataInicial.getTime()));
            ps.setDate(2, new java.sql.Date(dataFinal.getTime()));

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }
    
    /**
     * Selects files by the exercise year (e.anoExercicio) and month number (m.numeroMes), not by
     * row codes. Example: exercicio 2020 and mes 3 match month rows numbered 3 in exercises with
     * year 2020, for any of the given sessions. Paging, the map keys and the null-on-error rule
     * are the same as in getArquivoListBackup.
     */
    public List<Map> getArquivoListBackupExercicioMes(List<Sessao> sessaoList, int exercicio, int mes, int pagina) {

        try {
            List<Map> result = new LinkedList<>();

            String listaSessao = Integer.toString(sessaoList.get(0).getCodigo());

            for (int i = 1; i < sessaoList.size(); i++) {
                listaSessao = listaSessao + ", " + Integer.toString(sessaoList.get(i).getCodigo());
            }

            // Year and month go in as bound parameters. Only the session list and the page offset
            // are built into the string.
            String sql = "SELECT DISTINCT a.codigo AS codigo, a.nome AS nome, a.numero AS numero, a.descricao AS descricao, a.arquivo AS arquivo, "
                    + "a.nomeArquivo AS nomeArquivo, a.extensao AS extensao, a.pasta AS pasta, a.dataCriacao AS dataCriacao, a.tipo AS tipo, "
                    + "a.mes AS mes FROM arquivo a INNER JOIN mes m ON a.mes = m.codigo INNER JOIN exercicio e ON m.exercicio = e.codigo "
                    + "WHERE e.sessao IN (" + listaSessao + ") AND e.anoExercicio = ? AND m.numeroMes = ? ORDER BY a.codigo LIMIT " + (pagina*100) + ", 100";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ps.setInt(1, exercicio);
            ps.setInt(2, mes);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("nome", rs.getString("nome"));
                tupla.put("numero", rs.getString("numero"));
                tupla.put("descricao", rs.getString("descricao"));
                tupla.put("arquivo", rs.getBlob("arquivo"));
                tupla.put("nomeArquivo", rs.getString("nomeArquivo"));
                tupla.put("extensao", rs.getString("extensao"));
                tupla.put("pasta", rs.getString("pasta"));
                tupla.put("dataCriacao", rs.getDate("dataCriacao"));
                tupla.put("tipo", rs.getInt("tipo"));
                tupla.put("mes", rs.getInt("mes"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Codes-only form of getArquivoListBackupExercicioMes. The WHERE and LIMIT are the same, so
     * page n lists the same codigo values as page n of the full query.
     */
    public List<Map> getArquivoCodigoListBackupExercicioMes(List<Sessao> sessaoList, int exercicio, int mes, int pagina) {

        try {
            List<Map> result = new LinkedList<>();

            String listaSessao = Integer.toString(sessaoList.get(0).getCodigo());

            for (int i = 1; i < sessaoList.size(); i++) {
                listaSessao = listaSessao + ", " + Integer.toString(sessaoList.get(i).getCodigo());
            }

            String sql = "SELECT DISTINCT a.codigo AS codigo FROM arquivo a INNER JOIN mes m ON a.mes = m.codigo INNER JOIN exercicio e ON m.exercicio = e.codigo "
                    + "WHERE e.sessao IN (" + listaSessao + ") AND e.anoExercicio = ? AND m.numeroMes = ? ORDER BY a.codigo LIMIT " + (pagina*100) + ", 100";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ps.setInt(1, exercicio);
            ps.setInt(2, mes);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole mes table. The "exercicio" value is the code of the exercise row that each
     * month belongs to.
     */
    public List<Map> getMesListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT m.codigo AS codigo, m.numeroMes AS numeroMes, m.nomeMes As nomeMes, m.exercicio AS exercicio FROM mes m";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("numeroMes", rs.getInt("numeroMes"));
                tupla.put("nomeMes", rs.getString("nomeMes"));
                tupla.put("exercicio", rs.getInt("exercicio"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole exercicio table. "sessao" holds the owning session's code.
     */
    public List<Map> getExercicioListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT e.codigo AS codigo, e.anoExercicio AS anoExercicio, e.sessao As sessao FROM exercicio e";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("anoExercicio", rs.getInt("anoExercicio"));
                tupla.put("sessao", rs.getInt("sessao"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole tipoarquivo table with no paging. The same pattern applies to every table
     * dump below: one map per row, and null on SQLException.
     */
    public List<Map> getTipoArquivoListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT t.codigo AS codigo, t.nome AS nome, t.descricao AS descricao FROM tipoarquivo t";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("nome", rs.getString("nome"));
                tupla.put("descricao", rs.getString("descricao"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole tiposessao table, which pairs session codes with file type codes.
     */
    public List<Map> getTipoSessaoListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT ts.codigo AS codigo, ts.tipoarquivo AS tipoArquivo, ts.sessao As sessao FROM tiposessao ts";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                // The SQL alias is tipoArquivo, but the map key is all lowercase "tipoarquivo".
                // Anyone reading these maps must use the lowercase key.
                tupla.put("tipoarquivo", rs.getInt("tipoArquivo"));
                tupla.put("sessao", rs.getInt("sessao"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole relacaosessao table, the same parent and child links that
     * getAssinaturaByCodigoArquivo climbs when a session has no entity.
     */
    public List<Map> getRelacaoSessaoListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT rs.codigo AS codigo, rs.sessaoPai AS sessaoPai, rs.sessaoFilho As sessaoFilho FROM relacaosessao rs";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("sessaoPai", rs.getInt("sessaoPai"));
                tupla.put("sessaoFilho", rs.getInt("sessaoFilho"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole sessao table. "entidade" is read with getInt, so an SQL NULL comes through
     * as 0.
     */
    public List<Map> getSessaoListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT s.codigo AS codigo, s.nome AS nome, s.descricao AS descricao, s.entidade AS entidade FROM sessao s";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("nome", rs.getString("nome"));
                tupla.put("descricao", rs.getString("descricao"));
                tupla.put("entidade", rs.getInt("entidade"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole entidade table, address columns and assinatura included, all as strings
     * except the codigo.
     */
    public List<Map> getEntidadeListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT e.codigo AS codigo, e.cnpj AS cnpj, e.nome AS nome, "
                    + "e.logradouro AS logradouro, e.numero AS numero, e.bairro As bairro, e.cidade AS cidade, e.estado AS estado, e.cep AS cep, e.assinatura AS assinatura FROM entidade e";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("cnpj", rs.getString("cnpj"));
                tupla.put("nome", rs.getString("nome"));
                tupla.put("logradouro", rs.getString("logradouro"));
                tupla.put("numero", rs.getString("numero"));
                tupla.put("bairro", rs.getString("bairro"));
                tupla.put("cidade", rs.getString("cidade"));
                tupla.put("estado", rs.getString("estado"));
                tupla.put("cep", rs.getString("cep"));
                tupla.put("assinatura", rs.getString("assinatura"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole lbr table, reading its short column names under the longer aliases in the
     * SQL. Those aliases become the map keys.
     */
    public List<Map> getLiberacaoListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT l.codigo AS codigo, l.lbd AS liberado, l.de AS dataExpiracao, l.sa AS senhaAntiga, l.sn AS senhaNova FROM lbr l";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("liberado", rs.getInt("liberado"));
                // dataExpiracao is read with getString, so it stays in the text form the driver
                // gives, not as a Date.
                tupla.put("dataExpiracao", rs.getString("dataExpiracao"));
                tupla.put("senhaAntiga", rs.getString("senhaAntiga"));
                tupla.put("senhaNova", rs.getString("senhaNova"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole usuariosessao table, which links user codes to session codes with an int
     * permissao.
     */
    public List<Map> getUsuarioSessaoListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT us.codigo AS codigo, us.usuario AS usuario, us.sessao AS sessao, us.permissao AS permissao FROM usuariosessao us";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("usuario", rs.getInt("usuario"));
                tupla.put("sessao", rs.getInt("sessao"));
                tupla.put("permissao", rs.getInt("permissao"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }
    
    /**
     * Copies the whole usuario table, including the senha column as stored.
     */
    public List<Map> getUsuarioListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT u.codigo AS codigo, u.nome AS nome, u.login AS login, u.senha AS senha, u.status AS status, u.tipo AS tipo "
                    + "FROM usuario u";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("nome", rs.getString("nome"));
                tupla.put("login", rs.getString("login"));
                tupla.put("senha", rs.getString("senha"));
                tupla.put("status", rs.getInt("status"));
                tupla.put("tipo", rs.getInt("tipo"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Copies the whole auditoria table. The one dataHora column is split into two map entries.
     */
    public List<Map> getAuditoriaListBackup() {

        try {
            List<Map> result = new LinkedList<>();

            String sql = "SELECT DISTINCT a.codigo AS codigo, a.acao AS acao, a.objeto AS objeto, "
                    + "a.alvo AS alvo, a.dataHora AS dataHora, a.usuario AS usuario FROM auditoria a";

            Connection conexao = ConnectionFactory.getConnections();
            PreparedStatement ps = conexao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            
            while (rs.next()) {
                Map<String, Object> tupla = new HashMap<>();
                tupla.put("codigo", rs.getInt("codigo"));
                tupla.put("acao", rs.getString("acao"));
                tupla.put("objeto", rs.getString("objeto"));
                tupla.put("alvo", rs.getString("alvo"));
                // dataHora is read twice. getDate keeps the calendar date under "data", and
                // getTime keeps the time of day under "hora". There is no "dataHora" key in the
                // map.
                tupla.put("data", rs.getDate("dataHora"));                
                tupla.put("hora", rs.getTime("dataHora"));
                tupla.put("usuario", rs.getInt("usuario"));
                result.add(tupla);
            }
            ConnectionFactory.closeConnection(conexao);
            return result;
        } catch (SQLException ex) {
            return null;
        }
    }
}
