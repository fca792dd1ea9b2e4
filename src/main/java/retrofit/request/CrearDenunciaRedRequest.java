/*
 * Collects the data of one report as a mutable bean. Text fields start as empty strings,
 * APLICACION and USUARIO start as "OVM", and the Integer and location-object fields start as null.
 * Callers can either build it empty and fill it through setters, or pass almost every value at
 * once to the long constructor. Both constructors set LATITUD and LONGITUD to 0, which only their
 * setters can change afterwards.
 */
package retrofit.request;

import java.util.ArrayList;
import java.util.List;

import retrofit.models.DepartamentoObj;
import retrofit.models.MunicipioObj;

public class CrearDenunciaRedRequest {
    /**
     * String fields default to "" rather than null, so an untouched field holds an empty string;
     * the long constructor overwrites them with whatever it receives, null included.
     */
    String NUMERO_CIRCUITO ="" ;
    String NOMBRE ="" ;
    String FECHA_HALLAZGO ="" ;
    String DESCRIPCION ="" ;
    String REFERENCIA_ELECTRICA ="" ;
    String DIRECCION ="" ;
    String REFERENCIA_DIRECCION ="" ;
    /**
     * Defaults to false, but as a Boolean it can still become null through the long constructor or
     * the setter.
     */
    Boolean CONTIENE_FOTO = false ;
    String MEDIDOR = "" ;
    /**
     * APLICACION and USUARIO keep "OVM" only when the no-argument constructor is used; the long
     * constructor replaces both with its arguments.
     */
    String APLICACION = "OVM" ;
    String CORREO = "" ;
    String USUARIO = "OVM" ;
    /**
     * These three Integer fields have no initializer, so they stay null until a constructor
     * argument or setter supplies a value.
     */
    Integer ID_TIPO ;
    Integer TELEFONO ;
    Integer CONTRATO ;

    /**
     * Both location objects start null, and each one wraps only an Integer ID.
     */
    DepartamentoObj departamento ;
    MunicipioObj municipio ;

    /**
     * Gives ARCHIVO_ADJUNTO an empty list and zeroes LATITUD and LONGITUD, which have no
     * initializer and would otherwise be null. The field initializers above still run before this
     * body, whatever their position in the class.
     */
    public CrearDenunciaRedRequest(){
        ARCHIVO_ADJUNTO = new ArrayList<>() ;
        LATITUD = 0 ;
        LONGITUD = 0 ;
    }

    List <String> ARCHIVO_ADJUNTO ;
    Integer LATITUD ;
    Integer LONGITUD ;


    /**
     * Takes every field except LATITUD and LONGITUD, in an order that differs from the field
     * declarations: MEDIDOR, APLICACION, CORREO and USUARIO come after the two location objects,
     * and the attachment list comes last.
     */
    public CrearDenunciaRedRequest( String NUMERO_CIRCUITO , String NOMBRE , String FECHA_HALLAZGO

                                    , String DESCRIPCION , String REFERENCIA_ELECTRICA , String DIRECCION  , String REFERENCIA_DIRECCION

                                    , Boolean CONTIENE_FOTO  , Integer ID_TIPO , Integer TELEFONO ,  Integer CONTRATO , DepartamentoObj departamento , MunicipioObj municipio ,

                                    String MEDIDOR , String APLICACION , String CORREO , String USUARIO


                                    , List <String> ARCHIVO_ADJUNTO



                                    ){

        // The empty list made here is replaced at the end by the ARCHIVO_ADJUNTO argument, so
        // after construction the field refers to the caller's own list, or holds null if null was
        // passed.
        this.ARCHIVO_ADJUNTO = new ArrayList<>() ;
        // LATITUD and LONGITUD are not parameters, so they are always 0 when this constructor
        // finishes.
        LATITUD = 0 ;
        LONGITUD = 0 ;


        this.NUMERO_CIRCUITO  = NUMERO_CIRCUITO ;
        this.NOMBRE  = NOMBRE ;
        this.FECHA_HALLAZGO  = FECHA_HALLAZGO ;
        this.DESCRIPCION  = DESCRIPCION ;
        this.REFERENCIA_ELECTRICA  = REFERENCIA_ELECTRICA ;
        this.DIRECCION  = DIRECCION ;
        this.REFERENCIA_DIRECCION  = REFERENCIA_DIRECCION ;
        this.CONTIENE_FOTO  = CONTIENE_FOTO ;
        this.ID_TIPO  = ID_TIPO ;
        this.TELEFONO  = TELEFONO ;
        this.CONTRATO  = CONTRATO ;
        this.departamento  = departamento ;

        this.municipio  = municipio ;
        this.MEDIDOR  = MEDIDOR ;

        this.APLICACION  = APLICACION ;
        this.CORREO  = CORREO ;
        this.USUARIO  = USUARIO ;

        this.ARCHIVO_ADJUNTO = ARCHIVO_ADJUNTO ;

    }








    public DepartamentoObj getDepartamento() {
        return departamento;
    }

    public void setDepartamento(DepartamentoObj departamento) {
        this.departamento = departamento;
    }


    public MunicipioObj getMunicipio() {
        return municipio;
    }

    public void setMunicipio(MunicipioObj municipio) {
        this.municipio = municipio;
    }



    public String getNUMERO_CIRCUITO() {
        return NUMERO_CIRCUITO;
    }

    public void setNUMERO_CIRCUITO(String NUMERO_CIRCUITO) {
        this.NUMERO_CIRCUITO = NUMERO_CIRCUITO;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public String getFECHA_HALLAZGO() {
        return FECHA_HALLAZGO;
    }

    public void setFECHA_HALLAZGO(String FECHA_HALLAZGO) {
        this.FECHA_HALLAZGO = FECHA_HALLAZGO;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public void setDESCRIPCION(String DESCRIPCION) {
        this.DESCRIPCION = DESCRIPCION;
    }

    public String getREFERENCIA_ELECTRICA() {
        return REFERENCIA_ELECTRICA;
    }

    public void setREFERENCIA_ELECTRICA(String REFERENCIA_ELECTRICA) {
        this.REFERENCIA_ELECTRICA = REFERENCIA_ELECTRICA;
    }

    public String getDIRECCION() {
        return DIRECCION;
    }

    public void setDIRECCION(String DIRECCION) {
        this.DIRECCION = DIRECCION;
    }

    public String getREFERENCIA_DIRECCION() {
        return REFERENCIA_DIRECCION;
    }

    public void setREFERENCIA_DIRECCION(String REFERENCIA_DIRECCION) {
        this.REFERENCIA_DIRECCION = REFERENCIA_DIRECCION;
    }

    public Boolean getCONTIENE_FOTO() {
        return CONTIENE_FOTO;
    }

    public void setCONTIENE_FOTO(Boolean CONTIENE_FOTO) {
        this.CONTIENE_FOTO = CONTIENE_FOTO;
    }

    public Integer getID_TIPO() {
        return ID_TIPO;
    }

    public void setID_TIPO(Integer ID_TIPO) {
        this.ID_TIPO = ID_TIPO;
    }

    public Integer getTELEFONO() {
        return TELEFONO;
    }

    public void setTELEFONO(Integer TELEFONO) {
        this.TELEFONO = TELEFONO;
    }

    public Integer getCONTRATO() {
        return CONTRATO;
    }

    public void setCONTRATO(Integer CONTRATO) {
        this.CONTRATO = CONTRATO;
    }

    public String getMEDIDOR() {
        return MEDIDOR;
    }

    public void setMEDIDOR(String MEDIDOR) {
        this.MEDIDOR = MEDIDOR;
    }

    public String getAPLICACION() {
        return APLICACION;
    }

    public void setAPLICACION(String APLICACION) {
        this.APLICACION = APLICACION;
    }

    public String getCORREO() {
        return CORREO;
    }

    public void setCORREO(String CORREO) {
        this.CORREO = CORREO;
    }

    public String getUSUARIO() {
        return USUARIO;
    }

    public void setUSUARIO(String USUARIO) {
        this.USUARIO = USUARIO;
    }

    /**
     * Returns the stored list itself, so adding to the returned list changes this request's
     * attachments.
     */
    public List<String> getARCHIVO_ADJUNTO() {
        return ARCHIVO_ADJUNTO;
    }

    /**
     * Stores the given list by reference without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setARCHIVO_ADJUNTO(List<String> ARCHIVO_ADJUNTO) {
        this.ARCHIVO_ADJUNTO = ARCHIVO_ADJUNTO;
    }


    public Integer getLATITUD() {
        return LATITUD;
    }

    public void setLATITUD(Integer LATITUD) {
        this.LATITUD = LATITUD;
    }

    public Integer getLONGITUD() {
        return LONGITUD;
    }

    public void setLONGITUD(Integer LONGITUD) {
        this.LONGITUD = LONGITUD;
    }
}
