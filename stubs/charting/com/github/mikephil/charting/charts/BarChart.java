// Stand-in for MPAndroidChart (v3.1.0 API; the library is not served by the package registries here):
// only the members the app calls, and what the BarChart view needs to draw them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A bar chart view: draws each entry of each data set as a bar (width 0.85 x-units, heights scaled
 * to the largest value) with its value above it, and below them the x axis line, grid lines and
 * the x-axis labels of every whole x position. No legend, description, y axis or touch handling.
 */
public class BarChart extends View {
    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private float extraBottomOffset, phaseY = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) { this.data = data; }
    public BarData getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    /** The view handles no touches: nothing to switch. */
    public void setTouchEnabled(boolean b) { }
    /** in dp */
    public void setExtraBottomOffset(float dp) { extraBottomOffset = dp; }

    /** Bars grow from 0 to their heights in millis. */
    public void animateY(int millis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(millis);
        a.addUpdateListener(v -> { phaseY = (Float) v.getAnimatedValue(); invalidate(); });
        a.start();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (data == null) return;
        float dp = getResources().getDisplayMetrics().density;
        float xmin = Float.MAX_VALUE, xmax = -Float.MAX_VALUE, ymax = 0, valueText = 0;
        for (BarDataSet s : data.getDataSets()) {
            valueText = Math.max(valueText, s.getValueTextSize() * dp);
            for (int i = 0; i < s.getEntryCount(); i++) {
                BarEntry e = s.getEntryForIndex(i);
                xmin = Math.min(xmin, e.getX());
                xmax = Math.max(xmax, e.getX());
                ymax = Math.max(ymax, e.getY());
            }
        }
        if (xmin > xmax) return;
        xmin -= 0.5f;
        xmax += 0.5f;
        if (ymax <= 0) ymax = 1;
        boolean labels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float labelText = xAxis.getTextSize() * dp;
        float left = 8 * dp, right = getWidth() - 8 * dp, top = 8 * dp + valueText * 1.2f;
        float bottom = getHeight() - 8 * dp - extraBottomOffset * dp - (labels ? labelText * 2.6f : 0);
        float unit = (right - left) / (xmax - xmin);
        for (BarDataSet s : data.getDataSets()) {
            ValueFormatter f = s.getValueFormatter();
            for (int i = 0; i < s.getEntryCount(); i++) {
                BarEntry e = s.getEntryForIndex(i);
                float cx = left + (e.getX() - xmin) * unit, h = (bottom - top) * e.getY() / ymax * phaseY;
                paint.setColor(s.getColor());
                c.drawRect(cx - 0.425f * unit, bottom - h, cx + 0.425f * unit, bottom, paint);
                paint.setColor(Color.BLACK);
                paint.setTextSize(s.getValueTextSize() * dp);
                paint.setTextAlign(Paint.Align.CENTER);
                c.drawText(f == null ? String.valueOf(e.getY()) : f.getFormattedValue(e.getY()), cx, bottom - h - valueText * 0.3f, paint);
            }
        }
        if (!xAxis.isEnabled()) return;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp);
        if (xAxis.isDrawAxisLineEnabled()) c.drawLine(left, bottom, right, bottom, paint);
        paint.setTextSize(labelText);
        for (int x = (int) Math.ceil(xmin); x <= xmax; x++) {
            float cx = left + (x - xmin) * unit;
            if (xAxis.isDrawGridLinesEnabled()) c.drawLine(cx, top, cx, bottom, paint);
            if (!labels) continue;
            String t = xAxis.getValueFormatter() == null ? String.valueOf(x) : xAxis.getValueFormatter().getFormattedValue(x);
            int cut = t.lastIndexOf(' ');
            // a label wider than its bar's slot goes on two lines, broken at its last space
            if (paint.measureText(t) > unit && cut > 0) {
                c.drawText(t.substring(0, cut), cx, bottom + labelText * 1.2f, paint);
                c.drawText(t.substring(cut + 1), cx, bottom + labelText * 2.4f, paint);
            } else {
                c.drawText(t, cx, bottom + labelText * 1.2f, paint);
            }
        }
    }
}
