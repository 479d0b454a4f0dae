/*
 * Custom view that draws an arc gauge in three passes each frame: a dim full track, a bright sweep
 * and a filled end dot, all with one reused Paint.
 */
package com.bridatro.weather.weather.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half circle from left to right over the top; the part up to the progress is drawn bright,
 * with a dot at its end. Progress outside 0..max is drawn at the nearer end.
 */
public class CircularSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke is 4 dp converted to px, e.g. 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // Radius fits half the width or the full height, less one stroke, e.g. a 200 by 120 view
        // with an 8 px stroke gives min(100, 120) - 8 = 92.
        float r = Math.min(getWidth() / 2f, getHeight()) - stroke;
        oval.set(getWidth() / 2f - r, getHeight() - r - stroke / 2, getWidth() / 2f + r, getHeight() + r - stroke / 2);
        // Fraction of 180 degrees, e.g. progress 25 of 100 sweeps 45; a max of 0 or less draws no
        // sweep instead of dividing by it.
        float sweep = max <= 0 ? 0 : 180f * Math.max(0, Math.min(progress, max)) / max;
        // Reset on each draw because the previous frame ended in FILL for the dot.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawArc(oval, 180, sweep, false, paint);
        double angle = Math.toRadians(180 + sweep);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(oval.centerX() + (float) (r * Math.cos(angle)), oval.centerY() + (float) (r * Math.sin(angle)), stroke * 2, paint);
    }
}
