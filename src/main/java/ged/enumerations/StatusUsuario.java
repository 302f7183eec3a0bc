/*
 * Maps user status to codes, INATIVO to 0 and ATIVO to 1, each with a label. toString is not
 * overridden, so printing shows the constant name.
 */
package ged.enumerations;

public enum StatusUsuario {

    INATIVO(0, "Inativo"),
    ATIVO(1, "Ativo");
    private Integer codigo;
    private String descricao;

    private StatusUsuario(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
