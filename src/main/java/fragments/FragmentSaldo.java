/*
 * Shows the balance and bill history of a contract picked from a spinner of stored contracts, and
 * lets the user start a payment for the latest bill. Loading a contract runs a chain: showInfo
 * opens a progress dialog and asks for the real balance. When that answer is a 200 that parses,
 * getBillsHistory asks for the history, whose answer fills the due date, the NPE, the list and the
 * pay button's click handler. Both callbacks compare their contract with
 * ultimoContratoSeleccionado and drop answers for any other contract. saldoRealResponse is written
 * by the balance callback and read later by procesarPago, and setUpViews runs again after the
 * payment screen returns or on refresh.
 */
package fragments;

import adapters.ContratosSpinnerAdapter;
import adapters.ItemAdapterHistorial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import models.Historial;

import realm.Contrato;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.response.HistorialConsumoResponse;
import retrofit.response.SaldoRealResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.PagoFormActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

public class FragmentSaldo extends Fragment {
    private Activity activity;
    private Data data;
    /**
     * The contract whose answers may still reach the screen. Callers set it right after calling
     * showInfo; this works because enqueue returns before any callback runs.
     */
    private String ultimoContratoSeleccionado;

    private MaterialBetterSpinner mSpinner;
    private Button btnPagar;
    private ScrollView svHistorial;
    private LinearLayout llNPE;
    private LinearLayout llFechaVencimiento;
    private TextView tvNPE;
    private TextView tvSaldoActualLabel;
    private TextView tvSaldoActual;
    private TextView tvFechaVencimiento;
    private ListView listView;

    private APIInterface apiInterface;
    private ProgressDialog progressDialog;
    /**
     * Holds the last balance parsed for the remembered contract, and procesarPago takes its
     * reference and total when the pay button is clicked.
     */
    private SaldoRealResponse saldoRealResponse;
    private HistorialConsumoResponse historialConsumoResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_saldo,container,false);
        activity = getActivity();
        data = new Data();
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // initView must come first, because setUpViews uses the spinner and showInfo uses the
        // button and text views.
        initView(view);
        setUpViews();

        return view;
    }

    private void setUpViews() {

        // The adapter is built from this same list, so a spinner position indexes it directly in
        // onItemClick.
        final List<Contrato> contratoList = data.getAllContratos();

        ContratosSpinnerAdapter adapter = new ContratosSpinnerAdapter(
                activity,R.layout.listitem_one_textview, androidx.media.R.id.text,contratoList);
        mSpinner.setAdapter(adapter);

        mSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contrato contrato = contratoList.get(position);
                showInfo(contrato.getCONTRATO());
                ultimoContratoSeleccionado = contrato.getCONTRATO();
            }
        });

        // Every contract marked favorite sets the spinner text and starts a load. With several
        // favorites, the last one in list order ends up shown and remembered, and the answers for
        // the others are dropped.
        for(Contrato contrato : contratoList){
            if(contrato.getFAVORITO().equals(MyConfig.TRUE)){
                String contratoFormat = Utils.getContratoFormat(contrato);
                mSpinner.setText(contratoFormat);
                showInfo(contrato.getCONTRATO());
                ultimoContratoSeleccionado = contrato.getCONTRATO();
            }
        }



    }

    /**
     * The dialog opened here is closed by whichever callback ends the chain. On success that is
     * the history response, not this one. The answers for a contract that is no longer the
     * remembered one are dropped and leave the dialog to the remembered one's chain.
     */
    private void showInfo(final String contratoSeleccionado) {
        startProgress();
        // The previous contract's bill is not paid with this one's balance.
        btnPagar.setOnClickListener(null);
        Call<SaldoRealResponse> call = apiInterface.obtenerSaldoReal(contratoSeleccionado, Utils.getAuthRequest());
        call.enqueue(new Callback<SaldoRealResponse>() {
            @Override
            public void onResponse(Call<SaldoRealResponse> call, Response<SaldoRealResponse> response) {
                // If the user picked another contract while this request was in flight, the answer
                // is ignored, and the dialog is left for the newer chain to close.
                if (!contratoSeleccionado.equals(ultimoContratoSeleccionado)) return;

                try {

                    if(response.code() == 200){
                        Gson gson = new Gson();
                        // The body is serialized back to JSON and parsed again into
                        // SaldoRealResponse, so the same text can be read as a raw Error object if
                        // mapping fails.
                        String jsonResponse = gson.toJson(response.body());
                        try{
                            saldoRealResponse = gson.fromJson(jsonResponse, SaldoRealResponse.class);
                            // Only codError "00" shows the real total; any other code shows "$
                            // 0.00" and hides the button, but the history is still requested
                            // below.
                            if(saldoRealResponse.getCodError().equalsIgnoreCase("00")){
                                Locale locale = new Locale("en", "US");
                                Currency.getInstance(locale);
                                NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
                                // With the en-US currency format, a total of 25.5 is shown as
                                // "$25.50".
                                String format = numberFormat.format(saldoRealResponse.getSaldoTotal());
                                tvSaldoActual.setText(String.format("%s",format));

                                // The due-date row and the pay button appear only for a positive
                                // total; zero or a negative total hides both.
                                if(saldoRealResponse.getSaldoTotal() > 0){
                                    llFechaVencimiento.setVisibility(View.VISIBLE);
                                    btnPagar.setEnabled(true);
                                    btnPagar.setVisibility(View.VISIBLE);
                                }else{
                                    llFechaVencimiento.setVisibility(View.GONE);
                                    btnPagar.setEnabled(false);
                                    btnPagar.setVisibility(View.GONE);
                                }

                            }else{
                                tvSaldoActual.setText("$ 0.00");
                                btnPagar.setEnabled(false);
                                btnPagar.setVisibility(View.GONE);
                            }

                            //obtenemos el historial de consumo
                            getBillsHistory(contratoSeleccionado);

                        }catch (Exception e){
                            closeProgress();
                            // If the body has no Error object or no Mensaje field, this lookup
                            // throws too, and the outer catch shows that exception's message
                            // instead.
                            JsonObject jsonObject = new JsonParser().parse(jsonResponse).getAsJsonObject().get("Error").getAsJsonObject();
                            Utils.showToast(activity,jsonObject.get("Mensaje").getAsString());
                        }
                    }else{
                        closeProgress();
                        // Reading the error body can throw an IOException, which the outer catch
                        // handles.
                        Utils.showToast(activity,response.errorBody().string());
                    }

                }catch (Exception e){
                    closeProgress();
                    // An exception with no message gets a fixed text, so the toast is never empty.
                    if(e.getMessage() == null){
                        Utils.showToast(activity,"Ocurrió un error al mapear el objeto");
                    }else{
                        Utils.showToast(activity,e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaldoRealResponse> call, Throwable t) {
                closeProgress();
                Log.v("","Error > "+t.getMessage());
                Utils.showToast(activity,activity.getString(R.string.an_unknown_error_occurred));
            }
        });

    }

    private void getBillsHistory(final String contratoSeleccionado) {

        // The body is typed as Object and mapped to HistorialConsumoResponse below through the
        // same JSON round trip as the balance call.
        Call<Object> call = apiInterface.obtenerHistorial(contratoSeleccionado, Utils.getAuthRequest());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (!contratoSeleccionado.equals(ultimoContratoSeleccionado)) return;

                // On the success path this is where the chain that showInfo opened ends, so the
                // dialog is closed before any parsing.
                closeProgress();

                try {

                    if(response.code() == 200){
                        Gson gson = new Gson();
                        String jsonResponse = gson.toJson(response.body());
                        try{
                            historialConsumoResponse = gson.fromJson(jsonResponse,HistorialConsumoResponse.class);
                            List<Historial> historialList = historialConsumoResponse.getHistorialConsumo();
                            // The last entry is taken as the latest bill. An empty history makes
                            // get(-1) throw, so the catch below clears the list and looks for an
                            // Error message.
                            final Historial ultimaFactura = historialList.get(historialList.size()-1);
                            tvFechaVencimiento.setText(Utils.formatFechaVencimiento(ultimaFactura.getFechaVencimiento()));
                            tvNPE.setText(ultimaFactura.getNPE());
                            cargarData(historialList,contratoSeleccionado);

                            // The handler holds this contract and this bill. showInfo clears it at
                            // the start of each load, so the button never pays a bill from an
                            // earlier contract.
                            btnPagar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    procesarPago(contratoSeleccionado,ultimaFactura);
                                }
                            });

                            Log.v("","");

                        }catch (Exception e){
                            // An empty adapter replaces the earlier contract's rows, so they do
                            // not stay on screen after a failed load.
                            List<Historial> historialList = new ArrayList<>();
                            cargarData(historialList,contratoSeleccionado);

                            JsonObject jsonObject = new JsonParser().parse(jsonResponse).getAsJsonObject().get("Error").getAsJsonObject();
                            Utils.showToast(activity,jsonObject.get("Mensaje").getAsString());
                        }
                    }else{
                        try{
                            // A non-200 answer shows the raw error body text; if reading it fails,
                            // the exception message is shown instead.
                            Utils.showToast(activity,response.errorBody().string());
                        }catch (Exception e){
                            if(e.getMessage() == null){
                                Utils.showToast(activity,"Ocurrió un error al mapear el objeto");
                            }else{
                                Utils.showToast(activity,e.getMessage());
                            }
                        }
                    }

                }catch (Exception e){
                    if(e.getMessage() == null){
                        Utils.showToast(activity,"Ocurrió un error al mapear el objeto");
                    }else{
                        Utils.showToast(activity,e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                closeProgress();
                Log.v("","Error > "+t.getMessage());
                Utils.showToast(activity,activity.getString(R.string.an_unknown_error_occurred));

            }
        });

    }

    private void initView(View view) {
        mSpinner = (MaterialBetterSpinner) view.findViewById(R.id.spinner);
        btnPagar = (Button) view.findViewById(R.id.btnPagar);
        svHistorial = (ScrollView) view.findViewById(R.id.svHistorial);
        llNPE = (LinearLayout) view.findViewById(R.id.llNPE);
        llFechaVencimiento = (LinearLayout) view.findViewById(R.id.llFechaVencimiento);
        tvNPE = (TextView) view.findViewById(R.id.tvNPE);tvNPE.setText("");
        tvSaldoActualLabel = (TextView) view.findViewById(R.id.tvSaldoActualLabel);
        tvSaldoActual = (TextView) view.findViewById(R.id.tvSaldoActual);tvSaldoActual.setText("$0.00");
        tvFechaVencimiento = (TextView) view.findViewById(R.id.tvFechaVencimiento);tvFechaVencimiento.setText("");
        listView = (ListView) view.findViewById(R.id.listView);
        btnPagar.setVisibility(View.INVISIBLE);
        btnPagar.setEnabled(false);
    }

    /**
     * Both branches end in cargarHistorial, and an empty input gives the adapter an empty list.
     */
    private void cargarData(List<Historial> historialList, String contratoSeleccionado) {
        if(historialList.size() > 0){
            cargarHistorial(historialList,contratoSeleccionado);
        }else{
            List<Historial> historialList2 = new ArrayList<>();
            cargarHistorial(historialList2,contratoSeleccionado);
        }
    }

    private void cargarHistorial(List<Historial> historialList, String contratoSeleccionado) {
        // Each load sets a new adapter, which replaces every row shown for the previous contract.
        ItemAdapterHistorial itemAdapter = new ItemAdapterHistorial(activity,historialList, contratoSeleccionado);
        listView.setAdapter(itemAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A load started while another is running keeps the dialog already shown, so closeProgress
     * cancels the only one open.
     */
    private void startProgress() {
        // A new dialog is shown only when none is showing. For example, picking contract B while A
        // is still loading reuses A's dialog, and B's chain closes it.
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    private void closeProgress() {
        try{
            // The work is posted to the UI thread before the dialog is cancelled. If the fragment
            // has no activity, the call throws here, and the exception is logged and not passed
            // on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog.isShowing()){
                        progressDialog.cancel();
                    }
                }
            });
        }catch (Exception e){
            Log.e("","Error > "+e.getMessage());
        }
    }

    private void procesarPago(String contratoSeleccionado, Historial factura) {

        Intent i = new Intent(activity,PagoFormActivity.class);

        i.putExtra("NUMERO_CONTRATO", contratoSeleccionado);
        // Reference and total come from the last balance response, so they belong to the contract
        // that was loaded when the button handler was set.
        i.putExtra("NUMERO_REFERENCIA", saldoRealResponse.getRefDelsur());
        double saldoTotal = saldoRealResponse.getSaldoTotal();
        // The total is passed as text, so 25.5 arrives as "25.5".
        i.putExtra("SALDO_ACTUAL",saldoTotal+"");
        i.putExtra("ESTADO",factura.getEdoFactura());
        String fechaVencimiento = "";
        try {
            // If the date cannot be parsed, the extra is sent as an empty string instead of the
            // payment being stopped.
            fechaVencimiento = Utils.formatFechaVencimiento(factura.getFechaVencimiento());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        i.putExtra("FECHA_VENCIMIENTO", fechaVencimiento);
        i.putExtra("NPE", factura.getNPE());
        String mesFactura = "";
        try {
            mesFactura = Utils.formatMesFactura(factura.getFechaFactura());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        i.putExtra("TITLE", mesFactura);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(i,1);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whether the payment screen returns OK or cancelled, setUpViews rebuilds the spinner and
        // reloads the favorite contract, so the balance shown reflects any payment made.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setUpViews();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                setUpViews();
            }
        }
    }

    /**
     * Lets code outside the fragment reload the contracts and balance through the same path used
     * after a payment.
     */
    public void refresh() {
        setUpViews();
    }
}
