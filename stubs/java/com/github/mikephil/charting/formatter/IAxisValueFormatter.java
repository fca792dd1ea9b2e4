// Stand-in for MPAndroidChart's IAxisValueFormatter (the chart library is not served by any
// registry): turns a value on an axis into the label the chart draws for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
