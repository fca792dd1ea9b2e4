// Stand-in for MPAndroidChart's CandleEntry (the chart library is not served by any registry).
// The app only tests entries against this type; the bar chart never makes one.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    /**
     * The library's CandleEntry takes the high, low, open and close instead.
     */
    public CandleEntry(float x, float y) {
        super(x, y);
    }
}
