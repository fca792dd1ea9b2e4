/*
 * Wraps a single email address for a confirmation-mail request and stores it exactly as given,
 * null included.
 */
package retrofit.request.auth;

public class SendEmailConfirmationRequest {

    private String Email;

    public SendEmailConfirmationRequest(String email) {
        Email = email;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
