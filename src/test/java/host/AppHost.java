/*
 * Test-side helpers that play the phone's part. They start the local server and point the app at
 * it through system properties, empty the shared Realm database, and run the main looper while
 * polling for conditions. launch builds an activity from a recorded intent. next keeps draining
 * the application's recorded starts and launching them until the wanted class appears, and start,
 * openLogin and signIn chain through it to walk the app's real flow. Everything runs on the test
 * thread, so posted work only happens when a helper idles the looper.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import realm.Agencia;
import realm.Contrato;
import realm.Departamento;
import realm.MotivoCategoria;
import realm.Municipio;
import realm.PuntosPago;
import realm.TipoHallazgo;
import realm.Token;
import server.OvmServer;
import sv.com.delsur.ovm.LoginActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, as Android would do it on a phone: the server replacement on this
 * machine with MyConfig's URLs pointed at it, and each screen the app starts brought up.
 */
public final class AppHost {

    static {
        // Retrofit posts its callbacks to the main looper, as on a phone, only on "Dalvik".
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppHost() {
    }

    public static OvmServer startServer() throws IOException {
        // Port 0 lets the server pick a free port; its base URL is then written to both
        // properties.
        OvmServer server = OvmServer.start(0);
        pointAt(server.baseUrl());
        return server;
    }

    /** Points both base URLs at a port of this machine where nothing listens. */
    public static void noServer() throws IOException {
        // The try-with-resources closes the socket before returning, so nothing stays bound on the
        // port the URLs now name.
        try (ServerSocket socket = new ServerSocket(0)) {
            pointAt("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Points both base URLs at a server, as when the phone's connection comes back. */
    public static void pointAt(String url) {
        // System properties last for the whole JVM, so each test must set these again; a later
        // call overrides them.
        System.setProperty("ovm.tokenServerUrl", url);
        System.setProperty("ovm.urlServer", url);
    }

    /** The in-memory database outlives a test, as the app's data outlives a screen. */
    public static void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Commits a transaction a failed test may have left open, since beginning a
            // transaction inside an open one throws; when none is open the IllegalStateException
            // is ignored.
            realm.commitTransaction();
        } catch (IllegalStateException none) {
            // no transaction was left open
        }
        realm.beginTransaction();
        // Every listed model is wiped in one transaction; a model missing from this array keeps
        // its rows into the next test.
        for (Class<? extends io.realm.RealmObject> table : new Class[]{Token.class, Contrato.class,
                Departamento.class, Municipio.class, Agencia.class, PuntosPago.class,
                MotivoCategoria.class, TipoHallazgo.class}) {
            realm.delete(table);
        }
        realm.commitTransaction();
    }

    /** Runs the main looper, with the network's answers as they arrive, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Uses a wall-clock deadline because network answers arrive on real threads. The condition
        // is checked at least once even with millis 0, which callers use just to flush the looper.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // A short sleep gives background threads time to deliver before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure instead of looping on.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Brings up the screen an intent names: created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The class comes from the intent's component name, so an intent without a component
            // throws NullPointerException here.
            Class<? extends Activity> screen = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Brings up each screen the app starts, in turn, until it starts one of the given class, and
     * returns that one.
     */
    public static <T extends Activity> T next(Class<T> screen, long millis) {
        // Keeps the last launched activity so the failure message can name it.
        Activity[] landed = new Activity[1];
        boolean found = waitFor(() -> {
            Intent intent;
            // Drains every start recorded on the application. Starts with no component, such as
            // dialer or browser intents, are dropped. Each launched activity may record further
            // starts, which this loop or the next idle picks up.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    landed[0] = launch(intent);
                    if (screen.isInstance(landed[0])) {
                        return true;
                    }
                }
            }
            return false;
        }, millis);
        if (!found) {
            throw new AssertionError(screen.getSimpleName() + " was not started; last screen: " + landed[0]);
        }
        return screen.cast(landed[0]);
    }

    /**
     * Picks an entry of a drop-down (MaterialBetterSpinner) as a user does: a tap focuses it,
     * which clears its filter, and opens the list; the entry is chosen as keys do, so the
     * spinner's item click listener hears it.
     */
    public static void pick(AutoCompleteTextView spinner, int position) {
        spinner.requestFocus();
        // The wait's result is not checked here, so a list that never grows enough fails in a
        // later step.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position, 10000);
        spinner.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the selection and then calling performCompletion chooses that row as the enter
        // key would, which fires the item click listener.
        spinner.setListSelection(position);
        spinner.performCompletion();
    }

    /** Picks the first entry whose text starts with the given one. */
    public static void pick(AutoCompleteTextView spinner, String text) {
        spinner.requestFocus();
        waitFor(() -> spinner.getAdapter() != null, 10000);
        // Matches on each item's String.valueOf form, so it depends on the item's toString; the
        // first match wins.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).startsWith(text)) {
                pick(spinner, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** A finger put down and lifted at x, halfway down the view. */
    public static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time; the 50 ms between them keeps the gesture a tap rather
        // than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        // An always-true condition makes waitFor idle the main looper exactly once.
        waitFor(() -> true, 0);
    }

    /** Launches the app from its launcher intent, as the phone's home screen does. */
    public static MainActivity start() {
        // The launcher intent comes from the manifest, so launch brings up whichever activity the
        // app declares, and next follows the starts on to MainActivity.
        launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        return next(MainActivity.class, 20000);
    }

    /** Starts the app and opens sign-in from the drawer, as a user would. */
    public static LoginActivity openLogin() {
        NavigationView drawer = start().findViewById(R.id.nav_view);
        // Sign-in is reached through the button in the drawer's header, not through a menu item.
        drawer.getHeaderView(0).findViewById(R.id.buttonLogin).performClick();
        return next(LoginActivity.class, 5000);
    }

    /** Starts the app, opens sign-in from the drawer and signs in as a user would. */
    public static MainActivity signIn(String email, String password) {
        LoginActivity login = openLogin();
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // The new MainActivity that signing in starts is returned.
        login.findViewById(R.id.btnIngresar).performClick();
        return next(MainActivity.class, 20000);
    }
}
