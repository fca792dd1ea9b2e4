/*
 * Plain object with the same six String fields as ContratoRealmProxyInterface, but with no Realm
 * binding. Every field starts null, and setters store any value unchecked.
 */
package models;

public class ContratoModel {
    private String USUARIO;
    private String CORREO;
    private String DESCRIPCION;
    private String ACTIVO;
    private String CONTRATO;
    private String FAVORITO;

    public String getUSUARIO() {
        return USUARIO;
    }

    public void setUSUARIO(String USUARIO) {
        this.USUARIO = USUARIO;
    }

    public String getCORREO() {
        return CORREO;
    }

    public void setCORREO(String CORREO) {
        this.CORREO = CORREO;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public void setDESCRIPCION(String DESCRIPCION) {
        this.DESCRIPCION = DESCRIPCION;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }

    public String getCONTRATO() {
        return CONTRATO;
    }

    public void setCONTRATO(String CONTRATO) {
        this.CONTRATO = CONTRATO;
    }

    /**
     * FAVORITO is a String, so code reading it must compare text rather than test a boolean.
     */
    public String getFAVORITO() {
        return FAVORITO;
    }

    public void setFAVORITO(String FAVORITO) {
        this.FAVORITO = FAVORITO;
    }
}
