/*
 * Realm accessors for a stored token record. Every field, including expires_in, issued and
 * expires, is a String, so durations and times stay unparsed text.
 */
package io.realm;

public interface TokenRealmProxyInterface {
    public String realmGet$access_token();
    public void realmSet$access_token(String value);
    public String realmGet$token_type();
    public void realmSet$token_type(String value);
    public String realmGet$expires_in();
    public void realmSet$expires_in(String value);
    public String realmGet$issued();
    public void realmSet$issued(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$expires();
    public void realmSet$expires(String value);
}
