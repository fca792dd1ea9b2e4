/*
 * Builds a document request: ASUNTO, SALUDO, MENSAJE, SISTEMA, TIPO_DOCUMENTO, the PERIODO range
 * and CONTRATO as text, plus a recipient list filled one email at a time. Only CONTRATO can be
 * read back through an accessor; DESTINATARIOS is public.
 */
package models;

import java.util.ArrayList;
import java.util.List;

public class SolicitarFactura {
    String ASUNTO;
    String CONTRATO;
    String MENSAJE;
    String SALUDO;
    String PERIODO;
    String PERIODO_FIN;
    String SISTEMA;
    String TIPO_DOCUMENTO;
    public List<Destinatario> DESTINATARIOS = new ArrayList<Destinatario>();

    public String getCONTRATO() {
        return CONTRATO;
    }

    public void setCONTRATO(String CONTRATO) {
        this.CONTRATO = CONTRATO;
    }

    public void setASUNTO(String ASUNTO) {
        this.ASUNTO = ASUNTO;
    }

    public void setSALUDO(String SALUDO) {
        this.SALUDO = SALUDO;
    }

    public void setMENSAJE(String MENSAJE) {
        this.MENSAJE = MENSAJE;
    }

    public void setSISTEMA(String SISTEMA) {
        this.SISTEMA = SISTEMA;
    }

    public void setTIPO_DOCUMENTO(String TIPO_DOCUMENTO) {
        this.TIPO_DOCUMENTO = TIPO_DOCUMENTO;
    }

    public void setPERIODO(String PERIODO) {
        this.PERIODO = PERIODO;
    }

    public void setPERIODO_FIN(String PERIODO_FIN) {
        this.PERIODO_FIN = PERIODO_FIN;
    }

    /**
     * Wraps each address in a new Destinatario and appends it. There is no de-duplication or
     * format check, so two calls with the same address give two entries.
     */
    public void addDESTINATARIO(String email) {
        Destinatario destinatario = new Destinatario();
        destinatario.setEMAIL(email);
        DESTINATARIOS.add(destinatario);
    }

    public class Destinatario {
        String EMAIL;

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }
    }
}
