/*
 * Lists the stored contracts and offers a floating button for adding a new one. onCreateView
 * captures the host activity, creates the Data store and API interface, then calls initView before
 * setUpViews, because setUpViews fills mListView, which initView assigns. The adapter gets the
 * contracts from data.getAllContratos() along with data and apiInterface. Tapping the button opens
 * NuevoContratoActivity and finishes the host.
 */
package fragments;

import adapters.ItemAdapterContratos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melnykov.fab.FloatingActionButton;

import io.realm.RealmResults;

import realm.Contrato;

import retrofit.APIClient;
import retrofit.APIInterface;

import sv.com.delsur.ovm.NuevoContratoActivity;
import sv.com.delsur.ovm.R;

import utils.Data;

public class FragmentAdministrarContratos extends Fragment implements View.OnClickListener {
    private final String TAG = "BlankFragment";

    /**
     * Host activity, assigned in onCreateView; the navigation and dialog helpers below use it.
     */
    Activity activity;
    Data data;
    APIInterface apiInterface;

    private ListView mListView;
    private FloatingActionButton mFab;

    private ProgressDialog progressDialog;

    public FragmentAdministrarContratos() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_administrar_contratos, container, false);
        activity = getActivity();
        data = new Data();
        // A new interface is created each time the view is made, from the client that
        // APIClient.getClient() returns.
        apiInterface =  APIClient.getClient().create(APIInterface.class);
        initView(view);
        setUpViews();
        return view;
    }

    private void setUpViews(){
        RealmResults<Contrato> lstContratos = data.getAllContratos();
        ItemAdapterContratos adapter = new ItemAdapterContratos(activity, data, apiInterface, lstContratos);
        mListView.setAdapter(adapter);
    }

    private void initView(View view){
        mListView = view.findViewById(R.id.listView);
        mFab = (FloatingActionButton) view.findViewById(R.id.fab);
        mFab.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the button's id is handled; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.fab:
                startActivity(NuevoContratoActivity.class);
                break;
        }
    }


    /**
     * Finishing the host after the launch means Back from the new screen does not return to this
     * one.
     */
    private void startActivity(Class mClass){
        Intent intent = new Intent(activity, mClass);
        startActivity(intent);
        activity.finish();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void startProgress(){
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }
    /**
     * The dialog is cancelled on the UI thread, and only if it is still showing. Any exception
     * thrown while posting is discarded.
     */
    private void closeProgress(){
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                }
            });
        }catch (Exception e){

        }

    }

}
