// Stand-in for MPAndroidChart's IBarDataSet (the chart library is not served by any registry):
// what the bar chart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour of the bar at this index. */
    int getColor(int index);
}
