/*
 * Drives MainActivityGroup under Robolectric and checks how its bottom bar, back key, exit dialog,
 * loading dialog and child switching act on the web view. Each test writes the private static
 * homepage field by reflection, builds the group, and advances the main looper's virtual clock so
 * posted work runs. Web history is built by pushing entries into the shadow web view.
 * WebViewActivity.instance is read as the current web child, so the helpers only work after start.
 */
package com.dradevia.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import com.dradevia.demo.activity.HomePageActivity;
import com.dradevia.demo.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGroupTest {

	// MainActivityGroup's private settings
	private static final int	HOMEPAGE	= 1;
	private static final int	WEBPAGE		= 2;

	private MainActivityGroup	group;

	/**
	 * The field is static, so setInt takes a null receiver. It is set before buildActivity so that
	 * the new group sees it.
	 */
	private static void setHomepage(int homepage) throws Exception {
		Field field = MainActivityGroup.class.getDeclaredField("homepage");
		field.setAccessible(true);
		field.setInt(null, homepage);
	}

	/**
	 * Static values outlive a single test, so each test's homepage choice is put back to the web
	 * page setting.
	 */
	@After
	public void restoreHomepage() throws Exception {
		setHomepage(WEBPAGE);
	}

	/**
	 * Runs main-looper tasks due within ms of virtual time; idle(0) runs only what is already due,
	 * such as work posted by clicks and dialog dismissals.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void start(int homepage) throws Exception {
		setHomepage(homepage);
		group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		idle(2000);
	}

	private void click(int id) {
		group.findViewById(id).performClick();
		idle(0);
	}

	private void back() {
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	private Activity child(String id) {
		return group.getLocalActivityManager().getActivity(id);
	}

	/**
	 * True only if the container holds exactly one view and that view is the named child's decor
	 * view, so a leftover second view counts as not showing.
	 */
	private boolean shows(String id) {
		ViewGroup container = (ViewGroup) group.findViewById(R.id.container);
		return container.getChildCount() == 1 && container.getChildAt(0) == child(id).getWindow().getDecorView();
	}

	/**
	 * Read anew on each call, because some loads replace the web child with a new WebViewActivity.
	 */
	private static WebView webView() {
		return WebViewActivity.instance.wv;
	}

	private static ShadowWebView web() {
		return shadowOf(webView());
	}

	/** Navigates the web view through urls, as the engine would. */
	private static void history(String... urls) {
		// Each pushed url becomes the current entry, so the last one given is the page shown.
		for (String url : urls) {
			web().pushEntryToHistory(url);
		}
	}

	/**
	 * Fails unless the newest alert dialog is showing the exit title and message, and returns it
	 * so callers can press its buttons.
	 */
	private static AlertDialog exitDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("您确定要退出应用吗？", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void launchShowsSplashThenBarAndWebViewOnHomeUrl() {
		// Idling to created + 1999 leaves the clock 1 ms short of the 2000 ms mark. For example,
		// if created is 100, the clock stops at 2099 with no container, and the next 1 ms reaches
		// 2100.
		long created = SystemClock.uptimeMillis();
		group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		idle(created + 1999 - SystemClock.uptimeMillis());
		assertNull(group.findViewById(R.id.container));
		idle(1);
		assertTrue(MainActivityGroup.width > 0);
		// The five bar buttons each get an equal fifth of the width by integer division, e.g. a
		// width of 1080 gives 216 each.
		for (int id : new int[] {R.id.back, R.id.forward, R.id.home, R.id.refresh, R.id.exit}) {
			assertEquals(MainActivityGroup.width / 5, group.findViewById(id).getLayoutParams().width);
		}
		assertTrue(shows(MainActivityGroup.AID_WEBVIEW));
		assertEquals(group.homeUrl, web().getLastLoadedUrl());
		assertFalse(webView().getSettings().supportZoom());
		assertTrue(webView().getSettings().getJavaScriptEnabled());
	}

	@Test
	public void backGoesBackInWebHistoryThenAsksToExit() throws Exception {
		start(WEBPAGE);
		history("http://a", "http://b");
		// With b current, the bar's back steps to a without a dialog; at a nothing is left behind,
		// so the back key asks to exit.
		click(R.id.back);
		assertEquals("http://a", webView().getUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		back();
		exitDialog();
	}

	@Test
	public void backWithoutHistoryReturnsOnceToAidChild() throws Exception {
		start(WEBPAGE);
		// The final loadUrl argument names the child that the first back key returns to, here the
		// tile page.
		group.setContainerView(MainActivityGroup.AID_HOMEPAGE, new Intent(group, HomePageActivity.class));
		group.loadUrl("http://a", true, false, false, MainActivityGroup.AID_HOMEPAGE);
		assertTrue(shows(MainActivityGroup.AID_WEBVIEW));
		back();
		assertTrue(shows(MainActivityGroup.AID_HOMEPAGE));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// After switching back to the web view by hand, back asks to exit, so the return target is
		// used only once.
		group.setContainerFromExistView(MainActivityGroup.AID_WEBVIEW);
		back();
		exitDialog();
	}

	@Test
	public void forwardAndRefreshDriveTheWebView() throws Exception {
		start(WEBPAGE);
		history("http://a", "http://b");
		// Stepping back from b to a gives forward an entry to move to.
		webView().goBack();
		click(R.id.forward);
		assertEquals("http://b", webView().getUrl());
		click(R.id.refresh);
		assertEquals(1, web().getReloadInvocations());
	}

	@Test
	public void homeGoesBackToFirstPage() throws Exception {
		start(WEBPAGE);
		// ShadowEngineWebView ignores offsets that leave the back-forward list, so an offset past
		// the first entry would leave c current instead of stopping at a.
		history("http://a", "http://b", "http://c");
		click(R.id.home);
		assertEquals("http://a", webView().getUrl());
	}

	@Test
	public void exitKillsTheProcessOrCloses() throws Exception {
		start(WEBPAGE);
		click(R.id.exit);
		AlertDialog dialog = exitDialog();
		// The negative button only closes the dialog; the positive one kills this process, which
		// ShadowProcess records instead of ending the run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		click(R.id.exit);
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void mailAndTelLinksOpenTheSystemOthersStay() throws Exception {
		start(WEBPAGE);
		WebViewClient client = web().getWebViewClient();
		// Each scheme is expected to go to the system as an ACTION_VIEW intent carrying the url,
		// with the client reporting it handled.
		for (String url : new String[] {"tel:010-00000000", "mailto:info@dradevia.example"}) {
			assertTrue(client.shouldOverrideUrlLoading(webView(), url));
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
		// Other urls are also reported handled, but they load in the same web view and start no
		// activity.
		assertTrue(client.shouldOverrideUrlLoading(webView(), "http://other"));
		assertEquals("http://other", web().getLastLoadedUrl());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loadingDialogShowsOnceAndDismissalResetsIt() throws Exception {
		start(WEBPAGE);
		WebChromeClient chrome = web().getWebChromeClient();
		// Progress 5 shows nothing, while 10 and 50 together show one dialog, so the threshold is
		// above 5 and at most 10, and a repeat call adds no second dialog.
		chrome.onProgressChanged(webView(), 5);
		assertNull(ShadowDialog.getLatestDialog());
		chrome.onProgressChanged(webView(), 10);
		chrome.onProgressChanged(webView(), 50);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("loading...", shadowOf((AlertDialog) dialog).getMessage());
		// After 100 hides it, and after a cancel, lower progress shows the same instance again.
		chrome.onProgressChanged(webView(), 100);
		idle(0);
		assertFalse(dialog.isShowing());
		chrome.onProgressChanged(webView(), 10);
		assertTrue(dialog.isShowing());
		dialog.cancel();
		idle(0);
		assertFalse(dialog.isShowing());
		chrome.onProgressChanged(webView(), 20);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void homePageTilesOpenBundledPages() throws Exception {
		start(HOMEPAGE);
		Activity home = child(MainActivityGroup.AID_HOMEPAGE);
		for (int id : new int[] {R.id.news, R.id.show, R.id.about, R.id.contact}) {
			assertTrue(shows(MainActivityGroup.AID_HOMEPAGE));
			String page = "html/" + home.getResources().getResourceEntryName(id) + ".html";
			assertNotNull(home.getAssets().open(page));
			WebViewActivity before = WebViewActivity.instance;
			home.findViewById(id).performClick();
			assertNotSame(before, WebViewActivity.instance);
			assertTrue(shows(MainActivityGroup.AID_WEBVIEW));
			assertEquals("file:///android_asset/" + page, web().getLastLoadedUrl());
			back();
		}
		// home, forward and refresh on the home page leave the web view alone
		group.setContainerFromExistView(MainActivityGroup.AID_WEBVIEW);
		// Builds history with a current, then switches to the tiles; the later forward and refresh
		// must not move or reload it.
		history("http://a", "http://b");
		webView().goBack();
		click(R.id.home);
		assertTrue(shows(MainActivityGroup.AID_HOMEPAGE));
		click(R.id.forward);
		click(R.id.refresh);
		assertEquals("http://a", webView().getUrl());
		assertEquals(0, web().getReloadInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		back();
		exitDialog();
	}

	@Test
	public void loadUrlSkipsTheLastUrlUnlessForced() throws Exception {
		start(WEBPAGE);
		WebViewActivity first = WebViewActivity.instance;
		// As used here, the first flag makes a new web child, the second enables zoom, the third
		// forces loading a url equal to the remembered one, and the last names a return child.
		group.loadUrl("http://a", false, true, false, null);
		assertSame(first, WebViewActivity.instance);
		assertEquals("http://a", web().getLastLoadedUrl());
		assertTrue(webView().getSettings().supportZoom());
		assertTrue(WebViewActivity.compareHistoryUrl("http://a"));
		webView().loadUrl("http://b");
		// The same url is skipped even though the view now shows b; forcing reloads it, and zoom
		// goes back off because the second flag is false.
		group.loadUrl("http://a", false, false, false, null);
		assertEquals("http://b", web().getLastLoadedUrl());
		group.loadUrl("http://a", false, false, true, null);
		assertEquals("http://a", web().getLastLoadedUrl());
		assertFalse(webView().getSettings().supportZoom());
		group.loadUrl("http://a", true, false, false, null);
		assertNotSame(first, WebViewActivity.instance);
		assertEquals("http://a", web().getLastLoadedUrl());
	}
}
