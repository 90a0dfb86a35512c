/*
 * Stand-in for the device's web engine, not a part of the app. Like the engine, it ignores a history
 * offset that leads outside the back-forward list, where Robolectric's WebView stops at the first or
 * last page. Registered for every Robolectric run in robolectric.properties.
 */
package com.dradevia.demo.stubs;

import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowEngineWebView extends ShadowWebView {

	@Implementation
	@Override
	protected void goBackOrForward(int steps) {
		WebBackForwardList list = copyBackForwardList();
		int index = list.getCurrentIndex() + steps;
		if (index >= 0 && index < list.getSize()) {
			super.goBackOrForward(steps);
		}
	}
}
