package com.apps.kuki.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The full-screen image: pinch to zoom it up to four times, and drag it while it is zoomed.
 */
public class TouchImej extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImej(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_ZOOM));
                setScaleX(zoom);
                setScaleY(zoom);
                if (zoom == 1f) {
                    setTranslationX(0f);
                    setTranslationY(0f);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean zoomed = getScaleX() > 1f;
        // Raw coordinates: the view's own ones move with it while it is dragged.
        if (zoomed && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // While zoomed, the pager must not take the drag for a page swipe.
        getParent().requestDisallowInterceptTouchEvent(zoomed);
        return true;
    }
}
