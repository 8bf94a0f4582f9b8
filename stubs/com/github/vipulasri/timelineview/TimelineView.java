/*
 * Stand-in for TimelineView (not served by the registry): draws a vertical line through the
 * view and the marker drawable at its centre.
 */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker = new ColorDrawable(0xFF9E9E9E);

    public TimelineView(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read here, unlike the real TimelineView, which takes its marker size
     * and line colours from them; in this stub the colours and line width are fixed.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        canvas.drawLine(centerX, 0, centerX, getHeight(), linePaint);
        int size = Math.min(getWidth(), getHeight()) / 2;
        if (marker != null && size > 0) {
            int left = (int) centerX - size / 2;
            int top = getHeight() / 2 - size / 2;
            marker.setBounds(left, top, left + size, top + size);
            marker.draw(canvas);
        }
    }
}
