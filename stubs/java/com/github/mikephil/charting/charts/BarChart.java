// Stand-in for MPAndroidChart's BarChart (the chart library is not served by any registry):
// a View that draws the bars of its BarData with the labels of its axes' formatters. A tap on a
// bar highlights it and shows the marker over it. Zoom, animation, grid and description
// setters only keep their values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * The library's BarChart is a ViewGroup, reached through its chart base classes; this stub is a
 * plain View.
 */
public class BarChart extends View {

    private BarData data;
    /**
     * Empty by default, so a chart with no data shows nothing; the library's default text says
     * that no chart data is available.
     */
    private String noDataText = "";
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private MarkerView marker;
    private BarEntry highlightedEntry;

    private int maxVisibleValueCount = 100;
    private boolean pinchZoom = true;
    private boolean doubleTapToZoom = true;
    private boolean drawBarShadow = false;
    private boolean drawGridBackground = true;
    private boolean fitBars = false;
    private int animationMillis = 0;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pad = 4 * density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        highlightPaint.setColor(Color.argb(90, 0, 0, 0));
    }

    public void setData(BarData data) {
        this.data = data;
        highlightedEntry = null;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Kept only: the labels are drawn on the left. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /**
     * Kept only: this stub never draws value texts, while the library draws them while fewer bars
     * than this are visible.
     */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /**
     * Kept only: nothing zooms here, unlike the library, which zooms both axes together while
     * pinch zoom is on.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /**
     * Kept only: no shadow is ever drawn behind the bars, unlike the library.
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** With fitted bars the outer bars touch the sides; else half a unit is left on each side. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    /** Kept only: the bars are drawn at once. */
    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
        invalidate();
    }

    private boolean hasBars() {
        return data != null && data.getEntryCount() > 0;
    }

    private float yMin() {
        Float min = axisLeft.getAxisMinimum();
        return min != null ? min : Math.min(0f, data.getYMin());
    }

    private float yMax() {
        float min = yMin();
        float max = Math.max(data.getYMax(), min);
        max += (max - min) * axisLeft.getSpaceTop() / 100f;
        return max > min ? max : min + 1f;
    }

    private String yLabel(int i) {
        int count = Math.max(2, axisLeft.getLabelCount());
        float value = yMin() + (yMax() - yMin()) * i / (count - 1);
        return axisLeft.getValueFormatter().getFormattedValue(value, axisLeft);
    }

    /** The area the bars take: the view less the room for the axis labels. */
    private RectF content() {
        float left = pad;
        if (axisLeft.isEnabled()) {
            float widest = 0;
            for (int i = 0; i < Math.max(2, axisLeft.getLabelCount()); i++) {
                widest = Math.max(widest, textPaint.measureText(yLabel(i)));
            }
            left += widest + pad;
        }
        float bottom = getHeight() - pad;
        if (xAxis.isEnabled()) {
            bottom -= textPaint.getTextSize() + pad;
        }
        return new RectF(left, pad, getWidth() - pad, bottom);
    }

    private float yToPixel(float y, RectF content) {
        return content.bottom - (y - yMin()) / (yMax() - yMin()) * content.height();
    }

    /** Where the chart draws this bar of its data, in view pixels, at the view's present size. */
    public RectF getBarBounds(BarEntry e) {
        // The library's getBarBounds fills a RectF that the caller passes in; this one takes only
        // the entry and returns a new RectF.
        RectF content = content();
        float side = fitBars ? data.getBarWidth() / 2f : 0.5f;
        float from = data.getXMin() - side;
        float range = data.getXMax() + side - from;
        float unit = content.width() / range;
        float center = content.left + (e.getX() - from) * unit;
        float half = data.getBarWidth() / 2f * unit;
        float base = yToPixel(Math.max(yMin(), Math.min(0f, yMax())), content);
        float top = yToPixel(e.getY(), content);
        return new RectF(center - half, Math.min(top, base), center + half, Math.max(top, base));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                highlightAt(event.getX());
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the bar whose column holds x, and fills the marker with it; else clears. */
    private void highlightAt(float x) {
        // A second tap on the highlighted bar keeps it highlighted; the library's chart clears the
        // highlight on a repeated tap.
        highlightedEntry = null;
        if (hasBars()) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    RectF bar = getBarBounds(e);
                    if (x >= bar.left && x <= bar.right) {
                        highlightedEntry = e;
                    }
                }
            }
        }
        if (highlightedEntry != null && marker != null) {
            // The marker is filled only once per tap here; the library calls refreshContent again
            // each time it draws the marker.
            marker.refreshContent(highlightedEntry, new Highlight());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasBars()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF content = content();

        if (axisLeft.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            int count = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < count; i++) {
                float y = content.bottom - content.height() * i / (count - 1);
                canvas.drawText(yLabel(i), content.left - pad, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        float lastLabelRight = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = getBarBounds(e);
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
                if (e == highlightedEntry) {
                    canvas.drawRect(bar, highlightPaint);
                }
                if (xAxis.isEnabled()) {
                    String label = xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis);
                    float half = textPaint.measureText(label) / 2f;
                    // A label that would overlap the one before it is left out.
                    if (bar.centerX() - half > lastLabelRight) {
                        canvas.drawText(label, bar.centerX(), getHeight() - pad, textPaint);
                        lastLabelRight = bar.centerX() + half;
                    }
                }
            }
        }

        if (highlightedEntry != null && marker != null) {
            RectF bar = getBarBounds(highlightedEntry);
            marker.draw(canvas, bar.centerX(), bar.top);
        }
    }
}
