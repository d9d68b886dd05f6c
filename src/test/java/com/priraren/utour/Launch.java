package com.priraren.utour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priraren.utour.activity.WelcomeActivity;
import com.priraren.utour.activity.WelcomeViewPager;
import com.priraren.utour.activity.WorldDestinationActivity;
import com.priraren.utour.server.UtourServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host (Robolectric) against the server replacement on 127.0.0.1,
 * from the launcher activity through each activity the app itself starts, printing what each screen shows.
 * Run by the README's start command; surefire's default includes leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Port 0 picks a free port; getUrl gives the address the app is pointed at.
		UtourServer server = UtourServer.start(0);
		System.setProperty("utour.server", server.getUrl());
		// Granted before the first activity starts, as the app expects them.
		UtourTestBase.grantManifestPermissions();
		try {
			Activity screen = UtourTestBase.start(WelcomeActivity.class, null);
			show(screen);
			// The welcome screen moves on after a delay; 2 s lets it start the next activity.
			UtourTestBase.passTime(2000);
			Intent next;
			// Follows each activity the previous one started, until a screen starts none.
			while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
				screen = UtourTestBase.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
				show(screen);
				if (screen instanceof WelcomeViewPager) {
					turnGuidePages((ViewPager) screen.findViewById(R.id.welcome_pager));
				}
			}
			// the current tab's activity, which Robolectric's TabHost does not start by itself
			final Activity tab = UtourTestBase.start(WorldDestinationActivity.class, null);
			// More than one text means the tab has loaded its content, not only its title.
			UtourTestBase.waitFor(() -> UtourTestBase.texts(tab.getWindow().getDecorView()).size() > 1);
			show(tab);
		} finally {
			server.stop();
		}
	}

	/** Pages through the guide as a user swipes, then taps the last page, which leads to the tabs. */
	private static void turnGuidePages(ViewPager pager) {
		int last = pager.getAdapter().getCount() - 1;
		for (int i = 1; i <= last; i++) {
			pager.setCurrentItem(i);
			// Idle after each page so the page's views are built before the next swipe.
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.iv_content);
			// Only a page with a click listener is tapped, which is the step that leads on to the
			// tabs.
			if (image.hasOnClickListeners()) {
				image.performClick();
			}
		}
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : UtourTestBase.texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
	}
}
