/*
 * Holds an email plus a new password and its confirmation, all set by the constructor and
 * replaceable through the setters. Unlike the change-password request in this package, it carries
 * no old password, and no matching or emptiness check is made here.
 */
package retrofit.request.auth;

public class SetPasswordRequest {

    private String Email;
    private String NewPassword;
    private String ConfirmPassword;


    public SetPasswordRequest(String email, String newPassword, String confirmPassword) {
        Email = email;
        NewPassword = newPassword;
        ConfirmPassword = confirmPassword;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }
}
