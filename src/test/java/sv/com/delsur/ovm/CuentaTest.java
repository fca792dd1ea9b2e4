/*
 * Walks the account screens against ServerRule's test server: registration through steps 1 to 4,
 * confirming an unconfirmed account at sign-in, two-step password recovery, and the standalone
 * change-password screen. Codes are never written in the tests. lastCode pulls the newest one from
 * the outbox file, so each step that needs a code must come after the step that mailed it. Helpers
 * type straight into views and find buttons by label. assertToast clears the toast shadow after
 * each check, so the next check cannot match a stale message.
 */
package sv.com.delsur.ovm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.AppHost;
import host.ServerRule;
import sv.com.delsur.ovm.RecuperarClave.RecuperarClavePaso1Activity;
import sv.com.delsur.ovm.RecuperarClave.RecuperarClavePaso2Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso1Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso2Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso3Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso4Activity;
import utils.Data;
import utils.MyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering an account (steps 1 to 4), confirming one from sign-in, recovering and changing a password. */
@RunWith(RobolectricTestRunner.class)
public class CuentaTest {

    /**
     * Account used by the recovery and change-password tests; its password before these tests is
     * Clave2024.
     */
    private static final String LUIS = "luis.hernandez@example.com";

    @Rule
    public ServerRule run = new ServerRule();

    @Test
    public void registerConfirmLinkContractAndFinish() throws Exception {
        RegistrarsePaso4Activity paso4 = registerToLastStep();
        // fingerprintReady has already made the sensor usable, so step 4 hides its alert.
        assertEquals(View.GONE, paso4.findViewById(R.id.alert).getVisibility());
        // A successful fingerprint read must reach the main screen within 20 seconds, signed in as
        // the new user with only the newly linked contract.
        LoginActivityTest.fingerprintShadow().authenticationSucceeds();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        assertEquals("Rosa Flores", LoginActivityTest.userName(main));
        assertEquals("NC 3001003", ContratosTest.headerNc(main));
        assertEquals("rosa.flores@example.com", new Data().getUserToken().getUserName());
        ListView contratos = ContratosTest.contratos(main);
        assertEquals(1, contratos.getCount());
        assertEquals("Casa 3001003 *\n", ContratosTest.rows(contratos));

        // Even after the main screen has opened, the step 4 button still leads to the splash
        // screen.
        paso4.findViewById(R.id.button).performClick();
        AppHost.next(SplashActivity.class, 5000);
    }

    /**
     * Registers Rosa Flores with contract 3001003 in steps 1 to 3, as a new user with a finger
     * enrolled would, and returns step 4, which waits for that finger.
     */
    static RegistrarsePaso4Activity registerToLastStep() throws Exception {
        tap(AppHost.openLogin(), "Registrarse");
        RegistrarsePaso1Activity paso1 = AppHost.next(RegistrarsePaso1Activity.class, 5000);
        type(paso1, R.id.name, "Rosa Flores");
        type(paso1, R.id.email, "rosa.flores@example.com");
        type(paso1, R.id.password, "Clave2025");
        type(paso1, R.id.passwordConfirm, "Clave2025");
        paso1.findViewById(R.id.botonRight).performClick();
        RegistrarsePaso2Activity paso2 = AppHost.next(RegistrarsePaso2Activity.class, 10000);
        // The code comes from the mail that the step 1 click caused, so it is read only after that
        // click.
        type(paso2, R.id.codigo, lastCode("rosa.flores@example.com"));
        paso2.findViewById(R.id.botonRight).performClick();
        RegistrarsePaso3Activity paso3 = AppHost.next(RegistrarsePaso3Activity.class, 10000);

        AppHost.tap(paso3.findViewById(R.id.spinnerMunicipios), 10);
        MaterialBetterSpinner departamentos = paso3.findViewById(R.id.spinnerDetartamentos);
        // The department list must hold 14 entries with La Paz at index 5. Calling its click
        // listener with position 5 fills the municipality list, whose first entry must then be
        // Cuyultitán.
        assertEquals(14, departamentos.getAdapter().getCount());
        assertEquals("La Paz", departamentos.getAdapter().getItem(5));
        departamentos.getOnItemClickListener().onItemClick(null, null, 5, 5);
        MaterialBetterSpinner municipios = paso3.findViewById(R.id.spinnerMunicipios);
        assertEquals("Cuyultitán", municipios.getAdapter().getItem(0));

        // Contract 3001003 with bill 71003001 is the pair that lets step 3 move on, unlike the
        // pairs refused in eachStepShowsWhatIsRefused.
        type(paso3, R.id.numeroContrato, "3001003");
        type(paso3, R.id.numeroFactura, "71003001");
        type(paso3, R.id.alias, "Casa");
        // This must come before the step 3 click, so step 4 finds the sensor ready when it opens.
        fingerprintReady();
        paso3.findViewById(R.id.botonRight).performClick();
        return AppHost.next(RegistrarsePaso4Activity.class, 10000);
    }

    @Test
    public void lastStepTellsWhyFingerprintIsNotOffered() {
        // Launched directly without fingerprintReady, so the shadow reports no fingerprint
        // hardware and step 4 explains that in its alert.
        RegistrarsePaso4Activity paso4 = (RegistrarsePaso4Activity) AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), RegistrarsePaso4Activity.class));
        assertEquals(View.VISIBLE, paso4.findViewById(R.id.alert).getVisibility());
        assertEquals("Su dispositivo no tiene lector de huellas digitales.",
                ((TextView) paso4.findViewById(R.id.msgAlert)).getText().toString());
    }

    @Test
    public void eachStepShowsWhatIsRefused() throws Exception {
        tap(AppHost.openLogin(), "Registrarse");
        RegistrarsePaso1Activity paso1 = AppHost.next(RegistrarsePaso1Activity.class, 5000);
        type(paso1, R.id.name, "Rosa Flores");
        // This address belongs to an existing account, which the second attempt reports.
        type(paso1, R.id.email, "ana.martinez@example.com");
        type(paso1, R.id.password, "Clave2025");
        paso1.findViewById(R.id.botonRight).performClick();
        // Only passwordConfirm is empty, and that alone gives the generic message.
        assertToast("Complete los campos.");
        type(paso1, R.id.passwordConfirm, "Clave2026");
        paso1.findViewById(R.id.botonRight).performClick();
        // With every field filled, the password mismatch and the duplicate address arrive in one
        // toast, separated by a blank line.
        assertToast("La contraseña y su confirmación no coinciden.\n\n"
                + "El correo ana.martinez@example.com ya está registrado.");

        type(paso1, R.id.email, "rosa.flores@example.com");
        type(paso1, R.id.passwordConfirm, "Clave2025");
        paso1.findViewById(R.id.botonRight).performClick();
        RegistrarsePaso2Activity paso2 = AppHost.next(RegistrarsePaso2Activity.class, 10000);
        // First an empty code is refused, then a code that is not valid.
        paso2.findViewById(R.id.botonRight).performClick();
        assertToast("Digite el código de verificación");
        type(paso2, R.id.codigo, "abc");
        paso2.findViewById(R.id.botonRight).performClick();
        assertToast("El código de confirmación no es válido.");

        View resend = paso2.findViewById(R.id.btnResendVerificationCode);
        assertFalse(resend.isEnabled());
        // The resend button stays disabled for MyConfig.RESEND_CODE_TIME seconds. Idling the main
        // looper by exactly that long enables it without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(MyConfig.RESEND_CODE_TIME));
        assertTrue(resend.isEnabled());
        // Outbox size before the resend; a larger file afterwards proves that a new mail was
        // written.
        long mailed = run.outbox.length();
        resend.performClick();
        assertToast("Código enviado exitosamente");
        assertFalse(resend.isEnabled());
        assertTrue(run.outbox.length() > mailed);
        // lastCode returns the newest code, so the resent code is the one used.
        type(paso2, R.id.codigo, lastCode("rosa.flores@example.com"));
        paso2.findViewById(R.id.botonRight).performClick();
        RegistrarsePaso3Activity paso3 = AppHost.next(RegistrarsePaso3Activity.class, 10000);
        // Three refusals come in order: the bill number is missing, contract 3009999 is unknown,
        // then contract 3001004 exists but does not match bill 71003001.
        type(paso3, R.id.numeroContrato, "3009999");
        type(paso3, R.id.alias, "Casa");
        paso3.findViewById(R.id.botonRight).performClick();
        assertToast("Complete los campos.");
        type(paso3, R.id.numeroFactura, "71003001");
        paso3.findViewById(R.id.botonRight).performClick();
        assertToast("El número de contrato 3009999 no existe.");
        type(paso3, R.id.numeroContrato, "3001004");
        paso3.findViewById(R.id.botonRight).performClick();
        assertToast("El número de factura no corresponde al contrato.");
    }

    @Test
    public void unconfirmedSignInIsConfirmedWithMailedCode() throws Exception {
        LoginActivity login = AppHost.openLogin();
        // This account exists but is unconfirmed, so sign-in opens step 2. There the button reads
        // Terminar, and a valid code leads back to sign-in rather than to step 3.
        signIn(login, "carlos.rivas@example.com", "Clave2024");
        RegistrarsePaso2Activity paso2 = AppHost.next(RegistrarsePaso2Activity.class, 10000);
        assertEquals("Terminar", ((TextView) paso2.findViewById(R.id.botonRight)).getText().toString());

        type(paso2, R.id.codigo, lastCode("carlos.rivas@example.com"));
        paso2.findViewById(R.id.botonRight).performClick();
        assertToast("Código validado exitosamente.");
        // Only the second sign-in, made after the code is accepted, reaches the main screen.
        login = AppHost.next(LoginActivity.class, 5000);
        signIn(login, "carlos.rivas@example.com", "Clave2024");
        AppHost.next(MainActivity.class, 20000);
    }

    @Test
    public void recoverWithMailedCodeThenOnlyNewPasswordSignsIn() throws Exception {
        tap(AppHost.openLogin(), "¿Olvidó su contraseña?");
        RecuperarClavePaso1Activity paso1 = AppHost.next(RecuperarClavePaso1Activity.class, 5000);
        type(paso1, R.id.email, LUIS);
        paso1.findViewById(R.id.botonRight).performClick();
        RecuperarClavePaso2Activity paso2 = AppHost.next(RecuperarClavePaso2Activity.class, 10000);
        type(paso2, R.id.codigo, lastCode(LUIS));
        type(paso2, R.id.password, "Nueva2025");
        type(paso2, R.id.passwordConfirm, "Nueva2025");
        paso2.findViewById(R.id.botonRight).performClick();
        LoginActivity login = AppHost.next(LoginActivity.class, 10000);

        // The old password is now refused with the invalid-credentials message, and the new one
        // signs in.
        signIn(login, LUIS, "Clave2024");
        assertToast(login.getString(R.string.invalid_username_or_password));
        signIn(login, LUIS, "Nueva2025");
        AppHost.next(MainActivity.class, 20000);
    }

    @Test
    public void recoveryShowsWhatIsRefused() throws Exception {
        tap(AppHost.openLogin(), "¿Olvidó su contraseña?");
        RecuperarClavePaso1Activity paso1 = AppHost.next(RecuperarClavePaso1Activity.class, 5000);
        // An empty address is refused first; an unknown address is refused next, and the message
        // names it.
        paso1.findViewById(R.id.botonRight).performClick();
        assertToast("Digite el email para restablecer la clave.");
        type(paso1, R.id.email, "nadie@example.com");
        paso1.findViewById(R.id.botonRight).performClick();
        assertToast("No existe una cuenta registrada con el correo nadie@example.com.");

        type(paso1, R.id.email, LUIS);
        paso1.findViewById(R.id.botonRight).performClick();
        RecuperarClavePaso2Activity paso2 = AppHost.next(RecuperarClavePaso2Activity.class, 10000);
        // Refusals come in this order: confirmation missing, passwords different, then the code
        // not valid, so the form checks run before the code check.
        type(paso2, R.id.codigo, "abc");
        type(paso2, R.id.password, "Nueva2025");
        paso2.findViewById(R.id.botonRight).performClick();
        assertToast("Complete el formulario.");
        type(paso2, R.id.passwordConfirm, "Nueva2026");
        paso2.findViewById(R.id.botonRight).performClick();
        assertToast("Las claves deben de ser iguales.");
        type(paso2, R.id.passwordConfirm, "Nueva2025");
        paso2.findViewById(R.id.botonRight).performClick();
        assertToast("El código de confirmación no es válido.");

        // A code the server accepts is not asked for again when the password is refused.
        type(paso2, R.id.codigo, lastCode(LUIS));
        // Five characters, one fewer than the six required.
        type(paso2, R.id.password, "abc12");
        type(paso2, R.id.passwordConfirm, "abc12");
        paso2.findViewById(R.id.botonRight).performClick();
        assertToast("La contraseña debe tener al menos 6 caracteres.");
        assertFalse(paso2.findViewById(R.id.codigo).isEnabled());
        type(paso2, R.id.password, "Nueva2025");
        type(paso2, R.id.passwordConfirm, "Nueva2025");
        paso2.findViewById(R.id.botonRight).performClick();
        AppHost.next(LoginActivity.class, 10000);
    }

    @Test
    public void changePasswordScreenSetsItAndOpensSignIn() throws Exception {
        AppHost.start();
        // The change screen is started by its class name through setClassName, after
        // AppHost.start.
        Activity cambiar = AppHost.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "sv.com.delsur.ovm.RecuperarClave.RecuperarClaveActivity"));
        type(cambiar, R.id.email, LUIS);
        type(cambiar, R.id.password, "Nueva2025");
        tap(cambiar, "Cambiar contraseña");
        // A missing confirmation is refused as incomplete and a differing one as a mismatch. A
        // matching confirmation opens sign-in, where the new password works.
        assertToast("Complete los campos.");
        type(cambiar, R.id.passwordConfirm, "Nueva2026");
        tap(cambiar, "Cambiar contraseña");
        assertToast("La contraseña y su confirmación no coinciden.");
        type(cambiar, R.id.passwordConfirm, "Nueva2025");
        tap(cambiar, "Cambiar contraseña");
        LoginActivity login = AppHost.next(LoginActivity.class, 10000);

        signIn(login, LUIS, "Nueva2025");
        AppHost.next(MainActivity.class, 20000);
    }

    private static void fingerprintReady() {
        // Grants the permission and sets a secure lock screen, detected hardware and one enrolled
        // finger on the shadows. registerToLastStep needs this state so that step 4 hides its
        // alert.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprint = LoginActivityTest.fingerprintShadow();
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
    }

    private static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.btnIngresar).performClick();
    }

    /** The last code mailed to the address, in the outbox that ovm.outbox names to the server. */
    private static String lastCode(String email) throws Exception {
        // Matches a To line for the exact address, then any one line, then a line with es: and
        // digits. The dot never matches a newline, so the code must sit two lines under the To
        // line. Pattern.quote keeps the dots in the address literal.
        Matcher m = Pattern.compile("To: " + Pattern.quote(email) + "\\n.*\\n.*es: (\\d+)")
                .matcher(new String(Files.readAllBytes(Paths.get(System.getProperty("ovm.outbox"))), StandardCharsets.UTF_8));
        String code = null;
        // Keeps the last match, so a resent code replaces earlier ones; returns null when the
        // address got no code mail.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case. Views
        // that are not buttons are dropped and the first button is clicked; with no match, get(0)
        // throws IndexOutOfBoundsException.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button));
        found.get(0).performClick();
    }

    private static void assertToast(String expected) {
        // The wait's result is ignored, so a timeout still reaches assertEquals, which reports the
        // toast actually shown.
        AppHost.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // Resetting lets the next call wait for a new toast, even when two steps show the same
        // text.
        ShadowToast.reset();
    }
}
