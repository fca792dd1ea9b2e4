/*
 * Robolectric tests of the app's start path through SplashActivity, against the server ServerRule
 * runs. With no server the launcher still reaches a home grid of four tiles; with the server the
 * start stores a device token and loads departments with their municipalities; and when the server
 * cannot be reached, the no-connection view's button retries once the app points at the server
 * again and reloads the contracts.
 */
package sv.com.delsur.ovm;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import host.ServerRule;
import io.realm.Realm;
import realm.Departamento;
import realm.Municipio;
import utils.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public ServerRule run = new ServerRule();

    @Test
    public void launcherLandsOnHomeWithoutServer() throws Exception {
        AppHost.noServer();
        MainActivity main = AppHost.start();
        GridView tiles = main.findViewById(R.id.gridview);
        // Four tiles must be shown even without a server.
        assertEquals(4, tiles.getAdapter().getCount());
        // With no device token to expire, the home screen stays.
        assertFalse(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 500));
    }

    @Test
    public void startStoresDeviceTokenAndLoadsPlaces() throws Exception {
        AppHost.start();
        // A device token is saved on start even with no user signed in.
        assertNotNull(new Data().getDeviceToken().getAccess_token());
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(Departamento.class).findAll().size() > 0);
        assertTrue(realm.where(Municipio.class).findAll().size() > 0);
        // Places must be linked, not only stored: the first department has municipalities.
        assertTrue(realm.where(Departamento.class).findFirst().getMunicipios().size() > 0);
    }

    @Test
    public void unreachableServerShowsNoConnectionAndRetryLoadsContracts() throws Exception {
        AppHost.signIn("ana.martinez@example.com", "Clave2024");
        // Contracts are removed so that only the retry below can bring them back.
        new Data().eliminarContratos();

        AppHost.noServer();
        SplashActivity splash = (SplashActivity) AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        View noConnection = splash.findViewById(R.id.contentNoConnection);
        assertTrue(AppHost.waitFor(() -> noConnection.getVisibility() == View.VISIBLE, 10000));

        // Points the app at the running server again before the retry.
        AppHost.pointAt(run.server.baseUrl());
        ((ViewGroup) noConnection).getChildAt(1).performClick();
        AppHost.next(SplashActivity.class, 5000);
        AppHost.next(MainActivity.class, 20000);
        // The favourite contract loaded after the retry must come from this account's data on the
        // server.
        assertEquals("3001001", new Data().getContratoFavorito().getCONTRATO());
    }
}
