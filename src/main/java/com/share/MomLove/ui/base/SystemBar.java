/*
 * Base activity that turns on swipe-to-go-back from the left edge. It sets the edge mode once
 * after creation and again on every resume, so any other edge setting made in between is
 * overwritten.
 */
package com.share.MomLove.ui.base;

import android.os.Bundle;

import com.dv.View.Swipebacklayout.SwipeBackLayout;
import com.dv.View.Swipebacklayout.app.SwipeBackActivity;

public class SystemBar extends SwipeBackActivity {
    
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }
}
