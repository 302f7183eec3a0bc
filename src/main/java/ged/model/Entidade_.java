/*
 * Static JPA metamodel for Entidade, whose attributes the persistence provider sets at startup for
 * type-safe Criteria queries. Every attribute except codigo is a String, including numero, cep and
 * cnpj, so comparisons on them are textual rather than numeric.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Entidade.class)
public class Entidade_ { 

    public static volatile SingularAttribute<Entidade, Integer> codigo;
    public static volatile SingularAttribute<Entidade, String> cidade;
    public static volatile SingularAttribute<Entidade, String> estado;
    public static volatile SingularAttribute<Entidade, String> assinatura;
    public static volatile SingularAttribute<Entidade, String> numero;
    public static volatile SingularAttribute<Entidade, String> logradouro;
    public static volatile SingularAttribute<Entidade, String> bairro;
    public static volatile SingularAttribute<Entidade, String> nome;
    public static volatile SingularAttribute<Entidade, String> cnpj;
    public static volatile SingularAttribute<Entidade, String> cep;

}
