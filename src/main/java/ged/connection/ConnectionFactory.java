/*
 * Opens and closes JDBC connections to the MySQL database at the URL supplied by
 * ControllerPrincipal. getConnections may return null after showing an error dialog, and the
 * connection should later be passed to closeConnection.
 */
package ged.connection;

import ged.controller.ControllerPrincipal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ConnectionFactory {

    public static Connection getConnections() {
        // Stays null if loading the driver or connecting fails, so callers must check before use.
        Connection conexao = null;
        try {
            Class.forName("com.mysql.jdbc.Driver"); // Driver MySQL
            conexao = DriverManager.getConnection(ControllerPrincipal.getCaminhoBanco(), "root", "DB_PASSWORD_PLACEHOLDER");
            System.out.println("Conexão com o banco estabelecida com sucesso!");
        } catch (ClassNotFoundException | SQLException e) {
            // Failure is reported by a modal dialog rather than a thrown exception.
            JOptionPane.showMessageDialog(null, 
                    "Falha na Conexão com o Banco de Dados!\nPor favor reconfigure a Conexão.", 
                    "Falha de Conexão com o Banco...", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha na conexão com o banco!");
        }
        return conexao;
    }

    public static void closeConnection(Connection con) {
        try {
            // A null con throws NullPointerException here; SQL errors are only logged.
            con.close();
            System.out.println("Conexão com o banco de dados encerrada!");
        } catch (SQLException ex) {
            Logger.getLogger(ConnectionFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
