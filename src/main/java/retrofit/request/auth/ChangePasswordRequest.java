/*
 * Holds the three strings of a password-change request, an email, the old password and a
 * confirmation password. The constructor sets all three together and each setter later replaces
 * one of them; nothing here checks for null, empty values or matching passwords.
 */
package retrofit.request.auth;

public class ChangePasswordRequest {

    private String Email;
    private String OldPassword;
    private String ConfirmPassword;


    public ChangePasswordRequest(String email, String oldPassword, String confirmPassword) {
        Email = email;
        OldPassword = oldPassword;
        ConfirmPassword = confirmPassword;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }
}
