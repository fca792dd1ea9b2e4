/*
 * Lists scheduled service interruptions fetched once from the API when the screen is created, with
 * an optional filter by department and then municipality taken from local data. onCreate builds
 * the API client and the Data helper, binds the views, then setUpViews shows a progress dialog and
 * enqueues the request; a 200 response replaces interrupcionList and fills the ListView. The
 * switch toggles between the full list (checked) and the filter spinners (unchecked); picking a
 * municipality filters the stored list in memory. Back and home both open MainActivity and finish
 * this screen, and every resume rechecks the device token.
 */
package sv.com.delsur.ovm;

import adapters.DepartamentosSpinnerAdapter;
import adapters.ItemAdapterIterrupcionesProgramadas;
import adapters.MunicipiosSpinnerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import models.Interrupcion;

import realm.Departamento;
import realm.Municipio;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.Data;
import utils.Utils;

/**
 * The activity is its own switch listener; setUpViews registers it with
 * setOnCheckedChangeListener(this).
 */
public class InterrupcionesProgramadasActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{
    public static String TAG = InterrupcionesProgramadasActivity.class.getName();
    Activity activity;
    private ListView mListView;
    private SwitchCompat mSwitch1;
    private LinearLayout mContentSwitch;
    private TextView mTextViewEmpty;
    private MaterialBetterSpinner mSpinnerDetartamentos;
    private MaterialBetterSpinner mSpinnerMunicipios;
    private LinearLayout mContentSpinnerDepartamentos;

    private ProgressDialog progressDialog;
    /**
     * Starts empty, so toggling the switch or filtering before the response arrives shows the
     * empty-state text; a 200 response replaces it with the response body.
     */
    List<Interrupcion> interrupcionList = new ArrayList<>();
    Data data;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrupciones_programadas);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The client has to exist before setUpViews runs, because that method enqueues the request
        // right away.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        activity = this;;
        data = new Data();
        // initView must run before setUpViews, which uses every view field it assigns.
        initView();
        setUpViews();
    }

    private void initView() {
        mListView = findViewById(R.id.listView);
        mSwitch1 = findViewById(R.id.switch1);
        mContentSwitch = findViewById(R.id.contentSwitch);
        mTextViewEmpty = findViewById(R.id.textViewEmpty);
        mSpinnerDetartamentos = findViewById(R.id.spinnerDetartamentos);
        mSpinnerMunicipios = findViewById(R.id.spinnerMunicipios);
        mContentSpinnerDepartamentos = findViewById(R.id.contentSpinnerDepartamentos);

    }

    private void setUpViews() {
        // The filter area starts hidden and appears only when the switch is turned off.
        mContentSpinnerDepartamentos.setVisibility(View.GONE);
        mSwitch1.setOnCheckedChangeListener(this);
        startProgress();
        // The request runs asynchronously while the department spinner is set up below; both
        // callbacks close the progress dialog before doing anything else.
        apiInterface.obtenerInterrupcionesProgramadas(Utils.getDeviceAuthRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                closeProgress();
                try{
                    // Only status 200 loads data; any other code shows a generic error toast, and
                    // an exception thrown while loading is shown as a toast with its message.
                    if(response.code()==200){
                        interrupcionList = (List<Interrupcion>) response.body();
                        loadListView(interrupcionList);
                    }else {
                        Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                    }
                }catch (Exception e){
                    Utils.showToast(activity, e.getMessage());
                }

            }
            @Override
            public void onFailure(Call call, Throwable t) {
                closeProgress();
                Log.v("","Erorr > "+t.getMessage());
                String message = t.getMessage();
                if (message != null) {
                    Utils.showToast(activity, message);
                } else {
                    Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                }
            }

        });

        // Departments come from local storage synchronously and do not depend on the network
        // request.
        final List<Departamento> departamentoList = data.getAllDepartamentos();
        DepartamentosSpinnerAdapter lpAdapter = new DepartamentosSpinnerAdapter(activity,
                R.layout.listitem_one_textview,R.id.text,departamentoList);
        mSpinnerDetartamentos.setAdapter(lpAdapter);
        mSpinnerDetartamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes departamentoList because the adapter was built from that same
                // list.
                final Departamento departamento = departamentoList.get(i);

                // Each department choice builds a new municipality adapter and a new listener,
                // whose closure captures this department and its municipality list.
                final List<Municipio> municipioList = data.getAllMunicipiobyDepartamentId(departamento.getID());
                MunicipiosSpinnerAdapter lpAdapter = new MunicipiosSpinnerAdapter(activity,
                        R.layout.listitem_one_textview,R.id.text,municipioList);
                mSpinnerMunicipios.setAdapter(lpAdapter);
                mSpinnerMunicipios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Municipio municipio = municipioList.get(i);
                        loadListViewXMunicipio(departamento,municipio);
                    }
                });
                mSpinnerMunicipios.setText("");
                mSpinnerMunicipios.setFocusable(true);

            }
        });
        mSpinnerMunicipios.setFocusable(false);
    }
    private void loadListView(List<Interrupcion> interrupcionList) {
        // For an empty list only visibility changes: the list is hidden and the empty text shown,
        // leaving the previous adapter in place.
        if(interrupcionList.size() > 0){
            mListView.setVisibility(View.VISIBLE);
            mTextViewEmpty.setVisibility(View.GONE);
            ItemAdapterIterrupcionesProgramadas itemAdapter = new ItemAdapterIterrupcionesProgramadas(activity,interrupcionList);
            mListView.setAdapter(itemAdapter);
        }else{
            mListView.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only the municipality ID is compared, using equals. Example: items with municipality IDs 5,
     * 7, 5 and a chosen municipio with ID 5 show two rows and return true.
     */
    private Boolean loadListViewXMunicipio(Departamento departamento,Municipio municipio) {
        List<Interrupcion> filteredInterruptions = new ArrayList<>();
        for(Interrupcion interrupcion:interrupcionList){
            if(interrupcion.getMUNICIPIO().getID().equals(municipio.getID())){
                filteredInterruptions.add(interrupcion);
            }
        }
        loadListView(filteredInterruptions);
        return filteredInterruptions.size() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                startActivity(MainActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the given activity and finishes this one so it is removed from the back stack.
     */
    private void startActivity(Class cls){
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
        finish();
    }

    private void startProgress() {
        progressDialog = ProgressDialog.show(activity, "",
                getString(R.string.loading), true);
    }

    private void closeProgress() {
        try {
            // The dismissal is posted through runOnUiThread, and any exception raised while
            // posting is ignored.
            activity.runOnUiThread(new Runnable() {
                @Override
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
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked means show everything: both spinner texts are cleared, the filters are hidden,
        // and the full stored list is reloaded.
        if(isChecked){
            mSpinnerDetartamentos.setText("");
            mSpinnerMunicipios.setText("");
            mContentSpinnerDepartamentos.setVisibility(View.GONE);
            loadListView(interrupcionList);
        }else{
            mContentSpinnerDepartamentos.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        // Back navigation replaces the default behaviour and goes through the helper, which opens
        // MainActivity and finishes this screen.
        startActivity(MainActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "Lifecycle onResume - InterrupcionesActivity");
        // Runs on every resume, so a token that has become invalid while away ends the session
        // through Data.cerrarSession with this activity.
        if(Utils.deviceTokenValid(data.getDeviceToken())){
            Log.d(TAG,"Token valido");
        }else{
            Log.d(TAG,"Token no valido");
            data.cerrarSession(this);
        }
    }
}
