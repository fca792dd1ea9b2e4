/*
 * Second step of password recovery. The user types the emailed code and a new password twice, and
 * the screen verifies the code before setting the password for the email passed in from step one.
 * The right button checks for empty fields and matching passwords, then calls validarCodigo; a 200
 * from that call chains straight into cambiarContraseña and marks the code as validated, so later
 * presses skip the check. A countdown labels the resend button and enables it when it runs out,
 * and each resend restarts it. A 200 from the password call opens the login screen; errors become
 * toasts, with per-field validation messages pulled from a JSON error body.
 */
package sv.com.delsur.ovm.RecuperarClave;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.LoginActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.MyConfig;
import utils.Utils;

public class RecuperarClavePaso2Activity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Intent extra key under which step one passes the email; onCreate reads it back.
     */
    public static String EMAIL = "EMAIL";

    private final String TAG = "RecupClaveP2Activity";

    Activity activity;
    private IAuthAPI authAPI;
    private ProgressDialog progressDialog;
    private APIInterface apiInterface;

    /**
     * Email taken from the launching intent. It stays null when the intent has no extras, and is
     * then sent as null in every request.
     */
    private String email;
    private DotIndicator mIndicador;
    private TextView mTitle;
    private Button mBotonLeft;
    private Button mBotonRight;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private EditText mCodigo;
    /**
     * Set once the server accepts the code. From then on the right button goes straight to
     * cambiarContraseña with the same code, and the code field is disabled.
     */
    private Boolean codigoValidado = false;
    private Button btnPasswordResendVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_clave_paso_2);

        // Found before initView because initView starts the countdown and attaches a listener to
        // this button.
        btnPasswordResendVerificationCode = findViewById(R.id.btnPasswordResendVerificationCode);
        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString(EMAIL);
        }

        initView();
        setupViews();
    }

    private void setupViews() {
        mTitle.setText("Paso 2 - Ingresa el código verificación");
        mIndicador.setNumberOfItems(2);
        mIndicador.setSelectedItem(1, false);

        mBotonRight.setText("CAMBIAR CLAVE");
        mBotonLeft.setVisibility(View.GONE);
    }

    private void initView() {
        mTitle = findViewById(R.id.title);

        mPassword = findViewById(R.id.password);
        mPasswordConfirm = findViewById(R.id.passwordConfirm);

        mBotonLeft = findViewById(R.id.botonLeft);
        mBotonLeft.setOnClickListener(this);

        mBotonRight = findViewById(R.id.botonRight);
        mBotonRight.setOnClickListener(this);

        mIndicador = (DotIndicator) findViewById(R.id.indicador);
        mCodigo = findViewById(R.id.codigo);
        buttonCountdown();

        btnPasswordResendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVerificationCode();
            }
        });
    }

    private int countdownCounter;
    private CountDownTimer countDownTimer;
    /**
     * Restarts the resend countdown. countdownCounter starts at MyConfig.RESEND_CODE_TIME and
     * drops by one on each one-second tick, and the timer runs for that many seconds in total. The
     * new timer is stored in countDownTimer, which onDestroy cancels.
     */
    private void buttonCountdown() {
        countdownCounter = MyConfig.RESEND_CODE_TIME;
        countDownTimer = new CountDownTimer(MyConfig.RESEND_CODE_TIME * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The counter is read before it is decremented, so the first tick shows the full
                // configured value and each later tick shows one less; a value of 30, for example,
                // reads 30, then 29, and so on.
                String text = getString(R.string.resend_code_btn, countdownCounter);
                btnPasswordResendVerificationCode.setText(text);
                countdownCounter--;
            }

            // This is the only place the button is enabled again; the label keeps whatever value
            // the counter reached on the last tick.
            public void onFinish() {
                String text = getString(R.string.resend_code_btn, countdownCounter);
                btnPasswordResendVerificationCode.setText(text);
                btnPasswordResendVerificationCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Asks the server to send a new code to the same email, using the same request as step one.
     */
    private void sendVerificationCode() {
        startProgress();
        Call<Void> call = authAPI.sendEmailConfirmation(email, Utils.getDeviceAuthRequest());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                closeProgress();
                try {
                    String message;
                    switch (response.code()){
                        case 200:
                            message = "Código enviado exitosamente";
                            Utils.showToast(activity, message);
                            break;
                        default:
                            // Unlike step one, a missing error body falls back to the generic
                            // error text instead of throwing.
                            if ( response.errorBody() != null ){
                                message = response.errorBody().string();
                            } else {
                                message = getString(R.string.an_unknown_error_occurred);
                            }
                            Utils.showToast(activity, message);
                            break;
                    }
                } catch (Exception e){
                    Log.e( TAG, String.valueOf(e.getMessage()) );
                    Log.e( TAG, Arrays.toString(e.getStackTrace()) );
                    Utils.showToast(activity, e.getMessage() );
                } finally {
                    // Runs on every response, success or error. The button is disabled and a fresh
                    // countdown starts, so another resend is possible only after that countdown
                    // ends.
                    btnPasswordResendVerificationCode.setEnabled(false);
                    buttonCountdown();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.e( TAG, String.valueOf(t.getMessage()) );
                Log.e( TAG, Arrays.toString(t.getStackTrace()) );
                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                // A network failure also disables the button and restarts the countdown, matching
                // the response path.
                btnPasswordResendVerificationCode.setEnabled(false);
                buttonCountdown();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.botonRight:
                // The three fields are read untrimmed, so spaces count as content.
                String codigo = mCodigo.getText().toString();
                String clave1 = mPassword.getText().toString();
                String clave2 = mPasswordConfirm.getText().toString();
                // Checks run in order: empty fields, then matching passwords, then whether the
                // code was already accepted. For example, a code with passwords 'abc' and 'abd'
                // stops at the mismatch toast without sending any request.
                if ( !existeAlgunCampoVacio(codigo, clave1,clave2) ){
                    if ( sonLasClavesIguales(clave1,clave2) == true ) {
                        if ( codigoValidado ) {
                            cambiarContraseña(clave1,clave2,codigo);
                        } else {
                            validarCodigo(codigo, clave1,clave2);
                        }
                    } else {
                        Utils.showToast(activity,"Las claves deben de ser iguales.");
                    }
                } else {
                    Utils.showToast(activity,"Complete el formulario.");
                }
                break;
        }
    }

    /**
     * Sends the email, both passwords and the code to set the new password.
     */
    private void cambiarContraseña(final String clave1, final String clave2, final String codigo) {
        startProgress();
        Call<Void> call = authAPI.setPassword(email, clave1, clave2, codigo, Utils.getDeviceAuthRequest());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                closeProgress();
                String message = "";
                try {
                    switch (response.code()){
                        case 200:
                            message = "La contraseña ha sido cambiada con exito";
                            Utils.showToast(activity, message);
                            // Opens the login screen and finishes this one.
                            startActivity(LoginActivity.class);
                            break;
                        default:
                            // Default text, kept when the response has no error body.
                            message = getString(R.string.an_unknown_error_occurred);
                            if ( response.errorBody() != null ) {
                                String errorBody = response.errorBody().string();
                                // Join the first validation message of each field; show the raw body if it isn't such JSON
                                try {
                                    JSONObject jObjError = new JSONObject(errorBody);

                                    // Only the first message under Password, ConfirmPassword,
                                    // NewPassword and Email is joined, in that order, with a blank
                                    // line between them. For example, a body with Password ["Too
                                    // short"] and Email ["Invalid"] yields 'Too short', a blank
                                    // line, then 'Invalid'. A JSON object with none of these keys
                                    // leaves the message empty, and an empty array under any
                                    // present key throws, so the raw body is shown instead.
                                    message = "";
                                    if (jObjError.has("Password")) {
                                        message = jObjError.getJSONArray("Password").getString(0);
                                    }
                                    if (jObjError.has("ConfirmPassword")) {
                                        if (! message.isEmpty() ) {
                                            message += "\n\n";
                                        }
                                        message += jObjError.getJSONArray("ConfirmPassword").getString(0);
                                    }
                                    if (jObjError.has("NewPassword")) {
                                        if (! message.isEmpty() ) {
                                            message += "\n\n";
                                        }
                                        message += jObjError.getJSONArray("NewPassword").getString(0);
                                    }
                                    if (jObjError.has("Email")) {
                                        if (! message.isEmpty() ) {
                                            message += "\n\n";
                                        }
                                        message += jObjError.getJSONArray("Email").getString(0);
                                    }
                                } catch (Exception jsonException) {
                                    message = errorBody;
                                }
                            }

                            Utils.showToast(activity, message);
                            break;
                    }
                } catch (Exception e){
                    // Reached if reading the error body fails; the exception message is shown.
                    Utils.showToast(activity, e.getMessage() );
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.v("","Erorr > " + t.getMessage());
                Log.e( TAG, String.valueOf(t.getMessage()) );
                Log.e( TAG, Arrays.toString(t.getStackTrace()) );
                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
            }
        });
    }

    /**
     * Checks the code for this email. The passwords are passed only so that a success can continue
     * straight into cambiarContraseña.
     */
    private void validarCodigo(final String codigo, final String clave1, final String clave2) {
        startProgress("Validando codigo de verificación");
        Call<Void> call = authAPI.validConfirmationCode(codigo, email, Utils.getDeviceAuthRequest());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                closeProgress();
                try {
                    String respuesta = getString(R.string.an_unknown_error_occurred);
                    try {
                        // A 200 response has no error body, so this read throws and respuesta
                        // keeps the generic text; it is shown only for non-200 codes.
                        respuesta = response.errorBody().string();
                    } catch (Exception e){ }

                    switch (response.code()){
                        case 200:
                            // Chains straight into the password change; codigoValidado and the
                            // disabled code field then make later presses skip this validation.
                            cambiarContraseña(clave1, clave2, codigo);
                            codigoValidado = true;
                            mCodigo.setEnabled(false);
                            break;
                        default:
                            Utils.showToast(activity, respuesta );
                            break;
                    }
                } catch (Exception e){
                    Utils.showToast(activity, e.getMessage() );
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.v("","Erorr > " + t.getMessage());
                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
            }
        });
    }

    /**
     * Exact, case-sensitive comparison.
     */
    private boolean sonLasClavesIguales(String clave1, String clave2) {
        return clave1.equals(clave2);
    }

    /**
     * True when any field is empty; these calls need non-null strings, which getText().toString()
     * supplies.
     */
    private boolean existeAlgunCampoVacio(String codigo,String clave1, String clave2) {
        return codigo.isEmpty() || clave1.isEmpty() ||clave2.isEmpty();
    }

    /**
     * Starts the given screen and finishes this one.
     */
    private void startActivity(Class activityClass){
        startActivity(new Intent(activity, activityClass));
        finish();
    }

    /**
     * Back asks for confirmation instead of closing the step.
     */
    @Override
    public void onBackPressed() {
        salirProceso();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if ( id == android.R.id.home){
            salirProceso();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Same confirmation as in step one. Yes opens MainActivity and finishes this screen, while no
     * leaves the form and the countdown as they are.
     */
    private void salirProceso() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setMessage("¿Esta seguro que desea salir de este proceso?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(MainActivity.class);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Generic loading dialog, used by the resend and password requests.
     */
    private void startProgress(){
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    private void startProgress(String message){
        if( message == null ){
            message = getString(R.string.loading);
        }
        progressDialog = ProgressDialog.show(activity, "", message , true);
    }

    /**
     * Posts the cancel to the UI thread and relies on a prior startProgress call; any exception
     * thrown while posting is ignored.
     */
    private void closeProgress(){
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                }
            });
        } catch (Exception e){}
    }

    /**
     * Stops the resend countdown, so it no longer holds this screen nor updates its views once the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        // countDownTimer is always set by this point, because onCreate starts the first countdown
        // through initView.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
