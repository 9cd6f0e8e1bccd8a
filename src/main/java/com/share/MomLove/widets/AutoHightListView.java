/*
 * Lets a list sit inside another scrolling container by ignoring the height its parent offers and
 * taking the height of all its rows.
 */
package com.share.MomLove.widets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
* A ListView measured with the largest AT_MOST height, so that it shows all of its items.
*/
public class AutoHightListView extends ListView {
    public AutoHightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoHightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHightListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911. That fits in the 30 bits a MeasureSpec keeps for
        // the size beside its two mode bits, so packing it does not overwrite the AT_MOST mode.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
