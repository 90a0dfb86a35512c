/*
 * Stand-in for the device, not a part of the app. Robolectric at SDK 35 has no system context for
 * SdkSandboxActivityAuthority, so LocalActivityManager could not start the group's children. No
 * activity of this app is an SDK sandbox activity, so the answer is always false. Registered for
 * every Robolectric run in robolectric.properties.
 */
package com.dradevia.demo.stubs;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
