/*
 * Realm accessor pairs for a contract record's six String fields. ACTIVO and FAVORITO are text
 * like the rest, not booleans.
 */
package io.realm;

public interface ContratoRealmProxyInterface {
    public String realmGet$USUARIO();
    public void realmSet$USUARIO(String value);
    public String realmGet$CORREO();
    public void realmSet$CORREO(String value);
    public String realmGet$DESCRIPCION();
    public void realmSet$DESCRIPCION(String value);
    public String realmGet$ACTIVO();
    public void realmSet$ACTIVO(String value);
    public String realmGet$CONTRATO();
    public void realmSet$CONTRATO(String value);
    public String realmGet$FAVORITO();
    public void realmSet$FAVORITO(String value);
}
