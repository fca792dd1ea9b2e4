/*
 * Runs the first of two report steps. It collects department, municipio, finding type,
 * description, address, reference and meter into a DenunciaProceso, then hands that object to
 * DenunciasRedPaso2Activity under the shared extra key. onCreate takes the object from the intent
 * when step 2 sends the user back, or else starts a new one, and initView and then setUpViews wire
 * the views and restore earlier values. Spinner picks write ids into the model at once, while the
 * text fields are copied into it only when the right button passes validation. Finding types come
 * from the API and are kept in a static list that later instances reuse.
 */
package sv.com.delsur.ovm.DenunciasRed;

import adapters.DepartamentosSpinnerAdapter;
import adapters.MunicipiosSpinnerAdapter;
import adapters.TipoHallazgoAdapter;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.List;

import models.DenunciaProceso;

import realm.Departamento;
import realm.Municipio;
import realm.TipoHallazgo;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.Utils;

public class DenunciasRedPaso1Activity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = DenunciasRedPaso1Activity.class.getName();
    Activity activity;
    APIInterface apiInterface;

    /**
     * data is the local store read for departments, municipios and the device token; denunciaData
     * is the report being built, passed between both steps through the intent.
     */
    Data data;
    DenunciaProceso denunciaData;

    private DotIndicator mIndicador;
    private TextView mTitle;
    private Button mBotonLeft;
    private Button mBotonRight;
    private EditText mEtMedidor;

    private MaterialBetterSpinner mSpinnerDetartamentos;
    private MaterialBetterSpinner mSpinnerMunicipios;
    private MaterialBetterSpinner mSpinnerTipoHallazgos;
    private EditText mEtDescripcionDenuncia;
    private EditText mEtDireccionIncidencia;
    private EditText mEtReferencia;

    private ProgressDialog progressDialog;
    /**
     * Static, so the types fetched by one instance stay loaded for later instances in the same
     * process; while it is null, setUpViews calls the API.
     */
    private static List<TipoHallazgo> tipoHallazgoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denuncias_red_paso1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        activity = DenunciasRedPaso1Activity.this;
        data = new Data();

        // When step 2 sends the user back it passes the model under
        // DenunciasRedPaso2Activity.data, so fields already entered are restored below; otherwise
        // a fresh model is used.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            denunciaData = extra.getParcelable(DenunciasRedPaso2Activity.data);
        }

        if (denunciaData == null) {
            denunciaData = new DenunciaProceso();
        }
        // initView must run first, because setUpViews writes into the views it finds.
        initView();
        setUpViews();
    }

    private void setUpViews() {
        mTitle.setText("Paso 1 - Datos generales");
        // Two dots for the two steps, with index 0 marking this as the first; the left button is
        // hidden because there is no earlier step.
        mIndicador.setNumberOfItems(2);
        mIndicador.setSelectedItem(0, false);
        mBotonLeft.setVisibility(View.GONE);

        //Cargar tipo de hallazgos
        if (tipoHallazgoList == null) {
            // The loading dialog shown here is closed by both onResponse and onFailure.
            startProgress();
            apiInterface.obtenerTipoHallazgos().enqueue(new Callback<List<TipoHallazgo>>() {
                @Override
                public void onResponse(Call<List<TipoHallazgo>> responseCall, Response<List<TipoHallazgo>> response) {
                    closeProgress();
                    try {
                        // Only a 200 stores the list and fills the spinner; any other code leaves
                        // tipoHallazgoList null, so the next setUpViews fetches again.
                        if (response.code() == 200) {
                            tipoHallazgoList = response.body();
                            cargarDropTipoHallazgos();
                        } else {
                            Utils.showToast(activity, getString(R.string.an_unknown_error_occurred) + " al obtener los tipos de hallazgos.");
                        }
                    } catch (Exception e) {
                        Utils.showToast(activity, e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<List<TipoHallazgo>> responseCall, Throwable t) {
                    closeProgress();
                    Log.v("", "Erorr > " + t.getMessage());
                    String msj = t.getMessage();
                    if (msj != null) {
                        Utils.showToast(activity, msj);
                    } else {
                        Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                    }
                }
            });
        }else {
            // The cached list fills the spinner without a request.
            cargarDropTipoHallazgos();
        }
        // Restores the type chosen earlier. If the id is not in the list, or the list is still
        // being fetched, the field shows empty text.
        Integer tipoID = denunciaData.getTipoId();
        if(tipoID != null && tipoHallazgoList != null){
            TipoHallazgo tipoHallazgo = findTipoHallazgo(tipoID);
            mSpinnerTipoHallazgos.setText(tipoHallazgo != null ? tipoHallazgo.getDESCRIPCION() : "");
        }

        //Cargar departamentos
        final List<Departamento> departamentoList = data.getAllDepartamentos();
        // Departments come from the local store; the adapter shows the same list that the click
        // handler indexes by position.
        final DepartamentosSpinnerAdapter deptoAdapter = new DepartamentosSpinnerAdapter(activity, R.layout.listitem_one_textview, R.id.text, departamentoList);
        mSpinnerDetartamentos.setAdapter(deptoAdapter);
        mSpinnerDetartamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Departamento item = departamentoList.get(position);
                denunciaData.setDepartamentoId(item.getID());

                //Cargar Municipios correspondiente a este departamento si existen
                final List<Municipio> municipioList = item.getMunicipios();
                // Each department pick swaps in that department's municipios. It then clears the
                // old municipio id and text, so a municipio from another department cannot stay
                // selected.
                MunicipiosSpinnerAdapter municipiosAdapter = new MunicipiosSpinnerAdapter(activity, R.layout.listitem_one_textview, R.id.text, municipioList);
                mSpinnerMunicipios.setAdapter(municipiosAdapter);
                mSpinnerMunicipios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Municipio item = municipioList.get(position);
                        denunciaData.setMunicipioID(item.getID());
                    }
                });
                // Focus stays off while nothing is restored and is turned on here once a
                // department is chosen.
                mSpinnerMunicipios.setFocusable(true);
                denunciaData.setMunicipioID(null);
                mSpinnerMunicipios.setText("");
            }
        });

        // Restores the typed fields kept in the model when step 2 sent the user back.
        mEtDescripcionDenuncia.setText(denunciaData.getDescripcionDenuncia());
        mEtDireccionIncidencia.setText(denunciaData.getDireccion());
        mEtReferencia.setText(denunciaData.getReferencia());
        mEtMedidor.setText(denunciaData.getMedidor());
        Integer depId = denunciaData.getDepartamentoId();
        if(depId != null){
            // Takes the adapter item at depId - 1, so this relies on department id N sitting at
            // position N-1; for example, depId 3 shows the entry at index 2.
            String depItem = deptoAdapter.getItem(depId - 1);
            mSpinnerDetartamentos.setText(depItem);
        }
        Long munID = denunciaData.getMunicipioID();
        // A department pick resets the municipio id, so a restored municipio means depId was set
        // too. The municipio list is rebuilt from that department so the spinner offers its
        // municipios again.
        if(munID != null){
            Departamento departamento = data.getDepartamentoById(depId);
            final List<Municipio> municipioList = departamento.getMunicipios();
            MunicipiosSpinnerAdapter municipiosAdapter = new MunicipiosSpinnerAdapter(activity, R.layout.listitem_one_textview, R.id.text,municipioList);
            mSpinnerMunicipios.setAdapter(municipiosAdapter);
            // As after a department pick, another municipio picked here replaces the restored one.
            mSpinnerMunicipios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    denunciaData.setMunicipioID(municipioList.get(position).getID());
                }
            });
            Municipio municipio = data.getMunicipioById(munID);
            mSpinnerMunicipios.setText(municipio.getNOMBRE());
        }else{
            // With no municipio restored, the spinner cannot take focus until a department is
            // picked.
            mSpinnerMunicipios.setFocusable(false);
        }

    }

    /**
     * Binds the type spinner to tipoHallazgoList, and a pick stores that type's id in the model.
     * Called from the fetch callback, or directly when the list is already cached.
     */
    private void cargarDropTipoHallazgos() {
        TipoHallazgoAdapter tipoHallazgoAdapter = new TipoHallazgoAdapter(activity, R.layout.listitem_one_textview, R.id.text, tipoHallazgoList);
        mSpinnerTipoHallazgos.setAdapter(tipoHallazgoAdapter);
        mSpinnerTipoHallazgos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("","");
                TipoHallazgo item = tipoHallazgoList.get(position);
                Integer id_hallazgo = item.getID();
                denunciaData.setTipoId(id_hallazgo);
            }
        });
    }

    /**
     * Linear search that matches ids by value with equals and returns null when no type matches.
     */
    private TipoHallazgo findTipoHallazgo(Integer tipoID) {
        for(TipoHallazgo ti : tipoHallazgoList){
            if(ti.getID().equals(tipoID)){
                return ti;
            }
        }
        return null;
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);

        mBotonLeft = (Button) findViewById(R.id.botonLeft);
        mBotonLeft.setOnClickListener(this);

        mBotonRight = (Button) findViewById(R.id.botonRight);
        mBotonRight.setOnClickListener(this);

        mIndicador = (DotIndicator) findViewById(R.id.indicador);
        mSpinnerDetartamentos = (MaterialBetterSpinner) findViewById(R.id.spinnerDetartamentos);
        mSpinnerMunicipios = (MaterialBetterSpinner) findViewById(R.id.spinnerMunicipios);
        mSpinnerTipoHallazgos = (MaterialBetterSpinner) findViewById(R.id.spinnerTipoDenuncia);

        mEtDescripcionDenuncia = (EditText) findViewById(R.id.etDescripcionDenuncia);
        mEtDireccionIncidencia = (EditText) findViewById(R.id.etDireccionIncidencia);
        mEtReferencia = (EditText) findViewById(R.id.etReferencia);
        mEtMedidor = (EditText) findViewById(R.id.etMedidor);
    }

    @Override
    public void onClick(View v) {
        // Only the right button is handled, since the left one is hidden on this step.
        switch (v.getId()) {
            case R.id.botonRight:
                Intent denuncias2Intent = new Intent(activity, DenunciasRedPaso2Activity.class);
                String direccion = mEtDireccionIncidencia.getText().toString();
                String referencia = mEtReferencia.getText().toString();
                String descripcion = mEtDescripcionDenuncia.getText().toString();
                String medidor = mEtMedidor.getText().toString();

                Boolean faltantes = false;
                // Required fields are department, municipio and type, set by picks, and address,
                // description and meter, which are typed; referencia may be empty.
                if(denunciaData.getDepartamentoId() == null ||
                        denunciaData.getMunicipioID() == null ||
                        TextUtils.isEmpty(direccion) ||
                        TextUtils.isEmpty(descripcion) ||
                        denunciaData.getTipoId() == null ||
                        TextUtils.isEmpty(medidor)){
                    faltantes = true;
                }
                if(!faltantes){
                    // Meter length is checked only once every required field is present, so at
                    // most one toast appears per press.
                    if(validateMedidor(medidor)){
                        // Typed values reach the model only here, after validation passes. This
                        // activity then finishes, so going back from step 2 opens a new instance
                        // that restores from the passed model.
                        denunciaData.setDireccion(direccion);
                        denunciaData.setReferencia(referencia);
                        denunciaData.setDescripcionDenuncia(descripcion);
                        denunciaData.setMedidor(medidor);
                        denuncias2Intent.putExtra(DenunciasRedPaso2Activity.data,denunciaData);
                        startActivity(denuncias2Intent);
                        finish();
                    }
                }else{
                    Utils.showToast(activity, "Complete el formulario");
                }
                break;
        }
    }

    /**
     * Accepts up to 25 characters; at 26 or more it shows a toast and returns false. An empty
     * value never reaches here because onClick rejects it first.
     */
    private boolean validateMedidor(String medidor) {
            boolean valido = false;
            int longitud = medidor.length();
            if(longitud <= 25){
                valido = true;
            }else{
                Utils.showToast(activity, "El valor de MEDIDOR debe tener una longitud maxima de 25 caracteres.");
            }
        return valido;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to MainActivity and finishes, so the report entered so far is not kept.
                startActivity(MainActivity.class, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts clazz with no extras and finishes this activity when finish is true.
     */
    private void startActivity(Class clazz, Boolean finish) {
        Intent intent = new Intent(activity, clazz);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like up: it returns to MainActivity and drops the report.
        startActivity(MainActivity.class, true);
    }

    private void startProgress() {
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    /**
     * Cancels the dialog on the UI thread if it is showing; any exception from posting the
     * runnable is ignored.
     */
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
    public void onResume() {
        super.onResume();
        Log.d(TAG,"Lifecycle onResume - Denuncias1Activity");
        // Each resume checks the stored device token, and cerrarSession is called with this
        // activity when Utils.deviceTokenValid rejects it.
        realm.Token token = data.getDeviceToken();
        if(Utils.deviceTokenValid(token)){
            Log.d(TAG,"Token valido");
        }else{
            Log.d(TAG,"Token no valido");
            data.cerrarSession(this);
        }
    }
}
