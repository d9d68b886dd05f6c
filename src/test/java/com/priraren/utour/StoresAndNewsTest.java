/*
 * Robolectric tests for the stores screen (map and list), store details, the branches near a tour,
 * and the paged news list, including what happens once the shared test server stops. The device
 * position is set through two system properties that clearDevice removes after each test, so no
 * test inherits an earlier test's location. Helpers wait on asynchronous loads by polling with
 * waitFor, and newsList and moreNews drive the pull-down news list that ShowNewsActivity builds.
 */
package com.priraren.utour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.priraren.utour.activity.*;
import com.priraren.utour.customview.NewsItemAdapter;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.models.News;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Utour today (stores on the map and in a list, news) and the branches near a tour. */
public class StoresAndNewsTest extends UtourTestBase {
	/**
	 * Toast text every network failure in these tests is expected to show.
	 */
	private static final String TIMEOUT = "网络连接超时，请稍后再试";

	/**
	 * Runs after every test so a position set by one test does not carry over into the next.
	 */
	@After
	public void clearDevice() {
		System.clearProperty("utour.device.lat");
		System.clearProperty("utour.device.lon");
	}

	/** Puts the device at a place, as a phone's location does. */
	private static void placeDevice(String lat, String lon) {
		// Values are decimal degrees given as strings.
		System.setProperty("utour.device.lat", lat);
		System.setProperty("utour.device.lon", lon);
	}

	/**
	 * Joins every text under the window into one List.toString string such as "[a, b, c]", so
	 * contains can match text spread over adjacent views, e.g. a name, a label and a number
	 * separated by ", ".
	 */
	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	/** A finger on the middle of the map, where the device is once located. */
	private static void tapMiddle(MapView map) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A DOWN and an UP with the same timestamp at the view's integer centre form a tap;
			// for a 480 by 800 map that is (240, 400).
			map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, map.getWidth() / 2, map.getHeight() / 2, 0));
		}
	}

	/**
	 * Waits until the adapter holds the given number of news rows plus the two extra rows, e.g. 12
	 * entries for 10 news, and returns the list view for further actions.
	 */
	private static PullDownListView newsList(ShowNewsActivity n, final int rows) throws Exception {
		final PullDownListView pdv = (PullDownListView) n.findViewById(R.id.newsListView);
		waitFor(() -> pdv.mListView.getAdapter().getCount() == rows + 2); // the pull-down bar and the "more" row
		return pdv;
	}

	private static void moreNews(PullDownListView pdv) {
		android.widget.ListAdapter a = pdv.mListView.getAdapter();
		// Builds a fresh view for the last adapter position, the "more" row, and clicks its text,
		// then lets 1600 ms pass for the loading to start.
		a.getView(a.getCount() - 1, null, pdv.mListView).findViewById(R.id.list_more_text).performClick();
		passTime(1600);
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting afterwards keeps the same toast from satisfying the next wait.
		ShadowToast.reset();
	}

	@Test
	public void utourTodayShowsStoresOnMapAndListWithDetailsAndNews() throws Exception {
		placeDevice("39.9087", "116.4605"); // at the 国贸 store
		final UtourTodayActivity a = start(UtourTodayActivity.class, null);
		final ListView list = (ListView) a.findViewById(R.id.branch_list_view);
		waitFor(() -> list.getAdapter().getCount() == 6);
		// In map mode this store's text is not among the window's texts; it only appears after
		// switching to the list below.
		assertFalse(shown(a).contains("王府井门店"));

		MapView map = (MapView) a.findViewById(R.id.mapView);
		tapMiddle(map);
		assertTrue(map.performPopupTap());
		final BranchDetailActivity d = follow(a, BranchDetailActivity.class);
		assertEquals("2", d.getIntent().getStringExtra("storeId"));
		waitFor(() -> shown(d).contains("国贸门店"));
		assertTrue(shown(d).contains("北京市朝阳区建国门外大街1号, 电话：, 010-65002001"));

		assertEquals("列表", ((TextView) a.findViewById(R.id.convert_branch_view_text)).getText().toString());
		a.findViewById(R.id.convert_branch_view_btn).performClick();
		passTime(1100);
		assertFalse(map.isShown());
		assertEquals("地图", ((TextView) a.findViewById(R.id.convert_branch_view_text)).getText().toString());
		assertTrue(shown(a).contains("王府井门店, 北京市东城区王府井大街88号, 咨询热线: 010-65001001"));
		// Adapter position 2 is the third store, whose detail opens with storeId "3".
		list.performItemClick(null, 2, 2);
		assertEquals("3", follow(a, BranchDetailActivity.class).getIntent().getStringExtra("storeId"));

		a.findViewById(R.id.news_img_btn).performClick();
		ShowNewsActivity n = follow(a, ShowNewsActivity.class);
		PullDownListView pdv = newsList(n, 10);
		assertTrue(shown(n).contains("春节出境游线路全面开售, 三亚冬季特价团上线"));
		// Position 0 is the pull-down bar, so position 2 is the second news item, the one titled
		// below.
		pdv.mListView.performItemClick(null, 2, 2);
		final NewsDetailActivity nd = follow(n, NewsDetailActivity.class);
		waitFor(() -> shown(nd).contains("三亚冬季特价团上线，最低1980元起。"));
		assertEquals("三亚冬季特价团上线", ((TextView) nd.findViewById(R.id.newsTitle)).getText().toString());
	}

	@Test
	public void branchesNearbyFromTourDetailLeadToStoreAndNews() throws Exception {
		placeDevice("39.9107", "116.3743"); // at the 西单 store
		final TourDetailSubActivity t = start(TourDetailSubActivity.class, new Intent().putExtra("lineId", "1"));
		waitFor(() -> ((TextView) t.findViewById(R.id.tourNameText)).length() > 0);
		t.findViewById(R.id.branchNearByBtn).performClick();
		// The screen is built from the intent the button started and kept as a controller so the
		// test can later take it through destroy.
		ActivityController<BranchAroundActivity> around = Robolectric.buildActivity(BranchAroundActivity.class,
				shadowOf(t).getNextStartedActivity()).setup();
		final BranchAroundActivity b = around.get();
		final MapView map = (MapView) b.findViewById(R.id.BmapView);
		waitFor(() -> map.getOverlays().size() == 2); // where the device is, and the stores

		// GeoPoint takes microdegrees, so this is 39.0 N, 116.0 E, too far from any store to open
		// its popup.
		map.performTap(new GeoPoint(39000000, 116000000)); // far from any store
		assertFalse(map.performPopupTap());
		tapMiddle(map);
		assertTrue(map.performPopupTap());
		final BranchDetailActivity d = follow(b, BranchDetailActivity.class);
		waitFor(() -> shown(d).contains("西单门店"));
		assertTrue(shown(d).contains("1号线西单站F口"));

		b.findViewById(R.id.newsImg).performClick();
		newsList(follow(b, ShowNewsActivity.class), 10);

		around.pause().stop().destroy(); // leaving the screen ends the location and releases the map
		assertFalse(b.mLocationClient.isStarted());
		assertTrue(map.getOverlays().isEmpty());
	}

	@Test
	public void newsPagesWithMoreAndRefresh() throws Exception {
		ShowNewsActivity n = start(ShowNewsActivity.class, null);
		PullDownListView pdv = newsList(n, 10);
		// One "more" page adds two items, so the list grows from 10 to 12.
		moreNews(pdv);
		newsList(n, 12);
		// With the bar at position 0, position 12 is the twelfth article, sent with articleId
		// "12".
		pdv.mListView.performItemClick(null, 12, 12);
		assertEquals("12", shadowOf(n).getNextStartedActivity().getStringExtra("articleId"));

		long now = SystemClock.uptimeMillis();
		// Dragging from y 10 to 400 and releasing pulls the list down to refresh; afterwards it
		// holds only the first 10 again, so a refresh replaces the items instead of adding to
		// them.
		pdv.mListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pdv.mListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 400, 0));
		pdv.mListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
		passTime(1600);
		newsList(n, 10);
		moreNews(pdv); // paging starts again at page 2
		newsList(n, 12);
	}

	@Test
	public void storesTimeOutWhenServerIsDown() throws Exception {
		// Stopping the server before the screen starts makes the first store request fail.
		server.stop();
		final UtourTodayActivity a = start(UtourTodayActivity.class, null);
		waitForToast(TIMEOUT);
		assertEquals(0, ((ListView) a.findViewById(R.id.branch_list_view)).getAdapter().getCount());
		start(BranchAroundActivity.class, null);
		waitForToast(TIMEOUT);
	}

	@Test
	public void detailsAndMoreNewsTimeOutWhenServerGoesDown() throws Exception {
		final UtourTodayActivity a = start(UtourTodayActivity.class, null);
		final ListView list = (ListView) a.findViewById(R.id.branch_list_view);
		waitFor(() -> list.getAdapter().getCount() == 6);
		a.findViewById(R.id.news_img_btn).performClick();
		ShowNewsActivity n = follow(a, ShowNewsActivity.class);
		PullDownListView pdv = newsList(n, 10);
		// Everything loads before the server stops, so only the requests after this point fail.
		server.stop();

		list.performItemClick(null, 0, 0);
		BranchDetailActivity d = follow(a, BranchDetailActivity.class);
		waitForToast(TIMEOUT);
		// A failed detail load leaves the store name empty.
		assertEquals("", ((TextView) d.findViewById(R.id.storeNameText)).getText().toString());
		moreNews(pdv);
		waitForToast(TIMEOUT);
		newsList(n, 10);
		pdv.mListView.performItemClick(null, 1, 1);
		NewsDetailActivity nd = follow(n, NewsDetailActivity.class);
		waitForToast(TIMEOUT);
		assertEquals("", ((TextView) nd.findViewById(R.id.newsTitle)).getText().toString());
	}

	@Test
	public void utourTodayListsEachStoreOnceWhenRecreated() throws Exception {
		ActivityController<UtourTodayActivity> c = Robolectric.buildActivity(UtourTodayActivity.class).setup();
		final MapView first = (MapView) c.get().findViewById(R.id.mapView);
		// Waiting for both overlays makes sure the first load has finished before the re-creation.
		waitFor(() -> first.getOverlays().size() == 2);
		c.recreate(); // as a turn of the phone does
		final MapView map = (MapView) c.get().findViewById(R.id.mapView);
		waitFor(() -> map.getOverlays().size() == 2);
		// After re-creation the list still has 6 rows, not 12, so stores loaded twice are not
		// listed twice.
		assertEquals(6, ((ListView) c.get().findViewById(R.id.branch_list_view)).getAdapter().getCount());

		Field client = UtourTodayActivity.class.getDeclaredField("mLocationClient");
		client.setAccessible(true);
		c.pause().stop().destroy(); // leaving the screen ends the location
		// The field is read with a null receiver, which only works for a static field, so the
		// client outlives each activity instance and destroy must stop it.
		assertFalse(((LocationClient) client.get(null)).isStarted());
	}

	@Test
	public void aReusedNewsRowKeepsItsOwnPicture() throws Exception {
		List<News> news = new ArrayList<News>();
		for (String icon : new String[] { newPicture(), newPicture() }) {
			News item = new News();
			item.setIcon(icon);
			news.add(item);
		}
		// Two items with different pictures; the adapter factory, the image view id and the first
		// item's picture are handed to the shared check.
		assertReusedRowKeepsItsPicture(() -> new NewsItemAdapter(RuntimeEnvironment.getApplication(), news, "tour_line_news"),
				R.id.news_display_img, news.get(0).getIcon());
	}
}
