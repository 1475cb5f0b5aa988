/*
 * Shows the user registration agreement page in a WebView, with a title bar and a load progress
 * bar. The title-bar back arrow and the hardware back key both step back through the WebView
 * history first. They close the activity only when there is no page to go back to. Link navigation
 * stays inside the same WebView through the inner client. An RESULT_OK returned by a launched
 * activity is passed on to the caller, and this screen closes.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;

public class LoadWebViewActivity extends BaseAppCompatActivity {
	String url = null;
	private TitleView title;
	private WebView webview;
	private LinearLayout back;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_banner_loadwebview);

	}
	@Override
	protected void findView() {
		title = (TitleView) findViewById(R.id.owner_banner_load_title);
		progressBar = (ProgressBar) findViewById(R.id.owner_banner_progressBar);
		webview = (WebView) findViewById(R.id.owner_banner_webview);
	}

	@Override
	protected void init() {
		title.setTitle("用户注册协议");
		title.setLeftImage(R.drawable.back);
		url = "http://driver-portal.example/index.php/index/agreement";
		title.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
			
			@Override
			public void onLeftClick(View v) {
				// Steps back one page while there is history, and closes the screen only at the
				// first page.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}
			}
		});
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(url);
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar when loading completes. A later load reporting under 100 makes it
				// visible again before updating the value.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
			}
		});
		webview.setWebViewClient(new webViewClient());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when it goes back in the WebView. After finish it returns false, so default
		// key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in this same view and returns true, so links never leave
			// for an external browser.
			view.loadUrl(url);
			return true;
		}

	}

}
