/*
 * Turns a chart's x value into a month label. The value is rounded to an index into historialList,
 * and that entry's FechaFactura is parsed as "yyyy-MM-dd" and reformatted with Spanish month
 * abbreviations. An out-of-range index or a missing date gives an empty label, and a date that
 * cannot be parsed is shown as it stands.
 */
package models;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * X axis labels of the consumption chart. Each bar's x value is its index in the full history, so
 * the label is the month and year of that bill, e.g. "may 19" for a FechaFactura of "2019-05-17".
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {

    private final List<Historial> historialList;

    /**
     * The chart is not needed to name its bars; only the history is.
     */
    public DayAxisValueFormatter(BarChart chart, List<Historial> historialList) {
        this.historialList = historialList;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounding absorbs float error: both 2.9999 and 3.0001 read entry 3.
        int index = Math.round(value);
        if (historialList == null || index < 0 || index >= historialList.size()) {
            return "";
        }
        String fechaFactura = historialList.get(index).getFechaFactura();
        if (fechaFactura == null) {
            return "";
        }
        try {
            SimpleDateFormat servicio = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return new SimpleDateFormat("MMM yy", new Locale("es", "ES")).format(servicio.parse(fechaFactura));
        } catch (ParseException e) {
            // A date in another format still labels the bar, just without reformatting.
            return fechaFactura;
        }
    }
}
