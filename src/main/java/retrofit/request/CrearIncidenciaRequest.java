/*
 * Holds the fields of an incident request as a bean with no explicit constructor, so it is created
 * through the implicit no-argument one and filled through setters. Every field is a String
 * defaulting to "" except intPrioridad, a primitive int defaulting to 1. No field is checked or
 * converted here.
 */
package retrofit.request;

public class CrearIncidenciaRequest {

    /**
     * Although the name begins with int, this holds the contract as a String, like
     * intNumeroResponsable below, so callers pass text rather than a number.
     */
    String intContrato = "" ;
    String strTipoSolicitud = "" ;
    /**
     * The four category fields are independent strings, and nothing here requires an earlier one
     * to be filled before a later one.
     */
    String strMotivoCategoria1 = "" ;
    String strMotivoCategoria2 = "" ;
    String strMotivoCategoria3 = "" ;
    String strMotivoCategoria4 = "" ;
    /**
     * As a primitive int the priority can never be null, and a request whose priority is never set
     * keeps 1.
     */
    int intPrioridad = 1 ;
    String observaciones = "" ;
    String intNumeroResponsable = "" ;
    String strFactura = "" ;
    String strCorreo = "" ;


    public String getIntContrato() {
        return intContrato;
    }

    public void setIntContrato(String intContrato) {
        this.intContrato = intContrato;
    }

    public String getStrTipoSolicitud() {
        return strTipoSolicitud;
    }

    public void setStrTipoSolicitud(String strTipoSolicitud) {
        this.strTipoSolicitud = strTipoSolicitud;
    }

    public String getStrMotivoCategoria1() {
        return strMotivoCategoria1;
    }

    public void setStrMotivoCategoria1(String strMotivoCategoria1) {
        this.strMotivoCategoria1 = strMotivoCategoria1;
    }

    public String getStrMotivoCategoria2() {
        return strMotivoCategoria2;
    }

    public void setStrMotivoCategoria2(String strMotivoCategoria2) {
        this.strMotivoCategoria2 = strMotivoCategoria2;
    }

    public String getStrMotivoCategoria3() {
        return strMotivoCategoria3;
    }

    public void setStrMotivoCategoria3(String strMotivoCategoria3) {
        this.strMotivoCategoria3 = strMotivoCategoria3;
    }

    public String getStrMotivoCategoria4() {
        return strMotivoCategoria4;
    }

    public void setStrMotivoCategoria4(String strMotivoCategoria4) {
        this.strMotivoCategoria4 = strMotivoCategoria4;
    }

    public int getIntPrioridad() {
        return intPrioridad;
    }

    public void setIntPrioridad(int intPrioridad) {
        this.intPrioridad = intPrioridad;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getIntNumeroResponsable() {
        return intNumeroResponsable;
    }

    public void setIntNumeroResponsable(String intNumeroResponsable) {
        this.intNumeroResponsable = intNumeroResponsable;
    }

    public String getStrFactura() {
        return strFactura;
    }

    public void setStrFactura(String strFactura) {
        this.strFactura = strFactura;
    }

    public String getStrCorreo() {
        return strCorreo;
    }

    public void setStrCorreo(String strCorreo) {
        this.strCorreo = strCorreo;
    }

}
