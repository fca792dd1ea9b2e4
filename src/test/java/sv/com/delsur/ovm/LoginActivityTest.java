package sv.com.delsur.ovm;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import server.OvmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private OvmServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.clearDatabase();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInShowsFavouriteContractInDrawer() {
        MainActivity main = AppHost.signIn("ana.martinez@example.com", "Clave2024");
        View header = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("NC 3001001", ((TextView) header.findViewById(R.id.tvNC)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.buttonLogin).getVisibility());
    }
}
