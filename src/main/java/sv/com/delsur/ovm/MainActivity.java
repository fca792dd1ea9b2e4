/*
 * Hosts the main screen, a navigation drawer whose menu choices either swap a fragment into the
 * content frame or start another activity. onCreate reads the logged-in flag from shared
 * preferences and an optional start-tab index from the intent extras. initNavigationView then
 * selects that menu item and runs it through onNavigationItemSelected, so the starting fragment
 * appears without a tap. The drawer header and the enabled menu items follow the login flag. The
 * Realm instance opened in onCreate is closed in onDestroy, and onResume ends the session whenever
 * the stored device token fails validation.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import fragments.FragmentAdministrarContratos;
import fragments.FragmentAgenciasYPuntosDePago;
import fragments.FragmentHome;
import fragments.FragmentPerfil;
import fragments.FragmentQuejasReclamos;
import fragments.FragmentSaldoEHistorialDeConsumo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import realm.Contrato;

import sv.com.delsur.ovm.DenunciasRed.DenunciasRedPaso1Activity;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    public static String TAG = MainActivity.class.getName();
    private Activity activity;
    private Data data;

    /**
     * Opened in onCreate and released in onDestroy, so it stays open for the whole life of the
     * activity.
     */
    private Realm realm;
    /**
     * Read once in onCreate. It decides what the drawer header shows and which menu items stay
     * enabled.
     */
    private Boolean usuarioLogeado = false;
    /**
     * Position in the navigation menu that is opened at start. It comes from the TAB_DEFAULT extra
     * and is 0 when the intent has no extras.
     */
    private int tabDefault = 0;

    /**
     * Extra key that callers use to choose the start tab. NuevoContratoActivity sets it to
     * MyConfig.TAB_CONTRATOS_INDEX to land on contract management.
     */
    public static String TAB_DEFAULT = "TAB_DEFAULT";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the action bar before the drawer toggle below is attached to it.
        setSupportActionBar(toolbar);

        activity = this;
        data = new Data();
        // Inicializamos todo para empezar a utilizar realm
        realm = Realm.getDefaultInstance();



        SharedPreferences prefs = getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        usuarioLogeado = prefs.getBoolean(MyConfig.USER_LOGGED, false );



        // getExtras returns null when the launching intent carried no extras, hence the explicit
        // fallback to tab 0.
        Bundle extras = getIntent().getExtras();

        if(extras != null ){
            tabDefault = extras.getInt(TAB_DEFAULT, 0);
        }else{
            tabDefault = 0;
        }



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // The toggle links the toolbar's navigation icon to the drawer, and syncState makes
            // the icon match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        }


        // Must run after usuarioLogeado and tabDefault are set, because it reads both.
        initNavigationView();

    }


    private void initNavigationView(){
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(this);

        final Button buttonLogin = (Button)navigationView.getHeaderView(0).findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(this);

        final TextView tvUsuario = (TextView)navigationView.getHeaderView(0).findViewById(R.id.tvUsuario);
        final TextView tvNC = (TextView)navigationView.getHeaderView(0).findViewById(R.id.tvNC);


        // The start item is checked and dispatched by hand because the listener fires only on user
        // taps. tabDefault must be lower than the menu's item count, or getItem throws.
        navigationView.getMenu().getItem(tabDefault).setChecked(true);
        onNavigationItemSelected(navigationView.getMenu().getItem(tabDefault));



        Menu menu = navigationView.getMenu();


        // When logged in, the header shows the favourite contract's user and "NC" plus its number.
        // Without a favourite only the number view is hidden. The login button is hidden in both
        // cases.
        if(usuarioLogeado){
            Contrato contratoFavorito = data.getContratoFavorito();

            if(contratoFavorito != null){
                tvUsuario.setText(contratoFavorito.getUSUARIO());
                tvNC.setText("NC " + contratoFavorito.getCONTRATO());
            }else{
                tvNC.setVisibility(View.GONE);
            }

            buttonLogin.setVisibility(View.GONE);
        }else{
            tvUsuario.setVisibility(View.GONE);
            tvNC.setVisibility(View.GONE);

            deshabilitarMenu(menu);
        }



        // Every footer button routes to onClick, which dispatches on the view id.
        findViewById(R.id.btnFacebook).setOnClickListener(this);
        findViewById(R.id.btnTwitter).setOnClickListener(this);
        findViewById(R.id.btnYoutube).setOnClickListener(this);
        findViewById(R.id.btnInfo).setOnClickListener(this);
        findViewById(R.id.btnHelp).setOnClickListener(this);

        findViewById(R.id.btnPolicy).setOnClickListener(this);


    }


    /**
     * Disables the items nav_saldo, nav_quejas, nav_perfil, nav_administrar_contratos and
     * nav_cerrar_sesion. They stay visible but cannot be tapped.
     */
    private void deshabilitarMenu(Menu menu ){
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(menu.findItem(R.id.nav_saldo));
        menuItems.add(menu.findItem(R.id.nav_quejas));
        menuItems.add(menu.findItem(R.id.nav_perfil));
        menuItems.add(menu.findItem(R.id.nav_administrar_contratos));
        menuItems.add(menu.findItem(R.id.nav_cerrar_sesion));

        for(MenuItem menuItem : menuItems){
            menuItem.setEnabled(false);
        }
    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Otherwise it asks for confirmation, and only the
        // positive button finishes the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(activity);
            } else {
                builder = new AlertDialog.Builder(activity);
            }
            builder.setMessage(
                    "¿Esta Seguro que desea salir de la aplicacion?")
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                // Salir de la aplicacion actual
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }



    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {

            setTitle("Inicio");

            fragment = new FragmentHome();

        } else if (id == R.id.nav_agencias) {
            setTitle("Agencias y puntos de pago");
            fragment = new FragmentAgenciasYPuntosDePago();

        } else if (id == R.id.nav_interrupciones) {
            startActivity(new Intent(activity, InterrupcionesProgramadasActivity.class));
            finish();

        } else if (id == R.id.nav_saldo) {

            // Balance and profile need at least one stored contract. With a null or empty list a
            // toast is shown, fragment stays null and the current content is kept.
            List<Contrato> contratos =  data.getAllContratos();

            if(contratos != null && contratos.size() >0 ){
                setTitle("Saldo e historial");
                fragment = new FragmentSaldoEHistorialDeConsumo();
            }else{
                Utils.showToast(activity, "Debe tener contratos registrados para realizar esta operación.");
            }


        } else if (id == R.id.nav_quejas) {
            setTitle("Reclamos comerciales");
            fragment = new FragmentQuejasReclamos();

        } else if (id == R.id.nav_denuncias) {
            startActivity(new Intent(activity, DenunciasRedPaso1Activity.class));
        } else if (id == R.id.nav_perfil) {

            List<Contrato> contratos = data.getAllContratos();

            if(contratos != null && contratos.size() >0 ){
                setTitle("Datos del cliente");
                fragment = new FragmentPerfil();
            }else{
                Utils.showToast(activity, "Debe tener contratos registrados para realizar esta operación.");
            }


        } else if (id == R.id.nav_administrar_contratos) {

            setTitle("Administrar contratos");

            fragment = new FragmentAdministrarContratos();

        } else if (id == R.id.nav_cerrar_sesion) {
            ProgressDialog.show(this.activity, "", getString(R.string.logout), true);
            data.cerrarSession(this);
        }

        // replace swaps out whatever is in contentFrame. Nothing changes for items that launch an
        // activity or that were rejected.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }

        // The drawer closes on every selection, including the programmatic one made from
        // initNavigationView.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId() ){

            case R.id.buttonLogin:
                // Goes through the private startActivity(Class) overload, so this activity is
                // finished after LoginActivity starts.
                startActivity(LoginActivity.class);
            break;
            case R.id.btnFacebook:
                try {
                    // getPackageInfo throws when the named package is not installed. The catch
                    // then opens the web page with ACTION_VIEW instead of the app URI.
                    activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + 100000000000L)));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ejemplo.empresa")));
                }
            break;
            case R.id.btnTwitter:
                // The remaining footer buttons open their fixed address through Utils.openLink.
                Utils.openLink(activity,"https://twitter.com/ejemplo_empresa");
            break;
            case R.id.btnYoutube:
                Utils.openLink(activity,"https://www.youtube.com/user/ejemploempresa");
            break;
            case R.id.btnInfo:
                Utils.openLink(activity,"http://empresa.example/preguntas-frecuentes");
            break;
            case R.id.btnHelp:
                Utils.openLink(activity,"http://empresa.example/contactenos");
            break;
            case R.id.btnPolicy:
                Utils.openLink(activity,"https://politica-privacidad.example/");
                break;
        }
    }

    /**
     * Starts the given activity and finishes this one, so pressing back does not return here.
     */
    private void startActivity(Class clase){
        startActivity(new Intent(activity, clase));
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "Lifecycle onResume - MainActivity");

        // Validamos el token del dispositivo. Si ya expiró cerramos la sessión

        if(Utils.deviceTokenValid(data.getDeviceToken())){
            Log.d(TAG, "Token valido");
        }else{
            Log.d(TAG, "Token no valido");
            data.cerrarSession(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in onCreate before the superclass teardown.
        realm.close();
        super.onDestroy();
    }

}
