/*
 * Lists three user types with codes 0 to 2 and display labels.
 */
package ged.enumerations;

public enum TipoUsuario {

    ADMINISTRADOR(0, "Administrador"),
    ADMINISTRATIVO(1, "Administrativo"),
    CONSULTA(2, "Consulta");
    private Integer codigo;
    private String descricao;

    private TipoUsuario(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
