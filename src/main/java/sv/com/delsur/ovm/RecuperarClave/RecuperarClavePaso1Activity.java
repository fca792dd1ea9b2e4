/*
 * First step of password recovery. The user enters an email, which is sent to the server so it can
 * mail a confirmation code, and on success the address is handed to the second step. onCreate
 * builds two API services, binds the views and sets a two-dot step indicator on its first dot,
 * with the left button hidden. Only the right button is handled: it rejects an empty field,
 * applies a simple '@' check, and then calls sendEmail. Both the toolbar up button and the Back
 * key go through salirProceso, which asks for confirmation before leaving for the main screen.
 */
package sv.com.delsur.ovm.RecuperarClave;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Utils;

public class RecuperarClavePaso1Activity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Service built from the device-token client; it carries the confirmation-email request.
     */
    private IAuthAPI authAPI;
    private APIInterface apiInterface;

    private DotIndicator mIndicador;
    private TextView mTitle;
    private Button mBotonLeft;
    private Button mBotonRight;
    private EditText mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_clave_paso_1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);
        activity = this;

        initView();
        setUpViews();
    }

    private void setUpViews() {
        // Step one has nothing to go back to, so only the right button is shown; the indicator
        // gets two dots and selects the first one without animation.
        mBotonLeft.setVisibility(View.GONE);
        mIndicador.setNumberOfItems(2);
        mIndicador.setSelectedItem(0, false);
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mBotonLeft = findViewById(R.id.botonLeft);
        mBotonLeft.setOnClickListener(this);
        mBotonRight = findViewById(R.id.botonRight);
        mBotonRight.setOnClickListener(this);
        mIndicador = (DotIndicator) findViewById(R.id.indicador);
        mEmail = findViewById(R.id.email);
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

    @Override
    public void onClick(View view) {
        // Only botonRight is handled; a click on any other view registered here falls through and
        // does nothing.
        switch (view.getId()){
            case R.id.botonRight:
                String email = mEmail.getText().toString();
                // The empty check comes first, so the user is prompted to type an email rather
                // than shown the invalid-format toast.
                if ( !email.isEmpty() ){
                    if ( validarEmail(email) ) {
                        sendEmail(email);
                    }
                } else {
                    Utils.showToast(activity,"Digite el email para restablecer la clave.");
                }
                break;
        }
    }

    private void sendEmail(String email) {
        // The request carries the email together with the value from Utils.getDeviceAuthRequest().
        startProgress("Enviando código confirmación");
        Call<Void> call = authAPI.sendEmailConfirmation(email, Utils.getDeviceAuthRequest());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                closeProgress();
                try {
                    switch (response.code()){
                        case 200:
                                // On success the email is passed to step two under the EMAIL key,
                                // which step two reads back in its onCreate, and this screen
                                // finishes so it is not left on the back stack.
                                Intent intent = new Intent(activity, RecuperarClavePaso2Activity.class);
                                intent.putExtra(RecuperarClavePaso2Activity.EMAIL, email);
                                startActivity(intent);
                                finish();
                            break;
                        default:
                            // Any other status shows the server's error text; a missing body
                            // throws, and the catch below shows the exception message instead.
                            Utils.showToast(activity, response.errorBody().string() );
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
     * Starts the given screen and finishes this one.
     */
    private void startActivity(Class activityClass){
        startActivity(new Intent(activity, activityClass));
        finish();
    }

    @Override
        public void onBackPressed() {
        // Back is routed to the exit confirmation, so the key alone never closes this step.
        salirProceso();
    }

    /**
     * A null message falls back to the generic loading text.
     */
    private void startProgress(String message){
        if( message == null ){
            message = getString(R.string.loading);
        }
        progressDialog = ProgressDialog.show(activity, "", message , true);
    }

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
     * Shows a yes/no dialog. Yes opens MainActivity and finishes this screen, while no only closes
     * the dialog and keeps the email that was typed.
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
     * Accepts any string that contains '@', so both 'a@b' and 'x@' return true. On rejection it
     * shows its own toast, so callers only need to act on true.
     */
    private Boolean validarEmail(String email) {
        Boolean resultado = false;

        if ( email.contains("@")){
            resultado = true;
        } else {
            Utils.showToast(activity, "No es un email valido." );
        }

        return resultado;
    }
}
