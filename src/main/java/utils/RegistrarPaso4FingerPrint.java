/*
 * Runs the whole set-up from the constructor. Each check in turn either shows its reason through
 * mostrarAlerta and stops, or moves on; only when all pass is the alert hidden and
 * FingerprintHandler started with a CryptoObject around a freshly initialised cipher. The object
 * keeps just the two alert views, while the email, password and token go straight to
 * FingerprintHandler. Nothing is returned, so the caller learns the outcome only from the alert's
 * visibility.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Fingerprint set-up of the last registration step. It checks that the device can use a
 * fingerprint, builds the CryptoObject and hands it to FingerprintHandler, which stores the login
 * once a fingerprint is read. When something is missing, the reason is shown in the step's alert.
 */
public class RegistrarPaso4FingerPrint {

    public static String TAG = RegistrarPaso4FingerPrint.class.getName();
    /**
     * Alias of the key in the AndroidKeyStore; generating a key again under the same alias
     * replaces the earlier one.
     */
    private static final String KEY_NAME = "ovm_fingerprint_key";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private TextView msgAlert;
    private LinearLayout alert;

    public RegistrarPaso4FingerPrint(Activity activity, TextView msgAlert, LinearLayout alert,
                                     String email, String password, String tokenStr) {
        this.msgAlert = msgAlert;
        this.alert = alert;

        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);

        // The order matters: hardware first, then permission, enrolment and screen lock, so the
        // message names the first missing requirement.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            mostrarAlerta("Su dispositivo no tiene lector de huellas digitales.");
            return;
        }
        // Checked before hasEnrolledFingerprints, which itself needs USE_FINGERPRINT.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            mostrarAlerta("Debe permitir el uso del lector de huellas digitales.");
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            mostrarAlerta("No hay huellas digitales registradas. Registre al menos una en la configuración del dispositivo.");
            return;
        }
        // Keys that require user authentication cannot be created without a secure lock screen, so
        // this is checked before crearCipher.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            mostrarAlerta("Debe activar el bloqueo de pantalla en la configuración del dispositivo.");
            return;
        }

        Cipher cipher = crearCipher();
        if (cipher == null) {
            mostrarAlerta("No se pudo iniciar el lector de huellas digitales.");
            return;
        }

        // Hidden only on success, which clears any alert still showing.
        alert.setVisibility(View.GONE);
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
        // The cipher is already initialised for encryption when the handler receives it, before
        // authentication starts.
        new FingerprintHandler(activity, email, password, tokenStr).startAuth(fingerprintManager, cryptoObject);
    }

    private void mostrarAlerta(String mensaje) {
        msgAlert.setText(mensaje);
        alert.setVisibility(View.VISIBLE);
    }

    /**
     * AES/CBC cipher for encryption with a key from the AndroidKeyStore that needs the user's
     * fingerprint. Where there is no AndroidKeyStore (a desktop JVM), the key is a plain AES key
     * kept in memory. Null when the cipher cannot be set up.
     */
    private Cipher crearCipher() {
        try {
            SecretKey key;
            try {
                KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                // load(null) is how the AndroidKeyStore is opened; it takes no stream or password.
                keyStore.load(null);
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                // A new key is made on every set-up, so the alias always points at the latest one.
                keyGenerator.generateKey();
                // Read back by alias with no password, since AndroidKeyStore keys have none.
                key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            } catch (KeyStoreException e) {
                Log.w(TAG, "Sin AndroidKeyStore: " + e.getMessage());
                // This key has no fingerprint binding and lives only as long as the process.
                key = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES).generateKey();
            }

            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // No IV is passed, because encrypt mode generates a random one; with a key that needs
            // authentication, the cipher becomes usable only after a fingerprint is read.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            // Prefixing "" keeps Log.e from receiving a null message.
            Log.e(TAG, "" + e.getMessage());
            return null;
        }
    }
}
