/*
 * Hosts the app's pages in one window. After a two-second splash it lays out a five-button toolbar
 * and fills a container with either the native home page or a web view. Each page runs as an
 * embedded activity, keyed by an id in the LocalActivityManager. The setContainer methods swap
 * whose decor view fills the container and record that id in curActivityId, which the toolbar and
 * key dispatch use to reach the current page. Other activities call back through the static
 * instance, but only after initContentView has found container.
 */
package com.dradevia.demo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dradevia.demo.activity.HomePageActivity;
import com.dradevia.demo.activity.WebViewActivity;

@SuppressWarnings("deprecation")
public class MainActivityGroup extends ActivityGroup {

	/**
	 * Set in onCreate so embedded activities can call loadUrl, setContainerFromExistView and
	 * createExitDialog on the group.
	 */
	public static MainActivityGroup		instance	= null;

	private static final String	TAG			= "MainActivity";

	public static final String	AID_WEBVIEW	= "WebViewActivity";

	public static final String	AID_HOMEPAGE	= "HomePageActivity";

	private static final int	HOMEPAGE	= 1;

	private static final int	WEBPAGE		= 2;

	/**
	 * Selects the start page and what Home and Back do. With WEBPAGE, startup loads homeUrl, Home
	 * rewinds the web history and Back at group level asks to exit.
	 */
	private static int			homepage	= WEBPAGE;

	public static int	width;
	public static int	height;

	public String	homeUrl = "http://m.fundportal.example";

	// @formatter:off
	private String				curActivityId;
	private LinearLayout		container;
	private View				back, forward, home, refresh, exit;
	private LocalActivityManager localActivityManager;
	private Handler				handler	= new Handler();
	// @formatter:on

	private View.OnClickListener	onClickListener	= new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															int id = v.getId();
															switch (id) {
																case R.id.back :
																	// Synthesizes a Back key-down so the button takes
																	// the hardware key's path: first the current
																	// embedded activity, then this group's onKeyDown.
																	dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
																	break;

																case R.id.forward :
																	// Forward and refresh act only while the web view is
																	// the displayed page, reaching it through its static
																	// methods.
																	if (curActivityId == AID_WEBVIEW) {
																		WebViewActivity.forward();
																	}
																	break;

																case R.id.home :
																	if (homepage == HOMEPAGE) {
																		setContainerFromExistView(AID_HOMEPAGE);
																	} else {
																		WebViewActivity.showHomePage();
																	}
																	break;

																case R.id.refresh :
																	if (curActivityId == AID_WEBVIEW) {
																		WebViewActivity.refresh();
																	}
																	break;

																case R.id.exit :
																	showDialog(-1);
																	break;
																default :
																	break;
															}
														}
													};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.logo);
		instance = this;
		localActivityManager = getLocalActivityManager();
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		height = this.getWindowManager().getDefaultDisplay().getHeight();

		// Keeps the splash for 2000 ms before initContentView replaces it; onDestroy cancels this
		// task if the group goes away first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initContentView();
			}

		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// A group destroyed during the splash must not run its pending task.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initContentView() {
		setContentView(R.layout.main_group);

		LinearLayout.LayoutParams params;

		// Five buttons split the screen width equally, e.g. a 1080-pixel display gives each 216
		// pixels.
		int w = width / 5;

		back = findViewById(R.id.back);
		params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		back.setLayoutParams(params);
		back.setOnClickListener(onClickListener);

		forward = findViewById(R.id.forward);
		params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		forward.setLayoutParams(params);
		forward.setOnClickListener(onClickListener);

		home = findViewById(R.id.home);
		params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		home.setLayoutParams(params);
		home.setOnClickListener(onClickListener);

		refresh = findViewById(R.id.refresh);
		params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		refresh.setLayoutParams(params);
		refresh.setOnClickListener(onClickListener);

		exit = findViewById(R.id.exit);
		params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		exit.setLayoutParams(params);
		exit.setOnClickListener(onClickListener);

		container = (LinearLayout) findViewById(R.id.container);
		if (homepage == HOMEPAGE) {
			setContainerView(AID_HOMEPAGE, initIntent(HomePageActivity.class));
		} else {
			loadUrl(homeUrl, true, false, false, null);
		}
	}

	private Intent initIntent(Class c) {
		return new Intent(this, c).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * With newWebView the parameters travel as extras read by WebViewActivity.onCreate, and a
	 * fresh activity is started under AID_WEBVIEW. Otherwise the existing web view loads directly
	 * and is brought to the front, and nothing happens if none exists yet. aid names the page Back
	 * returns to once the web history is exhausted.
	 */
	public void loadUrl(String url, boolean newWebView, boolean supportZoom, boolean forceRefresh, String aid) {
		Intent intent = initIntent(WebViewActivity.class);

		if (newWebView) {
			// add extras
			intent.putExtra("url", url);
			intent.putExtra("supportZoom", supportZoom);
			intent.putExtra("aid", aid);
			setContainerWithNewView(AID_WEBVIEW, intent);
		} else {
			if (WebViewActivity.instance != null) {
				WebViewActivity.instance.loadUrl(url, supportZoom, forceRefresh, aid);
				setContainerView(AID_WEBVIEW, intent);
			}
		}
	}

	/**
	 * Starts an activity from intent only when none is registered under id, so a repeat call keeps
	 * the page's state.
	 */
	public void setContainerView(String id, Intent intent) {
		curActivityId = id;
		container.removeAllViews();
		Activity contentActivity = localActivityManager.getActivity(id);
		if (contentActivity == null) {
			localActivityManager.startActivity(id, intent);
		}

		View view = localActivityManager.getActivity(id).getWindow().getDecorView();
		container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

	}

	/**
	 * Always calls startActivity and shows the window it returns, without checking for an existing
	 * activity.
	 */
	public void setContainerWithNewView(String id, Intent intent) {
		curActivityId = id;
		container.removeAllViews();
		View view = localActivityManager.startActivity(id, intent).getDecorView();
		container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Does nothing, leaving curActivityId unchanged, when no activity was started under id.
	 */
	public void setContainerFromExistView(String id) {
		Activity activity = localActivityManager.getActivity(id);
		if (activity != null) {
			curActivityId = id;
			container.removeAllViews();
			View view = activity.getWindow().getDecorView();
			container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Each key-down goes first to the current embedded activity. Only if that returns false does
	 * normal dispatch continue, ending in this group's onKeyDown.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 一次按键事件
			Activity activity = getLocalActivityManager().getActivity(curActivityId);
			if (activity != null) {
				boolean status = activity.onKeyDown(keyCode, event);
				if (status) {// 返回是否截断后续处理
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Back is always consumed, returning home or asking to exit depending on homepage; other keys
	 * get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "onKeyDown()");
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (homepage == HOMEPAGE) {
				setContainerFromExistView(AID_HOMEPAGE);
			} else {
				showDialog(-1);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Shared with HomePageActivity. The positive button kills the app's own process; the negative
	 * only closes the dialog.
	 */
	public static AlertDialog createExitDialog(Context context) {
		return new AlertDialog.Builder(context).setTitle("提示").setMessage("您确定要退出应用吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Process.killProcess(Process.myPid());
					}
				}).setNegativeButton("返回", null).create();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return (id == -1) ? createExitDialog(this) : null;
	}

}
