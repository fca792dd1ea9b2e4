/*
 * Drives the profile screen inside MainActivity against ServerRule's test server. perfil opens it
 * from the drawer, waits for the favourite contract's data, picks a contract by spinner index and
 * waits again. cargado treats a contract as loaded once the home phone shows that contract's
 * number and the latest dialog is closed. Tests read every field at once through shown, then save
 * edits and reopen the profile to see what the server stored. They also cover the placeholder
 * birth date, a contract whose data fails to load, and a save with the server stopped.
 */
package sv.com.delsur.ovm;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Customer data of a contract: FragmentPerfil with DialogDate. */
@RunWith(RobolectricTestRunner.class)
public class FragmentPerfilTest {

    @Rule
    public ServerRule run = new ServerRule();

    /** Opens the drawer's profile entry and, once the favourite's data is in, picks a contract. */
    private static MainActivity perfil(MainActivity main, int contrato, String telefonoCasa) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_perfil, 0);
        // The contract is picked only after the favourite's home phone is shown.
        cargado(main, "22100001");
        AppHost.pick(main.findViewById(R.id.spinnerContrato), contrato);
        cargado(main, telefonoCasa);
        return main;
    }

    /** Waits until both reads of a contract have answered: its data, then its e-invoice state. */
    private static void cargado(MainActivity main, String telefonoCasa) {
        // The field is looked up again on every poll and can be absent at first, so null is
        // checked before its text is read.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.telefonoCasa) != null
                && telefonoCasa.equals(text(main, R.id.telefonoCasa))
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** movil casa oficina fax email fecha genero switch */
    private static String shown(MainActivity main) {
        return text(main, R.id.telefonoMovil) + " " + text(main, R.id.telefonoCasa) + " "
                + text(main, R.id.telefonoOficina) + " " + text(main, R.id.fax) + " "
                + text(main, R.id.correoElectronico) + " " + text(main, R.id.fechaNacimiento) + " "
                + text(main, R.id.spinnerGenero) + " " + ((Switch) main.findViewById(R.id.switch1)).isChecked();
    }

    private static void set(MainActivity main, int id, String value) {
        ((TextView) main.findViewById(id)).setText(value);
    }

    @Test
    public void pickedContractShowsServerDataAndSaveIsReadBack() {
        MainActivity main = perfil(AppHost.signIn("ana.martinez@example.com", "Clave2024"), 1, "22100003");
        // Same order as shown(): mobile, home, office, fax, email, birth date, gender, switch.
        assertEquals("71000001 22100003 22100004 22100009 ana.martinez@example.com 14/03/1985 Femenino false",
                shown(main));
        // Only the placeholder date in placeholderBirthDateOpensDialogDateAndIsSaved makes this
        // field editable.
        assertFalse(main.findViewById(R.id.fechaNacimiento).isEnabled());

        set(main, R.id.telefonoMovil, "79990001");
        set(main, R.id.telefonoOficina, "22109999");
        set(main, R.id.correoElectronico, "ana.example.com");
        // Gender index 1 reads back as Masculino after the save.
        AppHost.pick((MaterialBetterSpinner) main.findViewById(R.id.spinnerGenero), 1);
        ((Switch) main.findViewById(R.id.switch1)).setChecked(true);
        main.findViewById(R.id.btnGuardar).performClick();
        // An address without @ is refused on the screen.
        assertEquals("Debe insertar un Correo Electrónico válido.", ShadowToast.getTextOfLatestToast());

        set(main, R.id.correoElectronico, "ana@negocio.example");
        main.findViewById(R.id.btnGuardar).performClick();
        // A save that includes an email opens a new MainActivity, so the reference is replaced and
        // later reads use the new screen.
        main = AppHost.next(MainActivity.class, 10000);
        assertEquals("Cambios realizados satisfactoriamente.", ShadowToast.getTextOfLatestToast());

        perfil(main, 1, "22100003");
        // Home phone and fax come back as loaded; the edited fields come back changed.
        assertEquals("79990001 22100003 22109999 22100009 ana@negocio.example 14/03/1985 Masculino true",
                shown(main));
    }

    @Test
    public void placeholderBirthDateOpensDialogDateAndIsSaved() {
        // Adds contract 3001003 as the third entry, at spinner index 2.
        ContratosTest.enviar(ContratosTest.formulario(), "3001003", "Local", "71003001");
        MainActivity main = perfil(AppHost.next(MainActivity.class, 10000), 2, "24400001");
        // The field is enabled only for this placeholder value.
        assertEquals("31/12/9999", text(main, R.id.fechaNacimiento));
        assertTrue(main.findViewById(R.id.fechaNacimiento).isEnabled());
        // The next contract's real date is not editable.
        AppHost.pick(main.findViewById(R.id.spinnerContrato), 0);
        cargado(main, "22100001");
        assertFalse(main.findViewById(R.id.fechaNacimiento).isEnabled());
        AppHost.pick(main.findViewById(R.id.spinnerContrato), 2);
        cargado(main, "24400001");

        main.findViewById(R.id.fechaNacimiento).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the placeholder's year.
        assertEquals(9999, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so month 6 is shown as 07 in the field.
        picker.updateDate(1990, 6, 22);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> !picker.isShowing(), 2000);
        assertEquals("22/07/1990", text(main, R.id.fechaNacimiento));

        // No e-mail: only the customer data is sent, and the screen stays.
        main.findViewById(R.id.btnGuardar).performClick();
        assertTrue(AppHost.waitFor(() -> "Cambios realizados satisfactoriamente."
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Reloading the contract shows the date the server stored.
        perfil(main, 2, "24400001");
        assertEquals("22/07/1990", text(main, R.id.fechaNacimiento));
    }

    @Test
    public void contractWithoutBirthDateHidesSaveOnlyUntilAnotherIsPicked() {
        ContratosTest.enviar(ContratosTest.formulario(), "3001004", "Oficina", "71004001");
        // Contract 3001004 becomes index 2. Its data read fails, so the home phone stays the
        // favourite's and the generic error toast shows.
        MainActivity main = perfil(AppHost.next(MainActivity.class, 10000), 2, "22100001");
        assertEquals(main.getString(R.string.an_unknown_error_occurred), ShadowToast.getTextOfLatestToast());
        // Save stays hidden for the failed contract and comes back once another contract loads.
        assertEquals(View.GONE, main.findViewById(R.id.btnGuardar).getVisibility());
        AppHost.pick(main.findViewById(R.id.spinnerContrato), 1);
        cargado(main, "22100003");
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnGuardar).getVisibility());
    }

    @Test
    public void twoFavouritesLeaveNoDialogAndShowTheLast() {
        MainActivity main = SaldoTest.twoFavourites();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_perfil, 0);
        // Waits for home phone 22100003 with no dialog showing, then checks through SaldoTest that
        // nothing is left over the screen.
        cargado(main, "22100003");
        assertTrue(SaldoTest.noDialogOver(main));
    }

    @Test
    public void saveWithoutServerShowsErrorAndFreesScreen() {
        MainActivity main = perfil(AppHost.signIn("ana.martinez@example.com", "Clave2024"), 1, "22100003");
        // Stopped after the data loaded, so only the save meets a dead server.
        run.server.stop();
        main.findViewById(R.id.btnGuardar).performClick();
        // The test waits for any toast first and then checks its exact text, so a wrong message
        // appears in the failure.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(main.getString(R.string.an_unknown_error_occurred), ShadowToast.getTextOfLatestToast());
        assertFalse("progress left over the screen", ShadowDialog.getLatestDialog().isShowing());
    }
}
