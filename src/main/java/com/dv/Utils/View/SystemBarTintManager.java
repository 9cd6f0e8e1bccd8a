/*
 * Adds a view as tall as the platform's status_bar_height dimension to the top of the activity's
 * decor view, hidden at first. setStatusBarTintEnabled shows or hides it, and
 * setStatusBarTintResource paints its background.
 */
package com.dv.Utils.View;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws a tint view behind a translucent status bar.
 */
public class SystemBarTintManager {
    private final View statusBarView;

    public SystemBarTintManager(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the dimension is not found (id 0), the view gets height 0 and shows nothing even
        // when enabled.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        statusBarView = new View(activity);
        statusBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        // Kept hidden until setStatusBarTintEnabled(true), so adding it does not change how the
        // window looks.
        statusBarView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarView.setBackgroundResource(res);
    }
}
