/*
 * Holds one record: ACTIVO, FECHA_INGRESO, NUMERO_RECLAMO and USUARIO as text and CONTRATO as an
 * Integer, each with a getter and a setter.
 */
package models;

public class Queja {
    String ACTIVO;
    /**
     * CONTRATO is a boxed Integer, so it stays null until set, and unboxing it before then throws.
     */
    Integer CONTRATO;
    String FECHA_INGRESO;
    String NUMERO_RECLAMO;
    String USUARIO;

    public Integer getCONTRATO() {
        return CONTRATO;
    }

    public void setCONTRATO(Integer CONTRATO) {
        this.CONTRATO = CONTRATO;
    }

    public String getNUMERO_RECLAMO() {
        return NUMERO_RECLAMO;
    }

    public void setNUMERO_RECLAMO(String NUMERO_RECLAMO) {
        this.NUMERO_RECLAMO = NUMERO_RECLAMO;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }

    public String getFECHA_INGRESO() {
        return FECHA_INGRESO;
    }

    public void setFECHA_INGRESO(String FECHA_INGRESO) {
        this.FECHA_INGRESO = FECHA_INGRESO;
    }

    public String getUSUARIO() {
        return USUARIO;
    }

    public void setUSUARIO(String USUARIO) {
        this.USUARIO = USUARIO;
    }
}
