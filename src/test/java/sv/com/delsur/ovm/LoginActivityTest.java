/*
 * Exercises the sign-in screen and what follows from it. A successful sign-in fills the drawer
 * header and the local store, bad input keeps the user out, and an unconfirmed account goes on to
 * the code step. A fingerprint prompt either signs the user in or can be cancelled. Most tests
 * fill the form, or call AppHost.signIn, and wait for the next activity. The fingerprint tests
 * first reach, through loginOfferingFingerprint, a state where the app itself offers the prompt,
 * then drive its result through Robolectric's fingerprint shadow.
 */
package sv.com.delsur.ovm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import gcm.MyFirebaseMessagingService;
import host.AppHost;
import host.ServerRule;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso2Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso4Activity;
import utils.Data;
import utils.MyConfig;
import utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Account the tests sign in with; with the password used below, the server returns two
     * contracts for it.
     */
    private static final String ANA = "ana.martinez@example.com";

    @Rule
    public ServerRule run = new ServerRule();

    @Test
    public void signInShowsFavouriteContractInDrawer() {
        MainActivity main = AppHost.signIn(ANA, "Clave2024");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        View header = drawer.getHeaderView(0);
        assertEquals("Ana Martínez", ((TextView) header.findViewById(R.id.tvUsuario)).getText().toString());
        assertEquals("NC 3001001", ((TextView) header.findViewById(R.id.tvNC)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.buttonLogin).getVisibility());
        Menu menu = drawer.getMenu();
        assertTrue(menu.findItem(R.id.nav_saldo).isEnabled());
        assertTrue(menu.findItem(R.id.nav_cerrar_sesion).isEnabled());
        // Reading the user token and the contracts back through Data shows that sign-in persisted
        // them, not only that the header shows them.
        assertEquals(ANA, new Data().getUserToken().getUserName());
        assertEquals(2, new Data().getAllContratos().size());
        // The password is kept for the fingerprint only as cipher text, new each time it is stored.
        String stored = storedPassword();
        assertNotEquals("Clave2024", stored);
        assertNotEquals(stored, Utils.encrypt("Clave2024"));
    }

    @Test
    public void formRejectsEmptyFieldAndWrongPassword() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btnIngresar).performClick();
        // With both fields empty the button sets an error on the email field, and nothing is sent.
        assertEquals("Complete este campo", ((EditText) login.findViewById(R.id.email)).getError().toString());

        fill(login, ANA, "Otra2024");
        String wrong = login.getString(R.string.invalid_username_or_password);
        // The wrong password is only reported by toast after the server replies, hence the wait;
        // afterwards no user token may be stored.
        assertTrue(AppHost.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(new Data().getUserToken());
    }

    @Test
    public void signInWithServicesUnreachableGoesOnToSplash() throws Exception {
        // AppHost.noServer makes the services unreachable, and the system property then points
        // only the token server back at the running server.
        AppHost.noServer();
        System.setProperty("ovm.tokenServerUrl", run.server.baseUrl());
        // Credentials are checked by the token server, but the other calls fail; the app must
        // still go on to the splash screen.
        fill(openLogin(), ANA, "Clave2024");
        AppHost.next(SplashActivity.class, 10000);
    }

    @Test
    public void unconfirmedAccountOpensCodeScreenFromLogin() {
        fill(openLogin(), "carlos.rivas@example.com", "Clave2024");
        // The login screen hands the account's email, together with a from-login flag, to the code
        // screen.
        RegistrarsePaso2Activity code = AppHost.next(RegistrarsePaso2Activity.class, 10000);
        assertEquals("carlos.rivas@example.com", code.getIntent().getStringExtra(RegistrarsePaso2Activity.EMAIL));
        assertTrue(code.getIntent().getBooleanExtra(RegistrarsePaso4Activity.IS_FROM_LOGIN, false));
    }

    @Test
    public void fingerprintOfferedAtSignInSignsIn() throws Exception {
        LoginActivity login = loginOfferingFingerprint();
        // The registration run by loginOfferingFingerprint kept its password only in encrypted
        // form.
        assertNotEquals("Clave2025", storedPassword());
        // A failed scan keeps the dialog open and changes its message; only the success that
        // follows signs in.
        fingerprintShadow().authenticationFails();
        // The message is the first child of the dialog's custom view.
        View message = ((ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getChildAt(0);
        assertEquals("Huella no reconocida. Intente de nuevo.", ((TextView) message).getText().toString());
        fingerprintShadow().authenticationSucceeds();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        assertEquals("Rosa Flores", userName(main));
        // ContratosTest.headerNc reads the contract line of the drawer header; login must also
        // finish, so Back does not return to it.
        assertEquals("NC 3001003", ContratosTest.headerNc(main));
        assertTrue(login.isFinishing());
    }

    @Test
    public void fingerprintCancelLeavesPasswordForm() throws Exception {
        LoginActivity login = loginOfferingFingerprint();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.waitFor(() -> !dialog.isShowing(), 2000));
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnIngresar).getVisibility());
    }

    @Test
    public void newPushIdIsRegisteredOnSignIn() {
        // The messaging service gets a new push id before sign-in; signing in must send it to the
        // server, which records it against the account.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-id-1");
        AppHost.signIn(ANA, "Clave2024");
        assertEquals("fcm-id-1", run.server.androidId(ANA));
    }

    /**
     * Where the app itself offers the fingerprint at sign-in: a new user's finger accepted at
     * registration's last step while the token server is out of reach leaves Main without a
     * user; with the connection back, the Consumo tile's "Ingresar" opens the login screen.
     */
    private LoginActivity loginOfferingFingerprint() throws Exception {
        CuentaTest.registerToLastStep();
        AppHost.noServer();
        fingerprintShadow().authenticationSucceeds();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        assertEquals("Usuario", userName(main));
        // The connection has to be restored before the tile is tapped, or the login screen opened
        // from it would fail its own requests too.
        AppHost.pointAt(run.server.baseUrl());
        GridView tiles = main.findViewById(R.id.gridview);
        // performItemClick takes the child view, its position and its id; all three refer to the
        // fourth tile here.
        tiles.performItemClick(tiles.getChildAt(3), 3, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = AppHost.next(LoginActivity.class, 5000);
        // The latest dialog is the fingerprint prompt the login screen shows on opening, which the
        // callers then drive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return login;
    }

    private static String storedPassword() {
        // Reads the stored password value from the preferences that SessionTest.prefs returns;
        // empty when none was stored.
        return SessionTest.prefs().getString(MyConfig.USER_PASSWORD, "");
    }

    static String userName(MainActivity main) {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(R.id.tvUsuario)).getText().toString();
    }

    private static LoginActivity openLogin() {
        return (LoginActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void fill(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnIngresar).performClick();
    }

    static ShadowFingerprintManager fingerprintShadow() {
        // Shadow of the system fingerprint service; its authenticationSucceeds and
        // authenticationFails deliver a result to the prompt that is waiting.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }
}
