/*
 * Runs one fingerprint check through FingerprintManager and, on success, saves the credentials
 * passed to the constructor into shared preferences and restarts SplashActivity. A caller builds
 * the handler with the activity and values, then calls startAuth, and the system reports back
 * through the overridden callbacks. Errors, help prompts and failed matches only show toasts and
 * change nothing stored.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import sv.com.delsur.ovm.SplashActivity;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    /**
     * Recreated on every startAuth call, so each authentication gets its own signal.
     */
    private CancellationSignal cancellationSignal;
    private Activity context;
    private String email;
    private String password;
    private String tokenStr;

    public FingerprintHandler(Activity mContext, String mEmail, String mPassword, String mtokenStr) {
        context = mContext;
        email = mEmail;
        password = mPassword;
        tokenStr = mtokenStr;
    }

    /**
     * Returns without starting the sensor when USE_FINGERPRINT is not granted. In that case no
     * callback ever fires and the user sees nothing.
     */
    public void startAuth(FingerprintManager manager,
                          FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        Toast.makeText(context,
                "Authentication error\n" + errString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId,
                                     CharSequence helpString) {
        Toast.makeText(context,
                "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context,
                "Authentication failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {

        Toast.makeText(context, "Se ha autenticado correctamente!", Toast.LENGTH_LONG).show();
        // Opens its own Data on the default Realm and clears stored contratos before the login
        // values are written.
        Data data = new Data();
        data.eliminarContratos();

        SharedPreferences sharedpref = context.getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();
        // Each value is written only when non-null and non-empty, so earlier stored values survive
        // when an argument is missing. The email goes to both SHARED_EMAIL and USER_EMAIL.
        if(email != null && !email.isEmpty()) {
            editor.putString(MyConfig.SHARED_EMAIL, email);
        }
        if(tokenStr != null && !tokenStr.isEmpty()) {
            editor.putString(MyConfig.SHARED_TOKEN, tokenStr);
        }
        if(email != null && !email.isEmpty()) {
            editor.putString(MyConfig.USER_EMAIL, email);
        }
        if(password != null && !password.isEmpty()) {
            // The password is stored only as the result of Utils.encrypt.
            editor.putString(MyConfig.USER_PASSWORD, Utils.encrypt(password));
        }
        // Both flags are set even when no credential was written.
        editor.putBoolean(MyConfig.USER_LOGGED, true);
        editor.putBoolean(MyConfig.TRY_LOGIN, true);
        editor.apply();

        Intent i = new Intent(context, SplashActivity.class);
        context.startActivity(i);
        context.finish();
    }
}
