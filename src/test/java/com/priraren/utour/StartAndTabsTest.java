/*
 * Robolectric tests for the app's start sequence, the main tab screen and the exit dialog shared
 * by the tab screens. Each test starts an activity, moves the scheduler with passTime, and then
 * picks up the activity launched next with follow, so every step relies on the previous screen
 * having finished first. State is set up and checked through the application's shared preferences.
 * One test points the game API at a local HttpServer to capture the login post, and assertMarked
 * checks all five tab indicators in one pass.
 */
package com.priraren.utour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priraren.utour.activity.GameTabActivity;
import com.priraren.utour.activity.MainTabPage;
import com.priraren.utour.activity.MemberCenterActivity;
import com.priraren.utour.activity.RecommendActivity;
import com.priraren.utour.activity.TourDetailSubActivity;
import com.priraren.utour.activity.UtourTodayActivity;
import com.priraren.utour.activity.WelcomeActivity;
import com.priraren.utour.activity.WelcomeViewPager;
import com.priraren.utour.activity.WorldDestinationActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartAndTabsTest extends UtourTestBase {

	/**
	 * Opens the named preferences of the Robolectric application in private mode; tests use it
	 * both to seed state before a screen starts and to read back what the app left.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void firstStartShowsGuideThenTabsAndLaterStartsSkipIt() throws Exception {
		WelcomeActivity splash = start(WelcomeActivity.class, null);
		// At 1900 ms nothing has been launched yet, and 100 ms later the splash is finishing,
		// which places the splash delay between 1900 and 2000 ms.
		passTime(1900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		passTime(100);
		assertTrue(splash.isFinishing());
		WelcomeViewPager guide = follow(splash, WelcomeViewPager.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_pager);
		// The guide has four pages, so index 3 is the last one.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		// Running the scheduler lets the pager lay out the page it just moved to, so its children
		// exist before the loop reads them.
		passTime(0);
		View last = null;
		// The pager also keeps neighbouring pages as children, so the clickable image is found by
		// its listener and not by child index; if none has a listener, last stays null and the
		// click below fails the test.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.iv_content);
			if (image.hasOnClickListeners()) last = image;
		}
		last.performClick();
		assertTrue(guide.isFinishing());
		MainTabPage tabs = follow(guide, MainTabPage.class);
		TabHost host = (TabHost) tabs.findViewById(R.id.tabhost);
		// Tab labels must appear in this order, which is also the order of the screens and tags
		// below.
		assertEquals(Arrays.asList("目的地", "热门推荐", "夺宝", "会员中心", "众信今日"), texts(host));
		Class<?>[] screens = { WorldDestinationActivity.class, RecommendActivity.class, GameTabActivity.class,
				MemberCenterActivity.class, UtourTodayActivity.class };
		String[] tags = { "DestTab", "FavoriteTab", "GameTab", "MemberTab", "TourTab" };
		// Each tag's content intent must name the matching screen class, compared by fully
		// qualified class name.
		for (int i = 0; i < 5; i++) {
			Intent content = shadowOf(shadowOf(host).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
		}
		assertEquals("DestTab", host.getCurrentTabTag());

		// On a second start the first run has already been recorded, so after the same 2000 ms the
		// splash goes to the tab page and skips the guide.
		splash = start(WelcomeActivity.class, null);
		passTime(2000);
		follow(splash, MainTabPage.class);
	}

	@Test
	public void switchingTabsMarksTheChosenOneAndTheClientLogsIn() throws Exception {
		// a listener in the server's place records what the app posts to the game API
		final Map<String, String> posted = new ConcurrentHashMap<String, String>();
		// Port 0 lets the system choose a free port, which is read back below to build the server
		// address.
		HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads the request body one byte at a time until end of stream.
			for (int b; (b = in.read()) != -1;) body.write(b);
			// Parses the body as form fields; the split limit of 2 keeps any '=' inside a value,
			// and a field without '=' is stored with an empty value.
			for (String pair : body.toString("UTF-8").split("&")) {
				String[] kv = pair.split("=", 2);
				posted.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			posted.put("path", ex.getRequestURI().getPath());
			// A length of 0 sends a chunked response, and close ends the exchange with no body.
			ex.sendResponseHeaders(200, 0);
			ex.close();
		});
		recorder.start();
		System.setProperty("utour.server", "http://127.0.0.1:" + recorder.getAddress().getPort());
		// A fixed device id lets the imei field of the login post be compared exactly.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000007");
		try {
			MainTabPage tabs = start(MainTabPage.class, null);
			// The login post is sent in the background, so the test waits until the form's method
			// field has been recorded.
			waitFor(() -> posted.containsKey("method"));
			assertEquals("/indianaJones/app/infotainment/clientApi", posted.get("path"));
			assertEquals("App_clientLogin", posted.get("method"));
			assertEquals("android", posted.get("client"));
			assertEquals("860000000000007", posted.get("imei"));
			assertEquals(tabs.getResources().getConfiguration().locale.getLanguage(), posted.get("language"));

			TabHost host = (TabHost) tabs.findViewById(R.id.tabhost);
			// assertMarked counts tabs from 1 while TabHost counts from 0, so setCurrentTab(2)
			// below marks tab 3.
			assertMarked(host, 1);
			// Robolectric's TabHost keeps no TabWidget: choose the tab as its tap would
			host.setCurrentTab(2);
			assertMarked(host, 3);
			host.setCurrentTab(4);
			assertMarked(host, 5);
			host.setCurrentTab(0);
			assertMarked(host, 1);
		} finally {
			// Stopping in finally releases the port even when an assertion fails.
			recorder.stop(0);
		}
	}

	/**
	 * For each tab n from 1 to 5, finds img_tabN and text_iconN by resource name. The chosen tab
	 * must have the bar_down_on background on the icon's parent, pink text and the iconN_on
	 * drawable; every other tab must have bar_down, white text and iconN_off. For chosen 3 that
	 * means icon3_on for tab 3 and icon1_off, icon2_off, icon4_off and icon5_off for the rest.
	 */
	private static void assertMarked(TabHost host, int chosen) {
		for (int n = 1; n <= 5; n++) {
			boolean on = n == chosen;
			Resources r = host.getResources();
			String pkg = host.getContext().getPackageName();
			ImageView icon = (ImageView) host.findViewById(r.getIdentifier("img_tab" + n, "id", pkg));
			TextView text = (TextView) host.findViewById(r.getIdentifier("text_icon" + n, "id", pkg));
			View tab = (View) icon.getParent();
			assertEquals(on ? R.drawable.bar_down_on : R.drawable.bar_down, shadowOf(tab.getBackground()).getCreatedFromResId());
			assertEquals(r.getColor(on ? R.color.utour_pink : R.color.white), text.getCurrentTextColor());
			assertEquals(r.getIdentifier("icon" + n + (on ? "_on" : "_off"), "drawable", pkg),
					shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void anOpenedPushShowsItsLinesDetail() throws Exception {
		// The category and package limit the broadcast to this app's receiver, and the extra
		// carries the line id as a JSON field.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.priraren.utour")
				.setPackage("com.priraren.utour").putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\": 7}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Running the scheduler delivers the broadcast so the receiver can start the detail
		// screen.
		passTime(0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TourDetailSubActivity.class.getName(), next.getComponent().getClassName());
		// The JSON number 7 arrives as the string "7" under lineId.
		assertEquals("7", next.getStringExtra("lineId"));
		final TourDetailSubActivity detail = start(TourDetailSubActivity.class, next);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("三亚南山文化5日游"));
	}

	@Test
	public void exitDialogKeepsTheProfileOnlyWithAutoLogin() throws Exception {
		prefs("utour_userInfo").edit().putInt("isAutoLogin", 0).putString("phone", "13800138000").commit();
		// The tab page is started too, so the test can check that confirming the exit also
		// finishes it.
		MainTabPage tabs = start(MainTabPage.class, null);
		WorldDestinationActivity map = start(WorldDestinationActivity.class, null);

		map.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出众信旅游吗？", shadowOf(dialog).getTitle().toString());
		// The negative button only closes the dialog: the screen stays and the saved profile is
		// untouched.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		passTime(0);
		assertFalse(dialog.isShowing());
		assertFalse(map.isFinishing());
		assertEquals("13800138000", prefs("utour_userInfo").getString("phone", null));

		map.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(0);
		assertTrue(map.isFinishing());
		assertTrue(tabs.isFinishing());
		// With isAutoLogin 0, confirming the exit clears every entry in the user preferences, not
		// only the phone.
		assertTrue(prefs("utour_userInfo").getAll().isEmpty());

		prefs("utour_userInfo").edit().putInt("isAutoLogin", 1).putString("phone", "13800138000").commit();
		map = start(WorldDestinationActivity.class, null);
		map.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(0);
		assertTrue(map.isFinishing());
		assertEquals("13800138000", prefs("utour_userInfo").getString("phone", null));
	}

	@Test
	public void everyOtherTabScreenAsksTheSameBeforeExiting() throws Exception {
		Class<?>[] screens = { RecommendActivity.class, GameTabActivity.class, MemberCenterActivity.class,
				UtourTodayActivity.class };
		for (Class<?> type : screens) {
			Activity screen = start(type.asSubclass(Activity.class), null);
			// auto counts down from 1 to 0, so the first pass expects the phone to be kept and the
			// second expects it cleared. The profile is written again on each pass so the second
			// pass starts with a phone to remove.
			for (int auto = 1; auto >= 0; auto--) {
				prefs("utour_userInfo").edit().putInt("isAutoLogin", auto).putString("phone", "13800138000").commit();
				screen.onBackPressed();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The screen's simple name is the assertion message, so a failure names the screen
				// at fault.
				assertEquals(type.getSimpleName(), "确定要退出众信旅游吗？", shadowOf(dialog).getTitle().toString());
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				passTime(0);
				assertEquals(type.getSimpleName(), auto == 1, prefs("utour_userInfo").contains("phone"));
			}
		}
	}
}
