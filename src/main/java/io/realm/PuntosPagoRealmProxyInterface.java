/*
 * Realm accessors for a PuntosPago record's six String fields. Unlike the agency record it has no
 * address, phones or coordinates, and ACTIVO is stored as text.
 */
package io.realm;

public interface PuntosPagoRealmProxyInterface {
    public String realmGet$ID();
    public void realmSet$ID(String value);
    public String realmGet$NOMBRE();
    public void realmSet$NOMBRE(String value);
    public String realmGet$COMENTARIO();
    public void realmSet$COMENTARIO(String value);
    public String realmGet$IMAGEN();
    public void realmSet$IMAGEN(String value);
    public String realmGet$RUTA_IMAGEN();
    public void realmSet$RUTA_IMAGEN(String value);
    public String realmGet$ACTIVO();
    public void realmSet$ACTIVO(String value);
}
