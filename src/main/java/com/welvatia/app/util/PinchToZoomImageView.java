/*
 * Zooms by scaling the whole view, not an image matrix. A ScaleGestureDetector is fed every touch,
 * updates one running scale factor, and applies it through the view's scale and pivot properties.
 */
package com.welvatia.app.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/*
 * An ImageView that a pinch zooms in and out, between its own size and five times that, about the
 * point between the fingers.
 */
public class PinchToZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 5f;
    private ScaleGestureDetector scaleDetector;
    /**
     * Running product of the detector's per-step factors, clamped to the range 1 to MAX_SCALE. For
     * example, 2.0 followed by a step of 3 gives 6, which is clamped to 5; a step of 0.4 from 2.0
     * gives 0.8, which is clamped to 1.
     */
    private float scale = 1f;

    public PinchToZoomImageView(Context context) {
        this(context, null);
    }

    public PinchToZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                // The pivot moves to the current focus on every step, so the zoom follows the
                // midpoint of the fingers as they move.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consumes every event so the detector sees the whole gesture. The base class's
        // onTouchEvent is never called.
        return true;
    }
}
