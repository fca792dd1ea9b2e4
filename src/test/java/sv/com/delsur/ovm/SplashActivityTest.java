package sv.com.delsur.ovm;

import android.content.Intent;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        AppHost.clearDatabase();
    }

    @Test
    public void launcherLandsOnHomeWithoutServer() throws Exception {
        AppHost.noServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sv.com.delsur.ovm");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        AppHost.launch(launcher);

        MainActivity main = AppHost.next(MainActivity.class, 15000);
        GridView tiles = main.findViewById(R.id.gridview);
        assertEquals(4, tiles.getAdapter().getCount());
    }
}
