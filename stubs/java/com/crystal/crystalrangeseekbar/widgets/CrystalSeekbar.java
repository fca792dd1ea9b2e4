// Stand-in for crystalrangeseekbar's CrystalSeekbar (the library is not served by any registry):
// a View with one thumb dragged between a minimum and a maximum. The setters take effect on
// apply(). The listener hears the value when it is set, on apply() and while the thumb is dragged.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {

    // As set, until apply() puts them in use.
    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue = 0f;

    // In use.
    private float absoluteMin = 0f;
    private float absoluteMax = 100f;
    private float value = 0f;

    private OnSeekbarChangeListener listener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 4 * density;
        thumbPaint.setColor(Color.rgb(0x1E, 0x5A, 0xA8));
    }

    public void setMinStartValue(float value) {
        minStartValue = value;
    }

    public void setMaxValue(float value) {
        maxValue = value;
    }

    /** Puts the values set in use: the thumb goes to the start value, kept between min and max. */
    public void apply() {
        // absoluteMin always becomes 0 here, since this stub has no setter for minValue, whereas
        // the library's CrystalSeekbar offers setMinValue.
        absoluteMin = minValue;
        absoluteMax = Math.max(minValue, maxValue);
        value = Math.max(absoluteMin, Math.min(absoluteMax, minStartValue));
        invalidate();
        notifyListener();
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(value);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float thumbX() {
        float range = absoluteMax - absoluteMin;
        float fraction = range == 0 ? 0 : (value - absoluteMin) / range;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveThumbTo(event.getX());
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumbTo(float x) {
        float length = trackEnd() - trackStart();
        float fraction = length <= 0 ? 0 : (x - trackStart()) / length;
        fraction = Math.max(0f, Math.min(1f, fraction));
        float newValue = absoluteMin + fraction * (absoluteMax - absoluteMin);
        if (newValue != value) {
            value = newValue;
            invalidate();
            notifyListener();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumb = thumbX();
        barPaint.setColor(Color.LTGRAY);
        canvas.drawRect(trackStart(), centerY - barHeight / 2, trackEnd(), centerY + barHeight / 2, barPaint);
        barPaint.setColor(thumbPaint.getColor());
        canvas.drawRect(trackStart(), centerY - barHeight / 2, thumb, centerY + barHeight / 2, barPaint);
        canvas.drawCircle(thumb, centerY, thumbRadius, thumbPaint);
    }
}
