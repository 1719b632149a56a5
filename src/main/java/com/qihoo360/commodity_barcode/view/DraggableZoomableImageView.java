/*
 * Shows one bitmap that the user can move with one finger and scale with two, and treats a short,
 * nearly still touch as a click. onLayout fits the bitmap into the view once, and onTouchEvent
 * then moves the left, top, right and bottom edges from the touch stream. bounds mirrors those
 * edges: it is the area onDraw scales the bitmap into, and the area a finger must stay inside for
 * moves to apply.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DraggableZoomableImageView extends View {

    /**
     * Must be set before the first layout; onLayout and updateBottom read its size and onDraw
     * draws it.
     */
    private Bitmap bitmap;

    /**
     * Integer.MIN_VALUE marks that onLayout has not yet placed the image; the other three edges
     * mean nothing until it has.
     */
    private int left = Integer.MIN_VALUE;
    private int top;
    private int bottom;
    private int right;

    /**
     * Pointer ids of the dragging finger and, while zooming, of the second finger;
     * Integer.MIN_VALUE means none.
     */
    private int primaryPointerId = Integer.MIN_VALUE;
    private int secondaryPointerId = Integer.MIN_VALUE;

    /**
     * Finger position at the start of the current drag, paired with the edge snapshot below; each
     * move shifts that snapshot by the finger's offset from this point.
     */
    private int downX;
    private int downY;

    //记录手指落下时大图在View上的位置
    private int downLeft;
    private int downRight;
    private int downTop;
    private int downBottom;

    /**
     * Time of ACTION_DOWN, used with downX and downY to tell a tap from a drag.
     */
    private long downTime = 0;

    private int touchX;
    private int touchY;

    /**
     * RESET between gestures, DRAG with one tracked finger, ZOOM once a second finger lands.
     */
    private int touchMode = RESET;

    private static final int RESET = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Finger spacing and primary finger position at the previous zoom step; each ZOOM move scales
     * relative to these and then replaces them.
     */
    private float lastDistance;
    private float lastX;
    private float lastY;

    private Rect bounds = new Rect();

    public DraggableZoomableImageView(Context context) {
        super(context);
    }

    public DraggableZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For the down and pointer up/down actions, the action index is the pointer that changed,
        // and touchX and touchY are its coordinates.
        int pointerId = event.getPointerId(event.getActionIndex());
        touchX = (int) event.getX(event.getActionIndex());
        touchY = (int) event.getY(event.getActionIndex());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //单点触控
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts here, so the time, the finger and the current edges are
                // snapshotted for the moves and the tap test that follow.
                downTime = System.currentTimeMillis();
                touchMode = DRAG;
                primaryPointerId = pointerId;
                secondaryPointerId = Integer.MIN_VALUE;

                downX = touchX;
                downY = touchY;

                downTop = top;
                downRight = right;
                downBottom = bottom;
                downLeft = left;

                break;
            case MotionEvent.ACTION_UP:
                touchMode = RESET;
                long duration = System.currentTimeMillis() - downTime;
                float deltaX = touchX - downX;
                float deltaY = touchY - downY;
                double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // A tap must end within 300 ms and less than 15 px from where it started; e.g.
                // moving 9 px right and 12 px down gives a distance of exactly 15, which is not a
                // tap.
                if (duration < 300 && distance < 15) {
                    //view被认作点击处理
                    performClick();
                }

                primaryPointerId = Integer.MIN_VALUE;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag applies only while the finger is inside the image, and it offsets the
                // edges saved at the down event rather than the current ones, so each move is
                // measured from the start of the drag.
                if (touchMode == DRAG && pointerId == primaryPointerId) {
                    if (bounds.contains(touchX, touchY)) {
                        left = (touchX - downX) + downLeft;
                        right = (touchX - downX) + downRight;
                        top = (touchY - downY) + downTop;
                        bottom = (touchY - downY) + downBottom;
                        // Recomputing bottom from the width and top keeps the drawn height in the
                        // bitmap's aspect ratio.
                        updateBottom();

                        bounds.left = left;
                        bounds.top = top;
                        bounds.right = right;
                        bounds.bottom = bottom;
                        invalidate();
                    }
                } else if (touchMode == ZOOM
                        && (pointerId == primaryPointerId || pointerId == secondaryPointerId)) {

                    if (bounds.contains(touchX, touchY)) {
                        float newDistance = distance(
                                event.getX(0),
                                event.getX(1),
                                event.getY(0),
                                event.getY(1)
                        );
                        float finalX;
                        float finalY;
                        // Follows the primary finger at whichever index it currently has, so the
                        // zoom anchor moves with it and the pinch also pans.
                        if (event.getPointerId(0) == primaryPointerId) {
                            finalX = event.getX(0);
                            finalY = event.getY(0);
                        } else {
                            finalX = event.getX(1);
                            finalY = event.getY(1);
                        }
                        // Ratio of the finger spacing now to the spacing at the last step; e.g.
                        // 300 px after 200 px gives 1.5.
                        final float scale = newDistance / lastDistance;

                        //以主触点上一次的位置 ( lastX & lastY -> finalX & finalY ) 为基准进行缩放
                        float x = lastX;
                        float y = lastY;
                        // Each edge keeps its distance from the primary finger's last position,
                        // multiplied by scale, but measured from its new position; with lastX 100,
                        // finalX 110, left 0, right 200 and scale 1.5, left becomes -40 and right
                        // becomes 260, a width of 300.
                        if (scale != 1) {
                            top = (int)(finalY - (y - top) * scale);
                            bottom = (int)(finalY + (bottom - y) * scale);
                            left = (int)(finalX - (x - left) * scale);
                            right = (int)(finalX + (right - x) * scale);
                        }

                        // Storing this step's values makes the next move scale from here rather
                        // than from the start of the pinch.
                        lastDistance = newDistance;
                        lastX = finalX;
                        lastY = finalY;

                        updateBottom();
                        bounds.left = left;
                        bounds.top = top;
                        bounds.right = right;
                        bounds.bottom = bottom;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多点触控
                if (event.getPointerCount() == 2) {
                    touchMode = ZOOM;
                    secondaryPointerId = pointerId;
                    lastDistance = distance(
                            event.getX(0),
                            event.getX(1),
                            event.getY(0),
                            event.getY(1)
                    );

                    if (event.getPointerId(0) == primaryPointerId) {
                        lastX = event.getX(0);
                        lastY = event.getY(0);
                    } else {
                        lastX = event.getX(1);
                        lastY = event.getY(1);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a tracked finger lifts, the other one carries on dragging; if the primary
                // lifted, the secondary's id takes its place.
                if (pointerId == primaryPointerId || pointerId == secondaryPointerId) {
                    touchMode = DRAG;
                    if (pointerId == primaryPointerId) {
                        primaryPointerId = secondaryPointerId;
                    }
                    secondaryPointerId = Integer.MIN_VALUE;
                    int remainingIndex;
                    // The remaining finger is taken as the other of indices 0 and 1, and the drag
                    // anchor and edge snapshot restart from it so the next move is measured from
                    // its current spot.
                    if (event.getActionIndex() == 0) {
                        remainingIndex = 1;
                    } else {
                        remainingIndex = 0;
                    }
                    downX = (int) event.getX(remainingIndex);
                    downY = (int) event.getY(remainingIndex);

                    downTop = top;
                    downRight = right;
                    downBottom = bottom;
                    downLeft = left;
                }
                break;
            default:
                //do nothing
        }
        // Returning true claims the whole gesture, so the later MOVE and UP events reach this
        // view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The fit runs only on the first layout, so the user's position and zoom survive any later
        // layout.
        if (left == Integer.MIN_VALUE) {
            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();

            int viewWidth = getWidth();
            int viewHeight = getHeight();

            // An image that fits is centred at its own size; otherwise it is shrunk to fit with
            // its aspect ratio kept. E.g. a 2000x1000 image in a 1080x1920 view takes the next
            // branch: its height becomes 1000*1080/2000 = 540, so top is 690 and bottom is 1230.
            if (imgWidth <= viewWidth && imgHeight <= viewHeight) {
                left = (viewWidth - imgWidth) / 2;
                right = viewWidth - left;
                top = (viewHeight - imgHeight) / 2;
                bottom = viewHeight - top;
            } else if (imgWidth > viewWidth && imgHeight <= viewHeight) {
                left = 0;
                right = viewWidth;
                top = (viewHeight - (imgHeight * viewWidth / imgWidth)) / 2;
                bottom = viewHeight - top;
            } else if (imgWidth <= viewWidth && imgHeight > viewHeight) {
                top = 0;
                bottom = viewHeight;
                left = (viewWidth - (imgWidth * viewHeight / imgHeight)) / 2;
                right = viewWidth - left;
            } else if (imgWidth > viewWidth && imgHeight > viewHeight) {

                // When both sides are too large, the image is scaled to the full height if the
                // resulting width fits, else to the full width; e.g. a 2000x4000 image in a
                // 1000x1000 view gets width 1000*2000/4000 = 500, so left is 250 and right is 750.
                int heightFillWidth = (viewHeight * imgWidth / imgHeight);

                int widthFillHeight = (imgHeight * viewWidth / imgWidth);

                if (heightFillWidth <= viewWidth) {
                    left = (viewWidth - heightFillWidth) / 2;
                    right = viewWidth - left;
                    top = 0;
                    bottom = viewHeight;
                } else {
                    left = 0;
                    right = viewWidth;
                    top = (viewHeight - widthFillHeight) / 2;
                    bottom = viewHeight - top;
                }
            }

            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rect draws the whole bitmap, scaled into bounds.
        canvas.drawBitmap(bitmap, null, bounds, null);
        super.onDraw(canvas);
    }

    /**
     * 计算两点距离
     */
    private static float distance(float x0, float x1, float y0, float y1) {
        // Euclidean distance; both x values come before both y values in the arguments.
        return (float)Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    }

    private void updateBottom() {
        // Height follows width by the bitmap's height-to-width ratio, rounded down; a 300 px wide
        // box for a 200x100 bitmap gets bottom = top + 150.
        bottom = (right - left) * bitmap.getHeight() / bitmap.getWidth() + top;
    }
}
