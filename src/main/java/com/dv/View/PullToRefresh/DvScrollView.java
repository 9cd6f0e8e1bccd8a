/*
 * Gives DvPullToRefreshBase a ScrollView built from this view's layout attributes, and tells it
 * when the scroll position is at the top or the bottom.
 */
package com.dv.View.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A pull-to-refresh ScrollView; the child given in the layout is scrolled. */
public class DvScrollView extends DvPullToRefreshBase<ScrollView> {

    public DvScrollView(Context context) {
        super(context);
    }

    public DvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull down may begin only when the ScrollView is scrolled exactly to 0.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scroll = getRefreshableView();
        View child = scroll.getChildAt(0);
        // With no child, or scrolled to where the child's bottom meets the view's bottom, a pull
        // up may begin. A child shorter than the view gives a negative limit, so any scroll
        // position is ready.
        return child == null || scroll.getScrollY() >= child.getHeight() - scroll.getHeight();
    }
}
