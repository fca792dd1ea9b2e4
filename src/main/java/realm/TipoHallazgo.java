/*
 * Realm-persisted finding type keyed by an integer ID, holding a description, a user and an active
 * flag as strings. It is a plain data holder with a full constructor and accessors.
 */
package realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//Clase que aloja los tipos de hallazgo en la tabla de la base de datos
public class TipoHallazgo extends RealmObject {
    /**
     * The boxed Integer key means the ID stays null on an instance made with the empty constructor
     * until setID is called.
     */
    @PrimaryKey
    private Integer ID;
    private String DESCRIPCION;
    private String USUARIO;
    private String ACTIVO;

    public TipoHallazgo() {
    }

    /**
     * Arguments map one-to-one, in field order, onto the four columns.
     */
    public TipoHallazgo(Integer ID, String DESCRIPCION, String USUARIO, String ACTIVO) {
        this.ID = ID;
        this.DESCRIPCION = DESCRIPCION;
        this.USUARIO = USUARIO;
        this.ACTIVO = ACTIVO;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public void setDESCRIPCION(String DESCRIPCION) {
        this.DESCRIPCION = DESCRIPCION;
    }

    public String getUSUARIO() {
        return USUARIO;
    }

    public void setUSUARIO(String USUARIO) {
        this.USUARIO = USUARIO;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }
}
