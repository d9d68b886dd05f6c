/*
 * Shows the member center screen, where six tiles open member sub-screens and one image switches
 * between logging in and logging out based on the saved login data. The login state lives in the
 * "utour_userInfo" preferences. judgeButtonAction reads it on create, resume and restart, so the
 * button picks up changes made on the login screen. Logging out clears those preferences after a
 * confirmation dialog and then runs judgeButtonAction again. The info and credit tiles need a
 * non-zero saved userId and otherwise send the user to LoginUserActivity, while pressing back asks
 * whether to quit the whole app.
 */
package com.priraren.utour.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyApplication;
import com.priraren.utour.models.User;

public class MemberCenterActivity extends MyActivity implements OnClickListener {
	private ImageView loginBtn;
	private RelativeLayout member_info_layout, member_credit_layout, member_activity_layout, member_manual_layout, member_privilege_layout,
	        member_help_layout;
	private SharedPreferences loginSp;
	/**
	 * Read again from preferences on each info or credit tile click; 0 stands for no logged-in
	 * user and is also the default when the key is missing.
	 */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center_layout);

		loginBtn = (ImageView) findViewById(R.id.loginImg);
		// Must be set before judgeButtonAction runs, because that method reads it; the same file
		// name is used wherever login data is stored or cleared in this screen.
		loginSp = this.getSharedPreferences("utour_userInfo", Activity.MODE_PRIVATE);

		// 判断是登录还是登出
		judgeButtonAction();

		member_activity_layout = (RelativeLayout) findViewById(R.id.member_activity_img_layout);
		member_activity_layout.setOnClickListener(this);

		member_credit_layout = (RelativeLayout) findViewById(R.id.member_credit_img_layout);
		member_credit_layout.setOnClickListener(this);

		member_privilege_layout = (RelativeLayout) findViewById(R.id.member_privilege_img_layout);
		member_privilege_layout.setOnClickListener(this);

		member_manual_layout = (RelativeLayout) findViewById(R.id.member_manual_img_layout);
		member_manual_layout.setOnClickListener(this);

		member_info_layout = (RelativeLayout) findViewById(R.id.member_info_img_layout);
		member_info_layout.setOnClickListener(this);

		member_help_layout = (RelativeLayout) findViewById(R.id.member_help_img_layout);
		member_help_layout.setOnClickListener(this);
	}

	/**
	 * Login state here depends only on whether a "phone" string is stored, while the tile handlers
	 * check "userId"; clearing the preferences removes both. Each call replaces the image's click
	 * listener, so repeated calls from onResume do not stack handlers.
	 */
	private void judgeButtonAction() {
	    if (loginSp.getString("phone", null) != null) {
	    	loginBtn.setBackgroundDrawable(null);
			loginBtn.setBackgroundResource(R.drawable.signout_icon);
			((TextView) findViewById(R.id.loginText)).setText("注销");
			loginBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 退出登录
					logOut();
				}
			});
	    } else {
	    	loginBtn.setBackgroundDrawable(null);
			loginBtn.setBackgroundResource(R.drawable.signin_icon);
			((TextView) findViewById(R.id.loginText)).setText("登录");
			loginBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到登录页面
					goToLogin();
				}
			});
	    }
	}
	
	// 退出应用
		private void exitAppMethod() {
			// Quit dialog shown from onBackPressed; the positive button quits the app and the
			// negative one only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getResources().getString(R.string.exitMsg));
			builder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 1.未设置自动登录时清空用户信息
					int isAutoLogin = getSharedPreferences("utour_userInfo", Activity.MODE_PRIVATE).getInt("isAutoLogin", 0);
					// isAutoLogin reads as 0 when it was never saved, so users without auto login
					// lose all stored login data on quit, while auto-login users keep it for the
					// next launch.
					if (isAutoLogin == 0) {
						// 清空所有SharedPerference
						getSharedPreferences("utour_userInfo", Activity.MODE_PRIVATE).edit().clear().commit();
					}
					// 2.关闭APP
					killMyProcess();
					// 3.关闭所有页面
					MyApplication.getInstance().exit();
				}
			});
			builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		private void goToLogin() {
			Intent intent = new Intent(MemberCenterActivity.this, LoginUserActivity.class);
			MemberCenterActivity.this.startActivity(intent);
		}
	
	@Override
	public void onBackPressed() {
		// Back does not simply close this screen; it opens the quit dialog instead.
		exitAppMethod();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		judgeButtonAction();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the login state again each time the screen becomes visible, so after a return from
		// LoginUserActivity with a saved phone number the image shows the sign-out icon.
		judgeButtonAction();
	}

	private void logOut() {
		// 退出登录 (清空用户信息)
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.getResources().getString(R.string.logoutMessage));
			builder.setTitle(this.getResources().getString(R.string.progressDialogTitle));
			builder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 清空所有SharedPerference
					getSharedPreferences("utour_userInfo", Activity.MODE_PRIVATE).edit().clear().commit();
					// Runs after the clear, so the button switches to the sign-in state at once
					// without leaving the screen.
					judgeButtonAction();
				}
			});
			builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
	}

	@Override
	public void onClick(View v) {
		// Tiles are matched by identity against the layout fields, so each field must be assigned
		// in onCreate before clicks arrive.
		if (v == member_help_layout) {
			Intent intent = new Intent(MemberCenterActivity.this, MemberHelpSubActivity.class);
			startActivity(intent);
		} else if (v == member_manual_layout) {
			Intent intent = new Intent(MemberCenterActivity.this, MemberBenefitSubActivity.class);
			startActivity(intent);
		} else if (v == member_privilege_layout) {
			Intent intent = new Intent(MemberCenterActivity.this, MemberPrivilegeSubActivity.class);
			startActivity(intent);
		} else if (v == member_info_layout) {
			// Preferences are read at click time rather than relying on values from onCreate, so a
			// login or logout done since then is seen.
			loginSp = this.getSharedPreferences("utour_userInfo", Activity.MODE_PRIVATE);
			userId = loginSp.getInt("userId", 0);
			// A missing or zero userId shows the login prompt and opens LoginUserActivity instead
			// of the member info screen.
			if (userId == 0) {
				Toast.makeText(MemberCenterActivity.this, getResources().getString(R.string.loginAlert), Toast.LENGTH_SHORT).show();
				goToLogin();
			} else {
				Intent intent = new Intent(MemberCenterActivity.this, MemberInfoSubActivity.class);
				// 传参
				String phone = loginSp.getString("phone", "");
				String passWord = loginSp.getString("passWord", "");
				String address = loginSp.getString("address", "");
				String idNum = loginSp.getString("idNum", "");

				User user = new User();
				user.setUserId(userId);
				user.setPassword(passWord);
				user.setPhone(phone);
				user.setAddress(address);
				user.setIdNum(idNum);
				Bundle bundle = new Bundle();
				// The User is passed as a Serializable extra under the key "userObj".
				bundle.putSerializable("userObj", user);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (v == member_credit_layout) {
			loginSp = this.getSharedPreferences("utour_userInfo", Activity.MODE_PRIVATE);
			userId = loginSp.getInt("userId", 0);
			// Same login gate as the info tile: userId 0 gives a toast and the login screen.
			if (userId == 0) {
				Toast.makeText(MemberCenterActivity.this, getResources().getString(R.string.loginAlert), Toast.LENGTH_SHORT).show();
				goToLogin();
			} else {
				Intent intent = new Intent(MemberCenterActivity.this, MemberCreditSubActivity.class);
				startActivity(intent);
			}
		} else if (v == member_activity_layout) {
			Intent intent = new Intent(MemberCenterActivity.this, MemberEntertainSubActivity.class);
			startActivity(intent);
		}

	}
}
