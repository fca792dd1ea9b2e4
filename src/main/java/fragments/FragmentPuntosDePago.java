/*
 * Shows the payment points returned by the service in a grid. onCreateView starts the request
 * right after inflating the view. The callback passes a 200 list to loadData, which sets the grid
 * adapter. Other codes, exceptions and failures end in a toast.
 */
package fragments;

import adapters.GridViewAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import realm.PuntosPago;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.R;

import utils.Utils;

public class FragmentPuntosDePago extends Fragment {

    private final String TAG = "BlankFragment";
    private GridViewAdapter gridAdapter;
    APIInterface apiInterface;
    Activity activity;
    private ProgressDialog progressDialog;
    private GridView gridView;

    public FragmentPuntosDePago() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puntos_venta, container, false);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        activity = getActivity();

        gridView = (GridView) view.findViewById(R.id.gridView);

        // Authenticated with Utils.getDeviceAuthRequest and takes no contract, unlike the calls in
        // the other fragments.
        apiInterface.obtenerPuntosPago(Utils.getDeviceAuthRequest()).enqueue(new Callback<List<PuntosPago>>() {
            @Override
            public void onResponse(Call<List<PuntosPago>> call, Response<List<PuntosPago>> response) {
                closeProgress();
                try {
                    if (response.code() == 200) {
                        // A null body makes loadData throw, and the catch below reports that as a
                        // toast.
                        List<PuntosPago> list = response.body();
                        loadData(list);
                    } else {
                        Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred) + " al obtener los puntos de pago.");
                    }
                } catch (Exception e) {
                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<List<PuntosPago>> call, Throwable t) {
                closeProgress();
                Log.v("", "Erorr > " + t.getMessage());
                // The throwable's own message is shown when it has one; otherwise the generic
                // error is shown.
                String message = t.getMessage();

                if (message != null) {
                    Utils.showToast(activity, message);
                } else {
                    Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                }
            }
        });
        return view;
    }

    /**
     * An empty list leaves the grid with no adapter, so it stays blank.
     */
    private void loadData(List<PuntosPago> list) {
        if (list.size() > 0) {
            gridAdapter = new GridViewAdapter(activity, R.layout.listitem_puntos_venta, list);
            gridView.setAdapter(gridAdapter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void startProgress() {
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    /**
     * Hides the dialog on the UI thread; exceptions thrown while posting are ignored.
     */
    private void closeProgress() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                }
            });
        } catch (Exception e) {
        }
    }

}
