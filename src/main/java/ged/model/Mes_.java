/*
 * Static JPA metamodel for Mes; numeroMes and nomeMes are plain columns, while exercicio links
 * each Mes to an Exercicio for Criteria joins.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Mes.class)
public class Mes_ { 

    public static volatile SingularAttribute<Mes, Integer> codigo;
    public static volatile SingularAttribute<Mes, Integer> numeroMes;
    public static volatile SingularAttribute<Mes, String> nomeMes;
    public static volatile SingularAttribute<Mes, Exercicio> exercicio;

}
