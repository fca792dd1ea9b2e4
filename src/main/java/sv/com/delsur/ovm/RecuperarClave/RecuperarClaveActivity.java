/*
 * Lets a user change their password by sending an email, a new password and its confirmation in a
 * single request. onCreate builds the API service, binds the views and sets the title.
 * cambiarClave checks that no field is empty, shows a progress dialog and sends the request
 * asynchronously. The callback closes the dialog first, then either opens the login screen on a
 * 200 response or shows the server's error text as a toast. The toolbar's up button leads back to
 * the main screen.
 */
package sv.com.delsur.ovm.RecuperarClave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.LoginActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.MyConfig;
import utils.Utils;

public class RecuperarClaveActivity extends AppCompatActivity {

    /**
     * Held so the anonymous callbacks can use this activity as the Context for toasts, dialogs and
     * intents.
     */
    Activity activity;
    APIInterface apiInterface;
    private ProgressDialog progressDialog;

    private TextView mTitle;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mPasswordConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_clave);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        activity = this;

        initView();
        setUpviews();
    }

    private void setUpviews() {
        mTitle.setText("Cambiar contraseña");
    }

    private void initView() {
        mTitle = findViewById(R.id.title);

        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        mPasswordConfirm = findViewById(R.id.passwordConfirm);
    }

    /**
     * Reads the three fields as typed, without trimming, so a field holding only spaces counts as
     * filled; the view argument is not used.
     */
    public void cambiarClave(View view) {
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        String passwordConfirm = mPasswordConfirm.getText().toString();

        if ( existeAlgunCampoVacio(email,password, passwordConfirm) == false ) {
            startProgress();
            // Both password values go to the server as typed; they are not compared with each
            // other here.
            Call<Void> call = apiInterface.cambiarClave( email,password,passwordConfirm,MyConfig.CLIENTE_ID);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Dismissed before the status is inspected, so the dialog closes on every
                    // response, success or error.
                    closeProgress();
                    try {
                        switch (response.code()){
                            case 200:
                                Utils.showToast(activity, "La contraseña ha sido cambiada con exito");
                                startActivity(LoginActivity.class);
                                break;
                            default:
                                // For any status other than 200 the raw error body is shown; if
                                // there is no body, the exception this throws is caught below and
                                // its message is shown instead.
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
        } else {
            Utils.showToast(activity,"Complete los campos.");
        }
    }

    /**
     * True when any of the three strings is null or has length zero.
     */
    private boolean existeAlgunCampoVacio(String email, String password, String passwordConfirm) {
        return TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation opens MainActivity and finishes this screen, without the confirmation
        // dialog used by the two-step screens.
        if (id == android.R.id.home) {
            startActivity(MainActivity.class);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the given screen and finishes this one, so it is not left on the back stack.
     */
    private void startActivity(Class activityClass){
        startActivity(new Intent(activity, activityClass));
        finish();
    }

    private void startProgress(){
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    /**
     * Posts the cancel to the UI thread and relies on startProgress having set progressDialog
     * first; any exception thrown while posting is ignored.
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
}
