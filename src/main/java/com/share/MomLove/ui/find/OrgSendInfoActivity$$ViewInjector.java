/*
 * Binds the activity's progress bar and web view fields to the views with ids pb and webview
 * through the ButterKnife finder, which requires both views to exist. reset sets the two fields
 * back to null.
 */
package com.share.MomLove.ui.find;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.share.MomLove.R;


public class OrgSendInfoActivity$$ViewInjector<T extends OrgSendInfoActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb, "field 'pb'"), R.id.pb, "field 'pb'");
        target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWvWeb'"), R.id.webview, "field 'mWvWeb'");
    }

    @Override
    public void reset(T target) {
        target.progressBar = null;
        target.webView = null;
    }
}
