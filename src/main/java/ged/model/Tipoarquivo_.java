/*
 * Static JPA metamodel for Tipoarquivo, holding its codigo, nome and descricao attributes for
 * typed Criteria queries once the provider initialises them.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Tipoarquivo.class)
public class Tipoarquivo_ { 

    public static volatile SingularAttribute<Tipoarquivo, Integer> codigo;
    public static volatile SingularAttribute<Tipoarquivo, String> nome;
    public static volatile SingularAttribute<Tipoarquivo, String> descricao;

}
