/*
 * Wraps one Realm instance to read and replace locally stored tokens, contratos, catalogues,
 * agencias and puntos de pago, and runs the Retrofit refresh chains that end by opening the next
 * screen. Tokens come in two kinds: one row with userName "device" and user rows with any other
 * userName. The network methods enqueue calls whose callbacks rewrite Realm data inside
 * transactions and then start the given intent, or send the user to login or splash.
 * actualizarAgencias continues into actualizarContratos when a user token exists, and
 * loadDataSplash enters directly at actualizarContratos.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import models.ContratoModel;

import realm.Agencia;
import realm.Contrato;
import realm.Departamento;
import realm.MotivoCategoria;
import realm.Municipio;
import realm.PuntosPago;
import realm.TipoHallazgo;
import realm.Token;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.LoginActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;
import sv.com.delsur.ovm.SplashActivity;

public class Data {

    public static String TAG = Data.class.getName();
    /**
     * Every query, write and callback in this class uses this one instance, so the Realm must be
     * usable on the threads where those callbacks run.
     */
    Realm realm;

    public Data(){
        // Opens the default Realm configuration. The second constructor lets a caller share a
        // Realm it has already opened.
        realm = Realm.getDefaultInstance();
    }

    public Data(Realm realm) {
        this.realm = realm;
    }

    public RealmResults<Token> getAllTokens()
    {
        return realm.where(Token.class).findAll();
    }

    public Token getToken()
    {
        // Returns the first Token in storage order, which can be either the device token or a user
        // token.
        return realm.where(Token.class).findFirst();
    }

    /**
     * Returns the device token, or null when none is stored.
     */
    public Token getDeviceToken()
    {
        RealmQuery<Token> query = realm.where(Token.class);
        query.equalTo("userName", "device");
        return query.findFirst();
    }

    /**
     * Returns any token that is not the device token, or null when there is none. usuariologeado
     * relies on this.
     */
    public Token getUserToken()
    {
        RealmQuery<Token> query = realm.where(Token.class);
        query.notEqualTo("userName", "device");
        return query.findFirst();
    }

    public RealmResults<Departamento> getAllDepartamentos()
    {
        return realm.where(Departamento.class).findAllSorted("NOMBRE", Sort.ASCENDING);
    }

    public RealmResults<Municipio> getAllMunicipio()
    {
        return realm.where(Municipio.class).findAll();
    }

    public RealmResults<Municipio> getAllMunicipiobyDepartamentId(Integer id)
    {
        // Filters by departamentoId and sorts by NOMBRE. An id with no municipios gives an empty
        // result, not null.
        return realm.where(Municipio.class).equalTo("departamentoId", id).findAllSorted("NOMBRE", Sort.ASCENDING);
    }

    public Departamento getDepartamentoById(Integer id){
        return realm.where(Departamento.class).equalTo("ID", id).findFirst();
    }

    public Municipio getMunicipioById(Long id){
        return realm.where(Municipio.class).equalTo("ID", id).findFirst();
    }

    public RealmResults<Contrato> getAllContratos()
    {
        return realm.where(Contrato.class).findAll();
    }

    public Contrato getContratoByNumbContrato(String CONTRATO) {
        return realm.where(Contrato.class).equalTo("CONTRATO", CONTRATO).findFirst();
    }

    public Contrato getContratoFavorito() {
        // Returns only the first contrato whose FAVORITO equals MyConfig.TRUE, or null when none
        // is marked.
        return realm.where(Contrato.class).equalTo("FAVORITO", MyConfig.TRUE).findFirst();
    }

    public Contrato getFirstContrato(){
        return realm.where(Contrato.class).findFirst();
    }

    public RealmResults<MotivoCategoria> getAllMotivoTipoQueja()
    {
        return realm.where(MotivoCategoria.class).equalTo("TIPO", "Q").findAll();
    }

    public RealmResults<MotivoCategoria> getAllMotivo()
    {
        return realm.where(MotivoCategoria.class).findAll();
    }

    public RealmResults<TipoHallazgo> getAlltipoHallazgo() {
        return realm.where(TipoHallazgo.class).findAllSorted("DESCRIPCION", Sort.ASCENDING);
    }

    public RealmResults<Agencia> getAllAgencias()
    {
        return realm.where(Agencia.class).findAll();
    }

    public RealmResults<PuntosPago> getAllPuntosPago(){
        return realm.where(PuntosPago.class).findAll();
    }

    /**
     * Replaces the device token. The old one is looked up before the transaction and deleted
     * inside it, then the JSON is turned into an unmanaged Token by Gson and copied in. The
     * managed copy is returned; any exception is logged and gives null.
     */
    public Token crearTokenDispositivo(JsonObject token){
        try {
            Token TokenTmp = realm.where(Token.class).equalTo("userName","device").findFirst();
            realm.beginTransaction();
            if(TokenTmp != null)
                TokenTmp.deleteFromRealm();
            Gson gson = new Gson();
            TokenTmp = gson.fromJson(token.toString(), Token.class);
            Token deviceToken = realm.copyToRealm(TokenTmp);
            realm.commitTransaction();
            return deviceToken;
        }catch (NullPointerException err){
            Log.e(TAG,String.valueOf(err.getMessage()));
            Log.e(TAG,Arrays.toString(err.getStackTrace()));
            return null;
        }catch (Exception err) {
            Log.e(TAG,String.valueOf(err.getMessage()));
            Log.e(TAG,Arrays.toString(err.getStackTrace()));
            return null;
        }
    }

    public Token crearTokenUsuario(JsonObject token){
        try {
            Gson gson = new Gson();
            // Parsing happens before beginTransaction, so malformed JSON fails before any write
            // starts.
            Token TokenTmp = gson.fromJson(token.toString(), Token.class);
            realm.beginTransaction();
            // Deletes every user token but keeps the device token, so this path leaves at most one
            // user token beside it.
            realm.where(Token.class).notEqualTo("userName","device").findAll().deleteAllFromRealm();
            Token userToken = realm.copyToRealm(TokenTmp);
            realm.commitTransaction();
            return userToken;
        }catch (NullPointerException err){
            Log.e(TAG,String.valueOf(err.getMessage()));
            Log.e(TAG,Arrays.toString(err.getStackTrace()));
            return null;
        }catch (Exception err) {
            Log.e(TAG,String.valueOf(err.getMessage()));
            Log.e(TAG,Arrays.toString(err.getStackTrace()));
            return null;
        }
    }

    /**
     * Deletes every Token, the device token included, before storing the given one. The size log
     * inside the transaction therefore reads 1.
     */
    public Token crearToken(Token token){
        realm.beginTransaction();
        realm.delete(Token.class);
        Token t = realm.copyToRealm(token);
        Log.v("Token SIZE", ""+getAllTokens().size());
        realm.commitTransaction();
        return t;
    }

    /**
     * Removes both device and user tokens, after which usuariologeado returns false.
     */
    public void eliminarToken(){
        realm.beginTransaction();
        realm.delete(Token.class);
        Log.v("Token SIZE", ""+getAllTokens().size());
        realm.commitTransaction();
    }

    public void eliminarContratos(){
        realm.beginTransaction();
        realm.delete(Contrato.class);
        Log.v("Contratos SIZE", ""+getAllContratos().size());
        realm.commitTransaction();
    }

    /**
     * Logs out on the server with the stored refresh token, using the device-token client. On 200
     * it clears tokens, contratos and the login-related preferences. Every outcome, including
     * non-200 and network failure, restarts SplashActivity. The non-200 and failure paths keep
     * local data.
     */
    public void cerrarSession(Activity context){
        final Intent intent = new Intent().setClass(context.getApplication(), SplashActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK here because the activity is started from the
        // application context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SharedPreferences sharedpref = context.getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        IAuthAPI mAPIService = APIClient.getDeviceTokenClient().create(IAuthAPI.class);
        // The refresh token defaults to "" when none is stored. The fixed string and the MyConfig
        // client id and secret are passed as they are.
        mAPIService.logoutUser(sharedpref.getString(MyConfig.REFRESH_TOKEN, ""), "refresh_token", MyConfig.CLIENT_ID, MyConfig.CLIENT_SECRET).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(response.code() == 200) {
                    eliminarToken();
                    // Contratos are removed with the tokens so the next user does not see the
                    // previous user's contratos.
                    eliminarContratos();

                    SharedPreferences.Editor editor = sharedpref.edit();
                    editor.putString(MyConfig.REFRESH_TOKEN, "");
                    editor.putBoolean(MyConfig.USER_LOGGED, false);
                    editor.putBoolean(MyConfig.TRY_LOGIN, false);
                    editor.putBoolean(MyConfig.USER_JUST_LOGIN, false);
                    editor.putString(MyConfig.USER_EMAIL, "");
                    editor.putString(MyConfig.USER_PASSWORD, "");
                    editor.putString(MyConfig.SHARED_EMAIL, "");
                    editor.putString(MyConfig.SHARED_TOKEN, "");
                    editor.apply();

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplication().startActivity(intent);
                }else {
                    Utils.showToast(context,context.getString(R.string.an_unknown_error_occurred));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplication().startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.v("", "Erorr > " + t.getMessage());
                String MensajeError = t.getMessage();
                if(MensajeError != null) {
                    Utils.showToast(context,MensajeError);
                }
                else {
                    Utils.showToast(context,context.getString(R.string.an_unknown_error_occurred));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplication().startActivity(intent);
            }
        });
    }

    /**
     * Only the presence of a user token counts. A stored device token alone returns false.
     */
    public Boolean usuariologeado(){
        if(getUserToken() != null)
            return true;
        return false;
    }

    /**
     * Fetches the user's contratos and replaces the local copy, then decides where to go. With
     * exactly one contrato that is not a favourite, it first marks that contrato as favourite and
     * fetches again. On 401 it clears the shared token and email and opens LoginActivity.
     * Otherwise it starts the given intent. On a connection failure with views supplied, it shows
     * the no-connection layout and stays on screen.
     */
    public void actualizarContratos(final Activity context, @Nonnull final Intent intent, APIInterface mAPIService , String userName, LinearLayout mContentNoConnection, ProgressBar mProgress){
        mAPIService.obtenerContratos(userName, Utils.getAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // loadedIntent marks that navigation is handled elsewhere, by the favourite call
                // or the 401 branch, so the finally block must not also start the intent.
                boolean loadedIntent = false;
                try {
                    if(response.code() == 200) {
                        realm.beginTransaction();
                        // All old contratos are deleted and the new ones written in one
                        // transaction, so readers see either the old set or the new one.
                        realm.delete(Contrato.class);
                        Log.v("TESTE " ,""+realm.where(Contrato.class).findAll().size());
                        // The raw Callback forces an unchecked cast of the body. A null body
                        // throws inside the loop and reaches the catch, which shows a toast and
                        // still navigates.
                        List<Contrato> list = (List<Contrato>) response.body();
                        for(Contrato m : list){
                            realm.copyToRealmOrUpdate(m);
                        }
                        int size = realm.where(Contrato.class).findAll().size();
                        // The size comes from Realm after copyToRealmOrUpdate, so entries sharing
                        // a primary key count once. For example, one returned contrato whose
                        // FAVORITO equals MyConfig.FALSE gives size 1 and loadedIntent true. Two
                        // contratos give false and navigate directly.
                        loadedIntent = size == 1 && list.get(0).getFAVORITO().equals(MyConfig.FALSE);
                        Log.v("Contrato SIZE ",""+size);
                        realm.commitTransaction();
                        if(loadedIntent){ // SI SOLO TIENE UN CONTRATO LO PONENMOS COMO FAVORITO.
                            final Contrato contratoFavorito = list.get(0);

                            final Data data = Data.this;
                            final ContratoModel model = Utils.contratoToContratoModel(contratoFavorito, userName);
                            mAPIService.contratosFavorito(model, Utils.getAuthRequest()).enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    try {
                                        if (response.code() == 200) {
                                            Log.v(TAG, "Se actualizo a favorito");
                                            final Intent intent_main = new Intent(context, MainActivity.class);
                                            intent_main.putExtra(MainActivity.TAB_DEFAULT, 0);
                                            // Runs the whole method again with a MainActivity
                                            // intent on tab 0. That pass navigates unless it again
                                            // finds one stored contrato that is not a favourite.
                                            data.actualizarContratos(context, intent_main, mAPIService, userName, mContentNoConnection, mProgress);
                                        } else {
                                            Utils.showToast(context, context.getString(R.string.an_unknown_error_occurred));
                                            // When marking the favourite fails, the user still
                                            // moves on with the original intent.
                                            loadIntent(context, intent);
                                        }
                                    } catch (Exception err) {
                                        Utils.showToast(context, err.getMessage());
                                        loadIntent(context, intent);
                                    }
                                }
                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    Log.v("", "Erorr > " + t.getMessage());
                                    Utils.showToast(context, context.getString(R.string.an_unknown_error_occurred));
                                    loadIntent(context, intent);
                                }
                            });
                        }
                    } else if (response.code() == 401) { //no autorizado
                        // Set before the redirect so the finally block does not also launch the
                        // original intent.
                        loadedIntent = true;
                        SharedPreferences sharedpref = context.getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpref.edit();
                        editor.remove(MyConfig.SHARED_TOKEN);
                        editor.remove(MyConfig.SHARED_EMAIL);
                        editor.apply();
                        final Intent intent_main = new Intent(context, LoginActivity.class);
                        intent_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_main);
                        context.finish();
                    } else {
                        Utils.showToast(context, context.getString(R.string.an_unknown_error_occurred));
                    }
                }catch (Exception err){
                    Utils.showToast(context, err.getMessage());
                }finally {
                    // The finally block runs after success, other status codes and exceptions. The
                    // intent is used without a null check here, which @Nonnull expresses.
                    if(!loadedIntent){
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        context.finish();
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.v("", "Erorr > " +t.getMessage());
                String MensajeError = t.getMessage();
                // A "Failed to connect to" message with both views present keeps the user on the
                // current screen to retry. Any other failure, or missing views, shows a toast and
                // navigates.
                if(MensajeError != null && mContentNoConnection != null && mProgress!=null
                        && MensajeError.contains("Failed to connect to")) {
                    mContentNoConnection.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.INVISIBLE);
                }else if (MensajeError != null) {
                    Utils.showToast(context,MensajeError);
                    loadIntent(context, intent);
                }else {
                    Utils.showToast(context,context.getString(R.string.an_unknown_error_occurred));
                    loadIntent(context, intent);
                }
            }
        });
    }

    /**
     * Refreshes agencias with device authorisation, then always moves on in finally. With a user
     * token it continues into actualizarContratos without views, so that method's failure path
     * always navigates. Without one it loads the intent directly. A network failure skips the
     * contratos step and navigates.
     */
    public void actualizarAgencias(final Activity context, final Intent intent, APIInterface mAPIService){
        mAPIService.obtenerAgencias(Utils.getDeviceAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Integer status_code = response.code();
                    if(response.code() == 200) {
                        List<Agencia> list = (List<Agencia>) response.body();
                        realm.beginTransaction();
                        Log.v("Agencia SIZE ",""+realm.where(Agencia.class).findAll().size());
                        // A null body keeps the agencias already stored instead of emptying the
                        // table.
                        if(list != null){
                            realm.delete(Agencia.class);
                            for(Agencia p : list){
                                realm.copyToRealm(p);
                            }
                        }
                        Log.v("Agencia SIZE ",""+realm.where(Agencia.class).findAll().size());
                        realm.commitTransaction();
                    } else if(status_code == 500){
                        // Status 500 gets a server-specific message with a fixed suffix. Every
                        // other non-200 code gets the generic message.
                        Utils.showToast(context, context.getString(R.string.an_unknown_error_occurred_at_server) + " al obtener las agencias.");
                    } else {
                        Utils.showToast(context, context.getString(R.string.an_unknown_error_occurred));
                        Log.v(TAG+"actualizarAgencias", context.getString(R.string.an_unknown_error_occurred));
                    }
                }catch (Exception err){
                    Utils.showToast(context, err.getMessage());
                }finally {
                    Token UserToken = getUserToken();
                    if (UserToken != null) {
                        actualizarContratos(context, intent, mAPIService, UserToken.getUserName(), null, null);
                    } else {
                        loadIntent(context, intent);
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.v("", "Erorr > " +t.getMessage());
                String MensajeError = t.getMessage();
                if(MensajeError != null) {
                    Utils.showToast(context,MensajeError);
                }else {
                    Utils.showToast(context,context.getString(R.string.an_unknown_error_occurred));
                }
                loadIntent(context, intent);
            }
        });
    }

    /**
     * A null intent means no navigation, and the current activity stays open.
     */
    private void loadIntent(final Activity context, final Intent intent){
        if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            context.finish();
        }
    }

    /**
     * The catch only covers errors raised while the call is set up. Exceptions inside later
     * callbacks are handled by those callbacks, not here.
     */
    public void loadDataSplash(final Activity context, final Intent intent, Token token, APIInterface apiInterface, LinearLayout no_connection, ProgressBar progress){
        try {
            // Without a token, nothing is fetched and the intent opens at once.
            if (token != null) {
                actualizarContratos(context, intent, apiInterface, token.getUserName(), no_connection, progress);
            } else {
                loadIntent(context, intent);
            }
        }catch (Exception err){
            Log.e(TAG,String.valueOf(err.getMessage()));
            Log.e(TAG,Arrays.toString(err.getStackTrace()));
        }
    }

    /**
     * Refreshes puntos de pago with device authorisation and never navigates, so it can run beside
     * the other chains. Success replaces the whole table in one transaction, and errors only show
     * toasts.
     */
    public void actualizarPuntosPago(final Activity context, APIInterface mAPIService){
        mAPIService.obtenerPuntosPago(Utils.getDeviceAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if(response.code() == 200) {
                        List<PuntosPago> list = (List<PuntosPago>) response.body();
                        realm.beginTransaction();
                        realm.delete(PuntosPago.class);
                        Log.v("PuntosPago SIZE ",""+realm.where(PuntosPago.class).findAll().size());
                        for(PuntosPago p : list){
                            realm.copyToRealm(p);
                        }
                        Log.v("PuntosPago SIZE ",""+realm.where(PuntosPago.class).findAll().size());
                        realm.commitTransaction();
                    } else {
                        Utils.showToast(context, context.getString(R.string.an_unknown_error_occurred));
                    }
                }catch (Exception err){
                    Utils.showToast(context, err.getMessage());
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.v("", "Erorr > " +t.getMessage());
                String MensajeError = t.getMessage();
                if(MensajeError != null) {
                    Utils.showToast(context,MensajeError);
                }else {
                    Utils.showToast(context,context.getString(R.string.an_unknown_error_occurred));
                }
            }
        });
    }

    /**
     * Exposes the same instance the class writes through, for callers that need direct queries or
     * must close it.
     */
    public Realm getRealm() {
        return realm;
    }
}
