/*
 * Fixed list of the 27 Brazilian federative units, each carrying a numeric code, a display name
 * and a two-letter abbreviation, with toString returning the display name.
 */
package ged.enumerations;

public enum EstadosBrasileiros {

    AC(0,"Acre","AC"),
    AL(1,"Alagoas","AL"),
    AP(2,"Amapá","AP"),
    AM(3,"Amazonas","AM"),
    BA(4,"Bahia","BA"),
    CE(5,"Ceará","CE"),
    DF(6,"Distrito Federal","DF"),
    ES(7,"Espírito Santo","ES"),
    GO(8,"Goias","GO"),
    MA(9,"Maranhãoo","MA"),
    MT(10,"Mato Grosso","MT"),
    MS(11,"Mato Grosso do Sul","MS"),
    MG(12,"Minas Gerais","MG"),
    PA(13,"Pará","PA"),
    PB(14,"Paraíba","PB"),
    PR(15,"Paraná","PR"),
    PE(16,"Pernambuco","PE"),
    PI(17,"Piauí","PI"),
    RJ(18,"Rio de Janeiro","RJ"),
    RN(19,"Rio Grande do Norte","RN"),
    RS(20,"Rio Grande do Sul","RS"),
    RO(21,"Rondônia","RO"),
    RR(22,"Roraima","RR"),
    SC(23,"Santa Catarina","SC"),
    SP(24,"São Paulo","SP"),
    SE(25,"Sergipe","SE"),
    TO(26,"Tocantins","TO");

    /**
     * For every constant here codigo equals ordinal() (AC is 0, TO is 26), so reordering constants
     * without renumbering would make the two disagree.
     */
    private Integer codigo;
    private String nome;
    /**
     * Always the same text as the constant's own name(), e.g. "SP" for SP.
     */
    private String sigla;

    private EstadosBrasileiros(Integer codigo, String nome, String sigla) {
        this.codigo = codigo;
        this.nome = nome;
        this.sigla=sigla;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public String getSigla() {
        return sigla;
    }
    
    /**
     * Any component that renders values through toString, such as a JComboBox with its default
     * renderer, shows "Bahia" rather than "BA".
     */
    @Override
    public String toString() {
        return this.getNome();
    }
    
    
}
