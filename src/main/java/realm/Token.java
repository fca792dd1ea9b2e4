/*
 * Realm-persisted record of a token response, kept as plain strings so the stored values match
 * what the server sent without any parsing. Its getters and setters only read and write the
 * fields. Numeric and date values such as expires_in and issued stay text, so callers must convert
 * them.
 */
package realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Token extends RealmObject {

    private String expires;
    private String issued;
    private String userName;
    private String expires_in;
    /**
     * As the primary key, access_token identifies the row, so Realm allows at most one stored
     * Token per value.
     */
    @PrimaryKey
    private String access_token;
    private String token_type;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Token() {

    }

    /**
     * Only the key is set; all other fields stay null.
     */
    public Token(String access_token) {
        this.access_token = access_token;
    }

    public Token(String access_token, String token_type, String expires_in, String userName,
                 String issued, String expires) {
        this.access_token = access_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
        this.userName = userName;
        this.issued = issued;
        this.expires = expires;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

}
