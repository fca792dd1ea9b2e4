package sv.com.delsur.ovm.Registrarse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;
import sv.com.delsur.ovm.SplashActivity;

import utils.RegistrarPaso4FingerPrint;

/**
 * Final registration step. It offers fingerprint setup where the device supports it. It is also
 * opened from login with IS_FROM_LOGIN and TEXT_TITLE.
 */
public class RegistrarsePaso4Activity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private TextView mTitle;
    private Button mButton;//todo : Cuando es nuevo usuario
    private ImageView mImgFingerPrint;
    private TextView mTvInfoFingerPrint;
    private TextView mMsgAlert;
    private LinearLayout mAlert;

    //todo: Datos extras
    public static String EMAIL = "EMAIL";
    public static String PASSWORD = "PASSWORD";
    public static String TOKEN = "TOKEN";
    public static String TEXT_TITLE = "TEXT_TITLE";
    public static String IS_FROM_LOGIN = "IS_FROM_LOGIN";

    String email;
    String password;
    String tokenStr;
    String textTitle;

    private TextView textView;

    /**
     * Stays false when there are no extras or when the key is absent.
     */
    Boolean isFromLogin = false;

    //todo : Fingerprint lector de huellas digitales
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private FingerprintManager.CryptoObject cryptoObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrarse_paso_4);

        activity = this;//todo: Asignando la activity

        //todo: Activa la flecha en la appbar y agrega el evento al hacerle clic
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //todo: Traigo los datos extras enviados del paso anterior
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString(EMAIL);
            password = bundle.getString(PASSWORD);
            tokenStr = bundle.getString(TOKEN);
            isFromLogin = bundle.getBoolean(IS_FROM_LOGIN, false);
            // The default "" applies only when the key is absent. An extra explicitly set to null
            // still yields null.
            textTitle = bundle.getString(TEXT_TITLE, "");//todo: Si no tiene texto mandamos un String vacion

        }

        //todo: View
        initView();//todo: Inicializamos los componentes
        // Views must exist before setupViews and the fingerprint setup touch them.
        setupViews();

        //todo : Cargamos el fingerprint (LECTOR DE HUELLAS DIGITALES).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //todo: Se obtiene el Hardware biométrico de huellas dactilares.
            fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);

            //todo: Si el fabricante del teléfono permite el uso de la libreria Fingerprint.
            if (fingerprintManager != null) {
                //todo: iniciando la clase que maneja el fingerprint
               new RegistrarPaso4FingerPrint(activity, mMsgAlert, mAlert, email, password, tokenStr);
            } else {
                mImgFingerPrint.setVisibility(View.GONE);
                mTvInfoFingerPrint.setVisibility(View.GONE);
            }

        } else {
            mImgFingerPrint.setVisibility(View.GONE);
            mTvInfoFingerPrint.setVisibility(View.GONE);
        }

    }

    private void setupViews() {
        mTitle.setText("Paso 4 - Finalización del registro");

        // When coming from login, the passed title replaces the step title and may be empty. The
        // finish button is hidden, so only the appbar arrow leaves.
        if (isFromLogin) {
            mTitle.setText(textTitle);
            mButton.setVisibility(View.GONE);
        }
    }

    //todo: Inicializando los componentes
    private void initView() {

        mTitle = (TextView) findViewById(R.id.title);

        mButton = (Button) findViewById(R.id.button);
        mButton.setOnClickListener(this);

        mImgFingerPrint = (ImageView) findViewById(R.id.imgFingerPrint);

        mTvInfoFingerPrint = (TextView) findViewById(R.id.tvInfoFingerPrint);

        mMsgAlert = (TextView) findViewById(R.id.msgAlert);
        mAlert = (LinearLayout) findViewById(R.id.alert);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button:

                // Restarts from the splash screen and finishes this step, so back does not return
                // here.
                startActivity(new Intent(activity, SplashActivity.class)); // Te vas a la pantalla de inicio de la app
                finish();

                break;
        }
    }


    //todo: Evento Clic de botones de la appbar
    //todo: Evento Clic del boton back de la appbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {

                AlertDialog.Builder alert = null;

                //todo: Construyendo el AlertDialog
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//todo: Si el SDK es 21 o mayor
                    alert = new AlertDialog.Builder(activity);
                } else {
                    alert = new AlertDialog.Builder(activity);
                }

                //todo: Configurando el alert
                alert.setMessage("¿Esta seguro que desea salir de este proceso?");
                // Yes goes to MainActivity and finishes this step. No closes the dialog only.
                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(MainActivity.class);
                    }
                });
                alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //todo: Inicia una actividad y cierra esta.
    private void startActivity(Class clase) {

        Intent intent = new Intent(activity, clase);
        startActivity(intent);
        finish();//Cerrando esta activity

    }

}
