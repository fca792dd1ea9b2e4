/*
 * Realm accessors for a TipoHallazgo: a nullable Integer ID plus DESCRIPCION, ACTIVO and USUARIO
 * as Strings.
 */
package io.realm;

public interface TipoHallazgoRealmProxyInterface {
    public Integer realmGet$ID();
    public void realmSet$ID(Integer value);
    public String realmGet$DESCRIPCION();
    public void realmSet$DESCRIPCION(String value);
    public String realmGet$ACTIVO();
    public void realmSet$ACTIVO(String value);
    public String realmGet$USUARIO();
    public void realmSet$USUARIO(String value);
}
