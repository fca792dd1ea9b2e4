/*
 * Holds a single nullable Integer ID, set by the constructor and changeable through setID.
 */
package retrofit.models;

public class DepartamentoObj {
    Integer ID ;

    public DepartamentoObj(Integer ID) {
        this.ID = ID;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }
}
