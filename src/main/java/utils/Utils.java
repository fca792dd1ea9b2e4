/*
 * Stateless static helpers. The Authorization helpers read the stored tokens through Data on each
 * call, and the date helpers parse the services' "yyyy-MM-dd" prefix strictly and reformat it. The
 * remaining methods wrap toasts, encryption, asset reading, links and fingerprint checks, so
 * callers get a fallback value or a toast instead of an exception. The exceptions are formatDate,
 * formatFechaVencimiento and formatMesFactura, which pass ParseException on to the caller.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import models.ContratoModel;

import realm.Contrato;
import realm.Token;

/**
 * Static helpers shared by the screens: toasts, Authorization header values, token expiry, date
 * and text formats, assets and links.
 */
public class Utils {

    public static String TAG = Utils.class.getName();

    /**
     * Passed by encrypt and decrypt to Crypto, so text can only be read back through this same
     * constant.
     */
    private static final String CRYPTO_KEY = "ovm-android-local-key";

    // Dates as the services send them ("yyyy-MM-dd", optionally followed by a time) and as shown
    private static final String FORMATO_SERVICIO = "yyyy-MM-dd";
    /**
     * Only getCurrentDate writes this format; parsing uses FORMATO_SERVICIO alone.
     */
    private static final String FORMATO_FECHA_SERVICIO = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String FORMATO_FECHA = "dd/MM/yyyy";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Authorization header value of the device token: "<token_type> <access_token>", or null
     * (no header) when there is no device token yet.
     */
    public static String getDeviceAuthRequest() {
        // A new Data is built on each call, so the header always reflects the token stored at that
        // moment.
        return authorization(new Data().getDeviceToken());
    }

    /**
     * Authorization header value of the logged-in user's token, or null when nobody is logged in.
     */
    public static String getAuthRequest() {
        return authorization(new Data().getUserToken());
    }

    private static String authorization(Token token) {
        if (token == null) {
            return null;
        }
        // For example, type "Bearer" and token "abc" give "Bearer abc"; a null part shows as
        // "null".
        return token.getToken_type() + " " + token.getAccess_token();
    }

    /**
     * Same judgement as SplashActivity.checkDeviceToken: a token is valid until issued
     * ("yyyy-MM-dd HH:mm:ss") plus expires_in seconds, and a token whose dates cannot be read is
     * let through. A missing token (the server could not be reached at start) has not expired.
     */
    public static boolean deviceTokenValid(Token deviceToken) {
        if (deviceToken == null) {
            return true;
        }
        try {
            // The issue time is read in the default time zone and locale, and parse ignores any
            // text after the seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date issuedDate = sdf.parse(deviceToken.getIssued());

            Calendar cal = Calendar.getInstance();
            cal.setTime(issuedDate);
            // expires_in may carry decimals, which the cast drops: "3599.9" adds 3599 seconds.
            cal.add(Calendar.SECOND, (int) Double.parseDouble(deviceToken.getExpires_in()));
            Date expiresDate = cal.getTime();

            // Valid up to and including the expiry instant: a token issued at 10:00:00 with
            // expires_in "3600" stays valid through 11:00:00.
            return new Date().compareTo(expiresDate) <= 0;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return true;
        }
    }

    /**
     * Copies the stored Contrato fields into a ContratoModel; the user name comes from the caller
     * rather than from the contract.
     */
    public static ContratoModel contratoToContratoModel(Contrato contrato, String userName) {
        ContratoModel model = new ContratoModel();
        model.setACTIVO(contrato.getACTIVO());
        model.setCONTRATO(contrato.getCONTRATO());
        model.setCORREO(contrato.getCORREO());
        model.setDESCRIPCION(contrato.getDESCRIPCION());
        model.setUSUARIO(userName);
        model.setFAVORITO(contrato.getFAVORITO());
        return model;
    }

    /**
     * Spinner text of a contract, e.g. "1234567 - Casa".
     */
    public static String getContratoFormat(Contrato contrato) {
        return contrato.getCONTRATO() + " - " + contrato.getDESCRIPCION();
    }

    public static String getActivoStr(String activo) {
        // Only "S" reads as active; "N", null or anything else shows Inactivo.
        return MyConfig.TRUE.equals(activo) ? "Activo" : "Inactivo";
    }

    /**
     * Contract numbers are whole numbers (the services take them as int). Shows why when not.
     */
    public static boolean validacionContrato(Activity activity, String contrato) {
        // The regex rules out signs, spaces and empty text; the parse then rejects digit strings
        // beyond int range, such as "2147483648". Leading zeros pass.
        boolean valido = contrato != null && contrato.matches("\\d+");
        if (valido) {
            try {
                Integer.parseInt(contrato);
            } catch (NumberFormatException e) {
                valido = false;
            }
        }
        if (!valido) {
            showToast(activity, "El número de contrato debe contener solo dígitos.");
        }
        return valido;
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Now, in the date format the services use.
     */
    public static String getCurrentDate() {
        // Uses the device's local time, with no zone marker.
        return new SimpleDateFormat(FORMATO_FECHA_SERVICIO, Locale.US).format(new Date());
    }

    private static Date parseFechaServicio(String fecha) throws ParseException {
        // Null becomes a ParseException, so every caller handles a single failure type.
        if (fecha == null) {
            throw new ParseException("Fecha vacía", 0);
        }
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_SERVICIO, Locale.US);
        // Strict parsing makes a day 30 in February fail instead of rolling into March; text after
        // the date is still ignored, which is why a time suffix passes.
        sdf.setLenient(false);
        return sdf.parse(fecha);
    }

    /**
     * "2019-05-17..." becomes "17/05/2019".
     */
    public static String formatDate(String fecha) throws ParseException {
        return new SimpleDateFormat(FORMATO_FECHA, Locale.US).format(parseFechaServicio(fecha));
    }

    /**
     * Gives the same output as formatDate.
     */
    public static String formatFechaVencimiento(String fecha) throws ParseException {
        return new SimpleDateFormat(FORMATO_FECHA, Locale.US).format(parseFechaServicio(fecha));
    }

    /**
     * Month and year of a bill, e.g. "2019-05-17..." becomes "Mayo 2019".
     */
    public static String formatMesFactura(String fecha) throws ParseException {
        String mes = new SimpleDateFormat("MMMM yyyy", new Locale("es", "ES")).format(parseFechaServicio(fecha));
        // The Spanish month name comes out in lower case, so only its first letter is raised.
        return mes.substring(0, 1).toUpperCase(new Locale("es", "ES")) + mes.substring(1);
    }

    public static String textWithFormatInt(Context context, int resId, int value) {
        return context.getString(resId, value);
    }

    public static String encrypt(String text) {
        try {
            // Failures are logged and return an empty string instead of throwing.
            return Crypto.encrypt(text, CRYPTO_KEY);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String text) {
        try {
            // Same rule as encrypt: a failure gives an empty string.
            return Crypto.decrypt(text, CRYPTO_KEY);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return "";
        }
    }

    public static float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Text of a file in assets, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // Decoded as UTF-8 through readTextStream; an IOException from opening or reading
            // returns null.
            String json = readTextStream(is);
            is.close();
            return json;
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage());
            return null;
        }
    }

    public static String readTextStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            // Only the bytes actually read are written, since the last read usually fills the
            // buffer only partly.
            out.write(buffer, 0, read);
        }
        // The bytes are decoded only once all of them are in, so a multi-byte character split
        // across two reads stays whole.
        return out.toString("UTF-8");
    }

    /**
     * Justifies the text where the platform can (Android 8.0 and later); older versions keep it as
     * it is.
     */
    public static void justify(TextView textView) {
        // setJustificationMode exists from API 26, so the call is guarded for older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public static void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no installed app handles the link, so the user gets
            // a toast naming the url instead of a crash.
            showToast(activity, "No hay una aplicación para abrir " + url);
        }
    }

    /**
     * True when the device has a fingerprint reader, the app may use it and a fingerprint is
     * enrolled.
     */
    public static Boolean isCompatibleFingerPrint(Activity activity) {
        // FingerprintManager arrived in API 23, so older devices get false without touching it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        // The permission is checked before the manager is queried, because both later calls need
        // it.
        if (fingerprintManager == null || ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Unlike RegistrarPaso4FingerPrint, this does not check the screen lock.
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }
}
