/*
 * attachToActivity moves the activity's content into this frame and puts the frame in the decor
 * view in its place. onInterceptTouchEvent notes where each touch starts. It takes the gesture
 * once a drag that began within 20dp of the left edge, with EDGE_LEFT enabled, moves right farther
 * than both touch slop and its vertical movement. onTouchEvent then shifts the content right by
 * the drag. On release it either finishes the activity with no animation or puts the content back.
 */
package com.dv.View.Swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content: a drag that starts at a tracked edge moves the content along, and
 * letting go past a third of the width closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Bit flag tested against the mask given to setEdgeTrackingEnabled; the left edge is the only
     * one checked.
     */
    public static final int EDGE_LEFT = 1;

    private final int edgeSize, touchSlop;
    private Activity activity;
    private View content;
    private int edgeFlags;
    private float downX, downY;
    private boolean fromEdge, dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        // Width of the edge zone; at density 3.0 it is 60 px.
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Moves the activity's content view out of its window's decor view into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is taken as the content, so this must run after the
        // activity's content view is in place.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A gesture can become a swipe only if it starts inside the edge zone, and
                // fromEdge is set once per gesture.
                fromEdge = (edgeFlags & EDGE_LEFT) != 0 && downX < edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Worked out again on each move, so a drag that starts mostly vertical can still
                // be taken later once its horizontal part leads. Example: touchSlop 24, dx 30 and
                // dy 10 give dragging.
                dragging = fromEdge && dx > touchSlop && dx > Math.abs(event.getY() - downY);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures that did not start at the edge are left to other views.
        if (!fromEdge) return false;
        // A drag to the left of the start point keeps the content at 0 instead of moving it off to
        // the left.
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fromEdge = dragging = false;
                // Only a real release past a third of the width closes the activity; a cancel
                // always puts the content back. Example: at width 1080, dx must exceed 360.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                    // Zero animations keep the system transition from playing over content that
                    // was already dragged away.
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
