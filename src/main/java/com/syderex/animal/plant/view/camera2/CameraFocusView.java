/*
 * Draws a green stroked square over whatever the image view shows, centred on a touch point, until
 * it is cleared; setting or clearing the square calls invalidate so onDraw repaints with or
 * without it.
 */
package com.syderex.animal.plant.view.camera2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 盖在预览上，画出触摸对焦的方框
 */
public class CameraFocusView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF focusRect;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.GREEN);
    }

    /**
     * 以触摸点为中心画对焦框
     */
    public void setTouchFoucusRect(float x, float y) {
        // The half side is 36 dp in pixels: at density 2.0, a touch at (100, 100) gives a square
        // from 28 to 172 on both axes.
        float half = 36 * getResources().getDisplayMetrics().density;
        focusRect = new RectF(x - half, y - half, x + half, y + half);
        invalidate();
    }

    /**
     * 对焦结束，去掉对焦框
     */
    public void disDrawTouchFocusRect() {
        focusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect != null) {
            canvas.drawRect(focusRect, mPaint);
        }
    }
}
