/*
 * Realm-persisted record for an agency: name, address, two phone numbers, image data, an active
 * flag, a comment and map coordinates. It is a plain data holder with a no-argument constructor, a
 * full constructor and one getter/setter pair per column, and no logic of its own.
 */
package realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

// tabla de agencias con su direccion, telefonos y ubicacion
public class Agencia extends RealmObject {
    /**
     * The string ID is the Realm primary key, so two agencies cannot share an ID. Inserting a
     * duplicate with copyToRealm fails, while copyToRealmOrUpdate overwrites the existing row.
     */
    @PrimaryKey
    private String ID;
    private String IMAGEN;
    private String DIRECCION;
    private String NOMBRE;
    private String TELEFONO2;
    private String RUTA_IMAGEN;
    private String TELEFONO1;
    /**
     * The active flag is kept as free text, not a boolean, so any check against it compares
     * strings.
     */
    private String ACTIVO;
    /**
     * Both coordinates are strings, so map or distance code must parse them first, for example
     * with Double.parseDouble.
     */
    private String LONGITUDE;
    private String LATITUDE;
    private String COMENTARIO;

    /**
     * Realm needs this empty constructor to build managed instances.
     */
    public Agencia() {
    }

    /**
     * Arguments follow field order, with TELEFONO2 before TELEFONO1 and RUTA_IMAGEN between them.
     * Positional callers must keep that order or the phone numbers land in the wrong columns.
     */
    public Agencia(String ID, String IMAGEN, String DIRECCION, String NOMBRE, String TELEFONO2, String RUTA_IMAGEN, String TELEFONO1, String ACTIVO, String LONGITUDE, String LATITUDE, String COMENTARIO) {
        this.ID = ID;
        this.IMAGEN = IMAGEN;
        this.DIRECCION = DIRECCION;
        this.NOMBRE = NOMBRE;
        this.TELEFONO2 = TELEFONO2;
        this.RUTA_IMAGEN = RUTA_IMAGEN;
        this.TELEFONO1 = TELEFONO1;
        this.ACTIVO = ACTIVO;
        this.LONGITUDE = LONGITUDE;
        this.LATITUDE = LATITUDE;
        this.COMENTARIO = COMENTARIO;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public void setIMAGEN(String IMAGEN) {
        this.IMAGEN = IMAGEN;
    }

    public String getDIRECCION() {
        return DIRECCION;
    }

    public void setDIRECCION(String DIRECCION) {
        this.DIRECCION = DIRECCION;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public String getTELEFONO2() {
        return TELEFONO2;
    }

    public void setTELEFONO2(String TELEFONO2) {
        this.TELEFONO2 = TELEFONO2;
    }

    public String getRUTA_IMAGEN() {
        return RUTA_IMAGEN;
    }

    public void setRUTA_IMAGEN(String RUTA_IMAGEN) {
        this.RUTA_IMAGEN = RUTA_IMAGEN;
    }

    public String getTELEFONO1() {
        return TELEFONO1;
    }

    public void setTELEFONO1(String TELEFONO1) {
        this.TELEFONO1 = TELEFONO1;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getCOMENTARIO() {
        return COMENTARIO;
    }

    public void setCOMENTARIO(String COMENTARIO) {
        this.COMENTARIO = COMENTARIO;
    }
}
