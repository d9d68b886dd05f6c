/*
 * Robolectric tests for the tour line detail screen, whose ViewPager for a two-day line holds page
 * 0 for departures, pages 1 and 2 for the days, page 3 for pictures and page 4 for remarks. open
 * starts the screen and waits until the line name shows, which marks the line's data as loaded.
 * page turns the pager and takes the fragment from the adapter, while shownPage takes the fragment
 * the fragment manager actually holds, which matters after re-creation. Other helpers read the
 * viewed-lines history from DBHelper, pop started activities and wait for toasts, and the tests
 * cover tabs, re-loading by departure, the picture browser, the guide, the U-coin dialog, the
 * bottom buttons and error toasts.
 */
package com.priraren.utour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priraren.utour.activity.*;
import com.priraren.utour.customview.MyFragmentPagerAdapter;
import com.priraren.utour.customview.MyGallery;
import com.priraren.utour.onekeyshare.ShareAllGird;
import com.priraren.utour.utils.DBHelper;
import com.priraren.utour.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TourDetailTest extends UtourTestBase {

	private static TourDetailSubActivity open(String lineId) throws Exception {
		final TourDetailSubActivity a = start(TourDetailSubActivity.class, new Intent().putExtra("lineId", lineId));
		waitFor(() -> shown(a, R.id.tourNameText).length() > 0);
		return a;
	}

	/**
	 * Reads a TextView's text as a plain string.
	 */
	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.viewPager);
	}

	/** Turns the pager to page i, as a swipe does, and gives that page's view. */
	private static View page(Activity a, int i) {
		pager(a).setCurrentItem(i);
		// Idling the main looper lets the pager attach the fragment for the new page before its
		// view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((MyFragmentPagerAdapter) pager(a).getAdapter()).getItem(i).getView();
	}

	/** The page that the pager shows at i: after a re-creation, the one the system brought back. */
	private static View shownPage(TourDetailSubActivity a, int i) {
		pager(a).setCurrentItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		// Looks the fragment up by the tag form "android:switcher:<pager id>:<position>" used by
		// the support FragmentPagerAdapter for the fragments it adds.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
	}

	private static boolean tabOn(Activity a, int id) {
		// A tab counts as marked when its view has a background; unmarked tabs have none.
		return a.findViewById(id).getBackground() != null;
	}

	private static String nextStarted(Activity a) {
		// Pops the next started intent, so a second call no longer sees it, and gives the class
		// name relative to the package, e.g. ".activity.RegisterUserActivity", or null when
		// nothing was started.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	private static List<String> history() {
		List<String> ids = new ArrayList<String>();
		Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).query();
		// Column 1 holds the line id; rows are collected in the order the cursor returns them.
		while (c.moveToNext()) {
			ids.add(c.getString(1));
		}
		c.close();
		return ids;
	}

	private static void toastAfter(final int count, final String text) throws Exception {
		// count is taken before the action, so only a toast shown after it can satisfy the wait.
		waitFor(() -> ShadowToast.shownToastCount() > count);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailShowsLineDepartureDaysPicturesRemarksAndReloadsByDeparture() throws Exception {
		final TourDetailSubActivity a = open("1");
		assertEquals("三亚亚龙湾5日自由行", shown(a, R.id.tourNameText));
		assertEquals("2027年01月15日     ￥3280", shown(a, R.id.tourDateAndPriceText));
		assertEquals(5, pager(a).getAdapter().getCount());
		assertEquals(Arrays.asList("提前30天报名立减300元", "2027-01-15", "3280", "编号: 101", "2027-02-20", "3580", "编号: 102"),
				texts(page(a, 0)));
		assertEquals(Arrays.asList("第 1 天行程:", "行程：", "北京-三亚", "用餐：", "晚餐", "住宿：", "亚龙湾海景酒店", "飞往三亚，入住酒店。", "同线路其他团"),
				texts(page(a, 1)));
		assertTrue(texts(page(a, 2)).containsAll(Arrays.asList("第 2 天行程:", "亚龙湾", "自由活动，海滩戏水。")));
		// After turning to page 2 the journey tab is marked and the pictures tab is not, and the
		// departures marker is hidden.
		assertTrue(tabOn(a, R.id.tab_journeyInfo_img) && !tabOn(a, R.id.tab_picsLabel_img));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tab_tuanInfo_img).getVisibility());
		assertEquals(Arrays.asList("含往返机票、4晚海景酒店及接送机。"), texts(page(a, 4)));
		assertTrue(tabOn(a, R.id.tab_remarkLabel_img) && !tabOn(a, R.id.tab_journeyInfo_img));

		a.findViewById(R.id.tab_picsLabel_img_layout).performClick();
		assertEquals(3, pager(a).getCurrentItem());
		assertTrue(tabOn(a, R.id.tab_picsLabel_img) && !tabOn(a, R.id.tab_remarkLabel_img));
		a.findViewById(R.id.tab_journeyInfo_img_layout).performClick();
		assertEquals(1, pager(a).getCurrentItem());
		a.findViewById(R.id.tab_tuanInfo_img_layout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tab_tuanInfo_img).getVisibility());

		((ListView) page(a, 0).findViewById(R.id.lv_tuanInfo_data)).performItemClick(null, 1, 1);
		waitFor(() -> shown(a, R.id.tourDateAndPriceText).equals("2027年02月20日     ￥3580"));
		assertEquals(5, pager(a).getAdapter().getCount());
		assertEquals("第 2 天行程:", texts(page(a, 2)).get(0));
		// The line was loaded twice, yet the history holds it only once.
		assertEquals(Arrays.asList("1"), history());
	}

	@Test
	public void picturesPageOpensTheBrowserWhichCountsPagesAndSavesThePicture() throws Exception {
		// Mounted external storage lets the browser write the saved picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TourDetailSubActivity a = open("1");
		final View picture = page(a, 3).findViewById(R.id.tourPics);
		waitFor(() -> picture.getVisibility() == View.VISIBLE);
		picture.performClick();
		// Peeking leaves the intent in place so follow can still open the browser.
		Intent sent = shadowOf(a).peekNextStartedActivity();
		String second = server.getUrl() + "/images/l1b.png";
		assertEquals(Arrays.asList(server.getUrl() + "/images/l1a.png", second), sent.getStringArrayListExtra("urlList"));
		ImageBrowserActivity b = follow(a, ImageBrowserActivity.class);
		assertEquals(Arrays.asList("返回", "三亚亚龙湾5日自由行", "1", "/2", "保存图片"), texts(b.getWindow().getDecorView()));

		final MyGallery gallery = (MyGallery) b.findViewById(R.id.img_browse_gallery);
		// Selecting index 1 shows the count "2" of "/2".
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", shown(b, R.id.img_browse_tv_index));
		waitFor(() -> gallery.getSelectedView().findViewById(R.id.image_item).getVisibility() == View.VISIBLE);
		b.findViewById(R.id.downloadBtn).performClick();
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		// The file name is MD5Encrypt of the picture URL with every '/' replaced by '_', plus
		// ".jpg".
		String name = Util.MD5Encrypt(second).replaceAll("/", "_") + ".jpg";
		assertTrue(new File(Util.SavePicDir, name).length() > 0);
	}

	@Test
	public void pagesComeBackWhenTheScreenIsRecreated() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("guide_sp", 0).edit().putBoolean("isClose", false).commit();
		ActivityController<TourDetailSubActivity> c = Robolectric.buildActivity(TourDetailSubActivity.class,
				new Intent().putExtra("lineId", "1")).setup();
		waitFor(() -> shown(c.get(), R.id.tourNameText).length() > 0);
		List<String> departures = texts(shownPage(c.get(), 0));
		c.recreate(); // a turn of the phone on the departures page
		waitFor(() -> shown(c.get(), R.id.tourNameText).length() > 0);
		// After re-creation the departures page shows the same texts as before.
		assertEquals(departures, texts(shownPage(c.get(), 0)));
		shownPage(c.get(), 3);
		c.recreate(); // and on the pictures page
		waitFor(() -> shown(c.get(), R.id.tourNameText).length() > 0);
		final View picture = shownPage(c.get(), 3).findViewById(R.id.tourPics);
		waitFor(() -> picture.getVisibility() == View.VISIBLE);
		picture.performClick();
		// The restored pictures page still knows the line, since it sends its name to the browser.
		assertEquals("三亚亚龙湾5日自由行", shadowOf(c.get()).getNextStartedActivity().getStringExtra("journeyName"));
	}

	@Test
	public void guideShowsOnceAndHistoryKeepsTheTenLatestLines() throws Exception {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		ContentValues line = new ContentValues();
		line.put("lineId", 5);
		helper.insert(line); // the first use makes the table
		// Deleting the only row leaves the table in place but empty.
		helper.del(5);
		helper.close();
		assertEquals(new ArrayList<String>(), history());
		TourDetailSubActivity first = open("1");
		TourGuideActivity guide = follow(first, TourGuideActivity.class);
		guide.findViewById(R.id.close_guide_layout).performClick();
		assertTrue(guide.isFinishing());
		for (int id = 1; id <= 11; id++) {
			assertNull(nextStarted(open("" + id)));
		}
		assertEquals(Arrays.asList("11", "10", "9", "8", "7", "6", "5", "4", "3", "2"), history());
	}

	@Test
	public void uCoinOffersRegisteringWhenLoggedOutAndThanksAMember() throws Exception {
		TourDetailSubActivity a = open("1");
		// Drains whatever opening the line started, so nextStarted below sees only what the button
		// starts.
		shadowOf(a).getNextStartedActivity();
		a.findViewById(R.id.getUCoinBtn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成为会员即可领取100优币，优币可在下次报名时抵扣团费。现在去注册吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(".activity.RegisterUserActivity", nextStarted(a));

		// A stored userId makes the button count the user as a member, so it shows a toast and
		// starts nothing.
		a.getSharedPreferences("utour_userInfo", 0).edit().putInt("userId", 1).commit();
		a.findViewById(R.id.getUCoinBtn).performClick();
		assertEquals("您已是会员，出游后即可获得U币", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(a));
	}

	@Test
	public void bottomButtonsOpenBranchesDialAndShareTheLine() throws Exception {
		TourDetailSubActivity a = open("1");
		shadowOf(a).getNextStartedActivity();
		a.findViewById(R.id.branchNearByBtn).performClick();
		assertEquals(".activity.BranchAroundActivity", nextStarted(a));
		a.findViewById(R.id.contactUsBtn).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
		a.findViewById(R.id.shareImg).performClick();
		ShareAllGird share = follow(a, ShareAllGird.class);
		// The share text is the line name directly followed by the share URL, with no separator.
		assertTrue(texts(share.getWindow().getDecorView())
				.contains("三亚亚龙湾5日自由行" + server.getUrl() + "/share/line1.html"));
	}

	@Test
	public void sameLineListsOtherLinesToTheDestinationAndOpensOne() throws Exception {
		TourDetailSubActivity a = open("13");
		shadowOf(a).getNextStartedActivity();
		page(a, 2).findViewById(R.id.sameLineBtn).performClick();
		final SameLineTourActivity same = follow(a, SameLineTourActivity.class);
		final ListView list = (ListView) same.findViewById(R.id.lv_datalist);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("东京5日自由行"), texts(list));
		list.performItemClick(null, 0, 0);
		TourDetailSubActivity other = follow(same, TourDetailSubActivity.class);
		waitFor(() -> shown(other, R.id.tourNameText).equals("东京5日自由行"));
	}

	@Test
	public void unknownLineAndServerDownAreToldToTheUser() throws Exception {
		TourDetailSubActivity missing = start(TourDetailSubActivity.class, new Intent().putExtra("lineId", "99"));
		// An unknown line shows a toast, starts nothing and is not written to the history.
		toastAfter(0, "线路不存在");
		assertNull(nextStarted(missing));
		assertTrue(history().isEmpty());

		final TourDetailSubActivity a = open("1");
		server.stop();
		// The toast count is taken before the server-bound action, so toastAfter only accepts the
		// new toast.
		int toasts = ShadowToast.shownToastCount();
		((ListView) page(a, 0).findViewById(R.id.lv_tuanInfo_data)).performItemClick(null, 1, 1);
		toastAfter(toasts, "网络连接超时，请稍后再试");
		// A failed reload keeps the date, price and page count of the departure already shown.
		assertEquals("2027年01月15日     ￥3280", shown(a, R.id.tourDateAndPriceText));
		assertEquals(5, pager(a).getAdapter().getCount());
		a.findViewById(R.id.getUCoinBtn).performClick();
		// With the server down, the U-coin button also ends in the timeout toast.
		toastAfter(toasts + 1, "网络连接超时，请稍后再试");
	}
}
