/*
 * Pie chart view. setParts stores the values and invalidates the view. onDraw sums the values and
 * draws one filled wedge per part, clockwise from 12 o'clock, inside the padded bounds. Each wedge
 * sweeps 360 × part / sum degrees and gets its own hue.
 */
package com.ne.messenger.pro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie with one slice per part, each slice's sweep in proportion to its share of the sum.
 */
public class ExclusivePieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starts empty so that onDraw draws nothing before setParts is called. The array given to
     * setParts is kept, not copied, so later changes to it show on the next draw.
     */
    private long[] parts = new long[0];

    public ExclusivePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParts(long[] parts) {
        this.parts = parts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long sum = 0;
        for (long part : parts) {
            sum += part;
        }
        // An empty array or all-zero parts draws nothing, which also avoids dividing by zero
        // below.
        if (sum == 0) {
            return;
        }
        // The pie fills the view less its padding. A non-square area gives an oval.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Canvas angles start at 3 o'clock and run clockwise, so -90 degrees is straight up.
        float start = -90f;
        for (int i = 0; i < parts.length; i++) {
            // Example: parts {3, 2} give a sum of 5 and sweeps of 216 and 144 degrees, which
            // AppCountsTest checks.
            float sweep = 360f * parts[i] / sum;
            // Hues spread evenly round the wheel, so every slice has a colour of its own.
            paint.setColor(Color.HSVToColor(new float[] { 360f * i / parts.length, 0.7f, 0.9f }));
            // useCenter is true, so each arc is closed to the centre as a wedge rather than drawn
            // as a bare arc.
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}
