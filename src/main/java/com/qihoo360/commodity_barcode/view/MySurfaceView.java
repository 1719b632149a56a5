/*
 * SurfaceView that, after its normal drawing, darkens everything outside a centred rectangle the
 * size of a frame view. The frame supplies only its width and height; its own position is not
 * used, as the clear hole is always centred in this view. With setMaskEnabled(false), or no frame
 * set, nothing is added.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class MySurfaceView extends SurfaceView {

    private View frame;

    private Paint paint;

    private boolean maskEnabled = true;

    public MySurfaceView(Context context) {
        super(context);
        initPaint();
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void setFrame(View frame) {
        this.frame = frame;
        // invalidate makes the mask redraw for the new frame's size.
        invalidate();
    }

    public final void setMaskEnabled(boolean value) {
        maskEnabled = value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (!maskEnabled) {
            return;
        }

        if (frame != null) {
            final int width = getWidth();
            final int height = getHeight();

            // Centres the hole horizontally; e.g. a 1080 px wide view with a 600 px frame gives
            // frameLeft 240 and frameRight 840.
            final int frameLeft = (width - frame.getWidth()) / 2;
            final int frameRight = frameLeft + frame.getWidth();

            // The top and bottom strips span the full width and the left and right strips only the
            // frame's height, so the four cover the outside without overlapping.
            final int frameTop = (height - frame.getHeight()) / 2;
            final int frameBottom = frameTop + frame.getHeight();

            //Top
            canvas.drawRect(0, 0, width, frameTop, paint);

            //Left
            canvas.drawRect(0, frameTop, frameLeft, frameBottom, paint);

            //Right
            canvas.drawRect(frameRight, frameTop, width, frameBottom, paint);

            //Bottom
            canvas.drawRect(0, frameBottom, width, height, paint);
        }
    }

    private final void initPaint() {
        paint = new Paint();
        // setColor replaces the whole ARGB value, so the alpha comes from the color's 0x66, which
        // is 102, the same value setAlpha set.
        paint.setAlpha(102);
        paint.setColor(0x66000000);
    }
}
