// Stand-in for sliding-intro-screen's DotIndicator (the library is not served by any registry):
// a View drawing a row of dots, one per step, where the selected one is bigger and darker.
// In a layout the number of dots is given with app:numberOfItems
// (declared in src/main/res/values/attrs_dot_indicator.xml).
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import sv.com.delsur.ovm.R;

public class DotIndicator extends View {

    private int numberOfItems = 1;
    private int selectedItem = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float selectedRadius;
    private final float spacing;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        selectedRadius = 6 * density;
        spacing = 8 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator);
            numberOfItems = a.getInt(R.styleable.DotIndicator_numberOfItems, numberOfItems);
            a.recycle();
        }
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
        requestLayout();
        invalidate();
    }

    /** Selects the dot at this zero-based index. The change is drawn at once, never animated. */
    public void setSelectedItem(int index, boolean animate) {
        selectedItem = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(numberOfItems * 2 * selectedRadius + Math.max(0, numberOfItems - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * selectedRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowWidth = numberOfItems * 2 * selectedRadius + Math.max(0, numberOfItems - 1) * spacing;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + selectedRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < numberOfItems; i++) {
            boolean selected = i == selectedItem;
            paint.setColor(selected ? Color.rgb(0x42, 0x42, 0x42) : Color.rgb(0xBD, 0xBD, 0xBD));
            canvas.drawCircle(x, y, selected ? selectedRadius : radius, paint);
            x += 2 * selectedRadius + spacing;
        }
    }
}
