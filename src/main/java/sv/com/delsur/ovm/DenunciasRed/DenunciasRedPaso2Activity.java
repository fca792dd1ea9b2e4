/*
 * Runs the second report step: it shows the name, contract and phone fields over the
 * DenunciaProceso received from DenunciasRedPaso1Activity. From here the user either sends the
 * whole report or returns it to step 1. Both buttons first copy the typed contact text into the
 * model, and the left button and the up action pass the model back to step 1 under the key in
 * data. The right button requires a name, maps the model into a CrearDenunciaRedRequest and posts
 * it through APIInterface, going to MainActivity on a 200.
 */
package sv.com.delsur.ovm.DenunciasRed;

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

import models.DenunciaProceso;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.models.DepartamentoObj;
import retrofit.models.MunicipioObj;
import retrofit.request.CrearDenunciaRedRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.Utils;

public class DenunciasRedPaso2Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Extra key under which both steps pass the DenunciaProceso; step 1 reads it through this same
     * constant.
     */
    public static String data = "data";
    public static String TAG = DenunciasRedPaso1Activity.class.getName();
    Activity activity;
    APIInterface apiInterface;

    /**
     * Local store, read here for the user token and the device token.
     */
    Data dataDB;
    DenunciaProceso denunciaData;

    private DotIndicator mIndicador;
    private TextView mTitle;
    private Button mBotonLeft;
    private Button mBotonRight;
    private EditText mEtNombre;
    private EditText mEtNumeroContrato;
    private EditText mEtTelefono;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denuncias_red_paso2);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        dataDB = new Data();
        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = DenunciasRedPaso2Activity.this;
        Bundle extra = getIntent().getExtras();
        // denunciaData is set only from this extra, and setUpViews reads it at once, so this
        // activity must be started with a DenunciaProceso under data.
        if(extra != null){
            denunciaData = extra.getParcelable(data);
        }
        setUpViews();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);

        mBotonLeft = (Button) findViewById(R.id.botonLeft);
        mBotonLeft.setOnClickListener(this);

        mBotonRight = (Button) findViewById(R.id.botonRight);
        mBotonRight.setOnClickListener(this);

        mIndicador = (DotIndicator) findViewById(R.id.indicador);
        mEtNombre = (EditText) findViewById(R.id.etNombre);
        mEtNumeroContrato = (EditText) findViewById(R.id.etNumeroContrato);
        mEtTelefono = (EditText) findViewById(R.id.etTelefono);
    }

    private void setUpViews() {
        mTitle.setText("Paso 2 - Datos de contacto");
        mIndicador.setNumberOfItems(2);
        // Second of two dots, and the right button becomes the send action.
        mIndicador.setSelectedItem(1, false);
        mBotonRight.setText("ENVIAR");

        // Restores contact data when the model comes back to this step.
        mEtNombre.setText(denunciaData.getNombre());
        mEtNumeroContrato.setText(denunciaData.getNumeroContrato());
        mEtTelefono.setText(denunciaData.getTelefono());
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so both the back and send paths carry the latest contact text.
        saveDataToModel();
        switch (v.getId()) {
            case R.id.botonLeft:
                // Returns to step 1 with the model; step 1 reads it from the same key and restores
                // its fields.
                Intent denuncias1Intenn = new Intent(activity, DenunciasRedPaso1Activity.class);
                denuncias1Intenn.putExtra(data,denunciaData);
                startActivity(denuncias1Intenn);
                finish();
                break;
            case R.id.botonRight:
                // Only the name is required here, since the step 1 fields were validated before
                // this screen opened.
                boolean faltantes = false;
                if(TextUtils.isEmpty(denunciaData.getNombre())){
                    faltantes = true;
                }
                if(!faltantes){
                    CrearDenunciaRedRequest crearDenunciaRedRequest = new CrearDenunciaRedRequest();
                    crearDenunciaRedRequest.setNOMBRE(denunciaData.getNombre());
                    // The finding date is the current date from Utils at send time.
                    crearDenunciaRedRequest.setFECHA_HALLAZGO(Utils.getCurrentDate());
                    crearDenunciaRedRequest.setDESCRIPCION(denunciaData.getDescripcionDenuncia());
                    crearDenunciaRedRequest.setREFERENCIA_ELECTRICA(denunciaData.getReferencia());
                    crearDenunciaRedRequest.setDIRECCION(denunciaData.getDireccion());
                    crearDenunciaRedRequest.setREFERENCIA_DIRECCION(denunciaData.getReferencia());
                    crearDenunciaRedRequest.setID_TIPO(denunciaData.getTipoId());
                    // An empty phone or contract leaves that request field unset.
                    if(!TextUtils.isEmpty(denunciaData.getTelefono())){
                        // Phone and contract are sent as ints. Their fields take at most 9 digits,
                        // which Integer.valueOf always parses.
                        crearDenunciaRedRequest.setTELEFONO(Integer.valueOf(denunciaData.getTelefono()));
                    }
                    if(!TextUtils.isEmpty(denunciaData.getNumeroContrato())){
                        crearDenunciaRedRequest.setCONTRATO(Integer.valueOf(denunciaData.getNumeroContrato()));
                    }
                    // Department and municipio are wrapped in id objects; the model's Long
                    // municipio id is narrowed with intValue, which relies on step 1 having set
                    // it.
                    crearDenunciaRedRequest.setDepartamento(new DepartamentoObj(denunciaData.getDepartamentoId()));
                    crearDenunciaRedRequest.setMunicipio(new MunicipioObj(denunciaData.getMunicipioID().intValue()));
                    crearDenunciaRedRequest.setMEDIDOR(denunciaData.getMedidor());
                    // USUARIO is filled only when a user token is stored; otherwise the request
                    // goes without it.
                    if(dataDB.getUserToken() != null) {
                        crearDenunciaRedRequest.setUSUARIO(dataDB.getUserToken().getUserName());
                    }
                    startProgress(null);
                    apiInterface.crearDenunciaRed(crearDenunciaRedRequest).enqueue(new Callback() {
                            @Override
                            public void onResponse(Call responseCall, Response response) {
                                closeProgress();
                                try {
                                    // Only a 200 counts as sent and leads to MainActivity. Any
                                    // other code keeps this screen and its data, so the user can
                                    // press send again.
                                    if(response.code() == 200){
                                        Utils.showToast(activity, "Su petición ha sido enviada correctamente.");
                                        startActivity(MainActivity.class, true);
                                    }else{
                                        Utils.showToast(activity, "Ocurrio un error desconocido.");
                                    }
                                } catch (Exception e){
                                    Utils.showToast(activity, e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call responseCall, Throwable t) {
                                // A failed request shows a generic message and leaves the screen
                                // and the model as they are.
                                closeProgress();
                                Log.v("", "Erorr > " + t.getMessage());
                                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                            }
                        });
                }else{
                    Utils.showToast(activity, "El nombre no puede quedar vacio.");
                }
                break;
        }
    }

    /**
     * Copies the three contact fields into the model as typed, empty strings included.
     */
    private void saveDataToModel() {
        String nombre = mEtNombre.getText().toString();
        String contrato = mEtNumeroContrato.getText().toString();
        String telefono = mEtTelefono.getText().toString();

        denunciaData.setNombre(nombre);
        denunciaData.setNumeroContrato(contrato);
        denunciaData.setTelefono(telefono);
    }

    private void startActivity(Class clazz, Boolean finish){
        Intent intent = new Intent(activity, clazz);
        startActivity(intent);
        if(finish){
            finish();
        }
    }

    /**
     * A null message falls back to the loading string.
     */
    private void startProgress(String msj) {
        if (msj == null) {
            msj = getString(R.string.loading);
        }
        progressDialog = ProgressDialog.show(activity, "", msj, true);
    }

    private void closeProgress() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes back to step 1 with the model as the left button does, but without calling
                // saveDataToModel first.
                Intent denuncias1Intent = new Intent(activity, DenunciasRedPaso1Activity.class);
                denuncias1Intent.putExtra(data, denunciaData);
                startActivity(denuncias1Intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"Lifecycle onResume - Denuncias2Activity");
        // Same device-token check as on step 1: cerrarSession is called when
        // Utils.deviceTokenValid rejects the token.
        realm.Token token = dataDB.getDeviceToken();
        if(Utils.deviceTokenValid(token)){
            Log.d(TAG,"Token valido");
        }else{
            Log.d(TAG,"Token no valido");
            dataDB.cerrarSession(this);
        }
    }
}
