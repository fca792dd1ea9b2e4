/*
 * Realm accessors for a MotivoCategoria record's seven String fields. ID_TIPO_MOTIVO, TIPO and
 * ACTIVO_TIPO_MOTIVO sit beside the record's own ID, DESCRIPCION and ACTIVO. REQUIERE_FACTURA is
 * text rather than a boolean.
 */
package io.realm;

public interface MotivoCategoriaRealmProxyInterface {
    public String realmGet$ID();
    public void realmSet$ID(String value);
    public String realmGet$DESCRIPCION();
    public void realmSet$DESCRIPCION(String value);
    public String realmGet$ID_TIPO_MOTIVO();
    public void realmSet$ID_TIPO_MOTIVO(String value);
    public String realmGet$ACTIVO();
    public void realmSet$ACTIVO(String value);
    public String realmGet$TIPO();
    public void realmSet$TIPO(String value);
    public String realmGet$ACTIVO_TIPO_MOTIVO();
    public void realmSet$ACTIVO_TIPO_MOTIVO(String value);
    public String realmGet$REQUIERE_FACTURA();
    public void realmSet$REQUIERE_FACTURA(String value);
}
