/*
 * Realm-persisted contract record keyed by the contract string, holding an email, a favorite flag,
 * an active flag, a description and a user. It exposes only getters and setters.
 */
package realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Contrato extends RealmObject {
    /**
     * The contract value is itself the primary key, so there is at most one row per contract.
     */
    @PrimaryKey
    String CONTRATO;
    String CORREO;
    String FAVORITO;
    String ACTIVO;
    String DESCRIPCION;



    /**
     * This is the only constructor, so every column starts null and is filled through the setters.
     */
    public Contrato() {
    }

    public String getCONTRATO() {
        return CONTRATO;
    }

    public void setCONTRATO(String CONTRATO) {
        this.CONTRATO = CONTRATO;
    }

    public String getCORREO() {
        return CORREO;
    }

    public void setCORREO(String CORREO) {
        this.CORREO = CORREO;
    }

    public String getFAVORITO() {
        return FAVORITO;
    }

    public void setFAVORITO(String FAVORITO) {
        this.FAVORITO = FAVORITO;
    }

    public String getACTIVO() {
        return ACTIVO;
    }

    public void setACTIVO(String ACTIVO) {
        this.ACTIVO = ACTIVO;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public void setDESCRIPCION(String DESCRIPCION) {
        this.DESCRIPCION = DESCRIPCION;
    }

    /**
     * USUARIO is declared after the other accessors, but it is still a persisted column like the
     * rest.
     */
    String USUARIO;

    public String getUSUARIO() {
        return USUARIO;
    }

    public void setUSUARIO(String USUARIO) {
        this.USUARIO = USUARIO;
    }
}
