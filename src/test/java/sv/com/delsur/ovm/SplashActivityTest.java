package sv.com.delsur.ovm;

import android.widget.GridView;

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
        MainActivity main = AppHost.start();
        GridView tiles = main.findViewById(R.id.gridview);
        assertEquals(4, tiles.getAdapter().getCount());
    }
}
