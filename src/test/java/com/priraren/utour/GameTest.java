/*
 * Tests the bidding game under Robolectric: the current game's countdown, rules and sharing, and a
 * bid placed after logging in. It also covers the past-results and own-records lists, and the
 * timeout and data-error toasts when the server is down. Most tests use the inherited server. One
 * test swaps in a local HttpServer whose single answer, fakeAnswer, is rewritten between reloads
 * to reach game states that are otherwise unreachable. Toasts are awaited and then reset, so the
 * same text can be awaited twice in a row. Controllers are kept wherever a test must pause, resume
 * or destroy a screen.
 */
package com.priraren.utour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.priraren.utour.activity.*;
import com.priraren.utour.customview.GameLastResultAdapter;
import com.priraren.utour.customview.GameMyRecordAdapter;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.models.GameHistory;
import com.priraren.utour.models.MyGameRecord;
import com.priraren.utour.onekeyshare.ShareAllGird;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends UtourTestBase {

	private static final String TIMEOUT = "网络连接超时，请稍后再试";
	private HttpServer fake;
	/**
	 * Written on the test thread and read on the server's handler thread, hence volatile. Each
	 * reload answers with whatever it holds at that moment.
	 */
	private volatile String fakeAnswer;

	@After
	public void stopFake() {
		// Stops with no grace delay, so the port is released before the next test.
		if (fake != null) fake.stop(0);
	}

	/** A game API answering every call with fakeAnswer: game states the data file's clock never reaches. */
	private void startFakeGameApi() throws Exception {
		// Port 0 lets the system choose a free port, and backlog 0 takes the default.
		fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The single handler at "/" answers every path with fakeAnswer encoded as UTF-8. It sends
		// the exact byte length before the body.
		fake.createContext("/", ex -> {
			byte[] body = fakeAnswer.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		fake.start();
		// Points the app at this server through the same utour.server property that Launch sets
		// for its server.
		System.setProperty("utour.server", "http://127.0.0.1:" + fake.getAddress().getPort());
	}

	/**
	 * Times are offsets from now in milliseconds, formatted as yyyyMMddHHmmss. For example,
	 * startsIn of 26 hours plus 30 seconds puts the start one day, two hours and about half a
	 * minute ahead.
	 */
	private void gameInfo(int ret, String info, long startsIn, long endsIn) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long now = System.currentTimeMillis();
		fakeAnswer = "{\"ret\":" + ret + ",\"info\":\"" + info + "\",\"id\":\"20\",\"name\":\"新游戏\",\"basePrice\":\"88\","
				+ "\"pointFlag\":\"0\",\"addedtime\":\"" + f.format(new Date(now + startsIn)) + "\",\"endTime\":\""
				+ f.format(new Date(now + endsIn)) + "\",\"image\":\"\",\"desc\":\"\",\"rule\":\"\"}";
	}

	private static void logIn(int userId) {
		// commit writes synchronously, so the user is stored before the next screen reads the
		// profile. Mode 0 is MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("utour_userInfo", 0).edit()
				.putInt("userId", userId).putString("phone", "13800138000").commit();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the toast, then forgets it so that the next one can be awaited. */
	private static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private static GameTabActivity openGame() throws Exception {
		final GameTabActivity game = start(GameTabActivity.class, null);
		// A filled-in game name means the current game has loaded.
		waitFor(() -> text(game, R.id.game_name_desc_text).length() > 0);
		return game;
	}

	private static void bid(GameTabActivity game, String price) {
		// Opens the price dialog, fills in the price and confirms with the positive button.
		game.findViewById(R.id.duobao_submit_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_my_price_text)).setText(price);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(0);
	}

	/** Texts of row i; the list's row 0 is the pull-down bar, its last row the "more" footer. */
	private static List<String> row(PullDownListView list, int i) {
		return texts(list.mListView.getAdapter().getView(i + 1, null, list.mListView));
	}

	private static int rows(PullDownListView list) {
		// Subtracts 2 for the bar and the footer, so 12 adapter positions mean 10 records.
		return list.mListView.getAdapter().getCount() - 2;
	}

	@Test
	public void playTheCurrentGame() throws Exception {
		GameTabActivity game = openGame();
		assertEquals("三亚5日游双人名额", text(game, R.id.game_name_desc_text));
		assertEquals("底价：￥1000.00", text(game, R.id.game_date_price_text));
		// The left time reads days, hours, minutes and seconds. The end lies about 47 hours and
		// fifty-odd minutes ahead, so the last minute digit and the seconds are left open.
		assertTrue(text(game, R.id.leftTimeText).matches("1 天 23 时 5\\d 分 \\d+ 秒 "));

		game.findViewById(R.id.game_rule_imgview).performClick();
		GameRuleContentActivity rules = follow(game, GameRuleContentActivity.class);
		assertTrue(text(rules, R.id.gameRule).startsWith("1. 每局游戏设有底价，出价必须高于底价。"));
		game.findViewById(R.id.shareImg).performClick();
		ShareAllGird share = follow(game, ShareAllGird.class);
		assertEquals("我正在玩众信旅游的夺宝奇兵游戏:三亚5日自由行双人名额。", text(share, R.id.share_text));
		((GridView) share.findViewById(R.id.share_grid)).performItemClick(null, 0, 0);
		// Item 0 of the share grid reports success with a toast.
		toast("分享成功");

		// Without a login, the bid button only warns and opens the login screen.
		game.findViewById(R.id.duobao_submit_layout).performClick();
		toast("请先登录");
		final LoginUserActivity login = follow(game, LoginUserActivity.class);
		((TextView) login.findViewById(R.id.phone_login_text)).setText("13800138000");
		((TextView) login.findViewById(R.id.pass_login_text)).setText("123456");
		login.findViewById(R.id.submit_to_login_btn).performClick();
		// The login screen finishes once the server accepts, which ends the wait.
		waitFor(() -> login.isFinishing());

		// 1200 is above the 1000 base price, so the bid goes through and the success screen is
		// started.
		bid(game, "1200");
		toast("出价成功");
		// Built from the started intent through a controller, so the test can destroy it
		// afterwards.
		ActivityController<GameSubmitSuccActivity> okc = Robolectric.buildActivity(GameSubmitSuccActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		GameSubmitSuccActivity ok = okc.get();
		passTime(1000);
		assertEquals("三亚5日游双人名额", text(ok, R.id.gameNameText));
		assertEquals("当前价格为: 1200", text(ok, R.id.gamePriceText));
		assertTrue(text(ok, R.id.gameTimeLeft).matches("剩余时间: 1 天 23 时 5\\d 分 \\d+ 秒 "));
		okc.pause().stop().destroy(); // back: the countdown ends with the screen
		((TextView) ok.findViewById(R.id.gameTimeLeft)).setText("");
		// Text cleared after the destroy stays empty through two seconds, which shows that no tick
		// writes to the destroyed screen.
		passTime(2000);
		assertEquals("", text(ok, R.id.gameTimeLeft));

		game.findViewById(R.id.game_rule_my_score).performClick();
		GameMyRecordActivity mine = follow(game, GameMyRecordActivity.class);
		final PullDownListView list = (PullDownListView) mine.findViewById(R.id.myRecordList);
		// Three records: the running game, one won at 2688, and one lost with a 1200 bid under the
		// 1566 lowest price.
		waitFor(() -> rows(list) == 3);
		assertEquals("三亚5日游双人名额", row(list, 0).get(0));
		// Text 6 is the status. Texts 2 to 6 pair labels with values.
		assertEquals("进行中", row(list, 0).get(6));
		assertEquals("[最低价：, 2688.00, 我的出价：, 2688.00  , 夺宝成功]", row(list, 1).subList(2, 7).toString());
		assertEquals("曼谷5日游名额", row(list, 2).get(0));
		assertEquals("[最低价：, 1566.00, 我的出价：, 1200.00  , 未夺宝]", row(list, 2).subList(2, 7).toString());
	}

	@Test
	public void aBidIsCheckedThenTheServersRefusalShown() throws Exception {
		logIn(1);
		GameTabActivity game = openGame();
		// Checks run in order: an empty price, then a price that is not a number, then one not
		// above the base. 1000 equals the base price and is refused.
		bid(game, "");
		toast("请输入您的出价");
		bid(game, "12a");
		toast("请输入正确的数字");
		bid(game, "1000");
		toast("出价必须高于底价");
		logIn(7); // a stored profile the server does not know
		bid(game, "1500");
		toast("请先登录");
		// The unknown user gets only the login toast, and no screen is started.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void lastResultsPageOnAndRefresh() throws Exception {
		GameTabActivity game = openGame();
		game.findViewById(R.id.game_rule_last_result).performClick();
		GameLastResultActivity last = follow(game, GameLastResultActivity.class);
		final PullDownListView list = (PullDownListView) last.findViewById(R.id.gameHistoryList);
		// Ten rows make the first page. The footer's "more" adds the last 2, for 12.
		waitFor(() -> rows(list) == 10);
		List<String> first = row(list, 0);
		assertEquals("东京5日游名额", first.get(0));
		// Row texts are the name, the deal time, then the base price, a label and the final price.
		assertTrue(first.get(1).startsWith("成交时间："));
		assertEquals("[底价：￥1500.00, 成交价：, 2688.00]", first.subList(2, 5).toString());

		ListAdapter a = list.mListView.getAdapter();
		a.getView(a.getCount() - 1, null, list.mListView).findViewById(R.id.list_more_text).performClick();
		passTime(1600);
		waitFor(() -> rows(list) == 12);
		assertEquals("五星酒店一晚", row(list, 11).get(0));

		// A drag from y 10 to y 400 with one timestamp for all three events refreshes the list
		// back to its first page.
		long t = SystemClock.uptimeMillis();
		list.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		passTime(1600);
		waitFor(() -> rows(list) == 10);
		assertEquals("东京5日游名额", row(list, 0).get(0));
	}

	@Test
	public void myRecordsAskForALoginFirst() throws Exception {
		// Opened with no stored user, the screen warns, closes itself and starts login.
		GameMyRecordActivity mine = start(GameMyRecordActivity.class, null);
		toast("请先登录");
		assertTrue(mine.isFinishing());
		assertEquals(LoginUserActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServerThatIsDownGivesTheTimeOut() throws Exception {
		logIn(1);
		GameTabActivity game = openGame();
		// The server is stopped after the game loaded, so the bid and both lists fail with the
		// timeout toast and nothing is started.
		server.stop();
		bid(game, "1200");
		toast(TIMEOUT);
		assertNull(shadowOf(game).getNextStartedActivity());
		game.findViewById(R.id.game_rule_last_result).performClick();
		follow(game, GameLastResultActivity.class);
		toast(TIMEOUT);
		game.findViewById(R.id.game_rule_my_score).performClick();
		follow(game, GameMyRecordActivity.class);
		toast(TIMEOUT);

		// A game screen opened with the server down has no game. Each of its three buttons answers
		// with the data-error toast instead of starting a screen.
		GameTabActivity empty = start(GameTabActivity.class, null);
		toast(TIMEOUT);
		empty.findViewById(R.id.duobao_submit_layout).performClick();
		toast("数据错误，请稍后再试");
		empty.findViewById(R.id.game_rule_imgview).performClick();
		toast("数据错误，请稍后再试");
		empty.findViewById(R.id.shareImg).performClick();
		toast("数据错误，请稍后再试");
		assertNull(shadowOf(empty).getNextStartedActivity());
	}

	@Test
	public void aGameNotStartedCountsDownToItsStartAndIsReloadedOnReturn() throws Exception {
		// The fake API serves this test, so each pause and resume reloads whatever gameInfo wrote
		// last.
		startFakeGameApi();
		logIn(1);
		// ret 3, not started: the countdown runs toward the start 26 hours 30 seconds ahead, shown
		// as 1 day, 2 hours, 0 minutes.
		gameInfo(3, "游戏尚未开始", 26 * 3600000L + 30000, 50 * 3600000L);
		ActivityController<GameTabActivity> c = Robolectric.buildActivity(GameTabActivity.class).setup();
		final GameTabActivity game = c.get();
		waitFor(() -> text(game, R.id.game_name_desc_text).equals("新游戏"));
		assertTrue(text(game, R.id.leftTimeText).matches("1 天 2 时 0 分 \\d+ 秒 "));
		game.findViewById(R.id.duobao_submit_layout).performClick();
		toast("活动尚未开始");

		// ret 2, ended an hour ago: the left text becomes the ended notice, and two seconds later
		// no countdown has replaced it.
		gameInfo(2, "本期游戏已结束", -50 * 3600000L, -3600000L);
		c.pause().resume();
		waitFor(() -> text(game, R.id.leftTimeText).equals("活动已结束"));
		passTime(2000);
		assertEquals("活动已结束", text(game, R.id.leftTimeText));
		game.findViewById(R.id.duobao_submit_layout).performClick();
		toast("活动已结束");

		// ret 1, no game: the info string from the answer appears in the left-time field.
		gameInfo(1, "暂无夺宝游戏", 0, 0);
		c.pause().resume();
		waitFor(() -> text(game, R.id.leftTimeText).equals("暂无夺宝游戏"));

		// Back to not started, so a countdown is running when the screen is destroyed. The cleared
		// name staying empty shows that nothing updates it afterwards.
		gameInfo(3, "游戏尚未开始", 26 * 3600000L + 30000, 50 * 3600000L);
		c.pause().resume();
		waitFor(() -> text(game, R.id.leftTimeText).startsWith("1 天"));
		c.pause().stop().destroy(); // the countdown ends with the screen
		((TextView) game.findViewById(R.id.game_name_desc_text)).setText("");
		passTime(2000);
		assertEquals("", text(game, R.id.game_name_desc_text));
	}

	@Test
	public void reusedRecordRowsKeepTheirOwnPictures() throws Exception {
		// Two ended games and two own records, each with its own picture and a price for the row
		// to format.
		List<GameHistory> ended = new ArrayList<GameHistory>();
		List<MyGameRecord> mine = new ArrayList<MyGameRecord>();
		for (int i = 0; i < 2; i++) {
			GameHistory h = new GameHistory();
			h.setBasePrice("1000");
			h.setImage(newPicture());
			ended.add(h);
			MyGameRecord r = new MyGameRecord();
			r.setbPrice("1200");
			r.setImage(newPicture());
			mine.add(r);
		}
		assertReusedRowKeepsItsPicture(() -> new GameLastResultAdapter(RuntimeEnvironment.getApplication(), ended),
				R.id.recordImg, ended.get(0).getImage());
		assertReusedRowKeepsItsPicture(() -> new GameMyRecordAdapter(RuntimeEnvironment.getApplication(), mine),
				R.id.recordImg, mine.get(0).getImage());
	}
}
