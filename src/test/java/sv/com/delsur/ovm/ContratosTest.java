/*
 * Covers the signed-in contracts screens against the local server. Each test signs in through the
 * real login form, opens the contracts entry from the drawer and reads the list back as one line
 * per row. That makes a whole list comparable in one assertEquals. Changes sent to the server end
 * with MainActivity being started again, so tests follow them with AppHost.next and read the new
 * activity's list and drawer header.
 */
package sv.com.delsur.ovm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.ServerRule;
import io.realm.Realm;
import realm.Contrato;
import utils.MyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contracts of an account: FragmentAdministrarContratos, ItemAdapterContratos, NuevoContratoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContratosTest {

    @Rule
    public ServerRule run = new ServerRule();

    /** Opens the drawer's contracts entry and returns the list's rows as laid out. */
    static ListView contratos(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_administrar_contratos, 0);
        // The wait's result is not checked; a missing list shows up as a failure in the caller.
        AppHost.waitFor(() -> main.findViewById(R.id.listView) != null, 2000);
        return main.findViewById(R.id.listView);
    }

    /** "alias number star delete" of each row. */
    static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Whether the star is set is judged by the resource id its drawable was created from.
            int star = shadowOf(((ImageButton) row.findViewById(R.id.imgBFavorito)).getDrawable()).getCreatedFromResId();
            // A row reads, for example, "Negocio 3001002 - x": " *" marks the favourite, " -" any
            // other row, and " x" is added only when the delete button is visible.
            s.append(((TextView) row.findViewById(R.id.descripcion)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.numero)).getText())
                    .append(star == R.drawable.ic_star_selected ? " *" : " -")
                    .append(row.findViewById(R.id.imgBDelete).getVisibility() == View.VISIBLE ? " x" : "")
                    .append('\n');
        }
        return s.toString();
    }

    static String headerNc(MainActivity main) {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(R.id.tvNC)).getText().toString();
    }

    @Test
    public void listShowsEachContractAndMarksTheFavourite() {
        ListView list = contratos(AppHost.signIn("ana.martinez@example.com", "Clave2024"));
        // The favourite row shows no delete button, while the other row does.
        assertEquals("Casa 3001001 *\nNegocio 3001002 - x\n", rows(list));
    }

    @Test
    public void scrolledRowsShowTheirOwnContract() {
        MainActivity main = AppHost.signIn("ana.martinez@example.com", "Clave2024");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Adds twelve contracts, numbers 3001010 to 3001021, straight into Realm after sign-in, so
        // scrolling has rows to reach.
        for (int i = 10; i < 22; i++) {
            Contrato contrato = new Contrato();
            contrato.setCONTRATO("30010" + i);
            contrato.setDESCRIPCION("Local");
            contrato.setFAVORITO(MyConfig.FALSE);
            realm.copyToRealm(contrato);
        }
        realm.commitTransaction();
        ListView list = contratos(main);
        // After scrolling one list height and idling, every row on screen must be one of the added
        // contracts; a reused row still showing an earlier contract fails the match.
        list.scrollListBy(list.getHeight());
        AppHost.waitFor(() -> true, 0);
        assertTrue(rows(list), rows(list).matches("(Local 30010\\d\\d - x\n)+"));
    }

    @Test
    public void starMakesFavouriteOnServerListAndHeader() {
        ListView list = contratos(AppHost.signIn("ana.martinez@example.com", "Clave2024"));
        list.getChildAt(1).findViewById(R.id.imgBFavorito).performClick();
        // Starring goes through the server and ends with MainActivity being started again, which
        // next launches.
        MainActivity main = AppHost.next(MainActivity.class, 10000);
        assertEquals("Casa 3001001 - x\nNegocio 3001002 *\n", rows((ListView) main.findViewById(R.id.listView)));
        // The drawer header follows the new favourite.
        assertEquals("NC 3001002", headerNc(main));
    }

    @Test
    public void starWithoutServerShowsErrorAndFreesScreen() {
        MainActivity main = AppHost.signIn("ana.martinez@example.com", "Clave2024");
        ListView list = contratos(main);
        // The server is stopped only after the list is showing, so only the favourite request
        // fails.
        run.server.stop();
        list.getChildAt(1).findViewById(R.id.imgBFavorito).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(main.getString(R.string.an_unknown_error_occurred), ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed on failure as well.
        assertFalse("progress left over the screen", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Casa 3001001 *\nNegocio 3001002 - x\n", rows(list));
    }

    @Test
    public void deleteAsksFirstThenServerDropsIt() {
        MainActivity main = AppHost.signIn("ana.martinez@example.com", "Clave2024");
        ListView list = contratos(main);
        View delete = list.getChildAt(1).findViewById(R.id.imgBDelete);

        delete.performClick();
        // Answering No must not start a request, so no progress dialog may appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> true, 0);
        assertFalse("no request after No", ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main = AppHost.next(MainActivity.class, 10000);
        // The deleted row is gone, and the header still names the favourite.
        assertEquals("Casa 3001001 *\n", rows((ListView) main.findViewById(R.id.listView)));
        assertEquals("NC 3001001", headerNc(main));
    }

    /** Opens the new-contract form from the list's button. */
    static NuevoContratoActivity formulario() {
        MainActivity main = AppHost.signIn("ana.martinez@example.com", "Clave2024");
        contratos(main);
        main.findViewById(R.id.fab).performClick();
        return AppHost.next(NuevoContratoActivity.class, 5000);
    }

    /** Fills the form as a user would, department then municipality, and sends it. */
    static void enviar(NuevoContratoActivity form, String numero, String alias, String factura) {
        ((TextView) form.findViewById(R.id.numeroContrato)).setText(numero);
        ((TextView) form.findViewById(R.id.alias)).setText(alias);
        ((TextView) form.findViewById(R.id.numeroFactura)).setText(factura);
        // The department is picked before the municipality: index 1 in the first list, then index
        // 0 in the list that follows it.
        AppHost.pick(form.findViewById(R.id.spinnerDetartamentos), 1);
        AppHost.pick(form.findViewById(R.id.spinnerMunicipios), 0);
        // The send button is found as the last child of the fields' parent, not by id.
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.numeroContrato).getParent();
        fields.getChildAt(fields.getChildCount() - 1).performClick();
    }

    @Test
    public void addedContractIsListedOnReopenedContractsEntry() {
        enviar(formulario(), "3001003", "Local", "71003002");
        MainActivity main = AppHost.next(MainActivity.class, 10000);
        // The reopened MainActivity must have the contracts menu item checked.
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .getItem(MyConfig.TAB_CONTRATOS_INDEX).isChecked());
        assertEquals("Casa 3001001 *\nNegocio 3001002 - x\nLocal 3001003 - x\n",
                rows((ListView) main.findViewById(R.id.listView)));
    }

    @Test
    public void municipalityTappedBeforeDepartmentWaitsForIt() {
        NuevoContratoActivity form = formulario();
        AutoCompleteTextView municipios = form.findViewById(R.id.spinnerMunicipios);
        // Tapping the municipality list before any department is chosen must not close the form.
        AppHost.tap(municipios, 10);
        assertFalse(form.isFinishing());
        AppHost.pick(form.findViewById(R.id.spinnerDetartamentos), 1);
        AppHost.pick(municipios, 0);
        // Entry 0 comes from the department picked at index 1.
        assertEquals("Cinquera", municipios.getText().toString());
    }

    @Test
    public void formRefusesEmptyFieldBadNumberAndWrongInvoice() {
        NuevoContratoActivity form = formulario();
        // An empty alias and a number with a dash are refused at once; the wrong invoice needs
        // waiting because its rejection comes from the server.
        enviar(form, "3001004", "", "71004001");
        assertEquals("Complete los campos.", ShadowToast.getTextOfLatestToast());
        enviar(form, "3001-004", "Oficina", "71004001");
        assertEquals("El número de contrato debe contener solo dígitos.", ShadowToast.getTextOfLatestToast());
        enviar(form, "3001004", "Oficina", "71003001");
        assertTrue(AppHost.waitFor(() -> "El número de factura no corresponde al contrato."
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // None of the three sends may start another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
