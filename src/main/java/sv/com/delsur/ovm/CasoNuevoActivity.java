/*
 * Lets a signed-in user file a new case: pick a contract, a motive category and, when the server
 * offers any, a motive complement, then describe the problem and, for some motives, give an
 * invoice number. setUpViews fills the contract spinner from local Data and loads motive
 * categories from the API; choosing a motive fetches its complements and shows or hides the
 * invoice field. Spinner listeners store the choices in shared fields, which onClick checks and
 * sendIncidencia turns into a CrearIncidenciaRequest. When the invoice field is shown, the server
 * validates the contract and invoice before the case is created; on success the user lands on the
 * main screen's complaints tab.
 */
package sv.com.delsur.ovm;

import adapters.ComplementoMotivoSpinnerAdapter;
import adapters.ContratosSpinnerAdapter;
import adapters.MotivoSpinnerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.List;

import models.ComplementoMotivo;

import realm.Contrato;
import realm.MotivoCategoria;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.models.ErrorJson2;
import retrofit.request.CrearIncidenciaRequest;
import retrofit.response.CrearIncidenciaResponse;
import retrofit.response.ValidarContratoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

public class CasoNuevoActivity extends AppCompatActivity implements View.OnClickListener
{
    public static String TAG = CasoNuevoActivity.class.getName();
    Data data ;

    /**
     * True while the invoice number field is shown, and set only by the motive listener. It makes
     * the invoice required in onClick, routes submission through validarContrato, and decides
     * whether the typed number is sent or replaced by an empty string.
     */
    Boolean facturaEsVisible = false ;

    /**
     * The spinner choices stay null until the user picks an item. onClick treats a null contract
     * or motive as an incomplete form, and a null complement as incomplete only while its spinner
     * is visible.
     */
    MotivoCategoria  motivoSelected ;
    Contrato contratoSelected ;
    ComplementoMotivo complementoMotivoSelected ;
    Activity activity ;
    APIInterface apiInterface ;

    //UI Components
    private ProgressDialog progressDialog ;
    MaterialBetterSpinner spinnerContrato, spinnerMotivo  ;
    EditText etNumeroFactura , etDescripcionProblema ;
    private Button mBotonCrear ;
    private TextInputLayout mEtNumeroFacturaContent ;
    private MaterialBetterSpinner mSpinnerComplementoMotivo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuevo_caso);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One Retrofit service instance is shared by every request made on this screen.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        activity = this ;
        data = new Data() ;

        // initView must run first, because setUpViews and the click handling use the views it
        // looks up.
        initView();
        setUpViews();
    }

    private void setUpViews()
    {
        // Contracts come from local storage, not the API, so this spinner is filled before any
        // network call. The selected position maps straight back into this same list.
        final List<Contrato> contratoList = data.getAllContratos() ;
        ContratosSpinnerAdapter adapter = new ContratosSpinnerAdapter(activity , R.layout.listitem_one_textview , R.id.text  , contratoList );
        spinnerContrato.setAdapter(adapter);
        spinnerContrato.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                contratoSelected = contratoList.get(position) ;
            }
        });

        // The loading dialog covers the motive request, and each callback path closes it before
        // doing anything else.
        startProgress(null);
        apiInterface.obtenerMotivoCategoria().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response)
            {
                closeProgress();
                try
                {
                    // Only HTTP 200 counts as success. Any other code shows the raw error body as
                    // a toast, and an exception while reading it shows its message instead.
                    if( response.code() == 200 )
                    {
                        final List<MotivoCategoria> motivoCategoriaList =  (List<MotivoCategoria>) response.body() ;
                        MotivoSpinnerAdapter adapter  = new MotivoSpinnerAdapter(activity , R.layout.listitem_one_textview, R.id.text , motivoCategoriaList ) ;
                        spinnerMotivo.setAdapter(adapter);
                        spinnerMotivo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                motivoSelected = motivoCategoriaList.get(position) ;

                                // Motives of type "R" need an invoice number. For example, TIPO
                                // "R" shows the field and sets facturaEsVisible, so submitting
                                // requires a number and first calls validarContrato; any other
                                // type hides the field and skips that check.
                                if(motivoSelected.getTIPO().equals("R"))
                                {
                                    mEtNumeroFacturaContent.setVisibility(View.VISIBLE);
                                    facturaEsVisible = true ;
                                }
                                else
                                {
                                    mEtNumeroFacturaContent.setVisibility(View.GONE);
                                    facturaEsVisible = false ;
                                }

                                // Every motive pick starts a fresh complement request for that
                                // motive's ID, under its own loading dialog.
                                startProgress(null);
                                apiInterface.obtenerComplementoDelMotivo(motivoSelected.getID() , Utils.getAuthRequest()).enqueue(new Callback() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        closeProgress();
                                        try {
                                            if( response.code() == 200 )
                                            {
                                                final List<ComplementoMotivo> complementoMotivoList = (List<ComplementoMotivo>) response.body();
                                                // The earlier choice is cleared, so a complement
                                                // from a previous motive is not sent with this one.
                                                // A null or empty list hides the complement spinner.
                                                complementoMotivoSelected = null ;
                                                if( complementoMotivoList != null && complementoMotivoList.size() > 0 )
                                                {
                                                    mSpinnerComplementoMotivo.setVisibility(View.VISIBLE);
                                                    ComplementoMotivoSpinnerAdapter adapter2 = new ComplementoMotivoSpinnerAdapter(activity , R.layout.listitem_one_textview, R.id.text , complementoMotivoList ) ;
                                                    mSpinnerComplementoMotivo.setAdapter(adapter2);
                                                    mSpinnerComplementoMotivo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                                        {
                                                            complementoMotivoSelected = complementoMotivoList.get(position) ;
                                                        }
                                                    });
                                                    Log.v("", "");
                                                }
                                                else
                                                {
                                                    mSpinnerComplementoMotivo.setVisibility(View.GONE);
                                                }

                                            }
                                            else
                                            {
                                                Utils.showToast(activity, response.errorBody().string());
                                            }
                                        } catch (Exception e ) {
                                            Utils.showToast(activity, e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        // A network or conversion failure shows a generic error
                                        // text and leaves both spinners as they were.
                                        closeProgress();
                                        Log.v("", "Erorr > " + t.getMessage());
                                        Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred)) ;
                                    }
                                });
                            }
                        });

                    }
                    else
                    {
                        Utils.showToast(activity, response.errorBody().string());
                    }
                } catch (Exception e ) {
                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.v("","Erorr > " + t.getMessage() );
                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred)) ;
            }
        });
    }

    private void initView( )
    {
        spinnerContrato = (MaterialBetterSpinner) findViewById(R.id.spinnerContrato);
        spinnerMotivo = (MaterialBetterSpinner) findViewById(R.id.spinnerMotivo);
        etNumeroFactura = (EditText)findViewById(R.id.etNumeroFactura);
        etDescripcionProblema =(EditText)findViewById(R.id.etDescripcionProblema);
        mBotonCrear =(Button) findViewById(R.id.botonCrear) ;
        mBotonCrear.setOnClickListener(this);
        mEtNumeroFacturaContent = (TextInputLayout)findViewById(R.id.etNumeroFacturaContent);
        mSpinnerComplementoMotivo = (MaterialBetterSpinner) findViewById(R.id.spinnerComplementoMotivo);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's up arrow just closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        if( v.getId() == R.id.botonCrear)
        {
            String numeroFactura = etNumeroFactura.getText().toString() ;
            String descripcionProblema = etDescripcionProblema.getText().toString() ;

            // Every check below runs and can only raise the flag, so one toast covers any number
            // of missing fields.
            boolean formularioIncompleto = false ;

            if( contratoSelected == null || motivoSelected == null)
            {
                formularioIncompleto = true;
            }

            // Si el complemento del motivo está visible
            if( mSpinnerComplementoMotivo.getVisibility() == View.VISIBLE && complementoMotivoSelected == null)
            {
                formularioIncompleto = true;
            }

            // The invoice is required only while its field is shown; text left in a hidden field
            // is neither checked nor sent.
            if( facturaEsVisible && TextUtils.isEmpty(numeroFactura) )
            {
                formularioIncompleto = true;
            }

            // The description is always required. TextUtils.isEmpty rejects an empty string but
            // accepts one made only of spaces.
            if( TextUtils.isEmpty(descripcionProblema) )
            {
                formularioIncompleto = true;
            }

            if( !formularioIncompleto )
            {
                // With the invoice field shown, the case is created only after the server accepts
                // the contract and invoice pair; otherwise it is created right away.
                if( facturaEsVisible)
                {
                    startProgress(null);
                    apiInterface.validarContrato(contratoSelected.getCONTRATO(), numeroFactura,  Utils.getAuthRequest() ).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            closeProgress();
                            try
                            {
                                if( response.code() == 200 )
                                {
                                    ValidarContratoResponse respValidarContarto = (ValidarContratoResponse) response.body();

                                    // Only the exact value "1" passes. Any other value shows the
                                    // contract validation error, and no case is created.
                                    if( respValidarContarto.getVaidarNis().equals("1"))
                                    {
                                        sendIncidencia(descripcionProblema , numeroFactura);
                                    }
                                    else
                                    {
                                        Utils.showToast(activity , getString(R.string.contrato_validacion_error) );
                                    }
                                    Log.v("","");
                                }
                                else
                                {
                                    // Error bodies of this call are parsed as ErrorJson2, and only
                                    // its message is shown. If the body is not that JSON, the
                                    // catch below shows the exception's message instead.
                                    String rawResponse = response.errorBody().string();
                                    Gson gson = new Gson();
                                    ErrorJson2 error = gson.fromJson(rawResponse, ErrorJson2.class);
                                    Utils.showToast(activity, error.getMessage());
                                }
                            } catch (Exception ex) {
                                Utils.showToast(activity, ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            closeProgress();
                            Log.v("","Erorr > " + t.getMessage() );
                            Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred)) ;
                        }
                    });
                }
                else
                {
                    sendIncidencia(descripcionProblema, numeroFactura) ;
                }
            }
            else
            {
                Utils.showToast( activity , "Complete el formulario");
            }
        }
    }

    /**
     * Builds the request from the shared selection fields, so it must only run after onClick's
     * checks have passed. The two strings are the values read when the button was pressed.
     */
    private void sendIncidencia(String descripcionProblema, String numeroFactura)
    {
        CrearIncidenciaRequest request = new CrearIncidenciaRequest() ;
        request.setStrTipoSolicitud( motivoSelected.getTIPO());
        request.setIntContrato( contratoSelected.getCONTRATO() );
        request.setStrMotivoCategoria1( motivoSelected.getID() );
        // When no complement is selected, an empty string is sent, not null.
        request.setStrMotivoCategoria2( complementoMotivoSelected != null ? complementoMotivoSelected.getID() : "" );
        request.setObservaciones( descripcionProblema );
        // When the invoice field is hidden, an empty invoice is sent, whatever was typed.
        request.setStrFactura( !facturaEsVisible ? "" : numeroFactura );
        // The user name stored with the user token fills the email field.
        request.setStrCorreo( data.getUserToken().getUserName());

        startProgress(null);
        apiInterface.crearQueja(request , Utils.getAuthRequest() ).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response)
            {
                closeProgress();
                try
                {
                    if( response.code() == 200 )
                    {
                        CrearIncidenciaResponse respCrearQueja = (CrearIncidenciaResponse)response.body() ;
                        // On success the main screen opens on the complaints tab and this form is
                        // finished, so Back does not return to it.
                        Intent intent = new Intent( activity , MainActivity.class);
                        intent.putExtra(MainActivity.TAB_DEFAULT , MyConfig.TAB_QUEJAS_INDEX );
                        startActivity(intent);
                        finish();
                        Log.v("","");
                    }
                    else
                    {
                        String jsonResponse = response.errorBody().string() ;
                        Utils.showToast(activity, jsonResponse);
                    }
                } catch (Exception e ) {
                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.v("","Erorr > " + t.getMessage() );
                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred)) ;
            }
        });
    }

    private void startProgress( String msg  )
    {
        // A null message falls back to the generic loading text.
        if(msg == null ) { msg = getString(R.string.loading) ; }
        // The dialog is indeterminate, and its reference is kept so closeProgress can cancel it.
        progressDialog = ProgressDialog.show(activity, "", msg , true);
    }

    private void closeProgress(  )
    {
        try
        {
            // Cancelling is posted to the UI thread, so this method can be called from any
            // callback. A dialog that is no longer showing is left alone, and any exception here
            // is ignored.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( progressDialog.isShowing() )
                    {
                        progressDialog.cancel();
                    }
                }
            });
        } catch (Exception e ) { }
    }

    private void startActivity( Class activityClass )
    {
        startActivity(new Intent( activity ,activityClass));
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(this.TAG, "Lifecycle onResume - InterrupcionesActivity" );
        // The stored device token is checked each time the screen returns to the front; an invalid
        // token ends the session through Data.cerrarSession.
        if( Utils.deviceTokenValid( data.getDeviceToken() )) {
            Log.d(this.TAG, "Token valido" );
        } else {
            Log.d(this.TAG, "Token no valido");
            data.cerrarSession(this);
        }
    }
}
