/*
 * Static JPA metamodel for Sessao; entidade is a reference to Entidade that Criteria queries can
 * join, alongside the plain nome and descricao columns.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Sessao.class)
public class Sessao_ { 

    public static volatile SingularAttribute<Sessao, Entidade> entidade;
    public static volatile SingularAttribute<Sessao, Integer> codigo;
    public static volatile SingularAttribute<Sessao, String> nome;
    public static volatile SingularAttribute<Sessao, String> descricao;

}
