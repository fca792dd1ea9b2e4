/*
 * Collects email, name, password and its confirmation, and registers the account through two
 * chained asynchronous calls. A click on the right button first checks that no field is empty and
 * then calls registerUser. Only on HTTP 200 does it call sendEmail, which requests a confirmation
 * code and, on success, opens step 2 with email, password and name as extras before finishing this
 * screen. Both calls share one progressDialog field, and each response closes the current dialog
 * before any follow-up opens a new one. Server validation errors become toasts, and the up button
 * returns to MainActivity.
 */
package sv.com.delsur.ovm.Registrarse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import org.json.JSONObject;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Utils;

/**
 * Registered as the click listener for both buttons, but onClick has a case only for botonRight,
 * so any other view does nothing.
 */
public class RegistrarsePaso1Activity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "RegPaso1Activity";
    private IAuthAPI authAPI;
    private APIInterface apiInterface;
    Activity activity;
    /**
     * Holds only the most recently shown dialog: startProgress overwrites it and closeProgress
     * cancels whatever it holds.
     */
    private ProgressDialog progressDialog;
    private EditText mEmail, mName, mPassword, mPasswordConfirm;
    private TextView mTitle;
    private Button mBotonLeft, mBotonRight;
    private DotIndicator mIndicador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrarse_paso_1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The registration calls on this screen all go through authAPI, which is built from the
        // device-token client rather than the plain client.
        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);

        activity = this;
        initView();
        setupViews();
    }

    private void setupViews() {
        // Step 1 has no previous step, so the left button is hidden; GONE also frees its space in
        // the layout.
        mBotonLeft.setVisibility(View.GONE);
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mEmail = findViewById(R.id.email);
        mName = findViewById(R.id.name);
        mPassword = findViewById(R.id.password);
        mPasswordConfirm = findViewById(R.id.passwordConfirm);
        mBotonLeft = findViewById(R.id.botonLeft);
        mBotonLeft.setOnClickListener(this);
        mBotonRight = findViewById(R.id.botonRight);
        mBotonRight.setOnClickListener(this);
        mIndicador = findViewById(R.id.indicador);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up navigation leaves the flow for MainActivity, and this overload also finishes the
            // screen so Back does not return here.
            startActivity(MainActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.botonRight:

                // Values are taken exactly as typed, without trimming, so a field holding only
                // spaces counts as filled and is sent with its spaces.
                final String email = mEmail.getText().toString();
                final String password = mPassword.getText().toString();
                final String name = mName.getText().toString();

                final String passwordConfirm = mPasswordConfirm.getText().toString();

                if (!existeAlgunCampoVacio(email, password, passwordConfirm, name)) {

                    // Null selects the generic loading text.
                    startProgress(null);

                    authAPI.registerUser(email, password, passwordConfirm, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            // Closed first so that sendEmail, on success, can open its own dialog
                            // with its own message.
                            closeProgress();

                            String errorBody = null;
                            try {
                                // Only 200 counts as success; any other status, including other
                                // 2xx codes, goes to the error branch.
                                if (response.code() == 200) {
                                    sendEmail(email, password, name);
                                } else {

                                    String errorMessage = getString(R.string.an_unknown_error_occurred);

                                    if (response.errorBody() != null) {
                                        // Stored before parsing so that, if the body is not valid
                                        // JSON, the catch below can still show the raw text.
                                        errorBody = response.errorBody().string();
                                        // Each known key that is present adds the first message of
                                        // its array, in this fixed order, with a blank line
                                        // between messages. For example, Password ["Too short"]
                                        // and Email ["Taken"] give "Too short", a blank line, then
                                        // "Taken".
                                        String errorM = "";
                                        JSONObject jObjError = new JSONObject(errorBody);
                                        if (jObjError.has("Password")) {
                                            errorM = jObjError.getJSONArray("Password").getString(0);
                                        }
                                        if (jObjError.has("ConfirmPassword")) {
                                            if (!errorM.isEmpty()) errorM += "\n\n";
                                            errorM += jObjError.getJSONArray("ConfirmPassword").getString(0);
                                        }
                                        if (jObjError.has("NewPassword")) {
                                            if (!errorM.isEmpty()) errorM += "\n\n";
                                            errorM += jObjError.getJSONArray("NewPassword").getString(0);
                                        }
                                        if (jObjError.has("Email")) {
                                            if (!errorM.isEmpty()) errorM += "\n\n";
                                            errorM += jObjError.getJSONArray("Email").getString(0);
                                        }
                                        errorMessage = errorM;
                                    }
                                    Utils.showToast(activity, errorMessage);
                                }
                            } catch (Exception e) {
                                // Before the error body was read, show the exception itself
                                if (errorBody == null) {
                                    Utils.showToast(activity, e.getMessage());
                                    return;
                                }
                                // Reached when the body was read but could not be parsed, or a
                                // matched key did not hold an array of strings; the raw body text
                                // is shown instead.
                                try {
                                    Utils.showToast(activity, errorBody);
                                } catch (Exception e2) {
                                    Utils.showToast(activity, e2.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            closeProgress();
                            Log.v("", "Erorr > " + t.getMessage());
                            Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                        }
                    });

                } else {
                    // No request is sent until all four fields hold text.
                    Utils.showToast(activity, "Complete los campos.");
                }
                break;
        }
    }

    /**
     * Asks the server to e-mail a confirmation code. On 200 it opens step 2 and finishes this
     * screen. The email is passed on trimmed; the password, as registered, and the name are passed
     * as typed.
     */
    private void sendEmail(final String email, final String pass, final String name) {

        // This text replaces the generic loading message while the code is being requested.
        startProgress("Enviando código confirmación");

        authAPI.sendEmailConfirmation(email, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                closeProgress();
                try {
                    if (response.code() == 200) {

                        // finish() below takes step 1 off the back stack, so Back from step 2
                        // cannot return to this filled form.
                        Intent intent = new Intent(activity, RegistrarsePaso2Activity.class);
                        intent.putExtra(RegistrarsePaso2Activity.EMAIL, email.trim());
                        intent.putExtra(RegistrarsePaso2Activity.PASSWORD, pass);
                        intent.putExtra(RegistrarsePaso2Activity.NAME, name);
                        startActivity(intent);
                        finish();
                    } else {

                        // Errors here are shown as the raw error body text, not split into field
                        // messages as registerUser's are.
                        String errorMessage = response.errorBody() != null ? response.errorBody().string() : getString(R.string.an_unknown_error_occurred);

                        Utils.showToast(activity, errorMessage);
                    }
                } catch (Exception e) {

                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.v("", "Erorr > " + t.getMessage());
                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
            }
        });
    }

    /**
     * True if any of the four values is null or has length zero; whitespace is not trimmed.
     */
    private boolean existeAlgunCampoVacio(String email, String password, String passwordConfirm, String name) {
        return TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(passwordConfirm) || TextUtils.isEmpty(name);
    }

    /**
     * Opens the given screen with no extras and finishes this one.
     */
    private void startActivity(Class c) {
        startActivity(new Intent(activity, c));
        finish();
    }

    private void startProgress(String message) {
        message = (message == null) ? getString(R.string.loading) : message;
        // Shows an indeterminate dialog with an empty title.
        progressDialog = ProgressDialog.show(activity, "", message, true);
    }

    /**
     * Cancels the current dialog through runOnUiThread, which runs the work at once when already
     * on the UI thread and otherwise posts it there. A dialog that is no longer showing is left as
     * is, and exceptions thrown while posting are swallowed.
     */
    private void closeProgress() {

        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            });
        } catch (Exception e) {}
    }
}
