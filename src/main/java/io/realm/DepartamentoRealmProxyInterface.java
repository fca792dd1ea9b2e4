/*
 * Realm accessors for a Departamento: a nullable Integer ID, its NOMBRE, and the RealmList of its
 * Municipio records.
 */
package io.realm;

import realm.Municipio;

public interface DepartamentoRealmProxyInterface {
    public Integer realmGet$ID();
    public void realmSet$ID(Integer value);
    public String realmGet$NOMBRE();
    public void realmSet$NOMBRE(String value);
    public RealmList<Municipio> realmGet$municipios();
    public void realmSet$municipios(RealmList<Municipio> value);
}
