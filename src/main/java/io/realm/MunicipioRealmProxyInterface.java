/*
 * Realm accessors for a Municipio. departamentoId is a primitive long and so never null, unlike
 * the boxed ID. DEPARTAMENTO links the parent Departamento object.
 */
package io.realm;

import realm.Departamento;

public interface MunicipioRealmProxyInterface {
    public long realmGet$departamentoId();
    public void realmSet$departamentoId(long value);
    public Long realmGet$ID();
    public void realmSet$ID(Long value);
    public String realmGet$NOMBRE();
    public void realmSet$NOMBRE(String value);
    public Departamento realmGet$DEPARTAMENTO();
    public void realmSet$DEPARTAMENTO(Departamento value);
}
