/*
 * Lets the user place an image under a square crop frame and cut that square out. A child
 * ImageView draws the image through one matrix: pinches scale it about the focus point and
 * one-finger drags translate it. The frame is a square centred in the view, inset by padding, and
 * is recomputed on every size change. The image is refitted to cover the frame whenever the size
 * or bitmap changes. dispatchDraw shades everything outside the frame over the child, and clip
 * renders the child into a view-sized bitmap and copies the frame's pixels.
 */
package com.share.MomLove.widets.iamgecut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image the user drags and pinches under a square frame; clip() cuts out what lies inside the
 * frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    /**
     * 20 dp in pixels, left between the frame and the nearer pair of view edges.
     */
    private final int padding;
    private final Rect frame = new Rect();
    private float lastX, lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadePaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        fitImage();
    }

    /**
     * Scales the image to cover the frame and centres it on the frame.
     */
    private void fitImage() {
        // Returns until both a drawable and a laid-out frame exist. setImageBitmap and
        // onSizeChanged each call this, so whichever runs last does the fit.
        if (imageView.getDrawable() == null || frame.isEmpty()) {
            return;
        }
        int w = imageView.getDrawable().getIntrinsicWidth();
        int h = imageView.getDrawable().getIntrinsicHeight();
        // Taking the larger ratio makes the image cover the frame in both directions. A 1000×500
        // image on a 600 px frame gets scale max(0.6, 1.2) = 1.2, becomes 1200×600, and is centred
        // with 300 px spilling over each side.
        float scale = Math.max(frame.width() / (float) w, frame.height() / (float) h);
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - w * scale / 2, frame.centerY() - h * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square side is the shorter view side minus both paddings. A 1080×1920 view with 60
        // px padding gets a 960 px frame at left 60 and top 480.
        int size = Math.min(w, h) - 2 * padding;
        frame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so a pinch is tracked while the switch
        // below handles drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Translates only with one finger and no pinch in progress. lastX and lastY update
                // either way, so the next drag step starts from the current point.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // go on from the finger that stays down
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Four rectangles above, below, left and right of the frame shade the outside without
        // covering the frame. They are drawn after the children, so they lie over the image.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }

    public Bitmap clip() {
        // Only the ImageView is rendered, so the shade and the border are not in the result.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }
}
