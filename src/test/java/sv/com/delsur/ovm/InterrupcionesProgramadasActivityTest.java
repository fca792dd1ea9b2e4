/*
 * Drives the scheduled-outage screen under Robolectric against the server held by the ServerRule.
 * One test opens the screen from the drawer of the started app and checks the two listed outages.
 * It then switches to filtering by department and municipality, and switches back. The other test
 * replaces the server before launching the screen, so the list request is refused and only an
 * error toast shows. Every check that follows an asynchronous load goes through AppHost.waitFor,
 * so it never reads an adapter that has not been set yet.
 */
package sv.com.delsur.ovm;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import host.AppHost;
import host.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterrupcionesProgramadasActivityTest {

    @Rule
    public ServerRule run = new ServerRule();

    /**
     * Builds the row view afresh through the adapter instead of reading a laid-out child of the
     * list, so it works for any row even before layout, and returns the text of the row's title
     * view.
     */
    private static String zonas(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void activeOutagesAndFilterByMunicipality() {
        NavigationView drawer = AppHost.start().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_interrupciones, 0);
        InterrupcionesProgramadasActivity screen = AppHost.next(InterrupcionesProgramadasActivity.class, 5000);
        ListView list = screen.findViewById(R.id.listView);
        // The adapter is only set once the outage request has answered, so the count below would
        // hit a null adapter without this wait.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Colonia Escalón, Paseo General Escalón", zonas(list, 0));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Santa Tecla", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("Desde las 07:00 hasta 15:00", ((TextView) row.findViewById(R.id.duracion)).getText().toString());
        // The expected date uses the same five-day offset from today and the same dd/MM/yyyy
        // pattern, so the check holds on whatever day the test runs.
        assertEquals(LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((TextView) row.findViewById(R.id.fecha)).getText().toString());

        CompoundButton all = screen.findViewById(R.id.switch1);
        // Turning the switch on shows the department container; the second click at the end must
        // restore the unfiltered two rows and hide it again.
        all.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contentSpinnerDepartamentos).getVisibility());
        AppHost.pick(screen.findViewById(R.id.spinnerDetartamentos), "San Salvador");
        AppHost.pick(screen.findViewById(R.id.spinnerMunicipios), "San Salvador");
        // The count is read right after the pick without waiting, so the municipality filter is
        // expected to apply at once.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Colonia Escalón, Paseo General Escalón", zonas(list, 0));

        AppHost.pick(screen.findViewById(R.id.spinnerDetartamentos), "Sonsonate");
        AppHost.pick(screen.findViewById(R.id.spinnerMunicipios), "Acajutla");
        // A municipality with no outage hides the list and shows the empty text in its place,
        // rather than an empty list.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewEmpty).getVisibility());

        all.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.contentSpinnerDepartamentos).getVisibility());
    }

    @Test
    public void refusedListSaysSo() throws Exception {
        AppHost.start();
        // The app starts first so its start-up has run against the original server before that
        // server is stopped and replaced.
        run.server.stop();
        // A new server does not know the device token the app holds.
        run.server = AppHost.startServer();
        // Launching the screen directly by intent skips the drawer; its refused request must end
        // in the generic unknown-error toast.
        AppHost.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InterrupcionesProgramadasActivity.class));
        assertTrue(AppHost.waitFor(() -> "Ocurrió un error desconocido".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
