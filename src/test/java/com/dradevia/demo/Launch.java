/*
 * Finds the activity this package declares for the launcher intent and builds it through its full
 * Robolectric lifecycle with that intent. It then runs two seconds of the main looper's delayed
 * work. Finally it prints which child the group's local activity manager shows and, for a web view
 * child, the last url its web view was told to load.
 */
package com.dradevia.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradevia.demo.activity.WebViewActivity;

/**
 * The start, not a test: does the host's part as a launcher would, then prints what is on screen.
 * Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match, so an empty query result throws here; the manifest must declare a
		// launcher activity for this package.
		ActivityInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		Class<? extends Activity> c = Class.forName(launcher.name).asSubclass(Activity.class);
		Activity group = Robolectric.buildActivity(c, main).setup().get();
		// The group tests wait the same 2000 ms before the bar and container exist, so a shorter
		// wait would find no child yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		// The cast needs the launcher activity to be an ActivityGroup, and the current activity is
		// null until a child has been started.
		Activity child = ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
		System.out.println(launcher.name + " shows " + child.getClass().getName());
		if (child instanceof WebViewActivity) {
			System.out.println("its web view loads " + shadowOf(((WebViewActivity) child).wv).getLastLoadedUrl());
		}
	}
}
