/*
 * Drives the bill copy screen against the test server that ServerRule runs. ask fills in the
 * contract and the month and presses the request button, and request adds the sign-in and waits
 * for the titled answer dialog. The tests then check the dialog's title and the outbox file. The
 * month label that ask checks and the period in the expected mail subject use the same format.
 */
package sv.com.delsur.ovm;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import host.AppHost;
import host.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill copy screen, which the host starts by name. */
@RunWith(RobolectricTestRunner.class)
public class CopiaFacturaActivityTest {

    @Rule
    public ServerRule run = new ServerRule();

    /** Starts the screen, picks the contract and the month of the date, and asks. */
    private void ask(String contrato, LocalDate month) {
        CopiaFacturaActivity copia = (CopiaFacturaActivity) AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), CopiaFacturaActivity.class));
        AppHost.pick(copia.findViewById(R.id.spinner), contrato);
        copia.findViewById(R.id.setPeriodo).performClick();
        // The picker opens only after the click, so the test waits up to 5 seconds before it casts
        // the latest dialog.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 7 of the LocalDate is passed as 6.
        picker.updateDate(month.getYear(), month.getMonthValue() - 1, month.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> true, 0);
        // The period button must show the month as two digits, a dash, then the year; for example,
        // month 3 reads 03 followed by the year.
        assertEquals(String.format("%02d-%d", month.getMonthValue(), month.getYear()),
                ((Button) copia.findViewById(R.id.setPeriodo)).getText().toString());
        TextView send = null;
        // Scans every touchable view for a button whose label starts with Solicitar. The last
        // match wins; if there is none, send stays null and the click throws.
        for (android.view.View v : copia.findViewById(R.id.setPeriodo).getRootView().getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().startsWith("Solicitar")) {
                send = (Button) v;
            }
        }
        send.performClick();
    }

    private AlertDialog request(String contrato, LocalDate month) {
        AppHost.signIn("ana.martinez@example.com", "Clave2024");
        ask(contrato, month);
        // the answer's dialog, the one with a title (the loading one has none)
        assertTrue(AppHost.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().length() > 0, 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void requestMailsTheBillOfPickedContractAndMonth() throws Exception {
        // the second-last bill of each contract was issued 40 days ago
        LocalDate month = LocalDate.now().minusDays(40);
        String periodo = String.format("%02d-%d", month.getMonthValue(), month.getYear());
        AlertDialog dialog = request("3001002", month);
        assertEquals("Solicitud realizada con éxito", shadowOf(dialog).getTitle().toString());
        // The whole outbox file is searched as text, and the failure message prints it.
        String mail = new String(Files.readAllBytes(run.outbox.toPath()), StandardCharsets.UTF_8);
        assertTrue(mail, mail.contains("To: ana.martinez@example.com\nSubject: Copia de factura " + periodo + " - contrato 3001002\n"));
        assertTrue(mail, mail.contains("Factura: 71002005\n"));
    }

    @Test
    public void monthWithoutBillShowsFailureAndMailsNothing() {
        AlertDialog dialog = request("3001001", LocalDate.now().minusYears(1));
        assertEquals("Hubo un error al solicitar su factura", shadowOf(dialog).getTitle().toString());
        // The outbox file is never created, so no mail at all was written.
        assertFalse(run.outbox.exists());
    }

    @Test
    public void serverDownSaysSoAndClosesTheLoadingDialog() {
        AppHost.signIn("ana.martinez@example.com", "Clave2024");
        // The server is stopped after sign-in, so only the bill request meets a dead server.
        run.server.stop();
        ask("3001001", LocalDate.now());
        assertTrue(AppHost.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.an_unknown_error_occurred)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The latest dialog must be dismissed once the error toast is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
