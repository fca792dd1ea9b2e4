/*
 * Realm-persisted department keyed by an integer ID, holding a name and a list link to its
 * municipalities.
 */
package realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Departamento extends RealmObject {

    @PrimaryKey
    private Integer ID;

    private String NOMBRE;
    /**
     * Nothing here initializes this list, so it is null on a new unmanaged instance until
     * setMunicipios is called.
     */
    private RealmList<Municipio> municipios;

    public Departamento() {
    }

    public RealmList<Municipio> getMunicipios() {
        return municipios;
    }

    public void setMunicipios(RealmList<Municipio> municipios) {
        this.municipios = municipios;
    }

    /**
     * This constructor sets only the key and name and leaves the municipality list null.
     */
    public Departamento(Integer ID, String NOMBRE) {
        this.ID = ID;
        this.NOMBRE = NOMBRE;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }
}
