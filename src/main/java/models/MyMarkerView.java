/*
 * Fills the popup shown over a highlighted chart entry. For a CandleEntry it prints the entry's Y
 * value. For any other entry it reads the Historial stored as the entry's data, prints its balance
 * and amount, and shows one KwH row for each band whose Consumos flag equals MyConfig.TRUE, hiding
 * the rest. It then lets MarkerView re-measure itself, and getOffset places the popup centered
 * above the touched point.
 */
package models;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import sv.com.delsur.ovm.R;

import utils.MyConfig;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    /**
     * Field initializers run right after the super constructor, which inflates layoutResource, so
     * these lookups search that layout; an id missing from it leaves its field null.
     */
    private TextView tvMonto = (TextView) findViewById(R.id.tvMonto);
    private TextView tvImporte = (TextView) findViewById(R.id.tvImporte);

    private TextView tvActiva = (TextView) findViewById(R.id.tvActiva);
    private TextView tvPunta = (TextView) findViewById(R.id.tvPunta);
    private TextView tvValle = (TextView) findViewById(R.id.tvValle);
    private TextView tvResto = (TextView) findViewById(R.id.tvResto);

    private LinearLayout llActiva = (LinearLayout) findViewById(R.id.llActiva);
    private LinearLayout llPunta = (LinearLayout) findViewById(R.id.llPunta);
    private LinearLayout llValle = (LinearLayout) findViewById(R.id.llValle);
    private LinearLayout llResto = (LinearLayout) findViewById(R.id.llResto);

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvMonto.setText("$" + e.getY());
        } else {
            // Any non-candle entry must carry a Historial with a non-null Consumos and non-null
            // flags, or the cast or the equals calls throw. tvMonto shows the balance
            // (SaldoFactura) and tvImporte shows the amount (ImporteFactura).
            Historial historial = (Historial) e.getData();
            tvMonto.setText("$" + historial.getSaldoFactura());
            tvImporte.setText("$" + historial.getImporteFactura());

            Historial.Consumos consumos = historial.getConsumos();

            if (consumos.getTieneActiva().equals(MyConfig.TRUE)) {
                tvActiva.setText(" " + consumos.getActiva() + " KwH");
                llActiva.setVisibility(View.VISIBLE);
            } else
                llActiva.setVisibility(View.GONE);
            if (consumos.getTienePunta().equals(MyConfig.TRUE)) {
                tvPunta.setText(" " + consumos.getPunta() + " KwH");
                llPunta.setVisibility(View.VISIBLE);
            } else
                llPunta.setVisibility(View.GONE);
            if (consumos.getTieneValle().equals(MyConfig.TRUE)) {
                tvValle.setText(" " + consumos.getValle() + " KwH");
                llValle.setVisibility(View.VISIBLE);
            } else
                llValle.setVisibility(View.GONE);
            if (consumos.getTieneResto().equals(MyConfig.TRUE)) {
                tvResto.setText(" " + consumos.getResto() + " KwH");
                llResto.setVisibility(View.VISIBLE);
            } else
                llResto.setVisibility(View.GONE);
        }

        // Comes after the texts and visibilities change, because MarkerView measures and lays out
        // the view here, so the popup's size fits the rows just shown or hidden.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height. A 200 by 80 view gives (-100,
        // -80), and integer division turns a width of 201 into -100.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
