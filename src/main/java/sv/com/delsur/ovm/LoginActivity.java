/*
 * Runs the sign-in screen: it checks the typed email and password, asks authAPI for a user token,
 * and on success stores the refresh token and login flags in shared preferences and the rest of
 * the token JSON through Data. It then schedules periodicTokenRefresh on sch, optionally registers
 * the saved device id, and hands a SplashActivity intent to Data.actualizarContratos. If an email
 * was saved by an earlier successful login, onCreate also offers a fingerprint dialog whose
 * callbacks end in SplashActivity. The prefs, the Realm instance opened in onCreate and closed in
 * onDestroy, and the sch executor are shared across these paths; the refresh task reads the
 * refresh token that login writes.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aitorvs.android.fingerlock.FingerLockManager;
import com.aitorvs.android.fingerlock.FingerprintDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import realm.Token;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;
import retrofit.models.ErrorJson;
import retrofit.request.EnviarCorreoConfirmacionRequest;
import retrofit.request.RegistrarIdRequest;

import retrofit2.Call;
import retrofit2.Response;

import sv.com.delsur.ovm.RecuperarClave.RecuperarClavePaso1Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso1Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso2Activity;
import sv.com.delsur.ovm.Registrarse.RegistrarsePaso4Activity;

import utils.Data;
import utils.ErrorUtils;
import utils.MyConfig;
import utils.Utils;

/**
 * Implements FingerprintDialog.Callback so the dialog built in onCreate reports back through the
 * onFingerprintDialog methods further down.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, FingerprintDialog.Callback {

    public static String TAG = LoginActivity.class.getName();
    /**
     * Passed to the FingerprintDialog builder as its key name.
     */
    private static final String KEY_NAME = "yourKey";
    /**
     * Built from APIClient.getClient() and used for device registration, confirmation mail and
     * contract updates; token calls go through authAPI instead.
     */
    private APIInterface apiInterface;
    private EditText mPassword;
    private EditText mPasswordView;
    private Realm realm;
    private AutoCompleteTextView mEmail;
    private AutoCompleteTextView mEmailView;
    private FingerLockManager mFingerLockManager;
    private View mLoginFormView;
    private View mProgressView;
    private SharedPreferences prefs;
    private String tokenShared;
    /**
     * Empty when no email has been saved; a non-empty value is what makes onCreate show the
     * fingerprint dialog.
     */
    private String emailShared;
    private Boolean isCompatibleFingerPrint;
    private TextView mTvVersion;
    Activity activity;
    private ProgressDialog progressDialog;
    private IAuthAPI authAPI;
    /**
     * Holds up to five threads; each successful login adds another fixed-rate periodicTokenRefresh
     * task to it.
     */
    protected ScheduledThreadPoolExecutor sch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Token and refresh requests use this separate client from getDeviceTokenClient().
        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);
        sch=(ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(5);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This instance belongs to the activity and is closed in onDestroy.
        realm = Realm.getDefaultInstance();

        prefs = getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // SHARED_EMAIL is written by a successful login, so the empty default means no earlier
        // login on this device.
        emailShared = prefs.getString(MyConfig.SHARED_EMAIL, "");
        tokenShared = prefs.getString(MyConfig.SHARED_TOKEN, "");

        isCompatibleFingerPrint = Utils.isCompatibleFingerPrint(activity);

        // initView must run before any button handler, since login reads mEmail and mPassword,
        // which are bound here.
        initView();
        setupViews();

        // Request code 69 and KEY_NAME identify this dialog; the result arrives through the
        // Callback methods below.
        if(!emailShared.isEmpty()){
            new FingerprintDialog.Builder()
                    .with(this)
                    .setKeyName(KEY_NAME)
                    .setRequestCode(69)
                    .setCancelable(true)
                    .show();
        }

    }

    private void setupViews() {
        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    private void initView() {
        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        mTvVersion = findViewById(R.id.tvVersion);
        // The version label is a fixed literal, not read from the package info.
        mTvVersion.setText("v1.1.1.127");
    }

    private boolean isEmailValid(String email) {
        // Only checks for an '@' anywhere: "a@" passes, while "user.example" fails.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // Needs at least five characters: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow behaves like onBackPressed: it opens MainActivity and finishes this screen.
        if (id == android.R.id.home) {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The view argument is not read; the credentials come from the two bound fields.
     */
    public void login(View view) {

        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();


        // Once cancel is set, later checks are skipped, so only the first problem gets an error
        // and focus. With both fields empty, only the email field shows "Complete este campo".
        boolean cancel = false;

        if (TextUtils.isEmpty(email)) {
            mEmail.setError("Complete este campo");
            mEmail.requestFocus();
            cancel = true;
        }

        if (!isEmailValid(email) && !cancel) {
            mEmail.setError("No es un email valido");
            mEmail.requestFocus();
            cancel = true;
        }

        if (TextUtils.isEmpty(password) && !cancel) {
            mPassword.setError("Complete este campo");
            mPassword.requestFocus();
            cancel = true;
        }

        if (!cancel) {
            // The dialog shown here is closed as the first step of both callbacks.
            startProgress();
            Log.d(TAG,"getUserToken Call");
            authAPI.getUserToken(
                    MyConfig.USER_GRANT_TYPE,
                    MyConfig.CLIENT_ID,
                    MyConfig.CLIENT_SECRET,
                    email,
                    password,
                    Utils.getDeviceAuthRequest()
                    ).enqueue(new retrofit2.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Closing first means the dialog goes away on every branch below, including
                    // the exception paths.
                    closeProgress();
                    try {
                        if (response.code() == 200) {
                            // The issued time is formatted as yyyy-MM-dd HH:mm:ss with the
                            // device's default locale and local clock.
                            String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                            // The cast assumes the converter produced a map; any other body type
                            // throws, and the outer catch shows the exception message.
                            LinkedTreeMap map = (LinkedTreeMap) response.body();
                            JsonObject jsonObjectToken = new Gson().toJsonTree(map).getAsJsonObject();


                            // These three properties are added so the JSON carries the fields that
                            // Token and crearTokenUsuario read.
                            jsonObjectToken.addProperty("userName", email);
                            jsonObjectToken.addProperty("issued", currentTimeStamp);
                            //dejare la fecha en blanco, pero si hay que ponerla sería fecha de actual + expires_in
                            jsonObjectToken.addProperty("expires", "");

                            // The refresh token goes into preferences before it is removed from
                            // the JSON, so periodicTokenRefresh can read it later while the stored
                            // token record never holds it.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(MyConfig.REFRESH_TOKEN, jsonObjectToken.get("refresh_token").getAsString());
                            editor.putBoolean(MyConfig.USER_LOGGED, true);
                            editor.putBoolean(MyConfig.USER_JUST_LOGIN, true);
                            editor.putString(MyConfig.USER_EMAIL, email);
                            editor.putString(MyConfig.SHARED_EMAIL, email);
                            editor.putString(MyConfig.USER_PASSWORD, Utils.encrypt(password));
                            editor.apply();

                            jsonObjectToken.remove("refresh_token");
                            // expires_in is read as seconds. For example, 3600 schedules the first
                            // refresh 3600 seconds from now and then one every 3600 seconds.
                            int expiresIn = jsonObjectToken.get("expires_in").getAsInt();
                            Log.d(TAG, "expiresIn: "+expiresIn);
                            // This Token object is only used to pass its access token to redirect.
                            Token token = new Gson().fromJson(jsonObjectToken.toString(), Token.class);
                            Data data = new Data();
                            data.crearTokenUsuario(jsonObjectToken);

                            //*** iniciando timer para refresh token ***
                            Log.d(TAG, "Configurando periodicTokenRefresh con tiempo de expiracion de "+expiresIn+" segundos");
                            // A zero or negative expires_in makes scheduleAtFixedRate throw
                            // IllegalArgumentException; the outer catch then shows its message and
                            // neither device registration nor redirect runs.
                            sch.scheduleAtFixedRate(periodicTokenRefresh, expiresIn, expiresIn, TimeUnit.SECONDS);
                            //*** fin timer para refresh token ***


                            startProgress();

                            String deviceId = prefs.getString(MyConfig.SHARED_DEVICE_ID, "");

                            // Registration runs only when a device id has been saved; otherwise
                            // navigation continues straight away.
                            if (!deviceId.isEmpty()) {
                                RegistrarIdRequest registrarIdRequest = new RegistrarIdRequest(
                                        deviceId,
                                        "",
                                        email);

                                apiInterface.registrarIdTelefono(registrarIdRequest, Utils.getAuthRequest())
                                        .enqueue(new retrofit2.Callback() {
                                            @Override
                                            public void onResponse(Call call, Response response) {
                                                closeProgress();
                                                try {
                                                    // A non-200 reply shows the raw error body; reading
                                                    // it can throw an IOException, which the catch below
                                                    // turns into a toast.
                                                    if (response.code() != 200) {
                                                        Utils.showToast(activity, response.errorBody().string());
                                                    }
                                                } catch (Exception ex) {
                                                    Utils.showToast(activity, ex.getMessage());                                                }finally {
                                                    // The finally block makes the redirect happen after
                                                    // a success, an error code or an exception alike, so
                                                    // registration never blocks sign-in.
                                                    redirect(data, email, token.getAccess_token());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call call, Throwable t) {
                                                closeProgress();
                                                Log.v("", "Erorr > " + t.getMessage());
                                                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                                                // A transport failure also continues to redirect,
                                                // for the same reason as the finally above.
                                                redirect(data, email, token.getAccess_token());
                                            }
                                        });
                            } else {
                                redirect(data, email, token.getAccess_token());
                            }
                        }else {

                            try {
                                // Error replies are parsed into ErrorJson; a parse failure or a
                                // null description falls through to the generic message in the
                                // catch.
                                ErrorJson errorJson = ErrorUtils.parseError(response);

                                // A description ending in "no ha sido confirmada." is treated as
                                // an unconfirmed account. It opens RegistrarsePaso2Activity with
                                // the email and IS_FROM_LOGIN, and this screen finishes.
                                if (errorJson.getError_description().endsWith("no ha sido confirmada.")) {
                                    Intent intent = new Intent(activity, RegistrarsePaso2Activity.class);
                                    intent.putExtra(RegistrarsePaso2Activity.EMAIL, email);
                                    intent.putExtra(RegistrarsePaso4Activity.IS_FROM_LOGIN, true);
                                    startActivity(intent);
                                    finish();
                                } else if (errorJson.getError_description().equals("invalid_username_or_password")){
                                    Utils.showToast(activity, getString(R.string.invalid_username_or_password));
                                }else{
                                    Utils.showToast(activity, errorJson.getError_description());
                                }

                            } catch (Exception ex) {
                                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                            }
                        }
                    } catch (Exception ex) {
                        Utils.showToast(activity, ex.getMessage());
                    }

                }

                @Override
                public void onFailure(retrofit2.Call call, Throwable t) {
                    // A transport failure leaves preferences and Realm untouched and only shows
                    // the throwable's message.
                    closeProgress();
                    Log.v("", "Erorr > " + t.getMessage());
                    Utils.showToast(activity, t.getMessage());
                }
            });
        }
    }

    /**
     * This method never calls startActivity itself; it hands the SplashActivity intent, the
     * activity and the email to Data.actualizarContratos.
     */
    private void redirect(Data data, String email, String token) {
        Intent intent = new Intent(activity, SplashActivity.class);
        data.actualizarContratos(activity, intent, apiInterface, email, null, null);
    }

    /**
     * Asks the server to send a confirmation mail. On a 200 reply it opens the same
     * RegistrarsePaso2Activity step, with the same extras as the unconfirmed-account branch of
     * login.
     */
    private void sendEmail(final String email) {

        // Uses MyConfig.CLIENTE_ID, a different constant from the CLIENT_ID sent with token
        // requests.
        EnviarCorreoConfirmacionRequest paso1Request = new EnviarCorreoConfirmacionRequest(email, MyConfig.CLIENTE_ID);

        apiInterface
                .enviarCorreoConfirmacion(paso1Request)
                .enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        closeProgress();
                        try {
                            if (response.code() == 200) {
                                Utils.showToast(activity, "Hemos enviado un correo electronico con un codigo de confirmación.");
                                Intent intent = new Intent(activity, RegistrarsePaso2Activity.class);
                                intent.putExtra(RegistrarsePaso2Activity.EMAIL, email);
                                intent.putExtra(RegistrarsePaso4Activity.IS_FROM_LOGIN, true);
                                startActivity(intent);
                                finish();
                            } else
                                Utils.showToast(activity, response.errorBody().string());
                        } catch (Exception ex) {
                            Utils.showToast(activity, ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call call, Throwable t) {
                        closeProgress();
                        Log.v("", "Erorr > " + t.getMessage());
                        Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                    }
                });

    }

    private void startProgress() {
        // Shows an indeterminate dialog with no title; each call replaces the stored reference, so
        // closeProgress acts only on the latest one.
        progressDialog = android.app.ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    private void closeProgress() {
        try {
            // runOnUiThread lets this be called from any thread; on the UI thread the runnable
            // runs at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check skips dialogs that were already dismissed.
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                }
            });
        } catch (Exception ex) {

        }
    }


    public void registrarse(View view) {
        // Both navigation helpers go through startActivity(Class), which also finishes the login
        // screen.
        startActivity(RegistrarsePaso1Activity.class);
    }

    public void recuperarClave(View view) {
        startActivity(RecuperarClavePaso1Activity.class);
    }

    /**
     * This overload takes a Class rather than an Intent and always calls finish after starting the
     * target.
     */
    private void startActivity(Class activityClass) {
        startActivity(new Intent(activity, activityClass));
        finish();
    }


    /**
     * Writes an empty Token inside its own transaction, since Realm allows writes only between
     * beginTransaction and commitTransaction, then iterates every stored Token.
     */
    private void testRealm() {
        realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        Token token = new Token();
        token = realm.copyToRealm(token);
        realm.commitTransaction();

        for (Token t : realm.where(Token.class).findAll()) {
            Log.v("", "");
        }
        Log.v("", "");


    }

    @Override
    public void onClick(View v) {

        v.getId();

    }

    @Override
    public void onFingerprintDialogAuthenticated() {
        // Fingerprint success sends no credentials from this screen. It clears stored contracts
        // through Data, records TRY_LOGIN as true and moves to SplashActivity.
        Log.v("","");
        Data data = new Data();
        data.eliminarContratos();
        // This local prefs hides the field of the same name but opens the same preference file.
        SharedPreferences prefs = getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MyConfig.TRY_LOGIN, true);
        editor.apply();
        Intent intent = new Intent(activity, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
        Log.v("","");
    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog dialog, FingerprintDialog.Stage stage) {
        Log.v("","");
        // When the dialog moves to its PASSWORD stage it is cancelled, leaving the user on the
        // normal email and password form.
        if (stage.equals(FingerprintDialog.Stage.PASSWORD)){
            Log.v("","");
            dialog.getDialog().cancel();
        }


    }

    @Override
    public void onFingerprintDialogCancelled() {

        // A cancelled fingerprint dialog changes no state; the form stays open for manual login.
        Log.v("","");



    }

    @Override
    protected void onDestroy() {
        // Closes the Realm instance obtained in onCreate before the activity is torn down.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and finishes this screen, instead of the default back
        // behaviour.
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    /*
    This method is executed automatically when expiresIn seconds ends
     */
    private Runnable periodicTokenRefresh = new Runnable() {
        @Override
        public void run() {

            // The try around the whole body keeps exceptions from leaving run; with
            // scheduleAtFixedRate, an escaping exception would stop all later executions.
            try {
                Log.d(TAG, "periodicTokenRefresh start running");
                // Preferences are read on every run, so each run uses the refresh token saved by
                // the previous successful refresh or by login.
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

                String refreshToken = prefs.getString(MyConfig.REFRESH_TOKEN, "");
                // If no refresh token is stored, an empty string is sent and the server's error
                // reply is only logged.
                Call call = authAPI.refreshToken(
                        MyConfig.REFRESH_GRANT_TYPE,
                        MyConfig.CLIENT_ID,
                        MyConfig.CLIENT_SECRET,
                        refreshToken,
                        Utils.getDeviceAuthRequest()
                );

                // enqueue is asynchronous, so "end running" is logged before any response arrives.
                call.enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The callback opens its own Realm instance and closes it after the try,
                        // so it is closed on both the success and the error path.
                        Realm realm = Realm.getDefaultInstance();
                        Data data = new Data(realm);
                        try {
                            if (response.code() == 200) {

                                // userName is copied from the stored token because no email is in
                                // scope in this task.
                                Token token = data.getUserToken();
                                String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                                LinkedTreeMap map = (LinkedTreeMap) response.body();
                                JsonObject jsonObjectToken = new Gson().toJsonTree(map).getAsJsonObject();

                                jsonObjectToken.addProperty("userName", token.getUserName());
                                jsonObjectToken.addProperty("issued", currentTimeStamp);
                                //dejare la fecha en blanco, pero si hay que ponerla sería fecha de actual + expires_in
                                jsonObjectToken.addProperty("expires", "");

                                SharedPreferences.Editor editor = prefs.edit();
                                // The new refresh token replaces the old one; TRY_LOGIN is reset
                                // to false and USER_LOGGED stays true.
                                editor.putString(MyConfig.REFRESH_TOKEN, jsonObjectToken.get("refresh_token").getAsString());
                                editor.putBoolean(MyConfig.TRY_LOGIN, false);
                                editor.putBoolean(MyConfig.USER_LOGGED, true);
                                editor.apply();

                                Log.d(TAG, "Token refrescado exitosamente");
                                // As in login, the refresh token is removed before the token JSON
                                // is stored through Data.
                                jsonObjectToken.remove("refresh_token");

                                data.crearTokenUsuario(jsonObjectToken);
                            } else {
                                // Error replies are only logged; the schedule keeps running, and
                                // the next run retries with the same refresh token.
                                ErrorJson errorJson = ErrorUtils.parseError(response);
                                Log.e(TAG, errorJson.getError_description());
                                Log.e(TAG, errorJson.getError());
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, String.valueOf(ex.getMessage()));
                            Log.e(TAG, Arrays.toString(ex.getStackTrace()));
                        }
                        realm.close();
                    }

                    @Override
                    public void onFailure(retrofit2.Call call, Throwable t) {
                        // Transport failures are only logged; preferences and the stored token
                        // stay unchanged until the next scheduled run.
                        Log.e(TAG, String.valueOf(t.getMessage()));
                        Log.e(TAG, Arrays.toString(t.getStackTrace()));
                    }
                });
                Log.d(TAG, "periodicTokenRefresh end running");
            }catch (Exception ex){
                Log.e(TAG, String.valueOf(ex.getMessage()));
                Log.e(TAG, Arrays.toString(ex.getStackTrace()));
            }
        }
    };

}
