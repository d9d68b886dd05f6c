/*
 * Tests the member area under Robolectric: login and sign-out from the member center, and the
 * info, credit, help and activity screens. It also covers registration and password recovery with
 * their field checks. The profile lives in the utour_userInfo preferences, which login fills and
 * sign-out clears, and tests read it to see what the app kept. SMS codes are read from the server
 * object by reflection, since the app is never given them. Server failures come from stopping the
 * server field, after which the next request ends in the timeout toast.
 */
package com.priraren.utour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.priraren.utour.activity.*;
import com.priraren.utour.customview.EntertainAdapter;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.models.Entertainment;
import com.priraren.utour.onekeyshare.ShareAllGird;
import com.priraren.utour.server.UtourServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberTest extends UtourTestBase {

	/**
	 * Mode 0 is MODE_PRIVATE, and this is the same file that GameTest's logIn writes.
	 */
	private static SharedPreferences profile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("utour_userInfo", 0);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Unlike GameTest's toast, this one does not reset the toast. Callers reset ShadowToast first
	 * when the same text may already be the latest.
	 */
	private static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String webText(Activity a, int id) throws Exception {
		WebView web = (WebView) a.findViewById(id);
		// The pages load their HTML through loadDataWithBaseURL. The shadow keeps the last call,
		// which stays null until the server text arrives.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(0);
	}

	private static void login(Activity login, String phone, String pass) {
		type(login, R.id.phone_login_text, phone);
		type(login, R.id.pass_login_text, pass);
		tap(login, R.id.submit_to_login_btn);
	}

	@Test
	public void memberCenterSignsInShowsInfoAndCreditsThenSignsOut() throws Exception {
		// A controller is kept so the center can be taken through stop and restart after the
		// login.
		ActivityController<MemberCenterActivity> c = Robolectric.buildActivity(MemberCenterActivity.class).setup();
		MemberCenterActivity center = c.get();
		assertEquals("登录", shown(center, R.id.loginText));
		tap(center, R.id.loginImg);
		LoginUserActivity login = follow(center, LoginUserActivity.class);
		login(login, "13800138000", "123456");
		waitFor(() -> login.isFinishing());
		// Returning to the center after the login screen closes turns its label into sign-out.
		c.pause().stop().restart().start().resume();
		assertEquals("注销", shown(center, R.id.loginText));

		tap(center, R.id.member_info_img_layout);
		MemberInfoSubActivity info = follow(center, MemberInfoSubActivity.class);
		assertEquals("13800138000", shown(info, R.id.member_info_phone_text));
		assertEquals("北京市朝阳区东三环北路1号", shown(info, R.id.member_info_address_text));
		assertEquals("110105198001010011", shown(info, R.id.member_info_pass_text));

		tap(center, R.id.member_credit_img_layout);
		MemberCreditSubActivity credit = follow(center, MemberCreditSubActivity.class);
		waitFor(() -> shown(credit, R.id.credit_score_text).length() > 0);
		assertEquals("您目前的总积分数为 2680 分", shown(credit, R.id.credit_score_text));
		// The credit list's first child holds the rows: 12 entries, the first naming a line.
		ViewGroup rows = (ViewGroup) ((ViewGroup) credit.findViewById(R.id.credit_history_listview)).getChildAt(0);
		assertEquals(12, rows.getChildCount());
		assertTrue(texts(rows.getChildAt(0)).contains("产品名称:     三亚亚龙湾5日自由行"));

		// Tapping the login image while logged in asks to sign out. Confirming clears the stored
		// phone and restores the label.
		tap(center, R.id.loginImg);
		assertEquals("确定要注销当前账号吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		assertNull(profile().getString("phone", null));
		assertEquals("登录", shown(center, R.id.loginText));
		// Once logged out, credits warn and open login, and the login image opens login directly.
		tap(center, R.id.member_credit_img_layout);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		follow(center, LoginUserActivity.class);
		tap(center, R.id.loginImg);
		follow(center, LoginUserActivity.class);
	}

	@Test
	public void memberPagesShowTheServerTexts() throws Exception {
		MemberCenterActivity center = start(MemberCenterActivity.class, null);
		tap(center, R.id.member_help_img_layout);
		// Help, benefits and privileges each show server HTML in a WebView.
		assertTrue(webText(follow(center, MemberHelpSubActivity.class), R.id.member_help_content_text).contains("客服电话：400-123-4567"));
		tap(center, R.id.member_manual_img_layout);
		assertTrue(webText(follow(center, MemberBenefitSubActivity.class), R.id.benefitContentText).contains("生日当月报名享9.5折优惠"));
		tap(center, R.id.member_privilege_img_layout);
		assertTrue(webText(follow(center, MemberPrivilegeSubActivity.class), R.id.privilegeContent).contains("热门线路优先报名"));
	}

	private static void more(PullDownListView pdv) {
		// The same footer click as FindingLinesTest's more.
		ListAdapter a = pdv.mListView.getAdapter();
		a.getView(a.getCount() - 1, null, pdv.mListView).findViewById(R.id.list_more_text).performClick();
		passTime(1600);
	}

	@Test
	public void memberActivitiesLoadMoreAndOpenADetail() throws Exception {
		MemberCenterActivity center = start(MemberCenterActivity.class, null);
		tap(center, R.id.member_activity_img_layout);
		MemberEntertainSubActivity list = follow(center, MemberEntertainSubActivity.class);
		PullDownListView pdv = (PullDownListView) list.findViewById(R.id.enterListView);
		ListAdapter a = pdv.mListView.getAdapter();
		// Ten activities plus the pull-down bar and the footer give 12 positions.
		waitFor(() -> a.getCount() == 10 + 2);
		more(pdv);
		waitFor(() -> a.getCount() == 12 + 2);
		// Position 11 is the eleventh activity, which came from the second page.
		assertTrue(texts(a.getView(11, null, pdv.mListView)).contains("会员日特惠"));

		// Tapping it opens its detail, which loads the title and the content.
		pdv.mListView.performItemClick(null, 11, 11);
		EntertainDetailActivity detail = follow(list, EntertainDetailActivity.class);
		waitFor(() -> shown(detail, R.id.pastimeTitle).length() > 0);
		assertEquals("会员日特惠", shown(detail, R.id.pastimeTitle));
		assertEquals("每月20日为会员日，指定线路9折。", shown(detail, R.id.pastimeContent));

		// A failed page leaves the 14 positions unchanged.
		server.stop();
		more(pdv);
		toast("网络连接超时，请稍后再试");
		assertEquals(12 + 2, a.getCount());
	}

	@Test
	public void aReusedActivityRowKeepsItsOwnPicture() throws Exception {
		List<Entertainment> activities = new ArrayList<Entertainment>();
		for (String icon : new String[] { newPicture(), newPicture() }) {
			Entertainment e = new Entertainment();
			e.setIcon(icon);
			activities.add(e);
		}
		assertReusedRowKeepsItsPicture(() -> new EntertainAdapter(RuntimeEnvironment.getApplication(), activities),
				R.id.member_activity_img, activities.get(0).getIcon());
	}

	@Test
	public void loginChecksFieldsShowsServerMessageAndStoresTheChoice() throws Exception {
		LoginUserActivity login = start(LoginUserActivity.class, null);
		// Empty fields are refused before any request, phone before password, so their toasts are
		// the latest at once without waiting.
		login(login, "", "");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		login(login, "13800138000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// A wrong password shows the server's message and stores nothing.
		login(login, "13800138000", "654321");
		toast("手机号或密码错误");
		assertNull(profile().getString("phone", null));
		server.stop();
		login(login, "13800138000", "123456");
		toast("网络连接超时，请稍后再试");

		// A new server on a fresh port replaces the stopped one, and the property is pointed at
		// its URL.
		server = UtourServer.start(0);
		System.setProperty("utour.server", server.getUrl());
		((CheckBox) login.findViewById(R.id.autoCheckBox)).setChecked(false);
		// With auto-login unchecked, the profile records 0 for it and keeps the phone but not the
		// password.
		login(login, "13800138000", "123456");
		waitFor(() -> login.isFinishing());
		assertEquals(0, profile().getInt("isAutoLogin", -1));
		assertEquals("13800138000", profile().getString("phone", null));
		assertNull(profile().getString("passWord", null));
	}

	/**
	 * On the register screen the submit button also has the id submit_to_login_btn.
	 */
	private void fill(Activity r, String phone, String pass, String confirm, String code) {
		type(r, R.id.phone_register_text, phone);
		type(r, R.id.pass_register_text, pass);
		type(r, R.id.pass_confirm_register_text, confirm);
		type(r, R.id.validate_register_text, code);
		tap(r, R.id.submit_to_login_btn);
	}

	@SuppressWarnings("unchecked")
	private String smsCode(String phone) throws Exception {
		Field codes = UtourServer.class.getDeclaredField("codes");
		codes.setAccessible(true);
		return ((Map<String, String>) codes.get(server)).get(phone);
	}

	private String askCode(Activity reg, String phone) throws Exception {
		// Reset first, because an earlier identical "sent" toast would otherwise end the wait at
		// once.
		ShadowToast.reset();
		type(reg, R.id.phone_register_text, phone);
		tap(reg, R.id.get_validate_code_img);
		toast("短信已发送，请注意查收");
		return smsCode(phone);
	}

	@Test
	public void registerChecksInOrderThenSharesAndLogsIn() throws Exception {
		LoginUserActivity login = start(LoginUserActivity.class, null);
		tap(login, R.id.registerText);
		RegisterUserActivity reg = follow(login, RegisterUserActivity.class);
		String p = "13900001111";
		// Each row gives phone, password, confirmation, code and the expected toast. In order, the
		// checks are phone present, 11 digits, password present, 6 to 16 characters, confirmation
		// present, its length, a match, then code present.
		String[][] table = {
				{ "", "", "", "", "请输入手机号码" },
				{ "1390000111", "", "", "", "请输入11位手机号码" },
				{ p, "", "", "", "请输入密码" },
				{ p, "12345", "", "", "密码长度为6至16位" },
				{ p, "123456", "", "", "请再次输入密码" },
				{ p, "123456", "12345", "", "密码长度为6至16位" },
				{ p, "123456", "654321", "", "两次输入的密码不一致" },
				{ p, "123456", "123456", "", "请输入验证码" } };
		for (String[] row : table) {
			fill(reg, row[0], row[1], row[2], row[3]);
			// The expected text doubles as the failure message, which names the failing row.
			assertEquals(row[4], row[4], ShadowToast.getTextOfLatestToast());
		}
		String code = askCode(reg, p);
		fill(reg, p, "123456", "123456", code);
		// With a code present, the unchecked agreement box is refused before the server is asked.
		assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.agreementBox)).setChecked(true);
		// A code sure to differ: 000000, or 111111 when the real code is exactly 000000.
		fill(reg, p, "123456", "123456", code.equals("000000") ? "111111" : "000000");
		toast("验证码错误");
		((CheckBox) reg.findViewById(R.id.agreementBox)).setChecked(false);

		// The agreement can be viewed with the box unchecked, and its text loads.
		tap(reg, R.id.view_agreement_layout);
		UserAgreementActivity agreement = follow(reg, UserAgreementActivity.class);
		waitFor(() -> shown(agreement, R.id.user_agreement_text).contains("会员服务协议"));

		((CheckBox) reg.findViewById(R.id.agreementBox)).setChecked(true);
		fill(reg, p, "123456", "123456", code);
		// Success raises a dialog. Confirming opens sharing with the server's download link and
		// logs the new phone in.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		confirm();
		ShareAllGird share = follow(reg, ShareAllGird.class);
		assertTrue(texts(share.getWindow().getDecorView()).toString().contains(server.getUrl() + "/download/utour.apk"));
		waitFor(() -> p.equals(profile().getString("phone", null)));
	}

	@Test
	public void registerShowsServerMessageAndAutoLoginTimeOut() throws Exception {
		RegisterUserActivity reg = start(RegisterUserActivity.class, null);
		((CheckBox) reg.findViewById(R.id.agreementBox)).setChecked(true);
		// An already registered phone gets the server's message and no dialog.
		fill(reg, "13800138000", "123456", "123456", askCode(reg, "13800138000"));
		toast("该手机号已注册");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		fill(reg, "13900002222", "123456", "123456", askCode(reg, "13900002222"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The server stops between the success and the confirmation, so the login after confirming
		// times out and nothing is stored.
		server.stop();
		confirm();
		toast("网络连接超时，请稍后再试");
		assertNull(profile().getString("phone", null));
	}

	/** The code goes to the phone by SMS only: the app is handed the phone number, never the code. */
	private static GetPasswordActivity askReset(Activity from, String phone) throws Exception {
		tap(from, R.id.findpassText);
		FindPasswordActivity find = follow(from, FindPasswordActivity.class);
		tap(find, R.id.get_validate_code_img);
		// An empty phone is refused before any request.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.phone_find_pass_text, phone);
		tap(find, R.id.get_validate_code_img);
		// Once the code is sent, the find screen closes and starts the code screen.
		waitFor(() -> find.isFinishing());
		assertEquals("短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(find).peekNextStartedActivity().hasExtra("validateCode"));
		return follow(find, GetPasswordActivity.class);
	}

	@Test
	public void findPasswordSendsCodeChecksItAndReturnsToLogin() throws Exception {
		LoginUserActivity login = start(LoginUserActivity.class, null);
		GetPasswordActivity get = askReset(login, "13800138000");
		String code = smsCode("13800138000");
		tap(get, R.id.get_new_pass_img);
		// Empty, wrong, then right code, with the wrong one chosen as in registration.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(get, R.id.validate_get_pass_text, code.equals("000000") ? "111111" : "000000");
		tap(get, R.id.get_new_pass_img);
		toast("验证码错误");
		type(get, R.id.validate_get_pass_text, code);
		tap(get, R.id.get_new_pass_img);
		waitFor(() -> get.isFinishing());
		// The confirmation masks the phone, keeping only the first three and last four digits.
		assertEquals("密码已通过短信发送到138****8000，请查收", ShadowToast.getTextOfLatestToast());
		follow(get, LoginUserActivity.class);
	}

	@Test
	public void getPasswordShowsTheServerTipForAnUnknownPhone() throws Exception {
		GetPasswordActivity get = askReset(start(LoginUserActivity.class, null), "13911112222");
		type(get, R.id.validate_get_pass_text, smsCode("13911112222"));
		tap(get, R.id.get_new_pass_img);
		// The server refuses an unknown phone with its tip, and the screen stays open for another
		// try.
		toast("该手机号尚未注册");
		assertFalse(get.isFinishing());
	}
}
