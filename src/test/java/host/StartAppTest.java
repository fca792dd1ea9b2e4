/*
 * Smoke test that brings up the app against a local server, lets it run for a second, then prints
 * the visible texts and writes a rendered picture of the screen for a person to look at. The only
 * assertion is that a device token was stored. It manages the server itself rather than through
 * ServerRule, so it clears the database first and stops the server in finally.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.OvmServer;
import utils.Data;

import static org.junit.Assert.assertNotNull;

/**
 * The start: the server replacement runs, the app is launched from its launcher intent, and the
 * screen it lands on is printed and written to target/start.png. `mvn test -Dtest=StartAppTest`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsOnHomeWithDeviceTokenFromServer() throws Exception {
        AppHost.clearDatabase();
        OvmServer server = AppHost.startServer();
        try {
            Activity screen = AppHost.start();
            // A condition that is never true makes waitFor idle the looper for the full second, so
            // requests started at launch can finish.
            AppHost.waitFor(() -> false, 1000);

            System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            // Native graphics mode makes draw produce real pixels; the bitmap takes the decor
            // view's laid-out size.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // Relative path, so target/ must exist under the working directory or opening the
            // stream throws.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());

            assertNotNull(new Data().getDeviceToken());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, and empty texts are not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
