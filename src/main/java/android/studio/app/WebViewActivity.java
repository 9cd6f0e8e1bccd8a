/*
 * Fills the activity with a WebView and shows its page-loading progress through the window's
 * progress feature.
 */
package android.studio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public abstract class WebViewActivity extends ActivitySupport {
	protected static final String TAG2 = WebViewActivity.class.getSimpleName();

	private Activity activity;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// requestFeature must come before setContentView below, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,	Window.PROGRESS_VISIBILITY_ON);

		webView = new WebView(this);
		setContentView(webView);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// WebChromeClient reports 0 to 100, while setProgress expects 0 to 10000, so 50
				// percent becomes 5000.
				activity.setProgress(progress * 100);
			}
		});
	}
}
