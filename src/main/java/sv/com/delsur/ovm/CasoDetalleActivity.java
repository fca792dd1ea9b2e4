/*
 * Shows the details of one claim. onCreate takes the claim number from the NUMERO_RECLAMO extra,
 * binds the text views and asks the API for that claim, with "R" and the auth header, while a
 * progress dialog is shown. The asynchronous callback closes the dialog and, on HTTP 200, fills
 * the status, reason, last-change date and description from the returned Incidencia. Any other
 * status or a request failure shows a generic error toast.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import models.Incidencia;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.Utils;

public class CasoDetalleActivity extends AppCompatActivity {

    Activity activity;
    APIInterface apiInterface;
    String numeroReclamo;
    /**
     * Public extra key that callers use to pass the claim number. Without it, numeroReclamo is
     * null and that null is sent in the request.
     */
    public static String NUMERO_RECLAMO =  "NUMERO_RECLAMO";

    private ProgressDialog progressDialog;

    TextView tv_status;
    TextView tv_motivo;
    TextView tv_descripcion_problema;
    TextView tv_ultimo_cambio;
    TextView tv_comentario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caso_detalle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        activity=this;
        Bundle bundle  = getIntent().getExtras();
       // A missing bundle gives a null claim number rather than an exception, and the request is
       // still sent.
       numeroReclamo = bundle!=null?bundle.getString(NUMERO_RECLAMO):null;
        // The views must be bound before setUpViews, because the request's callback writes into
        // them.
        initView();
        setUpViews();

    }

    private void initView() {

        tv_status                 = findViewById(R.id.tv_status);
        tv_motivo                 = findViewById(R.id.tv_motivo);
        tv_descripcion_problema   = findViewById(R.id.tv_descripcion_problema);
        tv_ultimo_cambio          = findViewById(R.id.tv_ultimo_cambio);
        tv_comentario             = findViewById(R.id.tv_comentario);

    }

    private void setUpViews()
    {
       Call<Incidencia> callPeticion = apiInterface.obtenerQueja(numeroReclamo,"R", Utils.getAuthRequest());
       // The dialog opens before the request is queued, and both callbacks close it first,
       // whatever the outcome.
       startProgress(null);
       callPeticion.enqueue(new Callback<Incidencia>() {

            @Override
            public void onResponse(Call<Incidencia> call, Response<Incidencia> response)
            {
                closeProgress();
                try {
                    if(response.code() == 200) {
                        // A 200 answer can still have a null body. Each setText below then
                        // receives null, which the TextView shows as empty text.
                        Incidencia response_incidencia = response.body();

                        tv_status.setText(response_incidencia!=null?response_incidencia.getDescripEstado():null);
                        tv_motivo.setText(response_incidencia!=null?response_incidencia.getMotivo():null);
                        // The date passes through Utils.formatDate before display. An exception
                        // there is caught below and its message shown as a toast.
                        tv_ultimo_cambio.setText(response_incidencia!=null? Utils.formatDate(response_incidencia.getFechaUltEstado()):null);
                        tv_descripcion_problema.setText(response_incidencia!=null?response_incidencia.getDescripcionPeticion():null);
                    }else{
                        Utils.showToast(activity,activity.getString(R.string.an_unknown_error_occurred));
                    }
                }catch (Exception e) {
                    Utils.showToast(activity,e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Incidencia> call, Throwable t) {
                closeProgress();
                // Logs with an empty tag at verbose level, then shows the same generic message as
                // a non-200 answer.
                Log.v("", "Erorr > " + t.getMessage());
                Utils.showToast(activity,activity.getString(R.string.an_unknown_error_occurred));
            }
        });
  }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the given activity class and finishes this one, so the back button does not return
     * here.
     */
    private void startActivity(Class c) {
        startActivity(new Intent(activity, c));
        finish();
    }

    /**
     * A null message falls back to the loading string. The dialog is indeterminate, and its
     * reference is kept so closeProgress can cancel it.
     */
    private void startProgress(String message){
        if(message == null)
            message = getString(R.string.loading);
        progressDialog = ProgressDialog.show(activity, "", message, true);

    }

    /**
     * Posts the cancel to the UI thread and cancels only a dialog that is still showing. Any
     * exception thrown while posting is ignored.
     */
    private void closeProgress(){

        try {
            activity.runOnUiThread(new java.lang.Runnable() {
                public void run() {
                    if (progressDialog.isShowing()) progressDialog.cancel();
                }
            });
        }
        catch(Exception ignored){}
    }
}
