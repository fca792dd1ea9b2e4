/*
 * Bundles an Android identifier, an iOS identifier and an email, all set by the single
 * three-argument constructor. The fields have no defaults, so any argument passed as null stays
 * null until a setter replaces it.
 */
package retrofit.request;

public class RegistrarIdRequest {
    String ANDROIDID ;
    String IOSID ;
    String EMAIL ;

    /**
     * Arguments are taken in the order ANDROIDID, IOSID, EMAIL, matching the field declarations.
     */
    public RegistrarIdRequest( String ANDROIDID , String IOSID , String EMAIL ){
        this.ANDROIDID = ANDROIDID ;
        this.IOSID = IOSID ;
        this.EMAIL = EMAIL ;
    }

    public String getANDROIDID() {
        return ANDROIDID;
    }

    public void setANDROIDID(String ANDROIDID) {
        this.ANDROIDID = ANDROIDID;
    }

    public String getIOSID() {
        return IOSID;
    }

    public void setIOSID(String IOSID) {
        this.IOSID = IOSID;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }
}
