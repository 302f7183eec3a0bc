/*
 * Normalizes text into a plain, underscore-joined form, and finds the signature text of the entity
 * that owns a stored file. removeAcentos is a chain of regex replacements on one string.
 * getAssinaturaByCodigoArquivo uses a Connection supplied by the caller. It follows the file
 * through its month, exercise and session, and climbs parent sessions until it reaches one that
 * has an entity.
 */
package com.cylario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ManipulaGed {

    /**
     * Trims first, so outer spaces are dropped instead of becoming underscores. Then accented
     * letters become plain ones, slashes and dots are deleted, and each remaining space becomes an
     * underscore. Example: " São Paulo/SP. " becomes "Sao_PauloSP". A null argument throws
     * NullPointerException at trim, and tabs are left unchanged.
     */
    public static String removeAcentos(String str) {

        str = str.trim();

        str = str.replaceAll("[ÂÀÁÄÃ]", "A");
        str = str.replaceAll("[âãàáä]", "a");
        str = str.replaceAll("[ÊÈÉË]", "E");
        str = str.replaceAll("[êèéë]", "e");
        str = str.replaceAll("[ÎÍÌÏ]", "I");
        str = str.replaceAll("[îíìï]", "i");
        str = str.replaceAll("[ÔÕÒÓÖ]", "O");
        str = str.replaceAll("[ôõòóö]", "o");
        str = str.replaceAll("[ÛÙÚÜ]", "U");
        str = str.replaceAll("[ûúùü]", "u");
        str = str.replaceAll("Ç", "C");
        str = str.replaceAll("ç", "c");
        str = str.replaceAll("[ýÿ]", "y");
        str = str.replaceAll("Ý", "Y");
        str = str.replaceAll("ñ", "n");
        str = str.replaceAll("Ñ", "N");
        str = str.replaceAll("/", "");
        // The dot must be escaped because replaceAll takes a regex, and a bare dot would match
        // every character and empty the string.
        str = str.replaceAll("\\.", "");
        str = str.replaceAll(" ", "_");
        
        return str;
    }

    /**
     * Returns the assinatura of the entity on the file's session, or on the nearest ancestor
     * session that has one. The caller keeps ownership of the Connection; only the statements
     * opened here are closed. Returns "" when the file is not found, no entity is reached, or any
     * SQLException occurs. It returns null if the column is SQL NULL.
     */
    public static String getAssinaturaByCodigoArquivo(int codigoArquivo, Connection conexao) {
        String assinatura = "";
        try {

            String sqlEntidade = "SELECT s.codigo AS CODIGO, s.entidade AS ENTIDADE FROM arquivo a "
                    + "INNER JOIN mes m ON a.mes = m.codigo "
                    + "INNER JOIN exercicio e ON m.exercicio = e.codigo "
                    + "INNER JOIN sessao s ON e.sessao = s.codigo WHERE a.codigo = ?";

            PreparedStatement psEntidade = conexao.prepareStatement(sqlEntidade);
            psEntidade.setInt(1, codigoArquivo);
            ResultSet rsEntidade = psEntidade.executeQuery();
            if (rsEntidade.next()) {
                int entidade = rsEntidade.getInt("ENTIDADE");
                int codigo = rsEntidade.getInt("CODIGO");
                // An entidade of 0 marks a session with no entity of its own. Any other value,
                // negative included, goes straight to the lookup in the else branch.
                if (entidade == 0) {
                    // Sobe pelas sessões pai até encontrar uma com entidade definida
                    while (entidade == 0) {
                        String sqlSessao = "SELECT sPai.codigo AS CODIGO, sPai.entidade AS ENTIDADE FROM sessao sFilho "
                                + "INNER JOIN relacaosessao rs ON rs.sessaoFilho = sFilho.codigo "
                                + "INNER JOIN sessao sPai ON rs.sessaoPai = sPai.codigo "
                                + "WHERE sFilho.codigo = ?";

                        PreparedStatement psSessao = conexao.prepareStatement(sqlSessao);
                        psSessao.setInt(1, codigo);
                        ResultSet rsSessao = psSessao.executeQuery();
                        // Only the first parent row is followed. Example: session 12 has entidade
                        // 0 and its parent 4 has entidade 2, so the loop ends with entidade 2 and
                        // codigo 4.
                        if (rsSessao.next()) {
                            entidade = rsSessao.getInt("ENTIDADE");
                            codigo = rsSessao.getInt("CODIGO");
                        } else {
                            psSessao.close();
                            break;
                        }
                        psSessao.close();
                    }
                    if (entidade > 0) {
                        String sqlAssinatura = "SELECT e.assinatura AS ASSINATURA FROM entidade e WHERE e.codigo = ?";

                        PreparedStatement psAssinatura = conexao.prepareStatement(sqlAssinatura);
                        psAssinatura.setInt(1, entidade);
                        ResultSet rsAssinatura = psAssinatura.executeQuery();
                        if (rsAssinatura.next()) {
                            assinatura = rsAssinatura.getString("ASSINATURA");
                        }
                        psAssinatura.close();
                    }
                } else {
                    String sqlAssinatura = "SELECT e.assinatura AS ASSINATURA FROM entidade e WHERE e.codigo = ?";

                    PreparedStatement psAssinatura = conexao.prepareStatement(sqlAssinatura);
                    psAssinatura.setInt(1, entidade);
                    ResultSet rsAssinatura = psAssinatura.executeQuery();
                    if (rsAssinatura.next()) {
                        assinatura = rsAssinatura.getString("ASSINATURA");
                    }
                    psAssinatura.close();
                }
            }
            psEntidade.close();
        } catch (SQLException ex) {
        }
        return assinatura;
    }
}
