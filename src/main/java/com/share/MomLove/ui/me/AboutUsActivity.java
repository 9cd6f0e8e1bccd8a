/*
 * Shows a web page with a progress bar. The page path comes from the launching intent's
 * "net_address" extra and is appended to a fixed base URL. onCreate binds the views, enables
 * JavaScript and keeps link clicks inside the WebView. It also attaches ProgressChromeClient,
 * which advances the bar and swaps in the page's own title once loading reaches 100.
 */
package com.share.MomLove.ui.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.share.MomLove.R;
import com.share.MomLove.ui.base.BaseActivity;

/***
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
    ProgressBar   pb;
    WebView mWvWeb;
    private String netAddress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // This title stays until ProgressChromeClient sees progress 100 and replaces it with the
        // loaded page's title.
        setBarTitle("正在加载...");
        netAddress = getIntent().getStringExtra("net_address");
        initViews();
        mWvWeb.loadUrl("http://api.service.example/"+netAddress);
        WebSettings setting = mWvWeb.getSettings();
        setting.setJavaScriptEnabled(true);
        // Loading the URL here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        mWvWeb.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWvWeb.setWebChromeClient(new ProgressChromeClient());
        mWvWeb.loadUrl("http://api.service.example/"+netAddress);
    }
    private void initViews() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // WebView reports progress from 0 to 100, so with this max each reported value can be
        // passed straight to setProgress.
        pb.setMax(100);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_info;
    }
    private class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            if(newProgress==100){
                pb.setVisibility(View.GONE);
                setBarTitle(mWvWeb.getTitle());
            }

            super.onProgressChanged(view, newProgress);
        }

    }
}
