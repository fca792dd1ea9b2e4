/*
 * Holds the twelve values of a DenunciaProceso so it can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a Parcel is read back by position. CREATOR is what Android calls to rebuild an instance.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class DenunciaProceso implements Parcelable {

    Integer tipoId;
    private  String  contratoId;
    /**
     * These String fields start as "", so a new object returns empty text from their getters.
     * contratoId and the three numeric ids start null.
     */
    String descripcionDenuncia="";
    Integer departamentoId;
    Long municipioID;
    String direccion="";
    String referencia="";
    String nombre="";
    String numeroContrato="";
    String correoElectronico="";
    String telefono="";
    String medidor="";

    protected DenunciaProceso(Parcel in){
        // readValue mirrors writeValue, which tags each value with its type, so a null id
        // round-trips as null; a plain int could not carry that.
        this.tipoId=(Integer) in.readValue(Integer.class.getClassLoader());
        this.contratoId=in.readString();
        this.descripcionDenuncia=in.readString();
        this.departamentoId=(Integer) in.readValue(Integer.class.getClassLoader());
       this.municipioID= (Long) in.readValue(Long.class.getClassLoader());
        // readString gives back null when null was written, so a field set to null before
        // parcelling comes back null, not "".
        this.direccion=in.readString();
        this.referencia=in.readString();
        this.nombre=in.readString();
        this.numeroContrato=in.readString();
        this.correoElectronico =in.readString();
        this.telefono=in.readString();
        this.medidor=in.readString();
    }

    public DenunciaProceso() {    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public Integer getTipoId() {
        return tipoId;
    }

    public void setTipoId(Integer tipoId) {
        this.tipoId = tipoId;
    }

    public String getDescripcionDenuncia() {
        return descripcionDenuncia;
    }

    public void setDescripcionDenuncia(String descripcionDenuncia) {
        this.descripcionDenuncia = descripcionDenuncia;
    }

    public Integer getDepartamentoId() {
        return departamentoId;
    }

    public void setDepartamentoId(Integer departamentoId) {
        this.departamentoId = departamentoId;
    }

    public Long getMunicipioID() {
        return municipioID;
    }

    public void setMunicipioID(Long municipioID) {
        this.municipioID = municipioID;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNumeroContrato() {
        return numeroContrato;
    }

    public void setNumeroContrato(String numeroContrato) {
        this.numeroContrato = numeroContrato;
    }

    public String getCorreoElectronico() {
        return correoElectronico;
    }

    public void setCorreoElectronico(String correoElectronico) {
        this.correoElectronico = correoElectronico;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray when unparcelling arrays
     * of them.
     */
    public static final Parcelable.Creator<DenunciaProceso> CREATOR = new Parcelable.Creator<DenunciaProceso>(){

        @Override
        public DenunciaProceso createFromParcel(Parcel source) {
            return new DenunciaProceso(source);
        }

        @Override
        public DenunciaProceso[] newArray(int size) {
            return new DenunciaProceso[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor. A field added at a different
        // position in one of them makes every later value land in the wrong field.
        dest.writeValue(tipoId);
        dest.writeString(this.getContratoId());
        dest.writeString(descripcionDenuncia);
        dest.writeValue(departamentoId);
        dest.writeValue(municipioID);
        dest.writeString(direccion);
        dest.writeString(referencia);
        dest.writeString(nombre);
        dest.writeString(numeroContrato);
        dest.writeString(correoElectronico);
        dest.writeString(telefono);
        dest.writeString(medidor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContratoId() {
        return contratoId;
    }

    public void setContratoId(String contratoId) {
        this.contratoId = contratoId;
    }

    public void setMedidor(String medidor) {
        this.medidor = medidor;
    }
    public String getMedidor() {
        return medidor;
    }

}
