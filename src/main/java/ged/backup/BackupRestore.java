package ged.backup;

import ged.controller.ControllerPrincipal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backup e restauração do banco de dados através dos programas mysqldump e
 * mysql (cliente do MariaDB), que devem estar no PATH
 */
public class BackupRestore {

    private static final String PORTA = "3306";
    private static final String USUARIO = "root";
    // Deve ser igual à senha usada em ConnectionFactory.getConnections()
    private static final String SENHA = "DB_PASSWORD_PLACEHOLDER";

    /**
     * Gera o backup completo do banco no arquivo informado
     * @param arquivoSql arquivo .sql de destino
     * @return true se o backup foi realizado com sucesso
     */
    public boolean criaBackupGed(File arquivoSql) {
        List<String> comando = new ArrayList<>(Arrays.asList("mysqldump"));
        comando.addAll(argumentosConexao());
        // --hex-blob writes binary columns, such as the stored document images, as hex literals so
        // the .sql stays plain text. --databases adds the CREATE DATABASE and USE statements for
        // the named database. --result-file makes mysqldump write the dump itself, so the output
        // read in executa carries only messages.
        comando.addAll(Arrays.asList("--hex-blob", "--routines", "--max_allowed_packet=16M",
                "--result-file=" + arquivoSql.getAbsolutePath(), "--databases", ControllerPrincipal.getBanco()));

        return executa(new ProcessBuilder(comando));
    }

    /**
     * Restaura no banco um arquivo de backup (completo ou personalizado) e
     * limpa o cache do JPA
     * @param arquivoSql arquivo .sql a restaurar
     * @return true se a restauração foi realizada com sucesso
     */
    public boolean restauraBackup(File arquivoSql) {
        if (arquivoSql == null) {
            return false;
        }

        List<String> comando = new ArrayList<>(Arrays.asList("mysql"));
        comando.addAll(argumentosConexao());
        comando.add(ControllerPrincipal.getBanco());

        ProcessBuilder pb = new ProcessBuilder(comando);
        // The .sql file becomes the client's standard input, as if it were typed into mysql.
        pb.redirectInput(arquivoSql);

        if (executa(pb)) {
            // Entities cached by the persistence unit still hold the rows from before the restore.
            // Evicting them makes the next reads come from the restored tables. This happens only
            // when mysql exited with 0.
            ControllerPrincipal.getEmf().getCache().evictAll();
            return true;
        }
        return false;
    }

    /**
     * Compacta o arquivo .sql num arquivo .zip com uma única entrada de
     * mesmo nome do .sql
     * @param arquivoZip caminho do .zip a criar
     * @param arquivoSql caminho do .sql a compactar
     * @throws IOException
     */
    public void compactarParaZip(String arquivoZip, String arquivoSql) throws IOException {
        File sql = new File(arquivoSql);

        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(arquivoZip));
                InputStream is = new FileInputStream(sql)) {
            // There is one entry, named after the file alone with no directory part, so extrairZip
            // writes it directly into the target directory.
            zos.putNextEntry(new ZipEntry(sql.getName()));
            is.transferTo(zos);
            zos.closeEntry();
        }
    }

    /**
     * Extrai as entradas do .zip no diretório informado
     * @param zip arquivo .zip
     * @param diretorio diretório de destino
     * @throws IOException também se uma entrada apontar para fora do diretório
     */
    public void extrairZip(File zip, File diretorio) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entrada;

            while ((entrada = zis.getNextEntry()) != null) {
                File arquivo = new File(diretorio, entrada.getName());

                // Canonical paths resolve ".." and links. An entry such as "../x.sql" fails this
                // check and stops the extraction before anything more is written.
                if (!arquivo.getCanonicalFile().toPath().startsWith(diretorio.getCanonicalFile().toPath())) {
                    throw new IOException("Entrada fora do diretório de destino: " + entrada.getName());
                }

                try (OutputStream os = new FileOutputStream(arquivo)) {
                    zis.transferTo(os);
                }
                zis.closeEntry();
            }
        }
    }

    // Host, porta e usuário do banco; a senha vai por MYSQL_PWD (ver executa), fora da linha de comando
    private List<String> argumentosConexao() {
        // --protocol=TCP makes the client use the network port even when the host is localhost,
        // where it would otherwise use the local socket.
        return Arrays.asList("--host=" + ControllerPrincipal.getHost(), "--port=" + PORTA,
                "--protocol=TCP", "--user=" + USUARIO);
    }

    // Executa o programa, consome a saída e retorna se terminou com código 0
    private boolean executa(ProcessBuilder pb) {
        pb.environment().put("MYSQL_PWD", SENHA);
        // Merging stderr into stdout lets one reader drain everything. The output is read to the
        // end before waitFor, so the child never blocks on a full pipe.
        pb.redirectErrorStream(true);

        try {
            Process processo = pb.start();
            StringBuilder saida = new StringBuilder();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(processo.getInputStream()))) {
                String linha;
                while ((linha = reader.readLine()) != null) {
                    saida.append(linha).append(System.lineSeparator());
                }
            }

            int codigo = processo.waitFor();

            if (codigo != 0) {
                Logger.getLogger(BackupRestore.class.getName()).log(Level.SEVERE,
                        "{0} terminou com código {1}:\n{2}", new Object[]{pb.command().get(0), codigo, saida});
            }
            return codigo == 0;
        } catch (IOException ex) {
            Logger.getLogger(BackupRestore.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so callers further up still see the interruption.
            Thread.currentThread().interrupt();
            Logger.getLogger(BackupRestore.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
}
