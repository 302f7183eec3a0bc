/*
 * Static JPA metamodel for Exercicio; anoExercicio is an Integer and sessao a reference to Sessao,
 * both usable in typed Criteria queries.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Exercicio.class)
public class Exercicio_ { 

    public static volatile SingularAttribute<Exercicio, Integer> codigo;
    public static volatile SingularAttribute<Exercicio, Sessao> sessao;
    public static volatile SingularAttribute<Exercicio, Integer> anoExercicio;

}
