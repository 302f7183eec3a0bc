/*
 * Static JPA metamodel for Relacaosessao; sessaoPai and sessaoFilho both target Sessao, giving
 * Criteria queries the two ends of each link.
 */
package ged.model;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Relacaosessao.class)
public class Relacaosessao_ { 

    public static volatile SingularAttribute<Relacaosessao, Sessao> sessaoPai;
    public static volatile SingularAttribute<Relacaosessao, Integer> codigo;
    public static volatile SingularAttribute<Relacaosessao, Sessao> sessaoFilho;

}
