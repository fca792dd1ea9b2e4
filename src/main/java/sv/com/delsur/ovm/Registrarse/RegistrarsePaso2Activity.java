/*
 * Second registration step, which validates the confirmation code e-mailed to the user. It reads
 * email, password, name and a from-login flag from the intent extras. A resend button stays locked
 * behind a countdown that restarts after every resend attempt, whatever its outcome. In the normal
 * flow, a valid code triggers a password-grant token request whose map body is reshaped into a
 * Token, and step 3 opens with the access token. When reached from login, a valid code instead
 * sends the user back to LoginActivity. Each request opens the shared progress dialog and each
 * response closes it before any follow-up call.
 */
package sv.com.delsur.ovm.Registrarse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import realm.Token;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;
import retrofit.models.ErrorJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.LoginActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.ErrorUtils;
import utils.MyConfig;
import utils.Utils;

public class RegistrarsePaso2Activity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "RegPaso2Activity";
    private IAuthAPI authAPI;
    private APIInterface apiInterface;
    /**
     * Always this screen, kept so anonymous callbacks, Runnables and dialogs can pass it as a
     * Context.
     */
    Activity activity;
    private ProgressDialog progressDialog;

    private EditText mCodigo;
    private TextView mTitle;
    /**
     * Filled from the intent extras; if the intent carries no extras they stay null.
     */
    private String email, password, name;
    private Button mBotonLeft, mBotonRight, btnResendVerificationCode;
    /**
     * When true, the screen only confirms a code for an existing account: labels change and
     * success leads to LoginActivity instead of step 3.
     */
    private Boolean isFromLogin = false;
    private DotIndicator mIndicador;
    /**
     * Seconds shown on the resend button, counted down on each tick and kept separate from the
     * timer's own remaining time.
     */
    private int countdownCounter;
    private CountDownTimer countDownTimer;

    /**
     * Extra keys written by step 1 and read back in onCreate.
     */
    public static String EMAIL = "EMAIL";
    public static String PASSWORD = "PASSWORD";
    public static String NAME = "NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrarse_paso_2);
        // Looked up before initView, which both attaches its listener and starts the countdown
        // that writes to it.
        btnResendVerificationCode = findViewById(R.id.btnResendVerificationCode);
        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            email = bundle.getString(EMAIL);
            password = bundle.getString(PASSWORD);
            name = bundle.getString(NAME);
            // This key is defined by step 4; when it is absent the flag defaults to false.
            isFromLogin = bundle.getBoolean(RegistrarsePaso4Activity.IS_FROM_LOGIN, false);
        }
        initView();
        setupViews();
    }

    private void setupViews() {
        mTitle.setText("Paso 2 - Ingresa el código de verificación");
        // Index 1 is the second dot, which marks step 2; the login flow reduces the indicator to
        // one dot and selects index 0.
        mIndicador.setSelectedItem(1, false);
        // INVISIBLE hides the button but, unlike GONE, keeps its space in the layout.
        mBotonLeft.setVisibility(View.INVISIBLE);
        if (isFromLogin){
            mTitle.setText("Ingresa el código de verificación");
            mBotonRight.setText("Terminar");
            mIndicador.setNumberOfItems(1);
            mIndicador.setSelectedItem(0, false);
        }
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mBotonLeft = findViewById(R.id.botonLeft);
        mBotonLeft.setOnClickListener(this);
        mBotonRight = findViewById(R.id.botonRight);
        mBotonRight.setOnClickListener(this);
        mIndicador = findViewById(R.id.indicador);
        mCodigo = findViewById(R.id.codigo);
        // The resend countdown starts as soon as the screen opens.
        buttonCountdown();
        btnResendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });
    }

    /**
     * Resets the counter and starts a timer of RESEND_CODE_TIME seconds with one-second ticks.
     * With a value of 60, the first tick shows 60 and each later tick shows one less. onFinish
     * shows the counter as the last tick left it and enables the button. The new timer replaces
     * the one held in countDownTimer, which onDestroy cancels.
     */
    private void buttonCountdown() {
        countdownCounter = MyConfig.RESEND_CODE_TIME;
        countDownTimer = new CountDownTimer(MyConfig.RESEND_CODE_TIME*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                String text = getString(R.string.resend_code_btn, countdownCounter);
                btnResendVerificationCode.setText(text);
                countdownCounter--;
            }

            public void onFinish() {
                String text = getString(R.string.resend_code_btn, countdownCounter);
                btnResendVerificationCode.setText(text);
                btnResendVerificationCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Requests a new code for the stored email. On success, on error and on failure alike, the
     * button is disabled and the countdown restarts, so the next resend waits a full period.
     */
    private void sendVerificationCode(){
        startProgress();

        authAPI.sendEmailConfirmation(email, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                closeProgress();
                try {
                    if (response.code() == 200) {
                        Utils.showToast(activity, "Código enviado exitosamente");
                    } else {
                        // A non-200 response shows the error body as raw text; if reading it
                        // throws, the catch turns the exception's message into a toast.
                        String errorMessage = response.errorBody() != null ? response.errorBody().string() : getString(R.string.an_unknown_error_occurred);
                        Utils.showToast(activity, errorMessage);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    Log.e(TAG, Arrays.toString(e.getStackTrace()));
                    Utils.showToast(activity, e.getMessage());
                } finally {
                    btnResendVerificationCode.setEnabled(false);
                    buttonCountdown();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.e(TAG, String.valueOf(t.getMessage()));
                Log.e(TAG, Arrays.toString(t.getStackTrace()));
                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                btnResendVerificationCode.setEnabled(false);
                buttonCountdown();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.botonLeft:
                // Reopens step 1 without extras and finishes this screen.
                startActivity(RegistrarsePaso1Activity.class);
                break;
            case R.id.botonRight:

                final String codigo = mCodigo.getText().toString();

                // Any non-empty text is sent exactly as typed; checking its format is left to the
                // server.
                if (!TextUtils.isEmpty(codigo)) {

                    startProgress();

                    authAPI.validConfirmationCode(codigo, email, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            closeProgress();
                            try {


                                // The error body is read up front for every response. On 200 the
                                // body is normally null, so the call throws and the generic text
                                // stays. A response body can be consumed only once, so it is not
                                // read again below.
                                String errorMessage = getString(R.string.an_unknown_error_occurred);
                                try {
                                    errorMessage = response.errorBody().string();
                                } catch (Exception ignored) {

                                }
                                if (response.code() == 200) {

                                    // Normal flow: log in with the new credentials to obtain a
                                    // token for step 3.
                                    if (!isFromLogin) {
                                        startProgress();

                                        Log.d(TAG, "getUserToken Call");

                                        // Password grant using the client id and secret from
                                        // MyConfig plus the email and password carried over from
                                        // step 1.
                                        authAPI.getUserToken(MyConfig.USER_GRANT_TYPE, MyConfig.CLIENT_ID, MyConfig.CLIENT_SECRET, email, password, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
                                            @SuppressWarnings("unchecked")
                                            @Override
                                            public void onResponse(Call call, Response response) {
                                                closeProgress();
                                                try {
                                                    if (response.code() == 200) {

                                                        // Local time at which the token was received,
                                                        // formatted with the device's default locale.
                                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                        String issued = formatter.format(new Date());

                                                        // The body arrives as Gson's LinkedTreeMap, hence
                                                        // the unchecked cast. It is turned back into a
                                                        // JsonObject so fields can be added and removed
                                                        // before it is mapped onto Token.
                                                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) response.body();
                                                        JsonObject obj = new Gson().toJsonTree(linkedTreeMap).getAsJsonObject();
                                                        // userName, issued and an empty expires are added
                                                        // and refresh_token is dropped, so the mapped Token
                                                        // carries these values.
                                                        obj.addProperty("userName", email);
                                                        obj.addProperty("issued", issued);
                                                        obj.addProperty("expires", "");

                                                        obj.remove("refresh_token");

                                                        Token localToken = new Gson().fromJson(obj.toString(), Token.class);

                                                        Intent intent = new Intent(activity, RegistrarsePaso3Activity.class);
                                                        intent.putExtra(RegistrarsePaso3Activity.EMAIL, email);
                                                        intent.putExtra(RegistrarsePaso3Activity.NAME, name);
                                                        intent.putExtra(RegistrarsePaso3Activity.PASSWORD, password);
                                                        // Only the access token string goes to step 3,
                                                        // together with email, name and password.
                                                        intent.putExtra(RegistrarsePaso3Activity.TOKEN, localToken.getAccess_token());
                                                        startActivity(intent);
                                                        finish();

                                                    } else {

                                                        // If ErrorUtils cannot parse the error response, the
                                                        // generic message is shown instead.
                                                        try {
                                                            ErrorJson error = ErrorUtils.parseError(response);
                                                            Utils.showToast(activity, error.getError_description());
                                                        } catch (Exception e){
                                                            Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    Utils.showToast(activity, e.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call call, Throwable t) {
                                                closeProgress();
                                                Log.v("", "Erorr > " + t.getMessage());
                                                // Unlike the other failure handlers in this screen,
                                                // this one shows the throwable's own message.
                                                Utils.showToast(activity, t.getMessage());
                                            }
                                        });
                                    } else {
                                        // Login flow: the code is confirmed, and the user is sent
                                        // to LoginActivity while this screen finishes.
                                        Utils.showToast(activity, "Código validado exitosamente.");
                                        startActivity(LoginActivity.class);
                                    }
                                } else {
                                    // Shows the server's error body text, or the generic message
                                    // if the body could not be read.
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
                } else {
                    Utils.showToast(activity, "Digite el código de verificación");
                }
                break;
        }
    }

    /**
     * Opens the given screen with no extras and finishes this one.
     */
    private void startActivity(Class c) {
        startActivity(new Intent(activity, c));
        finish();
    }

    private void startProgress() {
        // Always shows the generic loading text with an empty title.
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    /**
     * Cancels the current dialog through runOnUiThread, which runs the work at once when already
     * on the UI thread and otherwise posts it there. Exceptions thrown while posting are
     * swallowed.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Leaving in the middle of the process asks for confirmation first.
            AlertDialog.Builder alertDialogBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(activity);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(activity);
            }

            alertDialogBuilder.setMessage("¿Esta seguro que desea salir de este proceso?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(MainActivity.class);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the resend countdown, so it no longer holds this screen nor updates its views once the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}
