/*
 * Carries an email, a password and its confirmation for a registration request. The constructor
 * fills all three and each setter overwrites one field. Nothing here compares Password with
 * ConfirmPassword or rejects null or empty values, so any such check belongs to the caller.
 */
package retrofit.request.auth;

public class RegisterOvmRequest {

    private String Email;
    private String Password;
    private String ConfirmPassword;

    public RegisterOvmRequest(String email, String password, String confirmPassword) {
        Email = email;
        Password = password;
        ConfirmPassword = confirmPassword;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }
}
