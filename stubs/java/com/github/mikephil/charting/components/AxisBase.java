// Stand-in for MPAndroidChart's AxisBase (the chart library is not served by any registry):
// what the X and Y axes share, chiefly the formatter that writes their labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private Float axisMinimum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter given, else one that writes the value with up to one decimal. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // The library's default formatter takes its number of decimals from the axis range
            // instead.
            final DecimalFormat format = new DecimalFormat("#,##0.#");
            return new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return format.format(value);
                }
            };
        }
        return valueFormatter;
    }

    public void setLabelCount(int count) {
        // Stored as given; the library clamps the count to between 2 and 25.
        labelCount = count;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Kept only: this chart draws no grid lines. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Kept only: the X axis labels each bar, and the Y axis spreads its labels evenly. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The minimum set with setAxisMinimum, or null when none was set. */
    public Float getAxisMinimum() {
        // The library returns a float here, which is its computed minimum when none was set.
        return axisMinimum;
    }
}
