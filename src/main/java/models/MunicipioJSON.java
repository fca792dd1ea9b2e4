/*
 * Holds a municipality's Long ID, its NOMBRE, and a nested DepartamentoJSON that carries only an
 * Integer ID; both classes offer an empty constructor and a full one.
 */
package models;

public class MunicipioJSON {
    private Long ID;
    private String NOMBRE;
    private DepartamentoJSON DEPARTAMENTO;


    public MunicipioJSON(){}

    public MunicipioJSON(Long ID, String NOMBRE, DepartamentoJSON DEPARTAMENTO) {
        this.ID = ID;
        this.NOMBRE = NOMBRE;
        this.DEPARTAMENTO = DEPARTAMENTO;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    /**
     * The accessors for the DEPARTAMENTO field are named after its type, not after the field.
     */
    public DepartamentoJSON getDepartamentoJSON() {
        return DEPARTAMENTO;
    }

    public void setDepartamentoJSON(DepartamentoJSON DEPARTAMENTO) {
        this.DEPARTAMENTO = DEPARTAMENTO;
    }

    /**
     * Inner, non-static class, so building one needs a MunicipioJSON instance, as municipio.new
     * DepartamentoJSON(id).
     */
    public class DepartamentoJSON{
        private Integer ID;

        public DepartamentoJSON(){}

        public DepartamentoJSON(Integer ID) {
            this.ID = ID;
        }

        public Integer getID() {
            return ID;
        }

        public void setID(Integer ID) {
            this.ID = ID;
        }
    }
}
