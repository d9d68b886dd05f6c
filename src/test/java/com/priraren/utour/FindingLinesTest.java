/*
 * Drives the line-finding screens under Robolectric against the server in the inherited server
 * field. These screens are the destinations map with its start-city menu and marker popups, the
 * condition search form, the filtered and hot line lists, and the history of viewed lines. Each
 * test opens a screen and waits for the server's rows to arrive. It then pages with the footer's
 * "more" row, refreshes with a pull-down drag, and checks which activity a tap starts. Tests that
 * stop the server do so after their other checks, so the next load ends in the timeout toast.
 */
package com.priraren.utour;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.priraren.utour.activity.ConditionSearchActivity;
import com.priraren.utour.activity.RecommendActivity;
import com.priraren.utour.activity.TourDetailSubActivity;
import com.priraren.utour.activity.TourListHistoryActivity;
import com.priraren.utour.activity.TourListSubActivity;
import com.priraren.utour.activity.WorldDestinationActivity;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.customview.TourItemAdapter;
import com.priraren.utour.models.DestLine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The destinations map, condition search, hot lines and the viewed-lines history. */
public class FindingLinesTest extends UtourTestBase {
	/**
	 * Map points that the tests tap to open a destination's popup. GeoPoint takes degrees times
	 * one million, so 18252800 is latitude 18.2528.
	 */
	private static final GeoPoint SANYA = new GeoPoint(18252800, 109511900), TOKYO = new GeoPoint(35689500, 139691700);
	/**
	 * The toast the app shows when a request fails. Every test that calls server.stop() waits for
	 * it.
	 */
	private static final String TIMEOUT = "网络连接超时，请稍后再试";

	/** The text of each data row (header and "more" rows left out). */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// The adapter returns null for the pull-down bar and the "more" footer, so only data
			// rows are kept. Each row view is built fresh with no view to reuse, and its first
			// text is taken as its title.
			if (a.getItem(i) != null) {
				out.add(texts(a.getView(i, null, list)).get(0));
			}
		}
		return out;
	}

	private static PopupWindow popup() {
		// Menus and the destination popup are PopupWindows, so the newest one the shadow
		// application recorded is the one just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Index i counts menu rows from zero. On the start-city menu, 2 picks the third entry shown.
	 */
	private static void chooseFromMenu(int i) {
		((ListView) popup().getContentView().findViewById(R.id.menuListView)).performItemClick(null, i, i);
	}

	private static void pullDown(PullDownListView pdv) {
		// All three events share the down time t. The pointer drags from y 10 to y 400 over 100
		// ms, which these tests use as a refresh gesture.
		long t = SystemClock.uptimeMillis();
		pdv.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pdv.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pdv.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		passTime(1600);
	}

	private static void more(PullDownListView pdv) {
		ListAdapter a = pdv.mListView.getAdapter();
		// The footer sits at the adapter's last position. A fresh view of it is built and its
		// "more" text is clicked, which asks for the next page.
		a.getView(a.getCount() - 1, null, pdv.mListView).findViewById(R.id.list_more_text).performClick();
		passTime(1600);
	}

	private static String moreText(PullDownListView pdv) {
		ListAdapter a = pdv.mListView.getAdapter();
		// Read after a failed page to check that the footer went back to its idle label.
		return ((TextView) a.getView(a.getCount() - 1, null, pdv.mListView).findViewById(R.id.list_more_text)).getText().toString();
	}

	/** Lays the list out again, as a scroll between two frames does: rows changed without a notice throw here. */
	private static void relayout(ListView list) {
		list.layout(0, 0, 480, 800);
	}

	private static void waitRows(final PullDownListView pdv, final int n) throws Exception {
		// Polls until the count of data rows, not the adapter count, equals n.
		waitFor(() -> rows(pdv.mListView).size() == n);
	}

	/** Taps list row i (row 0 of a PullDownListView's list is the pull-down bar) and returns the intent it starts. */
	private static Intent tapRow(Activity screen, ListView list, int i) {
		list.performItemClick(null, i, i);
		// getNextStartedActivity removes the intent from the queue, so each tap's intent is
		// checked once and later reads see only newer starts.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(TourDetailSubActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void waitToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static WorldDestinationActivity openMap() throws Exception {
		final WorldDestinationActivity map = start(WorldDestinationActivity.class, null);
		final MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// Overlay 0 holds the destination markers, and six of them means the destinations have
		// loaded.
		waitFor(() -> ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size() == 6);
		return map;
	}

	/** Opens a line's detail, which remembers it in the viewed history once shown. */
	private static void viewLine(int lineId) throws Exception {
		// lineId travels as a string extra, which is why tapRow's intents are read with
		// getStringExtra.
		final TourDetailSubActivity detail = start(TourDetailSubActivity.class, new Intent().putExtra("lineId", "" + lineId));
		waitFor(() -> text(detail, R.id.tourNameText).length() > 0);
	}

	@Test
	public void mapChoosesStartPlaceTapsDestinationAndOpensLine() throws Exception {
		WorldDestinationActivity map = openMap();
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) map.mMapView.getOverlays().get(0);
		// Marker 1 is the destination that the TOKYO point taps later.
		assertEquals("东京", markers.getItem(1).getTitle());
		map.findViewById(R.id.start_click_lay).performClick();
		PopupWindow menu = popup();
		// The start-city menu lists an "all" entry followed by four cities, so index 2 is the
		// second city.
		assertEquals(asList("全部", "北京", "上海", "成都", "天津"), rows((ListView) menu.getContentView().findViewById(R.id.menuListView)));
		chooseFromMenu(2);
		// Choosing an entry closes the menu and writes the city into the start field.
		assertFalse(menu.isShowing());
		assertEquals("上海", text(map, R.id.startPlaceText));

		// Tapping a marker opens a popup listing lines from the chosen start city to that
		// destination, and its header joins both names.
		map.mMapView.performTap(TOKYO);
		View pop = popup().getContentView();
		PullDownListView lines = (PullDownListView) pop.findViewById(R.id.search_list);
		waitRows(lines, 1);
		assertEquals("上海 - 东京", ((TextView) pop.findViewById(R.id.destPlaceText)).getText().toString());
		assertEquals(asList("东京5日自由行"), rows(lines.mListView));
		// Position 1 is the only line, just below the pull-down bar.
		lines.mListView.performItemClick(null, 1, 1);
		final TourDetailSubActivity detail = follow(map, TourDetailSubActivity.class);
		waitFor(() -> "东京5日自由行".equals(text(detail, R.id.tourNameText)));

		// Both of the map's header buttons lead to their own screens.
		map.findViewById(R.id.searchImg).performClick();
		follow(map, ConditionSearchActivity.class);
		map.findViewById(R.id.btn_tour_history).performClick();
		follow(map, TourListHistoryActivity.class);
	}

	@Test
	public void destinationLinesPageRefreshAndTimeOut() throws Exception {
		WorldDestinationActivity map = openMap();
		// Sanya has two pages. The first shows 10 lines, and the footer adds an 11th, so the
		// second page holds one line.
		map.mMapView.performTap(SANYA);
		PullDownListView lines = (PullDownListView) popup().getContentView().findViewById(R.id.search_list);
		waitRows(lines, 10);
		assertEquals("三亚亚龙湾5日自由行", rows(lines.mListView).get(0));
		more(lines);
		waitRows(lines, 11);
		// Position 11 is the eleventh line because the bar takes position 0, and its id is 11.
		assertEquals("11", tapRow(map, lines.mListView, 11).getStringExtra("lineId"));
		// A refresh drops the loaded pages and shows only the first page again.
		pullDown(lines);
		waitRows(lines, 10);

		// With the server down, opening another destination's popup fails with the timeout toast.
		server.stop();
		map.mMapView.performTap(TOKYO);
		waitToast(TIMEOUT);
	}

	@Test
	public void conditionSearchFromMapListsMatchingLines() throws Exception {
		WorldDestinationActivity map = openMap();
		map.findViewById(R.id.searchImg).performClick();
		ConditionSearchActivity search = follow(map, ConditionSearchActivity.class);
		final Spinner end = (Spinner) search.findViewById(R.id.endSpinner);
		// Seven end places means the spinners' choices have arrived from the server.
		waitFor(() -> end.getCount() == 7);
		((Spinner) search.findViewById(R.id.startSpinner)).setSelection(1);
		end.setSelection(1);
		((EditText) search.findViewById(R.id.journeyDays)).setText("4");
		((EditText) search.findViewById(R.id.startDate)).setText("2027-02-01");
		((Spinner) search.findViewById(R.id.priceSpinner)).setSelection(1);
		search.findViewById(R.id.search_finish_btn_img).performClick();

		// peekNextStartedActivity leaves the intent in the queue, so follow can still take it
		// below.
		Intent sent = shadowOf(search).peekNextStartedActivity();
		// All five conditions travel as string extras. Days and date are passed exactly as typed.
		assertEquals(asList("北京", "三亚", "4", "2027-02-01", "0-3000"), asList(sent.getStringExtra("startPlace"),
				sent.getStringExtra("endPlace"), sent.getStringExtra("journeyDays"), sent.getStringExtra("startDate"),
				sent.getStringExtra("priceRange")));
		TourListSubActivity list = follow(search, TourListSubActivity.class);
		PullDownListView lines = (PullDownListView) list.findViewById(R.id.tourPullList);
		waitRows(lines, 1);
		assertEquals(asList("三亚蜈支洲岛4日游"), rows(lines.mListView));
		assertEquals("2", tapRow(list, lines.mListView, 1).getStringExtra("lineId"));
	}

	@Test
	public void tourListPagesRefreshesAndTimesOut() throws Exception {
		// The list is started with just start and end extras, the way the search form hands over
		// its conditions. The other conditions are left unset.
		Intent toSanya = new Intent().putExtra("startPlace", "北京").putExtra("endPlace", "三亚");
		TourListSubActivity list = start(TourListSubActivity.class, toSanya);
		PullDownListView lines = (PullDownListView) list.findViewById(R.id.tourPullList);
		// Page one holds 10 lines. The refresh resets paging, so the next "more" yields the 11th
		// line again rather than a third page.
		waitRows(lines, 10);
		more(lines);
		waitRows(lines, 11);
		assertEquals("海南环岛7日游", rows(lines.mListView).get(10));
		pullDown(lines);
		waitRows(lines, 10);
		more(lines);
		waitRows(lines, 11);

		// A failed page keeps the 11 rows on screen and puts the footer back to its label, so the
		// user can tap it again.
		server.stop();
		more(lines);
		waitToast(TIMEOUT);
		assertEquals(11, rows(lines.mListView).size());
		assertEquals("查看更多", moreText(lines));
	}

	@Test
	public void tourListShowsNoData() throws Exception {
		// Thirty days matches no line, so the list is hidden and the empty message is shown in its
		// place.
		Intent tooLong = new Intent().putExtra("endPlace", "三亚").putExtra("journeyDays", "30");
		final TourListSubActivity none = start(TourListSubActivity.class, tooLong);
		waitFor(() -> none.findViewById(R.id.tour_list_no_date_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.tourPullList).getVisibility());
		assertEquals("没有找到符合条件的线路", texts(none.findViewById(R.id.tour_list_no_date_layout)).get(0));
	}

	@Test
	public void hotLinesByStartCityOpenLine() throws Exception {
		RecommendActivity hot = start(RecommendActivity.class, null);
		PullDownListView lines = (PullDownListView) hot.findViewById(R.id.rectourListView);
		waitRows(lines, 10);
		hot.findViewById(R.id.start_click_lay).performClick();
		// Index 3 picks Chengdu in a menu of "all", Beijing, Shanghai, Chengdu and Tianjin.
		chooseFromMenu(3);
		// Laid out while the new city's lines are still loading, between the selection and their
		// arrival.
		relayout(lines.mListView);
		assertEquals("成都", text(hot, R.id.startPlaceText));
		waitRows(lines, 2);
		assertEquals(asList("泰国曼谷芭提雅6日游", "澳新9日游"), rows(lines.mListView));
		// Position 2 is Chengdu's second hot line, and its intent carries both the id and the
		// name.
		Intent detail = tapRow(hot, lines.mListView, 2);
		assertEquals("20", detail.getStringExtra("lineId"));
		assertEquals("澳新9日游", detail.getStringExtra("lineName"));
	}

	@Test
	public void hotLinesOfAllCitiesPageRefreshAndTimeOut() throws Exception {
		RecommendActivity hot = start(RecommendActivity.class, null);
		PullDownListView lines = (PullDownListView) hot.findViewById(R.id.rectourListView);
		// Pages hold 10 lines. Two pages make 20 and the third has only 2, so row 21 is the last
		// of 22.
		waitRows(lines, 10);
		more(lines);
		waitRows(lines, 20);
		more(lines);
		waitRows(lines, 22);
		assertEquals("马尔代夫5日自由行", rows(lines.mListView).get(21));
		pullDown(lines);
		waitRows(lines, 10);

		server.stop();
		// After the refresh, a failing "more" keeps the 10 rows and restores the footer label.
		more(lines);
		waitToast(TIMEOUT);
		assertEquals(10, rows(lines.mListView).size());
		assertEquals("查看更多", moreText(lines));
		// The timeout toast is already the latest, so it is cleared before the failing refresh is
		// awaited. The relayout in between checks that the list is still consistent after the
		// failed refresh.
		ShadowToast.reset();
		pullDown(lines);
		relayout(lines.mListView);
		waitToast(TIMEOUT);
	}

	@Test
	public void aReusedLineRowKeepsItsOwnPicture() throws Exception {
		// Two lines are built, each with a new picture of its own. The check gets the adapter
		// factory, the image view id and the first line's picture.
		List<DestLine> lines = new ArrayList<DestLine>();
		for (String icon : new String[] { newPicture(), newPicture() }) {
			DestLine line = new DestLine();
			line.setIcon(icon);
			lines.add(line);
		}
		assertReusedRowKeepsItsPicture(() -> new TourItemAdapter(RuntimeEnvironment.getApplication(), lines, "tour_line_normal"),
				R.id.tourline_display_img, lines.get(0).getIcon());
	}

	@Test
	public void historyListsViewedLinesNewestFirst() throws Exception {
		// Viewed in the order 3, 1, 2, so newest-first gives 2, 1, 3.
		viewLine(3);
		viewLine(1);
		viewLine(2);
		WorldDestinationActivity map = openMap();
		map.findViewById(R.id.btn_tour_history).performClick();
		TourListHistoryActivity history = follow(map, TourListHistoryActivity.class);
		final ListView list = (ListView) history.findViewById(R.id.tour_list_history);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(asList("三亚蜈支洲岛4日游", "三亚亚龙湾5日自由行", "三亚亲子海洋6日游"), rows(list));
		// History rows have no pull-down bar, so position 0 is the newest line, id 2.
		assertEquals("2", tapRow(history, list, 0).getStringExtra("lineId"));
	}

	@Test
	public void historyEmptyKeepsTenAndTimesOut() throws Exception {
		// With nothing viewed, opening history only raises a toast.
		start(TourListHistoryActivity.class, null);
		waitToast("暂无浏览记录");

		for (int id = 1; id <= 11; id++) {
			viewLine(id);
		}
		TourListHistoryActivity history = start(TourListHistoryActivity.class, null);
		final ListView list = (ListView) history.findViewById(R.id.tour_list_history);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("海南环岛7日游", rows(list).get(0));
		assertEquals("三亚蜈支洲岛4日游", rows(list).get(9));

		// History fetches its lines from the server, so with the server down the screen shows the
		// timeout toast.
		server.stop();
		start(TourListHistoryActivity.class, null);
		waitToast(TIMEOUT);
	}
}
