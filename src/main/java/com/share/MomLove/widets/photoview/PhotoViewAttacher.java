/*
 * Drives a PhotoView's image matrix from touch. baseMatrix fits the drawable, centred, into the
 * view; suppMatrix holds the user's zoom and pan; apply shows the two combined. Pinching scales
 * suppMatrix about the focus point, kept between 1 and MAX_SCALE, and one-finger dragging pans
 * only while zoomed in. Every size change and every call to update rebuilds the base fit and drops
 * the user's zoom.
 */
package com.share.MomLove.widets.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Fits the PhotoView's image into the view and lets the user pinch it (1x to 3x) and drag it.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_SCALE = 3f;

    private final PhotoView photoView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public PhotoViewAttacher(PhotoView photoView) {
        this.photoView = photoView;
        photoView.setOnTouchListener(this);
        photoView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(photoView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // scale is where this step would lead. Outside 1..3, the factor is cut so the
                // result lands on the bound: at 2.5 with factor 1.5, scale 3.75 gives factor 3 /
                // 2.5 = 1.2, ending at 3.
                float scale = getScale() * factor;
                if (scale < 1f || scale > MAX_SCALE) {
                    factor = Math.max(1f, Math.min(MAX_SCALE, scale)) / getScale();
                }
                // Reaching 1 resets suppMatrix completely, dropping any pan too, so the image
                // returns to exactly the fitted view.
                if (scale <= 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                apply();
                return true;
            }
        });
        update();
    }

    /**
     * Reads only the x scale of suppMatrix, so the value is the zoom relative to the fit; 1 means
     * no zoom.
     */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the current image into the view again, at scale 1. Call it when a new image is set.
     */
    public void update() {
        Drawable drawable = photoView.getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // Before layout the width is 0 and the base stays identity. When the size later changes,
        // onLayoutChange calls update again.
        if (drawable != null && photoView.getWidth() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, photoView.getWidth(), photoView.getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    public void refresh() {
        update();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, so zoom focus points and drag distances act
        // in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        photoView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is allowed only above scale 1, so the fitted image cannot be dragged
                // away from the centre.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && getScale() > 1f) {
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits only when the width or height changed, not when the view moves at the same size.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
