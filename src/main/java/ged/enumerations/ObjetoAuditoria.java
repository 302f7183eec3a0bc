/*
 * Five audit subjects, each paired with a numeric code from 0 to 4 matching its declaration order
 * and a Portuguese description for display.
 */
package ged.enumerations;

public enum ObjetoAuditoria {

    CADASTRO_ENTIDADES(0, "Cadastro de Entidades"),
    CADASTRO_TIPOS_ARQUIVO(1, "Cadastro de Tipos de Documentos"),
    CADASTRO_SESSOES(2, "Cadastro de Sessões e Sub-Sessões"),
    CADASTRO_ARQUIVO(3, "Cadastro de Documentos"),
    CADASTRO_USUARIOS(4, "Manutenção de Usuários");
    /**
     * toString is not overridden, so printing a constant yields its constant name, e.g.
     * CADASTRO_USUARIOS.
     */
    private Integer codigo;
    private String descricao;

    private ObjetoAuditoria(Integer codigo, String descricao) {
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
