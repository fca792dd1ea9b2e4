/*
 * Robolectric tests that drive the app through AppHost against the server that ServerRule runs for
 * each test, covering sign-out, expiry of the device token, the periodic token refresh and
 * RefreshTokenWorker. The tests read the state the app leaves behind: through Data for what is
 * kept in the default Realm, and through prefs() for the app's SharedPreferences file.
 * refreshStatus() replays an old refresh token straight to the token endpoint to prove that the
 * server revoked it. The ovm.tokenSeconds system property is JVM-wide, so the one test that sets
 * it relies on tearDown() to clear it.
 */
package sv.com.delsur.ovm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import host.AppHost;
import host.ServerRule;
import io.realm.Realm;
import realm.Token;
import schedule.RefreshTokenWorker;
import utils.Data;
import utils.MyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-out, expiry of the device token and refresh of the user's token. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Account every test signs in with, always with the password Clave2024.
     */
    private static final String ANA = "ana.martinez@example.com";

    /**
     * Each test gets its own server; refreshStatus() posts to run.server.baseUrl().
     */
    @Rule
    public ServerRule run = new ServerRule();

    @After
    public void tearDown() {
        // Cleared after every test so that the short token lifetime set in
        // periodicRefreshSwapsRefreshToken does not carry into later tests in the same JVM.
        System.clearProperty("ovm.tokenSeconds");
    }

    @Test
    public void signOutRevokesAndRestartsSignedOut() throws Exception {
        MainActivity main = AppHost.signIn(ANA, "Clave2024");
        assertTrue(new Data().usuariologeado());
        // Read before signing out, so the same token can be replayed afterwards to show that the
        // server no longer accepts it.
        String refresh = prefs().getString(MyConfig.REFRESH_TOKEN, "");

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_cerrar_sesion, 0);
        // Sign-out is expected to restart through SplashActivity and then land on a new
        // MainActivity, which is checked for the signed-out state.
        AppHost.next(SplashActivity.class, 10000);
        assertSignedOut(AppHost.next(MainActivity.class, 20000));
        // 400 is the OAuth 2.0 status for a rejected grant, so the refresh token saved at sign-in
        // was revoked.
        assertEquals(400, refreshStatus(refresh));
        // Besides the token, sign-out must wipe the stored contracts, the refresh token, the email
        // and the password.
        assertEquals(0, new Data().getAllContratos().size());
        assertEquals("", prefs().getString(MyConfig.REFRESH_TOKEN, ""));
        assertEquals("", prefs().getString(MyConfig.SHARED_EMAIL, ""));
        assertEquals("", prefs().getString(MyConfig.USER_PASSWORD, ""));
    }

    @Test
    public void expiredDeviceTokenSignsOutOnResume() {
        AppHost.signIn(ANA, "Clave2024");
        Realm realm = Realm.getDefaultInstance();
        // Realm objects can only be changed inside a transaction; the device token is given an
        // issue time long past so that the app treats it as expired.
        realm.beginTransaction();
        Token device = new Data().getDeviceToken();
        device.setIssued("2000-01-01 00:00:00");
        realm.commitTransaction();

        // Relaunching MainActivity stands for coming back to the app; the expiry check there must
        // send it through the splash screen and sign the user out.
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.next(SplashActivity.class, 10000);
        assertSignedOut(AppHost.next(MainActivity.class, 20000));
    }

    @Test
    public void periodicRefreshSwapsRefreshToken() throws Exception {
        MainActivity first = AppHost.start();
        // Set after the first start but before logging in, so it is in force for the sign-in and
        // for the refresh that follows it.
        System.setProperty("ovm.tokenSeconds", "3");
        ((NavigationView) first.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.buttonLogin).performClick();
        // The test signs in through the login screen, not AppHost.signIn, because it needs this
        // LoginActivity's sch at the end.
        LoginActivity login = AppHost.next(LoginActivity.class, 5000);
        ((TextView) login.findViewById(R.id.email)).setText(ANA);
        ((TextView) login.findViewById(R.id.password)).setText("Clave2024");
        login.findViewById(R.id.btnIngresar).performClick();
        AppHost.next(MainActivity.class, 20000);
        String refresh = prefs().getString(MyConfig.REFRESH_TOKEN, "");
        String access = new Data().getUserToken().getAccess_token();

        // The lambda re-reads the preferences on each poll and succeeds once the stored refresh
        // token differs from the one saved at login, within 15000.
        assertTrue(AppHost.waitFor(() -> !refresh.equals(prefs().getString(MyConfig.REFRESH_TOKEN, "")), 15000));
        // After the swap the old refresh token is revoked, the access token has changed and the
        // user name is kept.
        assertEquals(400, refreshStatus(refresh));
        assertNotEquals(access, new Data().getUserToken().getAccess_token());
        assertEquals(ANA, new Data().getUserToken().getUserName());
        // Stops the scheduler, so its periodic refresh does not outlive this test.
        login.sch.shutdownNow();
    }

    @Test
    public void refreshWorkerStoresNewTokenOrRetriesWithoutServer() throws Exception {
        AppHost.signIn(ANA, "Clave2024");
        String refresh = prefs().getString(MyConfig.REFRESH_TOKEN, "");
        // With the server up, one run returns success, stores a new refresh token and revokes the
        // old one.
        assertEquals(ListenableWorker.Result.success(), refreshWorker().doWork());
        assertNotEquals(refresh, prefs().getString(MyConfig.REFRESH_TOKEN, ""));
        assertEquals(400, refreshStatus(refresh));

        // With the server gone, the same work returns retry rather than failure.
        AppHost.noServer();
        assertEquals(ListenableWorker.Result.retry(), refreshWorker().doWork());
    }

    private static RefreshTokenWorker refreshWorker() {
        // Parameters built by hand: empty input data, no tags, run attempt 0, and an executor
        // (Runnable::run) that runs tasks on the calling thread, so that doWork() can be called
        // directly.
        return new RefreshTokenWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(),
                androidx.work.Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Runnable::run, null, null, null, null));
    }

    /**
     * Checks both the drawer and storage: login button visible, balance and sign-out entries
     * disabled, no user token, and the logged-in flag false.
     */
    private static void assertSignedOut(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, drawer.getHeaderView(0).findViewById(R.id.buttonLogin).getVisibility());
        Menu menu = drawer.getMenu();
        assertFalse(menu.findItem(R.id.nav_saldo).isEnabled());
        assertFalse(menu.findItem(R.id.nav_cerrar_sesion).isEnabled());
        assertNull(new Data().getUserToken());
        assertFalse(new Data().usuariologeado());
        // The default is true, so a missing flag fails the check as well as a true one.
        assertFalse(prefs().getBoolean(MyConfig.USER_LOGGED, true));
    }

    /**
     * Opens the same private preferences file the app uses, named by MyConfig.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** Status of the server's answer to a refresh with this refresh token. */
    private int refreshStatus(String refreshToken) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send the form as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(run.server.baseUrl() + "connect/token").openConnection();
        c.setDoOutput(true);
        // Only the refresh token is URL-encoded; the client id and secret go in as they are.
        String form = "grant_type=refresh_token&client_id=" + MyConfig.CLIENT_ID + "&client_secret="
                + MyConfig.CLIENT_SECRET + "&refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode() returns the status even for 400, where reading the body through
        // getInputStream() would throw.
        return c.getResponseCode();
    }
}
