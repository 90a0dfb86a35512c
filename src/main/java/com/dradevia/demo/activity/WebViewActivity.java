/*
 * Shows web pages in an embedded WebView. onCreate reads the url, zoom flag and return-page id
 * from the launching intent, and the group then drives the latest instance through the static
 * field. The loadUrl overloads chain down from four arguments to one: setting aid, then zoom, then
 * loading. The last step either loads always or only when the address differs from the static
 * historyUrl shared by all instances. A progress dialog covers each load.
 */
package com.dradevia.demo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevia.demo.MainActivityGroup;
import com.dradevia.demo.R;

@SuppressWarnings("deprecation")
public class WebViewActivity extends Activity {

	public static WebViewActivity	instance;
	public WebView					wv;
	public String					aid;
	private static final String		TAG	= "WebViewActivity";
	private WebSettings				ws;
	private static String			historyUrl;
    private boolean progressing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		wv = (WebView) findViewById(R.id.wv);
		ws = wv.getSettings();
		initWebView();

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		boolean supportZoom = intent.getBooleanExtra("supportZoom", true);
		aid = intent.getStringExtra("aid");
		if (!TextUtils.isEmpty(url)) {
			loadUrl(url, supportZoom, true);
		}
		// Assigned only after the first load starts, so static callers see null until onCreate has
		// run.
		instance = this;
	}

	private void initWebView() {
		// WebView设置WebViewClient
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto and tel links go to other apps; everything else loads in this view.
                // Returning true stops the WebView loading the link a second time.
                if(url.startsWith("mailto:") || url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else{
                    view.loadUrl(url);
                }
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// WebView设置ChromeClient
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e(TAG, "" + newProgress);
				// The dialog opens once progress reaches 10 and closes at 100; e.g. reports of 5,
				// 10, 60, 100 open it at 10 and dismiss it at 100. progressing stops repeated
				// showDialog calls.
				if(newProgress == 100){
                    if(progressing){
					    dismissDialog(0);
                        
                    }
				}else if(newProgress >= 10 && !progressing){
                    progressing = !progressing;
					showDialog(0);
				}

			}
		});
		// WebView设置相关属性
		ws.setJavaScriptEnabled(true);

	}

	private void supportZoom() {
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		ws.setUseWideViewPort(true);
	}

	private void notSupportZoom() {
		ws.setSupportZoom(false);
		ws.setBuiltInZoomControls(false);
		ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(false);
	}

	/**
	 * Ignores a request for the last recorded address; forceRefresh in the two-argument form
	 * reloads anyway.
	 */
	public void loadUrl(String url) {
		// 仅当url与上次加载的不同时才加载
		if (historyUrl == null || !historyUrl.equals(url)) {
			historyUrl = url;
			wv.loadUrl(url);
		}
	}

	public void loadUrl(String url, boolean forceRefresh) {
		if(forceRefresh){
			historyUrl = url;
			wv.loadUrl(url);
		}else{
			loadUrl(url);
		}

	}
	public void loadUrl(String url, boolean supportZoom, boolean forceRefresh) {
		if (supportZoom) {
			supportZoom();
		} else {
			notSupportZoom();
		}
		loadUrl(url, forceRefresh);
	}

	public void loadUrl(String url, boolean supportZoom, boolean forceRefresh,String aid) {
		this.aid = aid;
		loadUrl(url, supportZoom, forceRefresh);
	}

	private void clearHistory() {
		if (wv.canGoBack()) {
			wv.clearHistory();
		}
	}

	public static void refresh() {
		if (instance != null) {
			instance.wv.reload();
		}
	}

	public static boolean compareHistoryUrl(String url) {
		if (url != null && historyUrl != null)
			if (historyUrl.equals(url))
				return true;
		return false;
	}

	public static boolean back() {
		boolean canBack = false;
		if (instance != null) {
			if (instance.wv.canGoBack()) {
				instance.wv.goBack();
				canBack = true;
			}
		}
		return canBack;
	}

	public static boolean forward() {
		boolean canForward = false;
		if (instance != null) {
			if (instance.wv.canGoForward()) {
				instance.wv.goForward();
				canForward = true;
			}
		}
		return canForward;
	}

	public static void showHomePage() {
		if (instance != null) {
			// Steps back by the current history index to index 0, e.g. moving -3 from index 3 to
			// the first page loaded.
			instance.wv.goBackOrForward(-instance.wv.copyBackForwardList().getCurrentIndex());
		}
	}

	/**
	 * Back walks the web history first. At its start, Back shows the page named by aid once and
	 * clears aid; otherwise it returns false so the group asks to exit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv.canGoBack()) {
				wv.goBack();
				return true;
			} else {
				if (aid != null) {
					MainActivityGroup.instance.setContainerFromExistView(aid);
					aid = null;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Cancelling with Back also fires the dismiss listener, which clears progressing and stops
		// the page load.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e(TAG, "dismiss dialog.");
                progressing = false;
				wv.stopLoading();
			}
		});
		return dialog;
	}

}
