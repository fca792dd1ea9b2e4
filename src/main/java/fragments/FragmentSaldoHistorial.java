/*
 * Shows a contract's billing and consumption history. The spinner lists the stored contracts, and
 * choosing one (or each favourite during setup) fetches that contract's history through the API.
 * The answer fills the pending-balance and last-invoice amounts and sets up the seek bar, and each
 * seek bar change then rebuilds the bar chart for the most recent records. The callbacks share
 * state through fields: the parsed response, its record count, the progress dialog and the last
 * contract requested, which lets answers for earlier contracts be dropped.
 */
package fragments;

import adapters.ContratosSpinnerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import models.DayAxisValueFormatter;
import models.Historial;
import models.MyAxisValueFormatter;
import models.MyMarkerView;

import realm.Contrato;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.response.HistorialConsumoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.R;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

public class FragmentSaldoHistorial extends Fragment {

    private final String TAG = "BlankFragment";
    Activity activity;
    private MaterialBetterSpinner mSpinner;
    private CrystalSeekbar mSeekBar;
    private BarChart mChart;
    private TextView mTextMax1, mEtSaldoPendiente, mEtUltimaFactura, mTextSeek;
    Data data;
    APIInterface apiInterface;
    HistorialConsumoResponse historialConsumoResponse;
    /**
     * Record count of the last parsed response; it bounds both loops in loadChart and sets the
     * seek bar's range.
     */
    int totalRegistros = 0;
    private ProgressDialog progressDialog;
    /**
     * Last contract passed to showInfo, checked in onResponse so only the newest request's answer
     * is shown.
     */
    private String ultimoContratoSeleccionado;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saldo_historial, container, false);

        activity = getActivity();
        data = new Data();

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // initView must run first, because setUpViews uses mSpinner and mChart.
        initView(view);
        setUpViews();

        return view;
    }

    private void setUpViews() {
        // The click listener captures this same list, so a spinner position maps directly to the
        // contract the adapter shows at that position.
        final List<Contrato> contratoList = data.getAllContratos();

        ContratosSpinnerAdapter contratosSpinnerAdapter = new ContratosSpinnerAdapter(
                activity, R.layout.listitem_one_textview, androidx.media.R.id.text, contratoList);

        mSpinner.setAdapter(contratosSpinnerAdapter);
        mSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Contrato contrato = contratoList.get(position);
                showInfo(contrato.getCONTRATO());
            }
        });

        // Every contract marked favourite starts its own request. When several are marked, the
        // spinner text ends on the last one, and only its answer is shown.
        for (Contrato contrato : contratoList) {
            if (contrato.getFAVORITO().equals(MyConfig.TRUE)){
                mSpinner.setText(Utils.getContratoFormat(contrato));
                showInfo(contrato.getCONTRATO());
            }
        }

        // This text is shown until loadChart's seek bar listener first calls setData.
        mChart.setNoDataText(getString(R.string.no_data));
    }

    /**
     * The answer for a contract other than the last one asked for is dropped, and leaves the
     * dialog to the last one's answer.
     */
    private void showInfo(final String contrato) {
        startProgress();
        // Set before the call is queued, so every later answer is compared against this contract.
        ultimoContratoSeleccionado = contrato;

        apiInterface.obtenerHistorial(contrato, Utils.getAuthRequest()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (!contrato.equals(ultimoContratoSeleccionado)) return;
                closeProgress();

                try {

                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        // The body arrives as a generic Object, so it is serialized back to JSON
                        // and parsed into the typed class; the error branch reuses the same
                        // string.
                        String json = gson.toJson(response.body());

                        try {
                            historialConsumoResponse = gson.fromJson(json, HistorialConsumoResponse.class);
                            // For example, 12 records give the seek bar a start value and maximum
                            // of 12, so the chart first covers the whole history.
                            totalRegistros = historialConsumoResponse.getHistorialConsumo().size();
                            mSeekBar.setMinStartValue(totalRegistros);
                            mSeekBar.setMaxValue(totalRegistros);
                            mTextSeek.setText(Utils.textWithFormatInt(activity,
                                    R.string.historial_de_consumo_de_los_ultimos_meses, totalRegistros));
                            // apply() commits the new start and maximum values to the widget, so
                            // it must follow the setters.
                            mSeekBar.apply();

                            // Runs after historialConsumoResponse and totalRegistros are set,
                            // since loadChart reads both.
                            loadChart();
                            Log.v("", "");

                        } catch (Exception e) {
                            // Response did not map to the history; try to read the server's error message
                            JsonElement jsonElement = new JsonParser().parse(json);
                            JsonObject jsonObject = jsonElement.getAsJsonObject();

                            // If the body has no "Error" object, get returns null and this line
                            // throws; the outer catch then shows that exception's message.
                            JsonObject object = jsonObject.get("Error").getAsJsonObject();
                            String mensaje = object.get("Mensaje").getAsString();

                            Utils.showToast(activity, mensaje);
                        }

                    } else {
                        // For any status other than 200, the raw error body text is shown as it
                        // is.
                        Utils.showToast(activity, response.errorBody().string());
                    }

                } catch (Exception e) {
                    // Falls back to a fixed text when the exception carries no message, so the
                    // toast is never empty.
                    if (e.getMessage() == null) {
                        Utils.showToast(activity, "Ocurrió un error al mapear el objeto");
                    } else {
                        Utils.showToast(activity, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Unlike onResponse, a failure closes the dialog whichever contract it belonged
                // to.
                closeProgress();
                Log.v("", "Error > " + t.getMessage());
                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
            }
        });
    }

    private void loadChart() {
        Double saldoPendiente = 0D;
        Double ultimaFactura = 0D;

        Locale usa = new Locale("en", "US");
        Currency.getInstance(usa);
        // Amounts are shown as US dollars, for example 1234.5 becomes "$1,234.50".
        NumberFormat format = NumberFormat.getCurrencyInstance(usa);

        Historial historial;
        for (int i=0;i<totalRegistros;i++) {
            historial = historialConsumoResponse.getHistorialConsumo().get(i);

            // Only unpaid states add to the balance: saldos of 10.00 Pendiente, 5.00 Pagada and
            // 2.50 Vencida add up to 12.50.
            if (historial.getEdoFactura().equals("Pendiente") || historial.getEdoFactura().equals("Vencida")) {
                saldoPendiente += Double.parseDouble(historial.getSaldoFactura());
            }

            // The last record in the list counts as the latest invoice; with zero records both
            // amounts stay at $0.00.
            if (i == totalRegistros-1) {
                ultimaFactura = Double.valueOf(historial.getImporteFactura());
            }
        }

        mEtSaldoPendiente.setText(format.format(saldoPendiente));
        mEtUltimaFactura.setText(format.format(ultimaFactura));

        // The listener is replaced on every load and reads the fields when it fires, so it always
        // draws the most recent response.
        mSeekBar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // value is the number of most recent records to draw, up to totalRegistros.
                mTextSeek.setText(Utils.textWithFormatInt(activity, R.string.historial_de_consumo_de_los_ultimos_meses, value.intValue()));
                mTextMax1.setText(String.valueOf(totalRegistros));

                mChart.getDescription().setEnabled(false);
                mChart.setMaxVisibleValueCount(60);
                mChart.setPinchZoom(false);
                mChart.setDoubleTapToZoomEnabled(false);
                mChart.setDrawBarShadow(false);
                mChart.setDrawGridBackground(false);

                MyAxisValueFormatter custom = new MyAxisValueFormatter();
                YAxis leftAxis = mChart.getAxisLeft();
                leftAxis.setLabelCount(8, false);
                leftAxis.setValueFormatter(custom);
                leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis.setSpaceTop(15f);
                leftAxis.setAxisMinimum(0f);

                mChart.getAxisRight().setEnabled(false);

                // The formatter gets the full list because bar x positions are absolute record
                // indices.
                DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart, historialConsumoResponse.getHistorialConsumo());

                XAxis xAxis = mChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setGranularity(1f);
                // One label per record, together with granularity 1, keeps the labels on whole
                // indices.
                xAxis.setLabelCount(totalRegistros);
                xAxis.setValueFormatter(xAxisFormatter);

                mChart.getAxisLeft().setDrawGridLines(false);
                mChart.animateY(2500);
                mChart.getLegend().setEnabled(false);

                MyMarkerView marker = new MyMarkerView(activity, R.layout.custom_marker_view);

                marker.setChartView(mChart);
                mChart.setMarker(marker);

                ArrayList<BarEntry> values = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();

                Log.v("index>", "" + value.intValue());

                Float consumoTotal;

                Historial historial;
                Historial.Consumos consumos;
                // Show only the last value.intValue() records
                for (int i = (totalRegistros - value.intValue()); i < totalRegistros; i++) {
                    historial = historialConsumoResponse.getHistorialConsumo().get(i);
                    consumos = historial.getConsumos();

                    // Reset for each record; only the parts flagged as present are added, so
                    // flagged activa 120 and punta 30 give a bar of 150.
                    consumoTotal = 0F;

                    if (consumos.getTieneActiva().equals(MyConfig.TRUE)) {
                        consumoTotal += Float.valueOf(consumos.getActiva());
                    }
                    if (consumos.getTienePunta().equals(MyConfig.TRUE)) {
                        consumoTotal += Float.valueOf(consumos.getPunta());
                    }
                    if (consumos.getTieneValle().equals(MyConfig.TRUE)) {
                        consumoTotal += Float.valueOf(consumos.getValle());
                    }
                    if (consumos.getTieneResto().equals(MyConfig.TRUE)) {
                        consumoTotal += Float.valueOf(consumos.getResto());
                    }

                    // x is the absolute index: with 12 records and value 6, the bars sit at x 6 to
                    // 11, which matches the indices the axis formatter resolves.
                    BarEntry entry = new BarEntry(i, consumoTotal);

                    try {
                        // Each pass adds exactly one color, either parsed or from the fallback
                        // below, so colors stays aligned with values.
                        colors.add(Color.parseColor(historial.getColorBarra()));
                    } catch (Exception e) {
                        // Fall back to a color based on the invoice state
                        int colorResource;
                        switch (historial.getEdoFactura()) {
                            case "Pendiente":
                                colorResource = R.color.green;
                                break;
                            case "Pagada":
                                colorResource = R.color.colorPrimary;
                                break;
                            default:
                                colorResource = android.R.color.holo_red_dark;
                                break;
                        }
                        colors.add(getResources().getColor(colorResource));
                    }

                    // The record is attached to its bar so it stays with the entry in the chart
                    // data.
                    entry.setData(historial);
                    values.add(entry);
                }

                BarDataSet set1;
                set1 = new BarDataSet(values, "Data Set");

                // Colors are applied by position, one per entry in the order they were added.
                set1.setColors(colors);
                set1.setDrawValues(false);

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                mChart.setData(data);
                // Bars are sized to fit the x range of the new data before the redraw.
                mChart.setFitBars(true);

                // invalidate forces the chart to redraw with the new data and settings.
                mChart.invalidate();
            }
        });
    }

    private void initView(View view) {
        // Looks up every view the other methods use; they stay null if called before this.
        mSpinner = view.findViewById(R.id.spinner);
        mSeekBar = view.findViewById(R.id.rangeSeekbar1);
        mChart = view.findViewById(R.id.chart1);
        mTextMax1 = view.findViewById(R.id.textMax1);
        mEtSaldoPendiente = view.findViewById(R.id.etSaldoPendiente);
        mEtUltimaFactura = view.findViewById(R.id.etUltimaFactura);
        mTextSeek = view.findViewById(R.id.textSeek);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A request started while another is pending keeps the dialog already shown, so closeProgress
     * cancels the only one open.
     */
    private void startProgress() {
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    private void closeProgress() {
        try {
            // The cancel goes through runOnUiThread so the dialog is touched on the UI thread; an
            // exception thrown while scheduling it is ignored.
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
    public void onDetach() {
        super.onDetach();
    }

    private void startActivity(Class activityClass) {
        // Opens the given activity, then finishes the host activity so it is removed from the back
        // stack.
        Intent intent = new Intent(activity, activityClass);
        startActivity(intent);
        activity.finish();
    }

    public void refresh() {
        // Reloads the contracts, rebuilds the spinner adapter and requests the history of each
        // favourite again.
        setUpViews();
    }
}
