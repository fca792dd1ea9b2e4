/*
 * Realm-persisted reason row that flattens a reason together with its reason type. It stores both
 * sets of ID and active values, plus a description, a type label and an invoice-required flag. The
 * class holds data only, through getters and setters.
 */
package realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//Guarda los motivos con su tipo de motivo
public class MotivoCategoria extends RealmObject{
    /**
     * The reason's own ID is the primary key. The type's ID is stored separately in
     * ID_TIPO_MOTIVO.
     */
    @PrimaryKey
    private String ID;
    private String DESCRIPCION;
    private String TIPO;
    /**
     * The reason and its type each carry their own active flag, so filtering on active state may
     * need to check ACTIVO and ACTIVO_TIPO_MOTIVO separately.
     */
    private String ACTIVO;
    private String ID_TIPO_MOTIVO;
    private String ACTIVO_TIPO_MOTIVO;
    /**
     * The invoice requirement is stored as a string rather than a boolean, so checks against it
     * are string comparisons.
     */
    private String REQUIERE_FACTURA;

    /**
     * This is the only constructor, so every column starts null.
     */
    public MotivoCategoria() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public void setDESCRIPCION(String DESCRIPCION) {
        this.DESCRIPCION = DESCRIPCION;
    }

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }

    public String getID_TIPO_MOTIVO() {
        return ID_TIPO_MOTIVO;
    }

    public void setID_TIPO_MOTIVO(String ID_TIPO_MOTIVO) {
        this.ID_TIPO_MOTIVO = ID_TIPO_MOTIVO;
    }

    public String getACTIVO_TIPO_MOTIVO() {
        return ACTIVO_TIPO_MOTIVO;
    }

    public void setACTIVO_TIPO_MOTIVO(String ACTIVO_TIPO_MOTIVO) {
        this.ACTIVO_TIPO_MOTIVO = ACTIVO_TIPO_MOTIVO;
    }

    public String getREQUIERE_FACTURA() {
        return REQUIERE_FACTURA;
    }

    public void setREQUIERE_FACTURA(String REQUIERE_FACTURA) {
        this.REQUIERE_FACTURA = REQUIERE_FACTURA;
    }
}
