/*
 * Mutable holder for a ComplementoMotivo entry: four package-private String fields, each null
 * until its setter runs. ID_CATEGORIA_UNO is plain text, and nothing here ties it to any stored
 * record.
 */
package models;

public class ComplementoMotivo {
    String ID;
    String DESCRIPCION;
    String ID_CATEGORIA_UNO;
    String ACTIVO;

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

    public String getID_CATEGORIA_UNO() {
        return ID_CATEGORIA_UNO;
    }

    public void setID_CATEGORIA_UNO(String ID_CATEGORIA_UNO) {
        this.ID_CATEGORIA_UNO = ID_CATEGORIA_UNO;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }
}
