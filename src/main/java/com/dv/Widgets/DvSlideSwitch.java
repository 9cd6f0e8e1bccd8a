/*
 * Holds one boolean that onDraw shows as the track colour and the side the knob sits on. setState
 * is the only place that changes it, and both taps and callers go through it, so the redraw and
 * the listener call follow every real change. The default size is 52×30dp unless the parent's
 * measure spec says otherwise.
 */
package com.dv.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** An on/off switch; a tap flips it. The listener hears every change of state. */
public class DvSlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;
    private SlideListener listener;

    public DvSlideSwitch(Context context) {
        super(context);
    }

    public DvSlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getState() {
        return open;
    }

    /** Tells the listener only when the state really changes, so that switches which set each
     *  other from their listeners (PushActivity) come to rest. */
    public void setState(boolean open) {
        if (this.open == open) return;
        this.open = open;
        invalidate();
        if (listener != null) {
            if (open) listener.open();
            else listener.close();
        }
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // resolveSize keeps the desired size unless the spec is EXACTLY, or AT_MOST with a smaller
        // limit.
        setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives the track round ends, and the knob's centre
        // sits r from the left or right edge.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(open ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is inset by 2dp, so a ring of track colour shows around it.
        canvas.drawCircle(open ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN makes sure ACTION_UP arrives. Any ACTION_UP flips the
        // switch, even after the finger has moved off the view.
        if (event.getAction() == MotionEvent.ACTION_UP) setState(!open);
        return true;
    }
}
