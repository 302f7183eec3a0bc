/*
 * Static JPA metamodel for Liberacao; dataExpiracao is typed as String and liberado as Integer, so
 * Criteria predicates compare text and numbers, not dates or booleans.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Liberacao.class)
public class Liberacao_ { 

    public static volatile SingularAttribute<Liberacao, String> dataExpiracao;
    public static volatile SingularAttribute<Liberacao, Integer> codigo;
    public static volatile SingularAttribute<Liberacao, String> senhaAntiga;
    public static volatile SingularAttribute<Liberacao, Integer> liberado;
    public static volatile SingularAttribute<Liberacao, String> senhaNova;

}
