/*
 * Holds the look of one menu button. The list row calls createView once per row, which builds a
 * centered TextView with no text set, using the background, the title color and the icon above it.
 * The row uses width as the button's width in pixels.
 */
package com.dv.View.Swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** One button of a SwipeMenu: a background, an icon, a width. */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background, icon;
    private int titleColor = Color.BLACK;
    /**
     * Package-visible so that SwipeRow can size the button and add up the menu width; left at 0,
     * the button takes no room.
     */
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    View createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        view.setTextColor(titleColor);
        // The icon goes on top, drawn at its intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        return view;
    }
}
