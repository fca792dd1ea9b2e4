/*
 * Holds the result of a card payment as eleven string fields with plain getters and setters. The
 * fields cover return messages and codes, reference and purchase numbers, the card's ending, brand
 * and holder, and the transaction date. No field is validated or converted, and any field that is
 * never supplied stays null.
 */
package retrofit.response;

public class PagoResponse {


    /**
     * Two message and code pairs, the plain ones and the ones ending in 2, are kept side by side.
     * This class neither relates them nor chooses between them, so callers decide which pair to
     * read.
     */
    private String mensajeRetorno;
    private String mensajeRetorno2;
    private String codigoRetorno;
    private String codigoRetorno2;
    /**
     * Reference, gateway and purchase numbers are strings rather than numbers, so leading zeros
     * and any formatting survive exactly as received.
     */
    private String numeroReferencia;
    private String numeroPayWay;
    private String terminacionTarjeta;
    /**
     * The transaction date is also left as text. Any parsing or reformatting for display happens
     * outside this class.
     */
    private String fechaTransaccion;
    private String marcaTarjeta;
    private String titularTarjeta;
    private String numeroCompra;

    /**
     * Leaves every field null. Values arrive only through the setters or through whatever
     * populates the fields directly.
     */
    public PagoResponse() {
    }


    public String getMensajeRetorno() {
        return mensajeRetorno;
    }

    public void setMensajeRetorno(String mensajeRetorno) {
        this.mensajeRetorno = mensajeRetorno;
    }

    public String getMensajeRetorno2() {
        return mensajeRetorno2;
    }

    public void setMensajeRetorno2(String mensajeRetorno2) {
        this.mensajeRetorno2 = mensajeRetorno2;
    }

    public String getCodigoRetorno() {
        return codigoRetorno;
    }

    public void setCodigoRetorno(String codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public String getCodigoRetorno2() {
        return codigoRetorno2;
    }

    public void setCodigoRetorno2(String codigoRetorno2) {
        this.codigoRetorno2 = codigoRetorno2;
    }

    public String getNumeroReferencia() {
        return numeroReferencia;
    }

    public void setNumeroReferencia(String numeroReferencia) {
        this.numeroReferencia = numeroReferencia;
    }

    public String getNumeroPayWay() {
        return numeroPayWay;
    }

    public void setNumeroPayWay(String numeroPayWay) {
        this.numeroPayWay = numeroPayWay;
    }

    public String getTerminacionTarjeta() {
        return terminacionTarjeta;
    }

    public void setTerminacionTarjeta(String terminacionTarjeta) {
        this.terminacionTarjeta = terminacionTarjeta;
    }

    public String getFechaTransaccion() {
        return fechaTransaccion;
    }

    public void setFechaTransaccion(String fechaTransaccion) {
        this.fechaTransaccion = fechaTransaccion;
    }

    public String getMarcaTarjeta() {
        return marcaTarjeta;
    }

    public void setMarcaTarjeta(String marcaTarjeta) {
        this.marcaTarjeta = marcaTarjeta;
    }

    public String getTitularTarjeta() {
        return titularTarjeta;
    }

    public void setTitularTarjeta(String titularTarjeta) {
        this.titularTarjeta = titularTarjeta;
    }

    public String getNumeroCompra() {
        return numeroCompra;
    }

    public void setNumeroCompra(String numeroCompra) {
        this.numeroCompra = numeroCompra;
    }
}
