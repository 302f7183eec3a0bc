/*
 * Lists three audit actions, each with a numeric code from 0 to 2 and a label. toString keeps the
 * default, so printing a constant shows its name, not the label.
 */
package ged.enumerations;

public enum AcaoAuditoria {

    INSERIR(0, "Inserir"),
    ATUALIZAR(1, "Atualizar"),
    REMOVER(2, "Remover");
    private Integer codigo;
    private String descricao;

    private AcaoAuditoria(Integer codigo, String descricao) {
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
