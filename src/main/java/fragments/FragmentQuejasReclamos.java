/*
 * Lists the complaints of every stored contract in one list. setUpViews sends one request per
 * contract. Each response adds to quejaList and advances i. When the count reaches the number of
 * contracts, the list is shown or, if empty, replaced by the no-data text. Tapping a complaint
 * opens its detail by complaint number, and the floating button opens the screen for a new case.
 */
package fragments;

import adapters.ItemAdapterQuejas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import models.Queja;

import realm.Contrato;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.CasoDetalleActivity;
import sv.com.delsur.ovm.CasoNuevoActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.Utils;

public class FragmentQuejasReclamos extends Fragment implements View.OnClickListener {

    private final String TAG = "BlankFragment";

    private FloatingActionButton mFab;
    Data data;
    APIInterface apiInterface;
    Activity activity;
    private ProgressDialog progressDialog;

    private ListView mListView;
    private TextView mNoDataTv;

    public FragmentQuejasReclamos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quejas_reclamos, container, false);
        activity = getActivity();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        data = new Data();
        initView(view);
        setUpViews();
        return view;
    }


    /**
     * Counts the responses received. It starts at 1 because it is compared before being
     * incremented, e.g. with 3 contracts the third response sees i == 3 and builds the list.
     * setUpViews sets it back for each view it fills.
     */
    int i = 1;

    /**
     * Collects complaints from all contract responses in arrival order.
     */
    List<Queja> quejaList = new ArrayList<>();

    private void setUpViews() {
        // Reset because these fields belong to the fragment instance: when onCreateView runs again
        // on it, i and quejaList would otherwise keep the earlier run's values.
        i = 1;
        quejaList.clear();
        final List<Contrato> contratoList = data.getAllContratos();
        // One dialog covers the whole batch. With no contracts, no call is made and the no-data
        // text shows at once.
        if (contratoList.size() > 0) {
            startProgress(null);
        } else {
            mListView.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
        }
        for (Contrato contrato : contratoList) {
            // All requests are queued at once and may answer in any order, so the merged list
            // follows arrival order, not contract order.
            apiInterface.obtenerQuejas(contrato.getCONTRATO(), Utils.getAuthRequest()).enqueue(new Callback<List<Queja>>() {
                @Override
                public void onResponse(Call<List<Queja>> call, Response<List<Queja>> response) {
                    closeProgress();
                    try {
                        if (response.code() == 200) {
                            List<Queja> list = response.body();
                            // A null body, including the one passed on from onFailure, adds
                            // nothing but is still counted.
                            if (list != null)
                                quejaList.addAll(list);
                            Log.v("", "");
                        } else {
                            Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                        }
                    } catch (Exception e) {
                        Utils.showToast(activity, e.getMessage());
                    }

                    // Non-200 answers, failed calls and caught exceptions still advance i. The list is
                    // therefore built from whatever arrived once the count reaches the contract total.
                    if (i == contratoList.size()) {
                        closeProgress();
                        if (quejaList.size() > 0) {
                            // Built once, after the last response, from the whole merged list.
                            ItemAdapterQuejas itemAdapterQuejas = new ItemAdapterQuejas(activity, quejaList, data);
                            mListView.setAdapter(itemAdapterQuejas);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Queja queja = (Queja) mListView.getItemAtPosition(position);
                                    // The tapped complaint's number is passed to
                                    // CasoDetalleActivity under its NUMERO_RECLAMO key.
                                    Intent intent = new Intent(activity, CasoDetalleActivity.class);
                                    intent.putExtra(CasoDetalleActivity.NUMERO_RECLAMO, queja.getNUMERO_RECLAMO());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // No complaints after every response, including when every call
                            // failed, swaps the list for the no-data text.
                            mListView.setVisibility(View.GONE);
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    }
                    i++;
                }

                @Override
                public void onFailure(Call<List<Queja>> call, Throwable t) {
                    closeProgress();
                    Log.v("", "Erorr > " + t.getMessage());
                    Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                    // Counted as an answer without complaints, so the others' still show.
                    onResponse(call, Response.<List<Queja>>success(null));
                }
            });
        }
    }

    /**
     * Must run before setUpViews, which uses mListView and mNoDataTv.
     */
    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listView);
        mFab = (FloatingActionButton) view.findViewById(R.id.fab);
        mFab.setOnClickListener(this);
        mNoDataTv = (TextView) view.findViewById(R.id.tv_no_data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                startActivity(CasoNuevoActivity.class);
                break;
        }
    }

    // region other
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Opens ac on top of the host activity, which stays open, unlike the profile screen's version.
     */
    private void startActivity(Class ac) {
        Intent intent = new Intent(activity, ac);
        startActivity(intent);
    }

    // helper methods
    private void startProgress(String msg) {
        // A null msg means the default loading text; each call shows a new dialog.
        if (msg == null)
            msg = getString(R.string.loading);

        progressDialog = ProgressDialog.show(activity, "", msg, true);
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
    // endregion

}
