/*
 * Binds a WebActivity's progress bar and web view from the view ids pb and webview. The finder
 * fails if either view is missing or has the wrong type. reset clears both references.
 */
package com.share.MomLove.ui.tool;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class WebActivity$$ViewInjector<T extends WebActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb, "field 'pb'"), R.id.pb, "field 'pb'");
        target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWvWeb'"), R.id.webview, "field 'mWvWeb'");
    }

    @Override
    public void reset(T target) {
        target.progressBar = null;
        target.webView = null;
    }
}
