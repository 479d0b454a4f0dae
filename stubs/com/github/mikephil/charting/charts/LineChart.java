// Stand-in for MPAndroidChart's LineChart: keeps its data, axes and legend and draws plain lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getDescription() {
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

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Data changed: redraw. */
    public void notifyDataSetChanged() {
        // In the library this recomputes bounds and layout without redrawing; here it only
        // redraws, since onDraw derives the bounds each time.
        invalidate();
    }

    // The stand-in takes no touch gestures, so these settings are not used.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    /** Each visible set: a line through its entries, fill, circles and formatted values as set. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : ((LineDataSet) set).values) {
                minX = Math.min(minX, entry.x);
                maxX = Math.max(maxX, entry.x);
                minY = Math.min(minY, entry.y);
                maxY = Math.max(maxY, entry.y);
            }
        }
        if (minX > maxX) {
            return;
        }
        // Only the left axis bounds apply; the right axis and each set's axis dependency are
        // ignored, and no spacing is added above or below the data as the library does.
        if (!Float.isNaN(axisLeft.min)) minY = axisLeft.min;
        if (!Float.isNaN(axisLeft.max)) maxY = axisLeft.max;
        float dp = getResources().getDisplayMetrics().density;
        RectF area = viewPort.content;
        area.set(getPaddingLeft() + 4 * dp, getPaddingTop() + 16 * dp,
                getWidth() - getPaddingRight() - 4 * dp, getHeight() - getPaddingBottom() - 4 * dp);
        float sx = maxX > minX ? area.width() / (maxX - minX) : 0;
        float sy = maxY > minY ? area.height() / (maxY - minY) : 0;
        paint.setTextAlign(Paint.Align.CENTER);
        // No axes, grid, labels, legend, description or highlight are drawn, though the library
        // draws them.
        for (int index = 0; index < data.getDataSetCount(); index++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(index);
            int count = set.values.size();
            if (!set.visible || count == 0) {
                continue;
            }
            float[] xs = new float[count], ys = new float[count];
            Path line = new Path();
            for (int k = 0; k < count; k++) {
                xs[k] = area.left + (set.values.get(k).x - minX) * sx;
                ys[k] = area.bottom - (set.values.get(k).y - minY) * sy;
                // Always straight segments: a set in CUBIC_BEZIER mode is drawn just as in LINEAR
                // mode, unlike the library.
                if (k == 0) line.moveTo(xs[k], ys[k]); else line.lineTo(xs[k], ys[k]);
            }
            if (set.drawFilled) {
                Path fill = new Path(line);
                fill.lineTo(xs[count - 1], area.bottom);
                fill.lineTo(xs[0], area.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(set.fillAlpha);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * dp);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.valueTextSize);
            for (int k = 0; k < count; k++) {
                if (set.drawCircles) {
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(xs[k], ys[k], set.circleRadius * dp, paint);
                }
                if (set.drawValues && set.formatter != null) {
                    Entry entry = set.values.get(k);
                    paint.setColor(set.valueTextColor);
                    canvas.drawText(set.formatter.getFormattedValue(entry.y, entry, index, viewPort),
                            xs[k], ys[k] - set.circleRadius * dp - 2 * dp, paint);
                }
            }
        }
    }
}
