/*
 * Declares the realmGet$ and realmSet$ accessor pairs through which the Realm library reads and
 * writes each stored agency field. All eleven fields are String, including ACTIVO, both phones and
 * LATITUDE and LONGITUDE, so any numeric or flag meaning has to be parsed from text.
 */
package io.realm;

public interface AgenciaRealmProxyInterface {
    public String realmGet$ID();
    public void realmSet$ID(String value);
    public String realmGet$NOMBRE();
    public void realmSet$NOMBRE(String value);
    public String realmGet$DIRECCION();
    public void realmSet$DIRECCION(String value);
    public String realmGet$COMENTARIO();
    public void realmSet$COMENTARIO(String value);
    public String realmGet$IMAGEN();
    public void realmSet$IMAGEN(String value);
    public String realmGet$RUTA_IMAGEN();
    public void realmSet$RUTA_IMAGEN(String value);
    public String realmGet$ACTIVO();
    public void realmSet$ACTIVO(String value);
    public String realmGet$TELEFONO1();
    public void realmSet$TELEFONO1(String value);
    public String realmGet$TELEFONO2();
    public void realmSet$TELEFONO2(String value);
    public String realmGet$LATITUDE();
    public void realmSet$LATITUDE(String value);
    public String realmGet$LONGITUDE();
    public void realmSet$LONGITUDE(String value);
}
