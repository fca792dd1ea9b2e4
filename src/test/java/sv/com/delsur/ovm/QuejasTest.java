/*
 * Checks the complaints flow that starts from the signed-in main screen, including error handling
 * when the server refuses or cannot be reached. Helpers open the list through the drawer and wait
 * for either the adapter or the no-data text. Rows are compared as unordered sets of text, spinner
 * entries are picked while waiting out the loading dialog, and toastAfter captures the toast an
 * action causes. The ServerRule's server is stopped, replaced, or told to drop calls whose query
 * contains a given text, to bring about each failure path.
 */
package sv.com.delsur.ovm;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import host.AppHost;
import host.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Complaints: the list of every contract's complaints, one complaint, a new complaint. */
@RunWith(RobolectricTestRunner.class)
public class QuejasTest {

    private static final String ANA = "ana.martinez@example.com";

    @Rule
    public ServerRule run = new ServerRule();

    /** Selects the drawer's complaints entry and waits until the list or the no-data text shows. */
    private static ListView openQuejas(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Calls the activity's selection handler directly rather than clicking the menu, so the
        // complaints list loads into the main screen.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_quejas));
        return listOf(main);
    }

    private static ListView listOf(MainActivity main) {
        assertTrue(AppHost.waitFor(() -> {
            ListView list = main.findViewById(R.id.listView);
            // The null check covers the time before the list's view exists; either an adapter or a
            // visible no-data text ends the wait, since a failed or empty load sets no adapter.
            return list != null && (list.getAdapter() != null
                    || main.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        }, 10000));
        return main.findViewById(R.id.listView);
    }

    /** Each row as "alias number state". */
    private static Set<String> rows(ListView list) {
        // A set makes the comparison independent of row order; two rows with identical text would
        // collapse into one.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tv_home) + " " + text(row, R.id.tv_contrato) + " " + text(row, R.id.tv_status));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks the entry that starts with the text, and waits until the loading dialog it may bring is gone. */
    private static void pick(CasoNuevoActivity form, int spinnerId, String entry) {
        AppHost.pick(form.findViewById(spinnerId), entry);
        // Reads the latest dialog, so it expects the form to have shown at least one dialog before
        // the pick.
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    private static CasoNuevoActivity openForm(MainActivity main) {
        // The add button is looked up from the list's root view, because it belongs to the main
        // screen's layout rather than to the list.
        openQuejas(main).getRootView().findViewById(R.id.fab).performClick();
        return AppHost.next(CasoNuevoActivity.class, 5000);
    }

    private static void fill(CasoNuevoActivity form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    private static String toastAfter(Runnable action) {
        // Resetting first ensures the returned text was shown by this action and not left over
        // from an earlier step.
        ShadowToast.reset();
        action.run();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsEachComplaintWithItsContract() {
        ListView list = openQuejas(AppHost.signIn(ANA, "Clave2024"));
        // The account has two contracts, but only one complaint exists across them.
        assertEquals(Set.of("Casa 3001001 Inactivo"), rows(list));
    }

    @Test
    public void accountWithoutComplaintsShowsNoDataText() {
        MainActivity main = AppHost.signIn("luis.hernandez@example.com", "Clave2024");
        openQuejas(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void rowOpensComplaintFromServer() {
        ListView list = openQuejas(AppHost.signIn(ANA, "Clave2024"));
        // performItemClick takes the row view, its position and its id; row 0 is the only
        // complaint.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CasoDetalleActivity detail = AppHost.next(CasoDetalleActivity.class, 5000);
        // The detail fills in only after its own request answers, so the test waits for a
        // non-empty status before reading the fields.
        assertTrue(AppHost.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_status).length() > 0, 10000));
        View screen = detail.getWindow().getDecorView();
        assertEquals("Resuelto", text(screen, R.id.tv_status));
        assertEquals("Variaciones de voltaje", text(screen, R.id.tv_motivo));
        assertEquals("19/02/2024", text(screen, R.id.tv_ultimo_cambio));
        assertEquals("La luz baja por las noches.", text(screen, R.id.tv_descripcion_problema));
    }

    @Test
    public void refusedSessionShowsErrorInDetailAndList() throws Exception {
        MainActivity main = AppHost.signIn(ANA, "Clave2024");
        ListView list = openQuejas(main);
        run.server.stop();
        run.server = AppHost.startServer(); // a new server knows no session
        // The detail screen opens, but its request carries the old session and is refused, so the
        // toast is generic.
        String detailError = toastAfter(() -> {
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            AppHost.next(CasoDetalleActivity.class, 5000);
        });
        assertEquals(main.getString(R.string.an_unknown_error_occurred), detailError);
        // Reopening the list fails the same way and leaves the no-data text showing.
        assertEquals(main.getString(R.string.an_unknown_error_occurred), toastAfter(() -> openQuejas(main)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void unreachableServerClosesLoadingDialog() {
        MainActivity main = AppHost.signIn(ANA, "Clave2024");
        run.server.stop();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertEquals(main.getString(R.string.an_unknown_error_occurred),
                toastAfter(() -> main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_quejas))));
        // The loading dialog must be dismissed on failure too, or it would stay over the screen.
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void contractWhoseCallDropsLeavesTheOthersListed() {
        MainActivity main = AppHost.signIn(ANA, "Clave2024");
        // cortar makes the server drop calls whose query contains this text, so only the request
        // for contract 3001002 fails; 3001001's complaint still lists and one toast reports the
        // drop.
        run.server.cortar("intContrato=3001002");
        assertEquals(Set.of("Casa 3001001 Inactivo"), rows(openQuejas(main)));
        assertEquals(main.getString(R.string.an_unknown_error_occurred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newComplaintIsKeptAndListed() {
        CasoNuevoActivity form = openForm(AppHost.signIn(ANA, "Clave2024"));
        pick(form, R.id.spinnerContrato, "3001002");
        pick(form, R.id.spinnerMotivo, "Cobro excesivo");
        // This motive shows the invoice field, and it needs a complement entry as well.
        assertEquals(View.VISIBLE, form.findViewById(R.id.etNumeroFacturaContent).getVisibility());
        pick(form, R.id.spinnerComplementoMotivo, "Cargo no reconocido");
        fill(form, R.id.etNumeroFactura, "71002003");
        fill(form, R.id.etDescripcionProblema, "Me cobraron dos veces.");
        form.findViewById(R.id.botonCrear).performClick();
        // Creating the case returns to the main screen, which reloads the list with the new
        // complaint shown as active.
        MainActivity main = AppHost.next(MainActivity.class, 10000);
        assertEquals(Set.of("Casa 3001001 Inactivo", "Negocio 3001002 Activo"), rows(listOf(main)));
    }

    @Test
    public void motiveWithoutComplementOrInvoiceSkipsThem() {
        CasoNuevoActivity form = openForm(AppHost.signIn(ANA, "Clave2024"));
        pick(form, R.id.spinnerContrato, "3001001");
        pick(form, R.id.spinnerMotivo, "Cobro excesivo");
        // Switching to a motive without complement hides both the complement spinner and the
        // invoice field, so the form can be sent without them.
        pick(form, R.id.spinnerMotivo, "Atención al cliente");
        assertEquals(View.GONE, form.findViewById(R.id.spinnerComplementoMotivo).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.etNumeroFacturaContent).getVisibility());
        fill(form, R.id.etDescripcionProblema, "Nadie contesta.");
        form.findViewById(R.id.botonCrear).performClick();
        MainActivity main = AppHost.next(MainActivity.class, 10000);
        // Both rows have the same alias and number, so only the state tells the new complaint from
        // the old one.
        assertEquals(Set.of("Casa 3001001 Inactivo", "Casa 3001001 Activo"), rows(listOf(main)));
    }

    @Test
    public void incompleteFormOrForeignInvoiceIsNotSent() {
        CasoNuevoActivity form = openForm(AppHost.signIn(ANA, "Clave2024"));
        Runnable send = () -> form.findViewById(R.id.botonCrear).performClick();
        fill(form, R.id.etDescripcionProblema, "Me cobraron de más.");
        assertEquals("Complete el formulario", toastAfter(send)); // no contract nor motive
        pick(form, R.id.spinnerContrato, "3001001");
        pick(form, R.id.spinnerMotivo, "Cobro excesivo");
        fill(form, R.id.etNumeroFactura, "71001002");
        assertEquals("Complete el formulario", toastAfter(send)); // no complement
        pick(form, R.id.spinnerComplementoMotivo, "Consumo estimado");
        pick(form, R.id.spinnerMotivo, "Cobro excesivo");
        assertEquals("Complete el formulario", toastAfter(send)); // a new motive clears the complement
        pick(form, R.id.spinnerComplementoMotivo, "Consumo estimado");
        fill(form, R.id.etNumeroFactura, "");
        assertEquals("Complete el formulario", toastAfter(send)); // no invoice
        // This invoice number lets the form pass the completeness checks that follow.
        fill(form, R.id.etNumeroFactura, "71002001");
        fill(form, R.id.etDescripcionProblema, "");
        assertEquals("Complete el formulario", toastAfter(send)); // no description
        fill(form, R.id.etDescripcionProblema, "Me cobraron de más.");
        // With every field filled, the form is still refused with the contract validation message
        // for this invoice.
        assertEquals(form.getString(R.string.contrato_validacion_error), toastAfter(send));
        // No activity was started, so none of the attempts created a case.
        assertNull(Shadows.shadowOf(form).getNextStartedActivity()); // no case was created
    }
}
