/*
 * Pairs an email address with a client identifier; the only constructor sets both, and setters can
 * change them afterwards.
 */
package retrofit.request;

public class EnviarCorreoConfirmacionRequest {

    private String ClientId;
    private String Email;

    /**
     * Arguments come email first and client id second, the reverse of the field declaration order.
     */
    public EnviarCorreoConfirmacionRequest(String mail, String idCliente){
        setEmail( mail );
        setClientId( idCliente );
    }


    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }


}
