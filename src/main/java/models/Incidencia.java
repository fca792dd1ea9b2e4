/*
 * Carries one request record as ten String fields, from Causa to OficinaComercial. There are no
 * constructors, so an instance starts with every field null and is filled through its setters or
 * by direct field access.
 */
package models;

public class Incidencia {
    /**
     * Fields are package-private, so other classes in models can read or write them without the
     * accessors; dates such as FechaPeticion stay as text and are never parsed here.
     */
    String Causa;
    String CodigoEstado;
    String DescripEstado;
    String DescripcionPeticion;
    String FechaPeticion;
    String FechaUltEstado;
    String MedioIngreso;
    String Motivo;
    String Nis;
    String OficinaComercial;


    public String getNis() {
        return Nis;
    }

    public void setNis(String nis) {
        Nis = nis;
    }

    public String getOficinaComercial() {
        return OficinaComercial;
    }

    public void setOficinaComercial(String oficinaComercial) {
        OficinaComercial = oficinaComercial;
    }

    public String getFechaPeticion() {
        return FechaPeticion;
    }

    public void setFechaPeticion(String fechaPeticion) {
        FechaPeticion = fechaPeticion;
    }

    public String getMedioIngreso() {
        return MedioIngreso;
    }

    public void setMedioIngreso(String medioIngreso) {
        MedioIngreso = medioIngreso;
    }

    public String getDescripcionPeticion() {
        return DescripcionPeticion;
    }

    public void setDescripcionPeticion(String descripcionPeticion) {
        DescripcionPeticion = descripcionPeticion;
    }

    public String getMotivo() {
        return Motivo;
    }

    public void setMotivo(String motivo) {
        Motivo = motivo;
    }

    public String getCausa() {
        return Causa;
    }

    public void setCausa(String causa) {
        Causa = causa;
    }

    public String getFechaUltEstado() {
        return FechaUltEstado;
    }

    public void setFechaUltEstado(String fechaUltEstado) {
        FechaUltEstado = fechaUltEstado;
    }

    public String getCodigoEstado() {
        return CodigoEstado;
    }

    public void setCodigoEstado(String codigoEstado) {
        CodigoEstado = codigoEstado;
    }

    public String getDescripEstado() {
        return DescripEstado;
    }

    public void setDescripEstado(String descripEstado) {
        DescripEstado = descripEstado;
    }
}
