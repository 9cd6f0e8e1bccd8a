package com.share.MomLove.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.share.MomLove.R;

/**
 * Base of the app's screens: OpenBaeActivity's title bar, progress dialog and HTTP callbacks, plus
 * a back listener, an icon menu and the edit/done header action that ScheduleActivity toggles.
 */
public abstract class BaseActivity extends OpenBaeActivity {
    protected Resources resources;
    protected View headerActionView, headerEditView, headerDoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        resources = getResources();
        super.onCreate(savedInstanceState);
        headerActionView = findViewById(R.id.header_action);
        headerEditView = findViewById(R.id.header_edit);
        headerDoneView = findViewById(R.id.header_done);
    }

    /** Replaces the toolbar's back arrow action (onBackPressed). */
    public void setBackListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public View showMenu(int icon, View.OnClickListener listener) {
        showMenu("", listener);
        menuView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return menuView;
    }

    /** For screens whose layout brings its own header (back button, search bar) or none. */
    protected void hideActionBar() {
        getSupportActionBar().hide();
    }
}
