/*
 * Static JPA metamodel for Auditoria, filled by the provider at startup for typed Criteria
 * queries. usuario is a single-valued reference to Usuario, so it can be joined or compared as an
 * entity.
 */
package ged.model;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Auditoria.class)
public class Auditoria_ { 

    public static volatile SingularAttribute<Auditoria, Integer> codigo;
    public static volatile SingularAttribute<Auditoria, String> objeto;
    public static volatile SingularAttribute<Auditoria, String> alvo;
    public static volatile SingularAttribute<Auditoria, Usuario> usuario;
    public static volatile SingularAttribute<Auditoria, String> acao;
    public static volatile SingularAttribute<Auditoria, Date> dataHora;

}
