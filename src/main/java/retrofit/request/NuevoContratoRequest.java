/*
 * Carries the data for registering a contract in nine private fields, all filled by its single
 * constructor. There is no no-argument constructor, so every instance starts from explicit values.
 * Setters allow later changes, and nothing is validated, so any field may hold null.
 */
package retrofit.request;

public class NuevoContratoRequest {

    /**
     * Both location IDs are Integer objects and may therefore be null.
     */
    private Integer ID_MUNICIPIO;
    private Integer ID_DEPARTAMENTO;
    private String USUARIO;
    private String CORREO;
    private String DESCRIPCION;
    private String CONTRATO;
    private String ACTIVO;
    private String FAVORITO;
    private String FACTURA;

    /**
     * Parameters map one to one onto fields in declaration order, and the last one, numRecibo, is
     * stored in FACTURA. ACTIVO and FAVORITO are kept as strings, so whatever text the caller
     * passes is stored unchanged.
     */
    public NuevoContratoRequest(Integer id_municipio, Integer id_departamento, String usuario, String correo, String descripcion, String contrato, String activo, String favorito, String numRecibo){
        ID_MUNICIPIO = id_municipio;
        ID_DEPARTAMENTO = id_departamento;
        USUARIO = usuario;
        CORREO = correo;
        DESCRIPCION = descripcion;
        CONTRATO = contrato;
        ACTIVO = activo;
        FAVORITO = favorito;
        FACTURA = numRecibo;
    }

    public Integer getID_MUNICIPIO() {
        return ID_MUNICIPIO;
    }

    public void setID_MUNICIPIO(Integer ID_MUNICIPIO) {
        this.ID_MUNICIPIO = ID_MUNICIPIO;
    }

    public Integer getID_DEPARTAMENTO() {
        return ID_DEPARTAMENTO;
    }

    public void setID_DEPARTAMENTO(Integer ID_DEPARTAMENTO) {
        this.ID_DEPARTAMENTO = ID_DEPARTAMENTO;
    }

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

    public String getFAVORITO() {
        return FAVORITO;
    }

    public void setFAVORITO(String FAVORITO) {
        this.FAVORITO = FAVORITO;
    }

    public String getFACTURA() {
        return FACTURA;
    }

    public void setFACTURA(String FACTURA) {
        this.FACTURA = FACTURA;
    }
}
