/*
 * Checks the home screen's tile grid, the phone button and the drawer's link buttons by clicking
 * them and reading the intent each click records on the activity's shadow; nothing is actually
 * started. ServerRule gives each test a fresh server and database. The signed-in case first signs
 * in through the real login form.
 */
package fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.AppHost;
import host.ServerRule;
import sv.com.delsur.ovm.DenunciasRed.DenunciasRedPaso1Activity;
import sv.com.delsur.ovm.InterrupcionesProgramadasActivity;
import sv.com.delsur.ovm.LoginActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's tiles and phone number, and the drawer's links. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {

    @Rule
    public ServerRule run = new ServerRule();

    /**
     * Clicks a tile by position, passing the position as both position and id, and returns the
     * next recorded start, or null when the click started nothing.
     */
    private static Intent tap(MainActivity main, int tile) {
        GridView tiles = main.findViewById(R.id.gridview);
        tiles.performItemClick(tiles.getChildAt(tile), tile, tile);
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent click(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensAndConsumptionAsksToSignIn() {
        MainActivity main = AppHost.start();

        Intent agencias = tap(main, 0);
        // The agencies tile reopens MainActivity itself; launching that intent must put
        // FragmentAgenciasYPuntosDePago in the content frame.
        assertEquals(MainActivity.class.getName(), agencias.getComponent().getClassName());
        MainActivity tab = (MainActivity) AppHost.launch(agencias);
        assertTrue(tab.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof FragmentAgenciasYPuntosDePago);

        assertEquals(InterrupcionesProgramadasActivity.class.getName(), tap(main, 1).getComponent().getClassName());
        assertEquals(DenunciasRedPaso1Activity.class.getName(), tap(main, 2).getComponent().getClassName());

        // Signed out, the consumption tile starts nothing and shows a dialog instead.
        assertNull(tap(main, 3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Para utilizar esta opción debe iniciar sesión.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the dialog's button run before the recorded start is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Going to sign-in also finishes the home activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void consumptionTileOpensConsumptionTabWhenSignedIn() {
        MainActivity main = AppHost.signIn("ana.martinez@example.com", "Clave2024");
        Intent consumo = tap(main, 3);
        assertEquals(MainActivity.class.getName(), consumo.getComponent().getClassName());
        // Signed in, the tile reopens MainActivity with TAB_DEFAULT set to 1; the default of -1
        // makes a missing extra fail.
        assertEquals(1, consumo.getIntExtra(MainActivity.TAB_DEFAULT, -1));
    }

    @Test
    public void phoneOpensDialerAndDrawerButtonsOpenTheirLinks() {
        MainActivity main = AppHost.start();

        // ACTION_DIAL only opens the dialer with the number filled in.
        Intent dial = click(main, R.id.tel);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5555-0100", dial.getDataString());

        assertEquals("https://www.facebook.com/ejemplo.empresa", click(main, R.id.btnFacebook).getDataString());
        assertEquals("https://twitter.com/ejemplo_empresa", click(main, R.id.btnTwitter).getDataString());
        assertEquals("https://www.youtube.com/user/ejemploempresa", click(main, R.id.btnYoutube).getDataString());
        assertEquals("http://empresa.example/preguntas-frecuentes", click(main, R.id.btnInfo).getDataString());
        assertEquals("http://empresa.example/contactenos", click(main, R.id.btnHelp).getDataString());
        assertEquals("https://politica-privacidad.example/", click(main, R.id.btnPolicy).getDataString());

        // Once that package is installed, the same button switches from the web address to a URI
        // for the installed app's page.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/100000000000", click(main, R.id.btnFacebook).getDataString());
    }
}
