/*
 * Constants and two URL getters read by the rest of the app. Nothing here changes at run time
 * except the values the getters take from system properties.
 */
package utils;

/**
 * App-wide settings: preference keys, OAuth client values, the "S"/"N" flags the services use and
 * the drawer positions that MainActivity.TAB_DEFAULT takes.
 */
public class MyConfig {

    // Base URLs (Retrofit bases, so each ends with "/"). A run or a test points them elsewhere
    // with the system properties ovm.tokenServerUrl and ovm.urlServer.
    private static final String DEFAULT_SERVER_URL = "http://localhost:8080/";

    /**
     * The property is read on every call, so a change affects later callers; when it is unset, the
     * default is returned.
     */
    public static String getTokenServerUrl() {
        return System.getProperty("ovm.tokenServerUrl", DEFAULT_SERVER_URL);
    }

    /**
     * Same lookup for the main service base, with the same default.
     */
    public static String getUrlServer() {
        return System.getProperty("ovm.urlServer", DEFAULT_SERVER_URL);
    }

    // SharedPreferences
    public static final String SHARED_PREFERENCE_NAME = "ovm_preferences";
    /**
     * These are key names inside the SHARED_PREFERENCE_NAME file; renaming one loses whatever was
     * saved under the old key.
     */
    public static final String SHARED_EMAIL = "SHARED_EMAIL";
    public static final String SHARED_TOKEN = "SHARED_TOKEN";
    public static final String SHARED_DEVICE_ID = "SHARED_DEVICE_ID";
    public static final String SHARED_IS_FIRST_TIME = "SHARED_IS_FIRST_TIME";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String USER_LOGGED = "USER_LOGGED";
    public static final String TRY_LOGIN = "TRY_LOGIN";
    public static final String USER_JUST_LOGIN = "USER_JUST_LOGIN";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PASSWORD = "USER_PASSWORD";

    // OAuth client of this app (connect/token)
    public static final String GRANT_TYPE = "client_credentials";
    /**
     * In OAuth terms, "password" logs a user in and "refresh_token" renews a token, while
     * GRANT_TYPE obtains a token for the app alone.
     */
    public static final String USER_GRANT_TYPE = "password";
    public static final String REFRESH_GRANT_TYPE = "refresh_token";
    public static final String CLIENT_ID = "ovm.android";
    public static final String CLIENT_SECRET = "ae3997b16fd9d85d1112b4027d28be3a";
    // ClientId field of the Account services (confirmation mail, password change)
    public static final String CLIENTE_ID = CLIENT_ID;

    // Flags as the services send and expect them
    public static final String TRUE = "S";
    /**
     * Compared with equals, so only the exact "S" counts as true (Utils.getActivoStr, for
     * example), and any other value, null included, reads as not true.
     */
    public static final String FALSE = "N";

    // Labels of the gender spinner; FragmentPerfil sends SEXO[1] as "1" and SEXO[0] as "2"
    public static final String[] SEXO = {"Femenino", "Masculino"};

    // Seconds before a confirmation code can be sent again
    public static final int RESEND_CODE_TIME = 30;

    // Positions in the drawer menu (res/menu/activity_main_drawer.xml)
    public static final int TAB_CONSUMO_INDEX = 1;
    /**
     * These must match the item order in the drawer menu; a menu change that shifts items needs
     * them updated.
     */
    public static final int TAB_CONTRATOS_INDEX = 2;
    public static final int TAB_QUEJAS_INDEX = 4;
    public static final int TAB_AGENCIAS_PUNTOS_PAGO_INDEX = 5;
}
