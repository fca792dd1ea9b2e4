/*
 * Fills in the two-step network-damage report against ServerRule's test server and checks what
 * reaches the server through run.server.hallazgos. openStep1 enters through the drawer and waits
 * until the report types are in the type field's adapter, because the picks depend on that list.
 * Going back from step 2 must restore step 1's fields, and going forward again must restore step
 * 2's, so one report carries values from both passes. Refused or failed sends keep the user on the
 * form and leave the server's list empty.
 */
package sv.com.delsur.ovm.DenunciasRed;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.ServerRule;
import models.DenunciaProceso;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network-damage report: DenunciasRedPaso1Activity, then DenunciasRedPaso2Activity. */
@RunWith(RobolectricTestRunner.class)
public class DenunciasRedTest {

    @Rule
    public ServerRule run = new ServerRule();

    private static DenunciasRedPaso1Activity openStep1() {
        NavigationView drawer = AppHost.start().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_denuncias, 0);
        DenunciasRedPaso1Activity step1 = AppHost.next(DenunciasRedPaso1Activity.class, 5000);
        // The type field gets an adapter only after the types are fetched.
        assertTrue(AppHost.waitFor(() -> ((AutoCompleteTextView) step1.findViewById(R.id.spinnerTipoDenuncia)).getAdapter() != null, 10000));
        return step1;
    }

    private static void pick(Activity screen, int spinner, String text) {
        AppHost.pick(screen.findViewById(spinner), text);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    @Test
    public void reportReachesServerAndBackKeepsStep1() {
        DenunciasRedPaso1Activity step1 = openStep1();
        pick(step1, R.id.spinnerTipoDenuncia, "Cable caído");
        pick(step1, R.id.spinnerDetartamentos, "San Salvador");
        pick(step1, R.id.spinnerMunicipios, "San Salvador");
        type(step1, R.id.etDescripcionDenuncia, "Cable colgando sobre la calle");
        type(step1, R.id.etDireccionIncidencia, "Calle Arce 15");
        type(step1, R.id.etReferencia, "Frente al parque");
        type(step1, R.id.etMedidor, "M-778899");
        step1.findViewById(R.id.botonRight).performClick();

        DenunciasRedPaso2Activity step2 = AppHost.next(DenunciasRedPaso2Activity.class, 2000);
        type(step2, R.id.etNombre, "Pedro López");
        type(step2, R.id.etNumeroContrato, "3001003");
        type(step2, R.id.etTelefono, "72000001");
        // botonLeft returns to step 1, which must show every field as it was entered.
        step2.findViewById(R.id.botonLeft).performClick();

        step1 = AppHost.next(DenunciasRedPaso1Activity.class, 2000);
        assertEquals("Cable caído", text(step1, R.id.spinnerTipoDenuncia));
        assertEquals("San Salvador", text(step1, R.id.spinnerDetartamentos));
        assertEquals("San Salvador", text(step1, R.id.spinnerMunicipios));
        assertEquals("Calle Arce 15", text(step1, R.id.etDireccionIncidencia));
        assertEquals("M-778899", text(step1, R.id.etMedidor));
        // Only one report is submitted, after this change, so the second municipality is the one
        // the server receives.
        pick(step1, R.id.spinnerMunicipios, "Mejicanos");
        step1.findViewById(R.id.botonRight).performClick();

        step2 = AppHost.next(DenunciasRedPaso2Activity.class, 2000);
        assertEquals("Pedro López", text(step2, R.id.etNombre));
        // Step 2 kept the name from the first pass. Submitting it shows the success toast and
        // returns to the main screen.
        step2.findViewById(R.id.botonRight).performClick();
        assertTrue(AppHost.waitFor(() -> "Su petición ha sido enviada correctamente.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppHost.next(MainActivity.class, 2000);

        // Exactly one report arrives, so the first trip back and forth sent nothing.
        assertEquals(1, run.server.hallazgos().size());
        String report = run.server.hallazgos().get(0).toString();
        // Each field is checked as a JSON fragment of the report's text. Contract and phone appear
        // as bare numbers; the other fields appear as quoted strings or nested ID objects.
        for (String field : new String[]{"\"ID_TIPO\":2", "\"departamento\":{\"ID\":10}", "\"municipio\":{\"ID\":105}",
                "\"DESCRIPCION\":\"Cable colgando sobre la calle\"", "\"DIRECCION\":\"Calle Arce 15\"", "\"MEDIDOR\":\"M-778899\"",
                "\"NOMBRE\":\"Pedro López\"", "\"CONTRATO\":3001003", "\"TELEFONO\":72000001"}) {
            assertTrue(report, report.contains(field));
        }
    }

    @Test
    public void missingFieldsOrNoServerKeepTheForm() {
        DenunciasRedPaso1Activity step1 = openStep1();
        pick(step1, R.id.spinnerTipoDenuncia, "Poste dañado");
        pick(step1, R.id.spinnerDetartamentos, "San Salvador");
        pick(step1, R.id.spinnerMunicipios, "San Salvador");
        type(step1, R.id.etDescripcionDenuncia, "Poste inclinado");
        type(step1, R.id.etDireccionIncidencia, "Avenida Norte 3");
        // etReferencia is never filled here, yet step 1 moves on once the municipality is set, so
        // that field is optional.
        type(step1, R.id.etMedidor, "M-1");
        // Another department clears the municipality picked for the first one.
        pick(step1, R.id.spinnerDetartamentos, "La Libertad");
        assertEquals("", text(step1, R.id.spinnerMunicipios));
        // With the municipality empty, the form is refused and no step 2 starts.
        step1.findViewById(R.id.botonRight).performClick();
        assertEquals("Complete el formulario", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        pick(step1, R.id.spinnerMunicipios, "Santa Tecla");
        step1.findViewById(R.id.botonRight).performClick();
        DenunciasRedPaso2Activity step2 = AppHost.next(DenunciasRedPaso2Activity.class, 2000);
        step2.findViewById(R.id.botonRight).performClick();
        // An empty name is refused before anything is sent.
        assertEquals("El nombre no puede quedar vacio.", ShadowToast.getTextOfLatestToast());

        type(step2, R.id.etNombre, "Pedro López");
        // A number longer than an int holds is cut where the field ends.
        type(step2, R.id.etTelefono, "50377001234");
        // Eleven digits typed, nine kept.
        assertEquals("503770012", text(step2, R.id.etTelefono));
        run.server.stop();
        step2.findViewById(R.id.botonRight).performClick();
        // The send fails with the generic error toast, no screen follows, and the server holds no
        // report.
        assertTrue(AppHost.waitFor(() -> "Ocurrió un error desconocido".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(step2).getNextStartedActivity());
        assertEquals(0, run.server.hallazgos().size());
    }

    @Test
    public void step1WithATypeOpensBeforeTheTypesAreFetched() {
        AppHost.start();
        // As when the process was recreated: step 1's intent keeps the model, the fetched types are gone.
        ReflectionHelpers.setStaticField(DenunciasRedPaso1Activity.class, "tipoHallazgoList", null);
        DenunciaProceso model = new DenunciaProceso();
        model.setTipoId(2);
        model.setMedidor("M-1");
        DenunciasRedPaso1Activity step1 = (DenunciasRedPaso1Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                DenunciasRedPaso1Activity.class).putExtra(DenunciasRedPaso2Activity.data, model));
        // The model's type id and meter travel as the extra under DenunciasRedPaso2Activity.data.
        // The screen must still fetch the types, then show the meter from the model.
        assertTrue(AppHost.waitFor(() -> ((AutoCompleteTextView) step1.findViewById(R.id.spinnerTipoDenuncia)).getAdapter() != null, 10000));
        assertEquals("M-1", text(step1, R.id.etMedidor));
    }
}
