/*
 * Fetches the agencies from the remote API when the view is made and shows them in a list.
 * onCreateView binds the list, shows a blocking progress dialog, and enqueues obtenerAgencias with
 * the device auth request. The dialog is closed in both the response and the failure callback. An
 * HTTP 200 body goes to loadData, which only attaches an adapter for a non-empty list; any other
 * outcome shows a toast.
 */
package fragments;

import adapters.ItemAdapterAgencias;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

import realm.Agencia;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.R;

import utils.Utils;

public class FragmentAgencias extends Fragment {
    private final String TAG = "BlankFragment";

    Activity activity;
    APIInterface apiInterface;

    ListView listView;

    private ProgressDialog progressDialog;

    public FragmentAgencias() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agencias, container, false);
        activity = getActivity();
        apiInterface =  APIClient.getClient().create(APIInterface.class);

        initView(view);
        setUpViews();

        // The dialog is shown before the call is enqueued so that it is open for the whole
        // request; progressDialog must be set before either callback runs closeProgress.
        startProgress();
        apiInterface.obtenerAgencias(Utils.getDeviceAuthRequest()).enqueue(new Callback<List<Agencia>>() {
            @Override
            public void onResponse(Call<List<Agencia>> call, Response<List<Agencia>> response) {
                closeProgress();
                try {
                    // Only 200 counts as success; a 201 or 204, for example, takes the error
                    // branch and shows the generic message plus the suffix.
                    if (response.code() == 200) {
                        List<Agencia> lstAgencia = response.body();
                        loadData(lstAgencia);
                    } else {
                        Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred) + " al obtener las agencias.");
                    }
                } catch (Exception e) {
                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<List<Agencia>> call, Throwable t) {
                closeProgress();
                // Logged at verbose level with an empty tag.
                Log.v("", "Erorr > "+t.getMessage());
                String error = t.getMessage();
                // A Throwable can carry no message, so the generic error text is shown instead of
                // a null toast.
                if(error != null)
                    Utils.showToast(activity, t.getMessage());
                else
                    Utils.showToast(activity,activity.getString(R.string.an_unknown_error_occurred));

            }
        });

        return view;
    }

    /**
     * An empty list leaves the ListView without a new adapter, so whatever it already showed
     * stays.
     */
    private void loadData(List<Agencia> list){
        if(list.size() > 0){
            loadListViewAgencias(list);
        }
    }

    private void loadListViewAgencias(List<Agencia> list){
        ItemAdapterAgencias itemAdapterAgencias = new ItemAdapterAgencias(activity, list);
        listView.setAdapter(itemAdapterAgencias);
    }

    private void setUpViews(){

    }

    private void initView(View view){
        listView = view.findViewById(R.id.listView);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void startProgress(){
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }
    /**
     * Posts to the UI thread and cancels the dialog only if it is still showing; exceptions from
     * posting are discarded.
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
