/*
 * JPA static metamodel for Arquivo. The persistence provider fills these static attributes at
 * startup, so Criteria API queries can name fields with checked types instead of strings. They
 * stay null until the provider has initialised, so reading them earlier gives null.
 */
package ged.model;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Arquivo.class)
public class Arquivo_ {
    public static volatile SingularAttribute<Arquivo, String> extensao;
    public static volatile SingularAttribute<Arquivo, Integer> codigo;
    public static volatile SingularAttribute<Arquivo, Tipoarquivo> tipo;
    public static volatile SingularAttribute<Arquivo, String> numero;
    public static volatile SingularAttribute<Arquivo, String> nomeArquivo;
    public static volatile SingularAttribute<Arquivo, String> pasta;
    public static volatile SingularAttribute<Arquivo, byte[]> arquivo;
    public static volatile SingularAttribute<Arquivo, String> nome;
    public static volatile SingularAttribute<Arquivo, Mes> mes;
    public static volatile SingularAttribute<Arquivo, Date> dataCriacao;
    public static volatile SingularAttribute<Arquivo, String> descricao;
}
