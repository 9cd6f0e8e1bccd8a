package com.dv.View.Swipebacklayout.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dv.View.Swipebacklayout.SwipeBackLayout;

/** An activity that the user can close by dragging it away from the screen's edge. */
public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
