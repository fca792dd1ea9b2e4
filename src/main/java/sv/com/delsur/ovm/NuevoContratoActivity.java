/*
 * Lets a signed-in user register a contract by entering a contract number, alias and invoice
 * number, and by picking a department and municipality from spinners filled from Data.
 * nuevoContrato checks the fields and the contract number, then nuevoContratoPost builds the
 * request from the stored user token and the favourite state. A progress dialog is shown from the
 * moment the request is sent until its callback arrives. A success response refreshes the stored
 * contracts through data.actualizarContratos, passing an intent for MainActivity on the contracts
 * tab. An error object's message is shown as a toast. onResume ends the session when the device
 * token no longer validates.
 */
package sv.com.delsur.ovm;

import adapters.DepartamentosSpinnerAdapter;
import adapters.MunicipiosSpinnerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.List;

import realm.Departamento;
import realm.Municipio;
import realm.Token;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;
import retrofit.request.NuevoContratoRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

public class NuevoContratoActivity extends AppCompatActivity {

    private MaterialBetterSpinner mSpinnerDetartamentos;
    private MaterialBetterSpinner mSpinnerMunicipios;

    /**
     * Shared by startProgress and closeProgress. closeProgress expects startProgress to have
     * assigned it first.
     */
    private ProgressDialog progressDialog;

    Activity activity;
    Data data;

    private IAuthAPI authAPI;

    /**
     * Retrofit interface used for the new-contract call. It is also handed to
     * data.actualizarContratos for the follow-up refresh.
     */
    APIInterface apiInterface;

    private EditText mNumeroContrato;
    private EditText mAlias;
    private EditText mNumeroFactura;

    /**
     * Set only from the spinner listeners, so both stay null until the user makes a choice.
     */
    Integer departamentoIdSeleccionado;
    Long municipioIdSeleccionado;


    public static String TAG = NuevoContratoActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuevo_contrato);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        activity = this;

        data = new Data();

        // initView must run before setUpViews, which uses the spinner fields it assigns.
        initView();

        setUpViews();

    }



    private void setUpViews() {
        // Each department pick rebuilds the municipality spinner from that department's
        // municipios, with a fresh adapter and listener. Positions therefore always index the list
        // currently shown; position 2 maps to municipiosList.get(2).
        final List<Departamento> departamentoList = data.getAllDepartamentos();

        final DepartamentosSpinnerAdapter adaptador = new DepartamentosSpinnerAdapter(activity,R.layout.listitem_one_textview, R.id.text, departamentoList);

        // Aseguramos que cada vez que se ejecute este metodo se cargue
        mSpinnerDetartamentos.setAdapter(adaptador);
        // Until a department is picked the municipality spinner has no list, so it stays unfocusable.
        mSpinnerMunicipios.setFocusable(false);

        mSpinnerDetartamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Departamento departamentoSeleccionado = departamentoList.get(position);

                NuevoContratoActivity.this.departamentoIdSeleccionado = departamentoSeleccionado.getID();

                final List<Municipio> municipiosList = departamentoSeleccionado.getMunicipios();

                final MunicipiosSpinnerAdapter municipiosSpinnerAdapter = new MunicipiosSpinnerAdapter(activity,R.layout.listitem_one_textview, R.id.text, municipiosList);

                mSpinnerMunicipios.setAdapter(municipiosSpinnerAdapter);
                mSpinnerMunicipios.setFocusable(true);

                mSpinnerMunicipios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Municipio municipioSeleccionado = municipiosList.get(position);
                        NuevoContratoActivity.this.municipioIdSeleccionado = municipioSeleccionado.getID();
                    }
                });

            }
        });
    }

    /**
     * Looks up the form views. Every view field is null until this runs.
     */
    private void initView(){

        mNumeroContrato = (EditText)findViewById(R.id.numeroContrato);
        mAlias = (EditText)findViewById(R.id.alias);

        mSpinnerDetartamentos = (MaterialBetterSpinner)findViewById(R.id.spinnerDetartamentos);
        mSpinnerMunicipios = (MaterialBetterSpinner)findViewById(R.id.spinnerMunicipios);
        mNumeroFactura = (EditText)findViewById(R.id.numeroFactura);
    }


    /**
     * Takes a View, the signature of a layout click handler. Empty fields are rejected first. Only
     * a fully filled form reaches Utils.validacionContrato, and only a passing contract number
     * reaches the network call.
     */
    public void nuevoContrato(View view){
        String numeroContrato = mNumeroContrato.getText().toString();
        String alias = mAlias.getText().toString();
        String numeroFactura = mNumeroFactura.getText().toString();

        if( !existeAlgunCampoVacio(numeroContrato, alias, numeroFactura)){

            if(Utils.validacionContrato(activity, numeroContrato)){
                 nuevoContratoPost(numeroContrato, numeroFactura, alias);
            }

        }else{
            Utils.showToast(activity, "Complete los campos.");
        }

    }


    private void nuevoContratoPost(String numeroContrato, String numeroFactura, String alias){

        startProgress(null);

        final Token userToken = data.getUserToken();

        // Both ids are sent as 0 and activo as "S". The name and user fields both take the token's
        // user name.
        Integer idCliente = 0;
        Integer idContrato = 0;
        String usuario = userToken.getUserName();
        String nombre = userToken.getUserName();
        String activo = "S";

        // The new contract becomes the favourite only when no favourite is stored yet, so the
        // first contract added is marked favourite.
        String esFavorito = MyConfig.FALSE;
        if(data.getContratoFavorito() == null){
            esFavorito = MyConfig.TRUE;
        }

        NuevoContratoRequest nuevoContratoRequest = new NuevoContratoRequest( idCliente,  idContrato, nombre,  usuario,  alias,  numeroContrato, activo,  esFavorito, numeroFactura);

        Call call = apiInterface.nuevoContratos( nuevoContratoRequest, Utils.getAuthRequest());

        // The request runs asynchronously. Both callbacks close the progress dialog before
        // anything else.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                closeProgress();

                try{

                    if(response.code() == 200){

                        // Obtenemos Json de respuesta
                        final String jsonString = new Gson().toJson(response.body());

                        // A success body is a JSON array. An error body is an object holding
                        // Error.Mensaje, so when getAsJsonArray throws, control moves to the catch
                        // that shows that message.
                        try{
                            // Lanza excepción si la respuesta no es un arreglo (respuesta de error)
                            new JsonParser().parse(jsonString).getAsJsonArray();

                            // The intent opens MainActivity on the contracts tab. It is passed to
                            // actualizarContratos rather than started here.
                            Intent intent = new Intent( activity, MainActivity.class );
                            intent.putExtra( MainActivity.TAB_DEFAULT, MyConfig.TAB_CONTRATOS_INDEX );

                            data.actualizarContratos( activity,intent,  apiInterface, userToken.getUserName(), null, null);
                        }catch (Exception e){
                            JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject().get("Error").getAsJsonObject();
                            Utils.showToast(activity, jsonObject.get("Mensaje").getAsString());
                        }


                    }else{
                        Utils.showToast(activity, "Ocurrio un error desconocido.");
                    }

                }catch (Exception e){
                    // Reached when handling the response throws, for example an error body without
                    // Error or Mensaje. The exception's message is shown as a toast.
                    Utils.showToast(activity, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network or conversion failure: the dialog is closed and the generic error string
                // is shown.
                closeProgress();
                Log.v("", "Erorr > " + t.getMessage());
                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
            }
        });

    }

    /**
     * True when any of the three fields is empty. Whitespace-only input counts as filled, since
     * TextUtils.isEmpty only checks for null or length zero.
     */
    private boolean existeAlgunCampoVacio(String numeroContrato, String alias, String numeroFactura){
        return (TextUtils.isEmpty(numeroContrato) || TextUtils.isEmpty(alias) || TextUtils.isEmpty(numeroFactura));
    }

    /**
     * Mostrar diálogo de carga
     */
    private void startProgress(String mensaje){

        // A null argument falls back to the generic loading string.
        String message = mensaje != null ? mensaje : getString(R.string.loading);

        progressDialog = ProgressDialog.show(activity, "", message, true);

    }



    /**
     * Posts the check and cancel to the UI thread, and cancels only while the dialog is still
     * showing.
     */
    private void closeProgress(){
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            });
        }catch (Exception e){}
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow returns to MainActivity and finishes this activity through the private
        // overload.
        switch (item.getItemId()){
            case android.R.id.home:
                startActivity(MainActivity.class);
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Starts the given activity and finishes this one, so pressing back does not return to the
     * form.
     */
    private void startActivity(Class clase){
        startActivity(new Intent(activity, clase));
        finish();
    }


    @Override
    public void onResume() {

        super.onResume();
        Log.d(TAG, "Lifecycle onResume - NuevoContratoActivity");

        // Validamos el token del dispositivo. Si ya expiró cerramos la sessión
        if(Utils.deviceTokenValid(data.getDeviceToken())){
            Log.d(TAG, "Token valido");
        }else{
            Log.d(TAG, "Token no valido");
            data.cerrarSession(this);
        }

    }

}
