/*
 * Nothing is drawn as a switch until setImageResource has decoded all five bitmaps; until then
 * frame is null, and onMeasure and onDraw fall back to ImageView. Once frame is set, the view's
 * size is exactly the frame bitmap's size. onTouchEvent tracks touching to choose the knob image
 * and flips checked on ACTION_UP through setChecked, which alone changes checked and notifies the
 * listener.
 */
package com.dv.Widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;

/**
 * A switch drawn from five bitmaps: the sliding bottom (its left part shows when on) seen through
 * the mask, the frame over it, and the knob (right when on, left when off; the pressed knob
 * while touched). A tap flips it.
 */
public class DvSlidingButton extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * SRC_IN keeps the bottom bitmap's pixels only where the mask has already drawn, so the mask's
     * shape cuts the bottom.
     */
    private final PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Bitmap bottom, frame, mask, unpressed, pressed;
    private boolean checked, touching;
    private CompoundButton.OnCheckedChangeListener listener;

    public DvSlidingButton(Context context) {
        super(context);
    }

    public DvSlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int bottom, int frame, int mask, int unpressed, int pressed) {
        Resources res = getResources();
        this.bottom = BitmapFactory.decodeResource(res, bottom);
        this.frame = BitmapFactory.decodeResource(res, frame);
        this.mask = BitmapFactory.decodeResource(res, mask);
        this.unpressed = BitmapFactory.decodeResource(res, unpressed);
        this.pressed = BitmapFactory.decodeResource(res, pressed);
        // The measured size comes from the frame bitmap, so a new set of images needs a new layout
        // pass.
        requestLayout();
        invalidate();
    }

    /** Like CompoundButton: the listener (given no button) hears only real changes. */
    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(null, checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once frame is set, the measure specs are ignored.
        if (frame == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else setMeasuredDimension(frame.getWidth(), frame.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MOVE leaves touching unchanged, so the pressed knob stays for the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                setChecked(!checked);
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            super.onDraw(canvas);
            return;
        }
        int w = frame.getWidth();
        // The offscreen layer makes SRC_IN blend against the mask alone, not against whatever lies
        // under the view; restoreToCount then merges the result onto the canvas.
        int layer = canvas.saveLayer(0, 0, w, frame.getHeight(), null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(srcIn);
        // When on, the bottom is drawn at x = 0, showing its left part. When off, its right edge
        // is aligned with the frame's: a 100px frame with a 160px bottom gives x = -60.
        canvas.drawBitmap(bottom, checked ? 0 : w - bottom.getWidth(), 0, paint);
        // The xfermode is reset so that the frame, the knob and the next onDraw's mask are drawn
        // normally.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        canvas.drawBitmap(frame, 0, 0, paint);
        Bitmap knob = touching ? pressed : unpressed;
        // When checked, the knob sits at the right edge: a 100px frame with a 40px knob gives x =
        // 60.
        canvas.drawBitmap(knob, checked ? w - knob.getWidth() : 0, 0, paint);
    }
}
