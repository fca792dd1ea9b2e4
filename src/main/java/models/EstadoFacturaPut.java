/*
 * Holds intContrato, strEstado and strEmail as Strings, filled by the constructor in that order.
 * It has EstadoFactura's two values plus intContrato.
 */
package models;

public class EstadoFacturaPut {

    String intContrato;
    String strEstado;
    String strEmail;

    /**
     * The three parameters are all String, so swapping estado and email still compiles.
     */
    public EstadoFacturaPut(String intContrato, String strEstado, String strEmail) {
        this.intContrato = intContrato;
        this.strEstado = strEstado;
        this.strEmail = strEmail;
    }

    public String getIntContrato() {
        return intContrato;
    }

    public void setIntContrato(String intContrato) {
        this.intContrato = intContrato;
    }

    public String getStrEstado() {
        return strEstado;
    }

    public void setStrEstado(String strEstado) {
        this.strEstado = strEstado;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }




}
