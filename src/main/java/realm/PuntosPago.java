/*
 * Realm-persisted payment point keyed by a string ID, holding a name, image data, an active flag
 * and a comment. It provides a full constructor and a getter/setter pair for each column.
 */
package realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//Tabla para guardar los puntos de pago
public class PuntosPago extends RealmObject {
    /**
     * Both an image value and an image path are stored as strings. Neither is read or checked
     * here.
     */
    private String IMAGEN;
    private String NOMBRE;
    private String RUTA_IMAGEN;
    /**
     * The primary key is the fourth field declared. Where it sits in the class does not change how
     * Realm uses it.
     */
    @PrimaryKey
    private String ID;
    private String ACTIVO;
    private String COMENTARIO;

    public PuntosPago() {
    }

    /**
     * ID is the fourth argument here, not the first, so positional callers must pass IMAGEN,
     * NOMBRE and RUTA_IMAGEN before it.
     */
    public PuntosPago(String IMAGEN, String NOMBRE, String RUTA_IMAGEN, String ID, String ACTIVO, String COMENTARIO) {
        this.IMAGEN = IMAGEN;
        this.NOMBRE = NOMBRE;
        this.RUTA_IMAGEN = RUTA_IMAGEN;
        this.ID = ID;
        this.ACTIVO = ACTIVO;
        this.COMENTARIO = COMENTARIO;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public void setIMAGEN(String IMAGEN) {
        this.IMAGEN = IMAGEN;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public String getRUTA_IMAGEN() {
        return RUTA_IMAGEN;
    }

    public void setRUTA_IMAGEN(String RUTA_IMAGEN) {
        this.RUTA_IMAGEN = RUTA_IMAGEN;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }

    public String getCOMENTARIO() {
        return COMENTARIO;
    }

    public void setCOMENTARIO(String COMENTARIO) {
        this.COMENTARIO = COMENTARIO;
    }
}
