/*
 * Draws a badge over a target view. The constructor styles the badge and restructures the view
 * tree at once: the target must already have a ViewGroup parent. A new FrameLayout takes the
 * target's slot in that parent (same index and layout params) and holds the target with the badge
 * above it. The badge starts hidden. Position and margins are only stored by their setters and
 * take effect at the next show(), which turns them into FrameLayout gravity and margins.
 */
package com.dv.Widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge (a count, a date or a dot) over a corner of a target view. The target is moved
 * into a FrameLayout that takes its place in its parent and holds the badge as well.
 */
public class DvBadgeView extends TextView {

    /**
     * These are the codes setBadgePosition accepts. Any other value falls to the switch default in
     * show(), which places the badge top right, the same as the initial position.
     */
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private final GradientDrawable background = new GradientDrawable();
    private int position = POSITION_TOP_RIGHT;
    private int horizontalMargin, verticalMargin;

    public DvBadgeView(Context context, View target) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        // Both margins default to 5dp.
        horizontalMargin = verticalMargin = (int) (5 * dp);
        background.setColor(0xCCFF0000);
        background.setCornerRadius(8 * dp);
        setBackground(background);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding((int) (5 * dp), 0, (int) (5 * dp), 0);
        setMinWidth((int) (8 * dp));
        setMinHeight((int) (8 * dp));
        // The badge stays hidden until show() is called.
        setVisibility(GONE);

        // A target with no parent gives null here, and the next line then throws a
        // NullPointerException.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The layout params are read before the target is removed and given to the container, so
        // the container keeps the target's size and place. The target itself is then re-added to
        // the FrameLayout with default params.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, lp);
        container.addView(target);
        // The badge is added after the target, so it is drawn on top of it.
        container.addView(this);
    }

    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
        }
        // The same margins are set on opposite edges, so they apply to whichever edges the chosen
        // gravity uses.
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(lp);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
