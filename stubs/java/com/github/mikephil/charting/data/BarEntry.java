// Stand-in for MPAndroidChart's BarEntry (the chart library is not served by any registry):
// one bar, at x, as high as y.
package com.github.mikephil.charting.data;

/**
 * No stacked values, unlike the library's BarEntry.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
