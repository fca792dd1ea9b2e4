// Stand-in for MPAndroidChart's YAxis (the chart library is not served by any registry):
// the vertical axis, whose labels the chart draws beside the bars.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        /**
         * The library also offers INSIDE_CHART; this stub has only this value.
         */
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** Room left above the highest bar, in percent of the axis range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
