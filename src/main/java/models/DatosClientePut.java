/*
 * Bundle of eight String values, all set at once by the constructor, with getters, setters and a
 * toString. The str and int prefixes name the value kind, but every field is a String, so phones,
 * fax and intContrato are carried as text.
 */
package models;

public class DatosClientePut {

    /**
     * Unlike DatosCliente, there are no name, nationality or document fields, only these eight.
     */
    private String intTelefonoMovil;

    private String strSexo;

    private String intTelefonoTrabajo;

    private String intTelefonoFijo;

    private String strEmail;

    private String intContrato;

    private String strFechaNacimiento;

    private String intFax;

    /**
     * All eight parameters are String, so arguments passed in the wrong order still compile.
     * Callers must follow this order: intTelefonoMovil, strSexo, intTelefonoTrabajo,
     * intTelefonoFijo, strEmail, intContrato, strFechaNacimiento, intFax.
     */
    public DatosClientePut(String intTelefonoMovil, String strSexo, String intTelefonoTrabajo, String intTelefonoFijo, String strEmail, String intContrato, String strFechaNacimiento, String intFax) {
        this.intTelefonoMovil = intTelefonoMovil;
        this.strSexo = strSexo;
        this.intTelefonoTrabajo = intTelefonoTrabajo;
        this.intTelefonoFijo = intTelefonoFijo;
        this.strEmail = strEmail;
        this.intContrato = intContrato;
        this.strFechaNacimiento = strFechaNacimiento;
        this.intFax = intFax;
    }

    public String getIntTelefonoMovil() {
        return intTelefonoMovil;
    }

    public void setIntTelefonoMovil(String intTelefonoMovil) {
        this.intTelefonoMovil = intTelefonoMovil;
    }

    public String getStrSexo() {
        return strSexo;
    }

    public void setStrSexo(String strSexo) {
        this.strSexo = strSexo;
    }

    public String getIntTelefonoTrabajo() {
        return intTelefonoTrabajo;
    }

    public void setIntTelefonoTrabajo(String intTelefonoTrabajo) {
        this.intTelefonoTrabajo = intTelefonoTrabajo;
    }

    public String getIntTelefonoFijo() {
        return intTelefonoFijo;
    }

    public void setIntTelefonoFijo(String intTelefonoFijo) {
        this.intTelefonoFijo = intTelefonoFijo;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getIntContrato() {
        return intContrato;
    }

    public void setIntContrato(String intContrato) {
        this.intContrato = intContrato;
    }

    public String getStrFechaNacimiento() {
        return strFechaNacimiento;
    }

    public void setStrFechaNacimiento(String strFechaNacimiento) {
        this.strFechaNacimiento = strFechaNacimiento;
    }

    public String getIntFax() {
        return intFax;
    }

    public void setIntFax(String intFax) {
        this.intFax = intFax;
    }

    /**
     * Prints the fields in constructor-parameter order, with null shown as the text null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [intTelefonoMovil = "+intTelefonoMovil+", strSexo = "+strSexo+", intTelefonoTrabajo = "+intTelefonoTrabajo+", intTelefonoFijo = "+intTelefonoFijo+", strEmail = "+strEmail+", intContrato = "+intContrato+", strFechaNacimiento = "+strFechaNacimiento+", intFax = "+intFax+"]";
    }



}
