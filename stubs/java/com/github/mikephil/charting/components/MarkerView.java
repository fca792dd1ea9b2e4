// Stand-in for MPAndroidChart's MarkerView (the chart library is not served by any registry):
// a RelativeLayout inflated from a layout, which the chart shows over the bar that was tapped.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    private BarChart chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(BarChart chart) {
        this.chart = chart;
    }

    /** Where the marker is drawn from the point it marks; by default its top left corner. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /**
     * Called by the chart with the entry that was tapped. Subclasses fill their views first and
     * call this last: it measures and lays out the marker at its wrapped size.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker for the point (posX, posY), moved by getOffset(). */
    public void draw(Canvas canvas, float posX, float posY) {
        // The library shifts the offset so that the marker stays inside the chart; here
        // getOffset() is used as it is, so a marker near an edge can be cut off.
        MPPointF offset = getOffset();
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
