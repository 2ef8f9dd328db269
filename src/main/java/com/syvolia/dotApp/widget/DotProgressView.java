/*
 * Custom view that draws progress as ten dots. setProgress clamps the value, updates the spoken
 * description and asks for a redraw.
 */
package com.syvolia.dotApp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress (0-100) drawn as a row of dots, filled from the left.
 */
public class DotProgressView extends View {
    private static final int DOT_COUNT = 10;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;

    public DotProgressView(Context context) {
        this(context, null);
    }

    public DotProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filledPaint.setColor(Color.rgb(0x1E, 0x3A, 0x5F));
        emptyPaint.setColor(Color.LTGRAY);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0, and the description
        // then reads "100%" or "0%".
        this.progress = Math.max(0, Math.min(100, progress));
        setContentDescription(this.progress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) DOT_COUNT;
        // Each dot gets an equal slot across the width, and its radius is a third of the smaller
        // of slot and height; for example, width 300 and height 60 give slot 30 and radius 10.
        float radius = Math.min(step, getHeight()) / 3f;
        // Integer division rounds down, so 45 fills 4 dots, 9 fills none, and only 100 fills all
        // ten.
        int filled = progress * DOT_COUNT / 100;
        for (int i = 0; i < DOT_COUNT; i++) {
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, i < filled ? filledPaint : emptyPaint);
        }
    }
}
