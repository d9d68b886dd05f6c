package com.priraren.utour;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priraren.utour.server.UtourServer;
import com.priraren.utour.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the server replacement for each test, points the app at it and grants what the manifest asks for, as a phone does at install. */
@RunWith(RobolectricTestRunner.class)
public abstract class UtourTestBase {

	protected UtourServer server;

	@Before
	public void startServer() throws Exception {
		server = UtourServer.start(0);
		System.setProperty("utour.server", server.getUrl());
		grantManifestPermissions();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public static void grantManifestPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(asked);
	}

	/** Runs the main looper until the condition holds, as the app's worker threads answer. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	public static void passTime(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + next);
		}
		return start(type, next);
	}

	/** A picture URL of the server replacement that no list has loaded yet. */
	protected String newPicture() {
		return server.getUrl() + "/images/row" + System.nanoTime() + ".png";
	}

	/**
	 * Item 1's picture is loaded once; then a row made for item 0 is reused for item 1 before item 0's download is back,
	 * as a fast scroll does: the late picture of item 0 must not land on item 1's row.
	 */
	public static void assertReusedRowKeepsItsPicture(Callable<BaseAdapter> make, int imageId, String url0) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BaseAdapter adapter = make.call();
		ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
		final View first = adapter.getView(1, null, parent).findViewById(imageId);
		waitFor(() -> first.getVisibility() == View.VISIBLE);
		View row = adapter.getView(0, null, parent);
		adapter.getView(1, row, parent);
		View image = row.findViewById(imageId);
		Drawable shown = image.getBackground();
		final File late = new File(Util.ConstantDir, Util.MD5Encrypt(url0).replaceAll("/", "_"));
		waitFor(() -> late.length() > 0);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(shown, image.getBackground());
	}

	/** Every text a user sees in the view tree. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
