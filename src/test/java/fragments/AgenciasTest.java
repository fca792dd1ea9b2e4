/*
 * Drives the agencies screen against the local server that ServerRule starts for each test. The
 * drawer entry is fired, and helpers idle the main looper until the list or grid has been filled
 * from the server's answers. Assertions then read the laid-out rows' views. The tests cover the
 * rows and their details toggle, the map button, which depends on an installed maps package, the
 * in-page map's HTML, the payment-points tab, and the toast shown when the server was stopped
 * before the entry opened.
 */
package fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.ServerRule;
import sv.com.delsur.ovm.AgenciaMapActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's agencies and payment points (FragmentAgencias, FragmentPuntosDePago) and the maps. */
@RunWith(RobolectricTestRunner.class)
public class AgenciasTest {

    /**
     * Before each test the rule clears the database, starts the server on a free port and points
     * the app's base URLs at it; tests reach run.server to stop it early.
     */
    @Rule
    public ServerRule run = new ServerRule();

    /**
     * Fires the menu item directly, without opening the drawer, and returns the same activity so
     * the call can chain into agencias.
     */
    private static MainActivity openAgencias(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_agencias, 0);
        return main;
    }

    private static ListView agencias(MainActivity main) {
        // Fails the test unless, within ten seconds of idling, the list exists and has an adapter;
        // agenciesWithServerDownSaySo expects the adapter to still be null when the request
        // failed.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.listView) != null
                && ((ListView) main.findViewById(R.id.listView)).getAdapter() != null, 10000));
        return main.findViewById(R.id.listView);
    }

    /**
     * Assumes the view with that id is a TextView inside the row; a missing id ends in a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until Glide shows the server's image (stubs/server/punto.png: a blue dot). */
    private static void assertServerImage(ImageView image) {
        // The reference colour is the pixel at (24, 24) of the file the server serves, read by a
        // path relative to the working directory, so stubs/ must resolve from where the tests run.
        int blue = BitmapFactory.decodeFile("stubs/server/punto.png").getPixel(24, 24);
        assertTrue("image from the server", AppHost.waitFor(() -> {
            if (image.getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
                // Scans every pixel in row-major order: for a bitmap 10 wide, i = 23 checks x = 3,
                // y = 2. One exact match is enough, so a scaled image still passes if any pixel
                // keeps that colour.
                for (int i = 0; i < shown.getWidth() * shown.getHeight(); i++) {
                    if (shown.getPixel(i % shown.getWidth(), i / shown.getWidth()) == blue) {
                        return true;
                    }
                }
            }
            // Any drawable that is not a BitmapDrawable counts as not loaded yet, so waitFor keeps
            // idling until Glide sets the bitmap or ten seconds pass.
            return false;
        }, 10000));
    }

    @Test
    public void agenciesFromServerShowDetailsAndImage() {
        ListView list = agencias(openAgencias(AppHost.start()));
        // Children are the rows as laid out, so row 0 is the first agency only while the list is
        // unscrolled.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Agencia Centro", text(row, R.id.nombre));
        assertEquals("Av. España 120, San Salvador", text(row, R.id.direccion));
        assertEquals("Lunes a viernes de 8:00 a 17:00, sábados de 8:00 a 12:00", text(row, R.id.horarios));
        View details = row.findViewById(R.id.ll_info);
        // Details start hidden and btn_info toggles them, so a second click must restore GONE.
        assertEquals(View.GONE, details.getVisibility());
        row.findViewById(R.id.btn_info).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        row.findViewById(R.id.btn_info).performClick();
        assertEquals(View.GONE, details.getVisibility());
        assertServerImage(row.findViewById(R.id.imagen));
    }

    @Test
    public void mapButtonOpensMarkerOnlyWithMapsApp() {
        MainActivity main = openAgencias(AppHost.start());
        // The second row's agency is the one whose map title and marker are checked below.
        View mapButton = agencias(main).getChildAt(1).findViewById(R.id.btn_map);
        mapButton.performClick();
        // Without a maps package the click only shows this toast and records no activity start.
        assertEquals("Para poder ver la ubicación de la agencia debe tener instalado Google Map.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A package of that name in the shadow package manager is enough for the same click to
        // start the map screen.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(main.getPackageManager()).installPackage(maps);
        mapButton.performClick();
        // The start is only recorded, so launch brings AgenciaMapActivity up explicitly.
        AgenciaMapActivity screen = (AgenciaMapActivity) AppHost.launch(shadowOf(main).getNextStartedActivity());
        assertEquals("Agencia Santa Tecla", screen.getSupportActionBar().getTitle());
        // A one-element array lets the callback store the map, because a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map may be delivered later, so this waits until the callback ran and the activity
        // has added its single marker.
        assertTrue(AppHost.waitFor(() -> map[0] != null && map[0].getMarkers().size() == 1, 2000));
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Agencia Santa Tecla", marker.getTitle());
        assertEquals(13.6731, marker.getPosition().latitude, 1e-9);
        assertEquals(-89.2897, marker.getPosition().longitude, 1e-9);
        // The camera must be centred on the marker's longitude at zoom 16 exactly.
        assertEquals(-89.2897, map[0].getCameraPosition().target.longitude, 1e-9);
        assertEquals(16f, map[0].getCameraPosition().zoom, 0f);
    }

    @Test
    public void mapInPageFillsInCoordinates() {
        // Opens the in-page map by class name with string extras, without going through the list.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "sv.com.delsur.ovm.AgenciaMapWebView")
                .putExtra("title", "Agencia Centro").putExtra("lati", "13.6989").putExtra("long", "-89.1914");
        WebView web = AppHost.launch(intent).findViewById(R.id.webView);
        // Reads the HTML last passed to loadData; the coordinates must appear inside the lat and
        // lng spans.
        String html = shadowOf(web).getLastLoadData().data;
        assertTrue(html, html.contains("<span id=\"lat\">13.6989</span>") && html.contains("<span id=\"lng\">-89.1914</span>"));
    }

    @Test
    public void paymentPointsTabFromServer() {
        MainActivity main = openAgencias(AppHost.start());
        // Waiting for the agencies list first makes sure the pager exists before switching to page
        // 1.
        agencias(main);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The server's payment points give three cells; cell 1 is then checked for its name and
        // image.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.gridView) != null
                && ((GridView) main.findViewById(R.id.gridView)).getChildCount() == 3, 10000));
        View cell = ((GridView) main.findViewById(R.id.gridView)).getChildAt(1);
        assertEquals("Bancos", text(cell, R.id.nombre));
        assertServerImage(cell.findViewById(R.id.imagen));
    }

    @Test
    public void agenciesWithServerDownSaySo() {
        MainActivity main = AppHost.start();
        // The server is stopped after start-up but before the entry opens, so it is the agencies
        // request that fails.
        run.server.stop();
        openAgencias(main);
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // Only the message's prefix is compared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        // A failed request leaves the list with no adapter.
        assertNull(((ListView) main.findViewById(R.id.listView)).getAdapter());
    }
}
