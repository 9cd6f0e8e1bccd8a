package com.dv.View.Swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/** A SwipeMenuListView as tall as all its rows, for a list inside a scroll view (ChatHistoryFragment). */
public class SwipeListView extends SwipeMenuListView {

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
