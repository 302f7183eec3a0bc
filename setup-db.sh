#!/usr/bin/env bash
# Cria o banco ged no MariaDB local, carrega o esquema e dá ao root a senha usada por ConnectionFactory.
# Roda como o root do sistema (login do MariaDB pelo socket); pode ser executado de novo.
set -euo pipefail
cd "$(dirname "$0")"
SENHA=$(sed -n 's/.*"root", "\([^"]*\)".*/\1/p' src/main/java/ged/connection/ConnectionFactory.java)
mysql -uroot < src/main/resources/ged/banco/ged.sql
mysql -uroot <<SQL
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('$SENHA');
ALTER USER IF EXISTS 'root'@'127.0.0.1' IDENTIFIED BY '$SENHA';
ALTER USER IF EXISTS 'root'@'::1' IDENTIFIED BY '$SENHA';
FLUSH PRIVILEGES;
SQL
