/*
 * Describes one interruption: ID, FECHA_INTERRUPCION, HORA_DESDE, HORA_HASTA, ZONAS and COMENTARIO
 * as text, plus Departamento and Municipio objects from the realm package. Values are stored
 * exactly as passed; nothing here compares or parses them.
 */
package models;

import realm.Departamento;
import realm.Municipio;

public class Interrupcion {
    /**
     * Only COMENTARIO is private; the other fields are package-private, so code in models can
     * reach them directly but must use the accessors for this one.
     */
    private String COMENTARIO;
    Departamento DEPARTAMENTO;
    String FECHA_INTERRUPCION;
    String HORA_DESDE;
    String HORA_HASTA;
    String ID;
    Municipio MUNICIPIO;
    String ZONAS;

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getFECHA_INTERRUPCION() {
        return FECHA_INTERRUPCION;
    }

    public void setFECHA_INTERRUPCION(String fechaInterrupcion) {
        FECHA_INTERRUPCION = fechaInterrupcion;
    }

    public String getHORA_DESDE() {
        return HORA_DESDE;
    }

    public void setHORA_DESDE(String horaDesde) {
        HORA_DESDE = horaDesde;
    }

    public String getHORA_HASTA() {
        return HORA_HASTA;
    }

    public void setHORA_HASTA(String horaHasta) {
        HORA_HASTA = horaHasta;
    }

    public Departamento getDEPARTAMENTO() {
        return DEPARTAMENTO;
    }

    public void setDEPARTAMENTO(Departamento departamento) {
        DEPARTAMENTO = departamento;
    }

    public Municipio getMUNICIPIO() {
        return MUNICIPIO;
    }

    public void setMUNICIPIO(Municipio municipio) {
        MUNICIPIO = municipio;
    }

    public String getZONAS() {
        return ZONAS;
    }

    public void setZONAS(String zonas) {
        ZONAS = zonas;
    }

    public String getCOMENTARIO() {
        return COMENTARIO;
    }

    public void setCOMENTARIO(String COMENTARIO) {
        this.COMENTARIO = COMENTARIO;
    }
}
