/*
 * Static JPA metamodel for Tiposessao, which references both a Sessao and a Tipoarquivo; each
 * reference can be joined in Criteria queries.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Tiposessao.class)
public class Tiposessao_ { 

    public static volatile SingularAttribute<Tiposessao, Integer> codigo;
    public static volatile SingularAttribute<Tiposessao, Sessao> sessao;
    public static volatile SingularAttribute<Tiposessao, Tipoarquivo> tipoarquivo;

}
