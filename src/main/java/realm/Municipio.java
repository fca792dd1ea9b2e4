/*
 * Realm-persisted municipality keyed by a Long ID, holding a name. It refers to its department
 * twice: as a numeric departamentoId and as a direct Departamento link.
 */
package realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Municipio extends RealmObject  {

    public long getDepartamentoId() {
        return departamentoId;
    }

    public void setDepartamentoId(long departamentoId) {
        this.departamentoId = departamentoId;
    }

    /**
     * The index speeds up queries that filter on departamentoId. Because the field is a primitive
     * long, an unset value reads as 0, not null.
     */
    @Index
    public long departamentoId;

    public Departamento getDepartamento() {
        return DEPARTAMENTO;
    }

    public void setDepartamento(Departamento departamento) {
        this.DEPARTAMENTO = departamento;
    }

    /**
     * Neither setter updates the other, so setDepartamento leaves departamentoId unchanged and
     * callers must keep the two in step themselves.
     */
    public Departamento DEPARTAMENTO;

    @PrimaryKey
    private Long ID;
    private String NOMBRE;

    public Municipio() {
    }

    /**
     * This constructor leaves the department link null and departamentoId at 0.
     */
    public Municipio(Long ID, String NOMBRE) {
        this.ID = ID;
        this.NOMBRE = NOMBRE;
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
}
