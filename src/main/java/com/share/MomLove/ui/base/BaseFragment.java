/*
 * Adds to each fragment a title-bar menu item that shows text or an icon, a progress dialog, and
 * soft-keyboard hiding. The icon form of showMenu builds on the text form, and showProgress closes
 * any earlier dialog before it opens a new one.
 */
package com.share.MomLove.ui.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dv.Widgets.CustomProgress;
import com.share.MomLove.R;

/**
 * Base of the app's fragments: OpenBaeFragment's title bar and HTTP callbacks, plus the title bar
 * menu, a progress dialog and keyboard hiding as OpenBaeActivity has them.
 */
public abstract class BaseFragment extends OpenBaeFragment {
    private CustomProgress progress;

    /**
     * Looks up customMenu in rootView on every call, so rootView must already hold that layout.
     * Each call makes the same view visible and replaces its text and listener.
     */
    public TextView showMenu(String text, View.OnClickListener listener) {
        TextView menuView = (TextView) rootView.findViewById(R.id.customMenu);
        menuView.setVisibility(View.VISIBLE);
        menuView.setText(text);
        menuView.setOnClickListener(listener);
        return menuView;
    }

    public void showMenu(int icon, View.OnClickListener listener) {
        showMenu("", listener).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public void showProgress() {
        // Dismissing first means that calling showProgress twice leaves one dialog on screen, not
        // two.
        dismissProgress();
        progress = CustomProgress.show(getActivity(), "努力加载中...", true, null);
    }

    public void dismissProgress() {
        if (progress != null)
            progress.dismiss();
    }

    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
