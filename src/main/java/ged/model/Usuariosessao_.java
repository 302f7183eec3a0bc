/*
 * Static JPA metamodel for Usuariosessao, which references one Usuario and one Sessao; permissao
 * is an Integer attribute, so Criteria predicates on it compare numbers.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Usuariosessao.class)
public class Usuariosessao_ { 

    public static volatile SingularAttribute<Usuariosessao, Integer> codigo;
    public static volatile SingularAttribute<Usuariosessao, Sessao> sessao;
    public static volatile SingularAttribute<Usuariosessao, Usuario> usuario;
    public static volatile SingularAttribute<Usuariosessao, Integer> permissao;

}
