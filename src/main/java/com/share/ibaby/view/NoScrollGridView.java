/*
 * GridView that measures itself tall enough for all its rows, rather than bounding its height and
 * scrolling inside it.
 */
package com.share.ibaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动GridView
 */
public class NoScrollGridView extends GridView
{
    public NoScrollGridView(Context context)
    {
        super(context);
    }


    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    public NoScrollGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is a very
        // large size that still fits in the size bits. AT_MOST with that size lets the grid report
        // its full content height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
