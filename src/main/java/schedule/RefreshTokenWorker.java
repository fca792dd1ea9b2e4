/*
 * Background job that renews the stored login token. It reads the saved refresh token from shared
 * preferences and sends it synchronously to the auth API. On HTTP 200 it writes the new refresh
 * token back to preferences and stores the rest of the token, with the user name from the current
 * Realm token, through Data. An anonymous Retrofit callback is invoked by hand with the response
 * from execute or with its IOException, and it reports the outcome through a one-element Result
 * array. The Realm instance opened at the start is closed before returning.
 */
package schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import io.realm.Realm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import realm.Token;

import retrofit.APIClient;
import retrofit.IAuthAPI;
import retrofit.models.ErrorJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.Data;
import utils.ErrorUtils;
import utils.MyConfig;
import utils.Utils;

public class RefreshTokenWorker extends Worker {

    public final String TAG = RefreshTokenWorker.class.getSimpleName();
    private IAuthAPI authAPI;

    public RefreshTokenWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }


    @NonNull
    @Override
    public Result doWork() {

        Log.d(TAG, "Iniciando la ejecuccion de " + TAG);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Realm realm = Realm.getDefaultInstance();
        Data data = new Data(realm);

        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);
        // An empty string is sent when no refresh token has been saved yet.
        String refreshToken = prefs.getString(MyConfig.REFRESH_TOKEN, "");
        Call<?> call = authAPI.refreshToken(
                MyConfig.REFRESH_GRANT_TYPE,
                MyConfig.CLIENT_ID,
                MyConfig.CLIENT_SECRET,
                refreshToken,
                Utils.getDeviceAuthRequest());

        // The call runs on this worker's thread, and doWork waits for its answer.
        Result[] result = {Result.success()};
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only exactly 200 counts as success. Any other status, 2xx included, goes to
                    // the error branch, which only logs.
                    if (response.code() == 200) {
                        // The current token is read first because its user name is copied into the
                        // new record. If this returns null, the NullPointerException is caught
                        // below and nothing is saved.
                        Token token = data.getUserToken();
                        String issued = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                        // The call is untyped, so the body arrives as Gson's generic map and is
                        // turned back into a JsonObject to add fields.
                        LinkedTreeMap<?, ?> treeMap = (LinkedTreeMap<?, ?>) response.body();
                        JsonObject tokenJson = new Gson().toJsonTree(treeMap).getAsJsonObject();
                        tokenJson.addProperty("userName", token.getUserName());
                        tokenJson.addProperty("issued", issued);
                        tokenJson.addProperty("expires", "");

                        SharedPreferences.Editor editor = prefs.edit();
                        // The new refresh token reaches preferences before it is removed from the
                        // JSON, so the next run of this worker sends it. A response without
                        // refresh_token throws here, before the editor is applied, leaving
                        // TRY_LOGIN and USER_LOGGED unchanged.
                        editor.putString(MyConfig.REFRESH_TOKEN,tokenJson.get("refresh_token").getAsString());

                        editor.putBoolean(MyConfig.TRY_LOGIN, false);
                        editor.putBoolean(MyConfig.USER_LOGGED, true);
                        editor.apply();
                        Log.d(TAG,"Token refrescado exitosamente");
                        // After removal, the record handed to Data holds the server's other fields
                        // plus userName, issued and an empty expires, but not the refresh token,
                        // which lives only in preferences.
                        tokenJson.remove("refresh_token");
                        data.crearTokenUsuario(tokenJson);

                    } else {
                        ErrorJson e = ErrorUtils.parseError(response);
                        Log.e(TAG, e.getError_description());
                        Log.e(TAG, e.getError());
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    Log.e(TAG, Arrays.toString(e.getStackTrace()));
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                Log.e(TAG, Arrays.toString(e.getStackTrace()));
                result[0] = Result.retry();
            }
        };
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
        // The Data helper was built on this instance and is used only before this point, since the
        // call and its handling finish synchronously above.
        realm.close();

        // A request that did not reach the server is tried again; any answer ends this run.
        return result[0];
    }
}
