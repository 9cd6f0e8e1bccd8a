/*
 * Gives DvPullToRefreshBase a ListView and the checks that tell it when the list sits at its top
 * or bottom, so that pulling further becomes a refresh gesture. The adapter and listener setters
 * pass straight to the inner ListView. setEmptyView puts the empty view in the base class's
 * wrapper frame, so it lies over the list.
 */
package com.dv.View.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. Its list starts with an empty, unselectable header row, which the
 * callers' item listeners count (adapter item = position - 1, minus their own headers).
 */
public class DvListView extends DvPullToRefreshBase<ListView> {

    public DvListView(Context context) {
        super(context);
    }

    public DvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // The blank header can't be selected (false) and carries no data (null); it shifts every
        // adapter position by one.
        list.addHeaderView(new View(context), null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // A hidden or childless list counts as being at its top. Otherwise, position 0 must be the
        // first visible one and its top must not be above the top padding, so a partly scrolled
        // first row is not ready.
        return list.getVisibility() != VISIBLE || first == null
                || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        // Ready at the end when the last position is visible and its bottom is inside the bottom
        // padding; getCount includes the header row, so the last position is getCount() - 1.
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getVisibility() != VISIBLE || last == null
                || list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /** Shows the view over the list while the list has no rows, in place of the one set before. */
    public void setEmptyView(View emptyView) {
        View old = getRefreshableView().getEmptyView();
        // The previous empty view is removed from the wrapper only when a different one replaces
        // it.
        if (old != null && old != emptyView) wrapper.removeView(old);
        // A view can have only one parent and addView throws otherwise, so the view is first taken
        // from any other parent.
        if (emptyView.getParent() != wrapper) {
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            wrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The ListView itself then shows the empty view and hides the list while its adapter is
        // empty.
        getRefreshableView().setEmptyView(emptyView);
    }
}
