package com.dv.View.PullToRefresh;

/** What a refreshing view shows while it is pulled or refreshing. */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
