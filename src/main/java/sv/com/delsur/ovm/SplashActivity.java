/*
 * Serves as the launch screen: it hides the system bars, makes sure an unexpired device token is
 * stored, decides whether to log the user in again with saved credentials, then reloads the
 * department and municipality catalogs into Realm and hands off to Data.loadDataSplash with an
 * intent for MainActivity. Control passes through a chain of asynchronous Retrofit callbacks:
 * checkDeviceToken, optionally getDeviceToken, checkUserToken, optionally getUserToken, then
 * resumeLoading. Every error branch still moves on to the next step, so the splash never stops
 * partway. Shared state is the activity's Realm, the Data helper, the SharedPreferences flags and
 * a scheduled executor that repeats periodicTokenRefresh at the token's expires_in interval.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import models.MunicipioJSON;

import realm.Departamento;
import realm.Municipio;
import realm.Token;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;
import retrofit.models.ErrorJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import schedule.RefreshTokenWorker;

import utils.Data;
import utils.ErrorUtils;
import utils.MyConfig;
import utils.Utils;

public class SplashActivity extends AppCompatActivity {

    public static String TAG = SplashActivity.class.getName();
    /**
     * Set to this in onCreate and used as the Context for intents, dialogs, toasts and asset reads
     * inside the anonymous callbacks.
     */
    Activity activity;
    private TextView mCopy;
    private LinearLayout mContentNoConnection;
    private ProgressBar mProgress;
    /**
     * Default Realm opened in onCreate and closed in onDestroy; token lookups, the catalog load
     * and the server catalog path all write through it.
     */
    Realm realm;
    /**
     * Built with the no-argument constructor; the token callbacks store tokens through it, and
     * loadContratos calls loadDataSplash on it.
     */
    Data data;
    Token token;

    /**
     * Client from APIClient.getClient, used for catalog requests and passed on to loadDataSplash.
     */
    APIInterface apiInterface;

    /**
     * Client from APIClient.getDeviceTokenClient, used only for the device, password and refresh
     * token grants.
     */
    IAuthAPI authAPI;
    /**
     * Assigned only by startProgress; closeProgress reads it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because the pre-API-19 branch calls requestWindowFeature,
        // which has to happen before content is set.
        hideSystemUI();
        setContentView(R.layout.activity_splash);

        // A launch carrying the "key_1" extra skips the whole token and data chain, so realm stays
        // null; onDestroy checks for that.
        if(getIntent().hasExtra("key_1")){
            Log.v(TAG,"Redireccion desde el Splash");
            startActivity(new Intent(this,InterrupcionesProgramadasActivity.class));
            // The return keeps the rest of onCreate from running after finish, so no Realm is
            // opened and no requests are sent.
            finish();
            return;
        }

        initView();

        activity = this;

        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Five-thread pool on which getUserToken and refreshUserToken schedule
        // periodicTokenRefresh; it must exist before any token callback can arrive.
        sch = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(5);

        // Opened before checkDeviceToken, because that method and checkUserToken both wrap this
        // instance in a new Data.
        realm = Realm.getDefaultInstance();
        data = new Data();
        token = data.getUserToken();

        setupViews();

        Log.v("",Utils.decrypt(Utils.encrypt("test")));

        Log.v("Densidad: ", "" + Utils.getDensity(activity));

        // Starts the asynchronous token chain; every path through it ends in resumeLoading.
        checkDeviceToken();
    }

    /**
     * On API 19 and later, the immersive sticky flags keep the status and navigation bars hidden,
     * and a swipe shows them only briefly. Older versions fall back to removing the title and
     * setting the fullscreen window flag.
     */
    public void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= 19){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Decides whether a user login is needed. An empty refresh token with TRY_LOGIN false means
     * nobody is logged in, so loading goes on without a user token. Otherwise a stored user token
     * is reused only when USER_JUST_LOGIN is true; in every other case getUserToken logs in again
     * with the saved credentials. Any exception also falls through to resumeLoading.
     */
    private void checkUserToken(){
        try{

            SharedPreferences sharedPreferences = getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME,MODE_PRIVATE);
            String refreshToken = sharedPreferences.getString(MyConfig.REFRESH_TOKEN,"");
            boolean userLogged = sharedPreferences.getBoolean(MyConfig.USER_LOGGED,false);
            boolean tryLogin = sharedPreferences.getBoolean(MyConfig.TRY_LOGIN,false);
            boolean justLogin = sharedPreferences.getBoolean(MyConfig.USER_JUST_LOGIN,false);
            String password = sharedPreferences.getString(MyConfig.USER_PASSWORD,"");

            // Example: a stored refresh token "" with TRY_LOGIN false takes this branch; the same
            // empty token with TRY_LOGIN true still goes on to the login attempt below.
            if(refreshToken.isEmpty() && !tryLogin){
                resumeLoading();
            }else{
                // A local Data over the activity's Realm, which shadows the field, so the lookup
                // reads what is stored in the database now.
                Data data = new Data(realm);
                Token userToken = data.getUserToken();
                //Si tiene el token de usuario
                if(userToken!=null) {
                    if(justLogin){
                        //Si vino del login y tiene token entonces ya esta logeado
                        resumeLoading();
                    }else{
                        //Si no vino del login entonces se vuelve a obtener el token
                        getUserToken();
                    }
                }else{
                    //Si no tiene el token de usuario entonces necesitamos loguearlo
                    getUserToken();
                }
            }
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            Log.e(TAG, Arrays.toString(e.getStackTrace()));
            resumeLoading();
        }
    }

    /**
     * Works out device token expiry as the issued time plus expires_in seconds. Example: issued
     * "10:00:00" with expires_in "3600.0" parses to 3600, which gives an expiry of 11:00:00; at
     * 11:00:01 the token is fetched again, and at 10:59:59 the chain goes straight to
     * checkUserToken. A missing token also triggers a fetch.
     */
    private void checkDeviceToken(){
        try{
            Data data = new Data(realm);
            Token deviceToken = data.getDeviceToken();

            if(deviceToken!=null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
                // Parsed with the same pattern that the token callbacks use to write the issued
                // field, so both sides have to stay in step.
                Date issuedDate = sdf.parse(deviceToken.getIssued());

                Calendar cal = Calendar.getInstance();
                cal.setTime(issuedDate);
                // expires_in is kept as text that may have a decimal part, so it goes through
                // Double and is truncated to whole seconds.
                cal.add(Calendar.SECOND, (int) Double.parseDouble(deviceToken.getExpires_in()));
                Date expiresDate = cal.getTime();

                Date now = new Date();

                // compareTo is positive only when now is strictly after the expiry, so a token is
                // still treated as valid at the exact expiry instant.
                if (now.compareTo(expiresDate) > 0) {
                    getDeviceToken();
                } else {
                    checkUserToken();
                }
            }else{
                getDeviceToken();
            }
        }catch (ParseException e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            Log.e(TAG, Arrays.toString(e.getStackTrace()));
            checkUserToken();
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            Log.e(TAG, Arrays.toString(e.getStackTrace()));
            checkUserToken();
        }
    }

    /**
     * Requests a device token with the client-credentials grant. On 200 it stores the token with
     * userName "device", an issued timestamp and an empty expires. On a non-200 reply it only logs
     * the error. In both cases it goes on to checkUserToken, as it does on an exception or a
     * network failure.
     */
    private void getDeviceToken(){

        authAPI.getDeviceToken(MyConfig.GRANT_TYPE,MyConfig.CLIENT_ID,MyConfig.CLIENT_SECRET).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {

                        // Uses the same pattern that checkDeviceToken parses; a different format
                        // would make the next expiry check throw ParseException.
                        String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new Date());

                        // The body is turned into a JsonObject so that the extra properties can be
                        // added before Data stores it.
                        LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap<String, String>) response.body();
                        JsonObject jsonElement = new Gson().toJsonTree(linkedTreeMap).getAsJsonObject();
                        jsonElement.addProperty("userName","device");
                        jsonElement.addProperty("issued",fecha);
                        jsonElement.addProperty("expires","");

                        data.crearTokenDispositivo(jsonElement);
                    } else {
                        ErrorJson error = ErrorUtils.parseError(response);
                        Log.e(TAG, error.getError_description());
                        Log.e(TAG, error.getError());
                    }
                    checkUserToken();
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    Log.e(TAG, Arrays.toString(e.getStackTrace()));
                    checkUserToken();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                Log.e(TAG, Arrays.toString(t.getStackTrace()));
                checkUserToken();
            }
        });

    }

    /**
     * Logs in with the password grant, using the saved email and the decrypted saved password. On
     * 200 the refresh token moves into SharedPreferences, the login flags are set, the remaining
     * token is stored in Realm, and periodicTokenRefresh is scheduled. Every outcome, including an
     * error reply or a network failure, ends in resumeLoading.
     */
    private void getUserToken(){
        SharedPreferences sharedPreferences = getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME,MODE_PRIVATE);
        String email = sharedPreferences.getString(MyConfig.USER_EMAIL,"");
        String password = Utils.decrypt(sharedPreferences.getString(MyConfig.USER_PASSWORD,""));

        Log.d(TAG,"getUserToken Call");

        authAPI.getUserToken(MyConfig.USER_GRANT_TYPE,MyConfig.CLIENT_ID,MyConfig.CLIENT_SECRET,email,password, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        Token previousToken = data.getUserToken();
                        String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new Date());

                        LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap<String, String>) response.body();
                        JsonObject jsonElement = new Gson().toJsonTree(linkedTreeMap).getAsJsonObject();

                        // Keeps the user name from the token already stored, if there is one;
                        // otherwise the email used for this login becomes the stored name.
                        jsonElement.addProperty("userName",previousToken != null ? previousToken.getUserName() : email);
                        jsonElement.addProperty("issued",fecha);
                        jsonElement.addProperty("expires","");

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Read before the key is removed a few lines down; the refresh token lives
                        // only in preferences, never in Realm.
                        editor.putString(MyConfig.REFRESH_TOKEN,jsonElement.get("refresh_token").getAsString());
                        // Clearing TRY_LOGIN and setting USER_LOGGED is what checkUserToken and
                        // later launches use to decide whether a login is pending.
                        editor.putBoolean(MyConfig.TRY_LOGIN,false);
                        editor.putBoolean(MyConfig.USER_LOGGED,true);
                        editor.apply();

                        //removemos el refresh token antes de guardar el token en la BD
                        jsonElement.remove("refresh_token");
                        // expires_in is read as an int number of seconds and used both as the
                        // initial delay and as the period.
                        int expires = jsonElement.get("expires_in").getAsInt();

                        data.crearTokenUsuario(jsonElement);

                        Log.d(TAG,"Configurando periodicTokenRefresh con tiempo de expiracion de " + expires + " segundos");
                        // Example: expires_in 1800 gives the first refresh 1800 s from now and
                        // then one every 1800 s, on a pool thread.
                        sch.scheduleAtFixedRate(periodicTokenRefresh,expires,expires, TimeUnit.SECONDS);
                    } else {
                        ErrorJson error = ErrorUtils.parseError(response);
                        Log.e(TAG, error.getError_description());
                        Log.e(TAG, error.getError());
                    }
                    // Reached after success and after a non-200 reply alike, so the splash goes on
                    // even when the login is rejected.
                    resumeLoading();
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    Log.e(TAG, Arrays.toString(e.getStackTrace()));
                    resumeLoading();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                Log.e(TAG, Arrays.toString(t.getStackTrace()));
                resumeLoading();
            }
        });
    }

    /**
     * Same as getUserToken, but it uses the refresh grant with the stored refresh token. It
     * expects a user token to be stored already, because the user name is copied only from it; an
     * exception thrown here is caught and loading resumes.
     */
    private void refreshUserToken(){
        SharedPreferences sharedPreferences = getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME,MODE_PRIVATE);
        String refreshToken = sharedPreferences.getString(MyConfig.REFRESH_TOKEN,"");

        authAPI.refreshToken(MyConfig.REFRESH_GRANT_TYPE,MyConfig.CLIENT_ID,MyConfig.CLIENT_SECRET,refreshToken, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        Token previousToken = data.getUserToken();
                        String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new Date());

                        LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap<String, String>) response.body();
                        JsonObject jsonElement = new Gson().toJsonTree(linkedTreeMap).getAsJsonObject();

                        jsonElement.addProperty("userName",previousToken.getUserName());
                        jsonElement.addProperty("issued",fecha);
                        jsonElement.addProperty("expires","");

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(MyConfig.REFRESH_TOKEN,jsonElement.get("refresh_token").getAsString());
                        editor.putBoolean(MyConfig.TRY_LOGIN,false);
                        editor.putBoolean(MyConfig.USER_LOGGED,true);
                        editor.apply();

                        //removemos el refresh token antes de guardar el token en la BD
                        jsonElement.remove("refresh_token");
                        int expires = jsonElement.get("expires_in").getAsInt();

                        data.crearTokenUsuario(jsonElement);

                        Log.d(TAG,"Configurando periodicTokenRefresh con tiempo de expiracion de " + expires + " segundos");
                        // Each successful call adds another fixed-rate schedule of
                        // periodicTokenRefresh on the shared executor.
                        sch.scheduleAtFixedRate(periodicTokenRefresh,expires,expires, TimeUnit.SECONDS);
                    } else {
                        ErrorJson error = ErrorUtils.parseError(response);
                        Log.e(TAG, error.getError_description());
                        Log.e(TAG, error.getError());
                    }
                    resumeLoading();
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    Log.e(TAG, Arrays.toString(e.getStackTrace()));
                    resumeLoading();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                Log.e(TAG, Arrays.toString(t.getStackTrace()));
                resumeLoading();
            }
        });
    }

    /**
     * Created in onCreate; it runs periodicTokenRefresh for as long as its schedules exist.
     */
    protected ScheduledThreadPoolExecutor sch;

    /**
     * Runs on an executor thread. It reads the refresh token through the application context and
     * enqueues a refresh request. On 200 it rotates the refresh token in preferences and replaces
     * the stored user token. Unlike the other token callbacks, it does not reschedule itself or
     * resume loading; the fixed-rate schedule set up earlier keeps its original period.
     */
    private Runnable periodicTokenRefresh = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d(TAG, "periodicTokenRefresh start running");
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, MODE_PRIVATE);

                String refreshToken = sharedPreferences.getString(MyConfig.REFRESH_TOKEN, "");
                authAPI.refreshToken(MyConfig.REFRESH_GRANT_TYPE, MyConfig.CLIENT_ID, MyConfig.CLIENT_SECRET, refreshToken, Utils.getDeviceAuthRequest()).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The callback opens its own default Realm and closes it at the end,
                        // instead of relying on the activity's instance, which onDestroy may
                        // already have closed.
                        Realm realm = Realm.getDefaultInstance();
                        Data data = new Data(realm);
                        try {
                            if (response.code() == 200) {
                                Token previousToken = data.getUserToken();
                                String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new Date());

                                LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap<String, String>) response.body();
                                JsonObject jsonElement = new Gson().toJsonTree(linkedTreeMap).getAsJsonObject();

                                // Copies the user name from the stored token, so that token has to
                                // exist when a scheduled refresh comes back.
                                jsonElement.addProperty("userName", previousToken.getUserName());
                                jsonElement.addProperty("issued", fecha);
                                jsonElement.addProperty("expires", "");

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(MyConfig.REFRESH_TOKEN, jsonElement.get("refresh_token").getAsString());
                                editor.putBoolean(MyConfig.TRY_LOGIN, false);
                                editor.putBoolean(MyConfig.USER_LOGGED, true);
                                editor.apply();

                                Log.d(TAG,"Token refrescado exitosamente");

                                //removemos el refresh token antes de guardar el token en la BD
                                jsonElement.remove("refresh_token");

                                data.crearTokenUsuario(jsonElement);
                            } else {
                                ErrorJson error = ErrorUtils.parseError(response);
                                Log.e(TAG, error.getError_description());
                                Log.e(TAG, error.getError());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                            Log.e(TAG, Arrays.toString(e.getStackTrace()));
                        }
                        // Placed after the try and catch, so the Realm is closed after a success,
                        // an error reply or an exception.
                        realm.close();
                    }

                    // Only logs; the next scheduled run tries again with the same stored refresh
                    // token.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e(TAG, String.valueOf(t.getMessage()));
                        Log.e(TAG, Arrays.toString(t.getStackTrace()));
                    }
                });
                Log.d(TAG, "periodicTokenRefresh end running");
            }catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                Log.e(TAG, Arrays.toString(e.getStackTrace()));
            }
        }
    };

    /**
     * Builds a WorkManager periodic request for RefreshTokenWorker with the given interval in
     * seconds and no constraints. WorkManager raises any period below its fifteen-minute minimum.
     */
    private void setPeriodicTokenRefresh(int segundos){
        PeriodicWorkRequest.Builder periodicRequest = new PeriodicWorkRequest.Builder(RefreshTokenWorker.class,segundos, TimeUnit.SECONDS);
        periodicRequest.setConstraints(Constraints.NONE);

        PeriodicWorkRequest work = periodicRequest.build();
        WorkManager.getInstance().enqueue(work);
    }

    /**
     * loadData runs synchronously and commits the catalogs before loadContratos hands control on,
     * so the next screen sees them.
     */
    private void resumeLoading(){
        loadData();
        loadContratos();
    }

    /**
     * Inside a Realm transaction, reads the current user token, which can be null when nobody
     * logged in. It then passes the MainActivity intent, that token, the API client and the
     * no-connection and progress views to loadDataSplash.
     */
    private void loadContratos(){

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                final Intent intent = new Intent(activity, MainActivity.class);
                Token token = new Data(realm).getUserToken();
                data.loadDataSplash(activity,intent,token,apiInterface,mContentNoConnection, mProgress);
            }
        });

    }

    private void setupViews(){
        // Footer text that begins with the year returned by Utils.currentYear.
        mCopy.setText(Utils.currentYear() + " EJEMPLO ENERGIA S.A. de C.V. Todos los Derechos Reservados. V. 1.1.1.127");
    }

    /**
     * Must run before setupViews and before any callback that toggles mContentNoConnection or
     * mProgress, since those fields start null.
     */
    private void initView(){
        mCopy = (TextView) findViewById(R.id.copy);
        mContentNoConnection = (LinearLayout) findViewById(R.id.contentNoConnection);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * Wraps loadDeptAndMun in a transaction on a default Realm. On the same thread Realm returns
     * its cached instance, so this transaction covers the writes loadDeptAndMun makes through the
     * realm field, and close releases only this extra reference.
     */
    private void loadData(){
        SharedPreferences preferences = getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, MODE_PRIVATE);
        Boolean isFirst = preferences.getBoolean(MyConfig.SHARED_IS_FIRST_TIME, false);

        Realm defaultInstance = Realm.getDefaultInstance();
        defaultInstance.beginTransaction();

        loadDeptAndMun();

        defaultInstance.commitTransaction();
        defaultInstance.close();

    }

    /**
     * Replaces both catalogs from the bundled JSON assets. Departments are copied first because
     * each municipality is then linked to its department by ID. Example: a municipality whose
     * nested department ID is 2 looks up Departamento 2, gets departamentoId 2 and is appended to
     * that department's municipios list.
     */
    private void loadDeptAndMun(){

        String json = Utils.loadJSONFromAsset(activity, "departamentos.json");

        List<Departamento> models = Arrays.asList(new Gson().fromJson(json, Departamento[].class));
        Departamento departamento;
        Municipio municipio;

        Log.v("","");

        // Clearing the table first makes each launch a full replacement of the catalog rather than
        // an append.
        realm.delete(Departamento.class);

        for (Departamento depto : models) {
            realm.copyToRealm(depto);
        }

        Log.v("Departamentos SIZE ", "" + realm.where(Departamento.class).findAll().size());

        json = Utils.loadJSONFromAsset(activity, "municipios.json");

        List<MunicipioJSON> minicipios = Arrays.asList(new Gson().fromJson(json, MunicipioJSON[].class));

        // Municipalities are cleared only after the departments are reloaded; the loop below looks
        // each parent up among the fresh rows.
        realm.delete(Municipio.class);

        for (MunicipioJSON munJson : minicipios) {
            Integer deptId = munJson.getDepartamentoJSON().getID();
            if(deptId.equals(2)){
                Log.v("","");
            }
            // findFirst returns the department copied a moment ago, within the same open
            // transaction.
            departamento = realm.where(Departamento.class).equalTo("ID",deptId).findFirst();
            String nombre = munJson.getNOMBRE();
            Long id = munJson.getID();
            municipio = new Municipio();
            municipio.setNOMBRE(nombre);
            municipio.setID(id);
            municipio.setDepartamentoId(deptId);
            realm.copyToRealm(municipio);
            departamento.getMunicipios().add(municipio);
        }

        Log.v("Municipios SIZE ", "" + realm.where(Municipio.class).findAll().size());

    }

    /**
     * Loads the catalogs from the server instead of the assets. On 200 it clears both tables and
     * copies the departments in one transaction, then fetches the municipalities per department. A
     * 404 offers a retry dialog, and other codes show a generic toast. A network failure shows the
     * no-connection panel only when the message mentions a failed connection.
     */
    private void loadDeptAndMunFromServer() {
        apiInterface.obtenerDepartamentos().enqueue(new Callback<List<Departamento>>() {
            @Override
            public void onResponse(Call<List<Departamento>> call, final Response<List<Departamento>> response) {
                try {
                    int code = response.code();
                    if (code == 200) {
                        realm.beginTransaction();
                        realm.delete(Departamento.class);
                        // Municipalities are cleared here too, because loadMinicipios refills them
                        // department by department.
                        realm.delete(Municipio.class);

                        List<Departamento> deptos = response.body();

                        for (Departamento d : deptos) {
                            realm.copyToRealm(d);
                        }

                        realm.commitTransaction();
                        loadMinicipios();
                        Log.v(TAG + " Departamentos SIZE ", "" + realm.where(Departamento.class).findAll().size());
                    } else if (code == 404) {
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(activity);
                        } else {
                            builder = new AlertDialog.Builder(activity);
                        }
                        builder.setMessage("Actualmente no se puede conectar con el servidor de aplicaciones. ¿Desea volver a intentarlo?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry starts a new SplashActivity and finishes this one,
                                        // so the whole token and data chain runs again from
                                        // onCreate.
                                        Intent intent = new Intent(activity, SplashActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                    }

                } catch (Exception e) {
                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<List<Departamento>> call, Throwable t) {
                String msj = t.getMessage();
                // Only a message containing "Failed to connect to" swaps the spinner for the
                // no-connection panel; other failures are just logged.
                if (msj != null && msj.contains("Failed to connect to")) {
                    mContentNoConnection.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.INVISIBLE);
                }
                Log.v("", "Erorr > " + t.getMessage());
            }
        });
    }

    /**
     * Sends one request per stored department. Each callback knows its 1-based position in the
     * order the requests were sent. The callback whose position equals the department count calls
     * loadContratos. Example: with five departments, the response to the fifth request triggers
     * the hand-off, whatever order the responses arrive in.
     */
    private void loadMinicipios() {
        final RealmResults<Departamento> departamentoList = realm.where(Departamento.class).findAll();
        Integer index = 1;

        for (final Departamento departamento : departamentoList) {
            // Copied into a final local because the anonymous callback can only capture
            // effectively final values, and index changes on every pass.
            final Integer finalIndex = index;
            apiInterface.obtenerMunicipios(departamento.getID().toString()).enqueue(new Callback<List<Municipio>>() {
                @Override
                public void onResponse(Call<List<Municipio>> call, final Response<List<Municipio>> response) {
                    try {
                        int code = response.code();
                        if (code == 200) {
                            // Each response gets its own transaction, committed in the finally
                            // block.
                            realm.beginTransaction();
                            Departamento depto = realm.where(Departamento.class).equalTo("ID", departamento.getID()).findFirst();
                            for (Municipio m : response.body()) {
                                Municipio municipio = new Municipio();
                                municipio.setNOMBRE(m.getNOMBRE());
                                municipio.setID(m.getID());
                                // The department ID comes from each returned municipality's nested
                                // department, not from the department this request was sent for.
                                municipio.setDepartamentoId(m.getDepartamento().getID());
                                realm.copyToRealm(municipio);
                                depto.getMunicipios().add(municipio);
                            }

                            Log.v(TAG + " Municipios SIZE ", "" + realm.where(Municipio.class).findAll().size());
                        } else {
                            Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                        }
                    } catch (Exception e) {
                        Utils.showToast(activity, e.getMessage());
                    } finally {
                        realm.commitTransaction();
                        if (finalIndex == departamentoList.size()) {
                            loadContratos();
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Municipio>> call, Throwable t) {
                    Log.v("", "Erorr > " + t.getMessage());
                }
            });

            index++;
        }
    }

    /**
     * Shows an indeterminate, cancelable dialog with an empty title and the loading text.
     */
    private void startProgress() {
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    /**
     * Posts to the UI thread, because dialogs must be touched there, and cancels only a dialog
     * that is still showing.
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
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onDestroy() {
        // realm is null when onCreate took the "key_1" redirect, since that path returns before
        // the Realm is opened.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    //Reinicia el splash para volver a intentar la carga
    public void reintentar(View v) {
        // Public and taking a View so a layout click handler can call it; the splash restarts as a
        // fresh instance that runs the whole chain again.
        Intent intent = new Intent(activity, SplashActivity.class);
        startActivity(intent);
        finish();
    }
}
