/*
 * Feeds every touch to a scale detector and a gesture detector. Pinches change mScale and
 * post-scale mMatrix about the focus point, drags post-translate the matrix only while mScale is
 * above 1, and confirmed single taps call the listener. Once the first pinch switches the view to
 * the MATRIX scale type, the image is shown through mMatrix.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom (1x to 3x around the fingers, dragging while zoomed) and a single-tap
 * callback. Long presses still reach the OnLongClickListener.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3.0f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the matrix captured at the first pinch, kept between 1 and MAX_SCALE.
     */
    private float mScale = 1.0f;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnPhotoTapListener != null) {
                    mOnPhotoTapListener.onPhotoTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the drag is ignored, so the unzoomed image never moves. The distances are
                // negated because they are reported as old position minus new.
                if (mScale > 1.0f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Zoom starts from the matrix the current scale type draws with.
                if (getScaleType() != ScaleType.MATRIX) {
                    mMatrix.set(getImageMatrix());
                    mScale = 1.0f;
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running scale, then applies only its ratio to the old scale. At 2.5
                // with a factor of 1.5, the target 3.75 is clamped to 3, so the matrix is scaled
                // by 1.2.
                float newScale = Math.max(1.0f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = newScale / mScale;
                mScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true below keeps the whole gesture in this
        // view.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mScale > 1.0f && getParent() != null) {
            // Keeps the pager from taking drags meant to move the zoomed image.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        return true;
    }
}
