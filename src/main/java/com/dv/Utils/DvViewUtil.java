/*
 * Converts between dp, sp and pixels using the display density.
 */
package com.dv.Utils;

import android.content.Context;

public class DvViewUtil {

    public static float dip2px(Context context, float dp) {
        // The added 0.5 rounds once the caller truncates to int: 10 dp at density 1.5 gives 15.5,
        // which becomes 15.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
