/*
 * Mutable holder for one client's details as fourteen String fields, each with a getter and setter
 * and all printed by toString. Dates such as FechaNacimiento and numbers such as TelefonoMovil or
 * NumDocumento stay plain text, so no format or length is enforced here.
 */
package models;

public class DatosCliente {
    /**
     * Each field starts null. Setters store whatever is passed, including null or empty strings,
     * without trimming.
     */
    private String NombreCompleto;

    private String TipoContacto;

    private String Nacionalidad;

    /**
     * Phone and fax values are Strings, so leading zeros or separators are kept exactly as given.
     */
    private String Fax;

    private String TelefonoFijo;

    private String TelefonoTrabajo;

    /**
     * The document and tax identification types and numbers are four separate free-text fields,
     * and nothing links a type to its number.
     */
    private String TipoIdentificacionFiscal;

    private String TipoDocumento;

    private String Email;

    /**
     * Stored in whatever format it arrives in; nothing parses or validates it.
     */
    private String FechaNacimiento;

    private String TelefonoMovil;

    private String NumIndentificacionFiscal;

    private String Sexo;

    private String NumDocumento;

    public String getNombreCompleto ()
    {
        return NombreCompleto;
    }

    public void setNombreCompleto (String NombreCompleto)
    {
        this.NombreCompleto = NombreCompleto;
    }

    public String getTipoContacto ()
    {
        return TipoContacto;
    }

    public void setTipoContacto (String TipoContacto)
    {
        this.TipoContacto = TipoContacto;
    }

    public String getNacionalidad ()
    {
        return Nacionalidad;
    }

    public void setNacionalidad (String Nacionalidad)
    {
        this.Nacionalidad = Nacionalidad;
    }

    public String getFax ()
    {
        return Fax;
    }

    public void setFax (String Fax)
    {
        this.Fax = Fax;
    }

    public String getTelefonoFijo ()
    {
        return TelefonoFijo;
    }

    public void setTelefonoFijo (String TelefonoFijo)
    {
        this.TelefonoFijo = TelefonoFijo;
    }

    public String getTelefonoTrabajo ()
    {
        return TelefonoTrabajo;
    }

    public void setTelefonoTrabajo (String TelefonoTrabajo)
    {
        this.TelefonoTrabajo = TelefonoTrabajo;
    }

    public String getTipoIdentificacionFiscal ()
    {
        return TipoIdentificacionFiscal;
    }

    public void setTipoIdentificacionFiscal (String TipoIdentificacionFiscal)
    {
        this.TipoIdentificacionFiscal = TipoIdentificacionFiscal;
    }

    public String getTipoDocumento ()
    {
        return TipoDocumento;
    }

    public void setTipoDocumento (String TipoDocumento)
    {
        this.TipoDocumento = TipoDocumento;
    }

    public String getEmail ()
    {
        return Email;
    }

    public void setEmail (String Email)
    {
        this.Email = Email;
    }

    public String getFechaNacimiento ()
    {
        return FechaNacimiento;
    }

    public void setFechaNacimiento (String FechaNacimiento)
    {
        this.FechaNacimiento = FechaNacimiento;
    }

    public String getTelefonoMovil ()
    {
        return TelefonoMovil;
    }

    public void setTelefonoMovil (String TelefonoMovil)
    {
        this.TelefonoMovil = TelefonoMovil;
    }

    public String getNumIndentificacionFiscal ()
    {
        return NumIndentificacionFiscal;
    }

    public void setNumIndentificacionFiscal (String NumIndentificacionFiscal)
    {
        this.NumIndentificacionFiscal = NumIndentificacionFiscal;
    }

    public String getSexo ()
    {
        return Sexo;
    }

    public void setSexo (String Sexo)
    {
        this.Sexo = Sexo;
    }

    public String getNumDocumento ()
    {
        return NumDocumento;
    }

    public void setNumDocumento (String NumDocumento)
    {
        this.NumDocumento = NumDocumento;
    }

    /**
     * Joins every field in declaration order behind a ClassPojo label. Null fields print as the
     * text null, so a fresh object shows "= null" for all fourteen.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [NombreCompleto = "+NombreCompleto+", TipoContacto = "+TipoContacto+", Nacionalidad = "+Nacionalidad+", Fax = "+Fax+", TelefonoFijo = "+TelefonoFijo+", TelefonoTrabajo = "+TelefonoTrabajo+", TipoIdentificacionFiscal = "+TipoIdentificacionFiscal+", TipoDocumento = "+TipoDocumento+", Email = "+Email+", FechaNacimiento = "+FechaNacimiento+", TelefonoMovil = "+TelefonoMovil+", NumIndentificacionFiscal = "+NumIndentificacionFiscal+", Sexo = "+Sexo+", NumDocumento = "+NumDocumento+"]";
    }
}
