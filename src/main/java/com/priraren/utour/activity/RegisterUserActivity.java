/*
 * Registers a new account by phone number. onClick checks the form locally, getValidateCode asks
 * the server to send an SMS code, and registerUser submits the form to App_userRegister. Each
 * request runs on its own thread, stores its SoapObject reply in a field and posts a message to a
 * main-thread handler that reads that field. After a successful registration the user is offered a
 * download link to share. Whichever button is chosen, autoLogin signs in with the same credentials
 * and handlerLogin saves the returned profile in the utour_userInfo preferences.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.models.User;
import com.priraren.utour.onekeyshare.ShareAllGird;
import com.priraren.utour.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户注册
 * 
 */
@SuppressLint("HandlerLeak")
public class RegisterUserActivity extends MyActivity implements View.OnClickListener {

	/**
	 * Phone field. Its trimmed text is sent both as the user name and as the mobile number.
	 */
	private TextView phone;
	private TextView password;
	private TextView confirmPass;
	private TextView validateCode;
	private ImageView registerBtn;
	private RelativeLayout backImg;
	private CheckBox agreeCheckbox;
	private ImageView validateBtn;
	private MyProgressDialog progressDialog = null;
	/**
	 * Reply to the code request. It is set to null before each request, so a failed call shows up
	 * as null.
	 */
	private SoapObject validateObj;
	private RelativeLayout viewAgreementImg;
	/**
	 * Shared by registration and auto login; each sets it to null before sending its request.
	 */
	private SoapObject resultObj;
	/**
	 * Credentials captured when registration succeeds, for the auto login that follows.
	 */
	private String userNameString;
	private String passwordString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		registerBtn = (ImageView) findViewById(R.id.submit_to_login_btn);
		registerBtn.setOnClickListener(this);
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(this);
		validateBtn = (ImageView) findViewById(R.id.get_validate_code_img);
		validateBtn.setOnClickListener(this);
		agreeCheckbox = (CheckBox) findViewById(R.id.agreementBox);
		// The agreement box starts unchecked and must be ticked before registering.
		agreeCheckbox.setChecked(false);
		viewAgreementImg = (RelativeLayout) findViewById(R.id.view_agreement_layout);
		viewAgreementImg.setOnClickListener(this);
		phone = (TextView) findViewById(R.id.phone_register_text);
		password = (TextView) findViewById(R.id.pass_register_text);
		confirmPass = (TextView) findViewById(R.id.pass_confirm_register_text);
		validateCode = (TextView) findViewById(R.id.validate_register_text);
		
		//初始化ShareSDK分享模块
		AbstractWeibo.initSDK(this);
	}

	@Override
	public void onClick(View v) {
		// Checks stop at the first failure and show a single toast. Example: the phone
		// "1380013800" has 10 characters and gets the length alert even if the other fields are
		// empty.
		if (v == registerBtn) {
			// The checks use untrimmed text while the requests send trimmed text, so surrounding
			// spaces count toward the 11 characters.
			if (phone.getText().toString().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.nullPhoneAlert),
						Toast.LENGTH_SHORT).show();
			} else if (phone.getText().toString().length() != 11) {
				Toast.makeText(this, getResources()
						.getString(R.string.phoneLengthAlert),
						Toast.LENGTH_SHORT).show();
			} else if (password.getText().toString().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.nullPassAlert),
						Toast.LENGTH_SHORT).show();
			} else if (password.getText().toString().length() < 6) {
				// Six characters is the minimum for both password fields, and both use the same
				// message.
				Toast.makeText(this, getResources().getString(R.string.lengthError),
						Toast.LENGTH_SHORT).show();
			} else if (confirmPass.getText().toString().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.nullConfirmPass),
						Toast.LENGTH_SHORT).show();
			} else if (confirmPass.getText().toString().length() < 6) {
				Toast.makeText(this, getResources().getString(R.string.lengthError),
						Toast.LENGTH_SHORT).show();
			} else if (!password.getText().toString()
					.equals(confirmPass.getText().toString())) {
				// The confirmation must match the password exactly, character for character.
				Toast.makeText(this,
						getResources().getString(R.string.notSamePass),
						Toast.LENGTH_SHORT).show();
			} else if (validateCode.getText().toString().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.nullValidate),
						Toast.LENGTH_SHORT).show();
			} else if (!agreeCheckbox.isChecked()) {
				Toast.makeText(this,
						getResources()
								.getString(R.string.agreementError),
						Toast.LENGTH_SHORT).show();
			} else {
				// Reached only when every check above has passed, including the agreement box.
				registerUser();
			}

		} else if (v == backImg) {
			finish();
		} else if (v == viewAgreementImg) {
			Intent ruleIntent = new Intent(this,UserAgreementActivity.class);
			startActivity(ruleIntent);
		} else if (v == validateBtn) {
			// Sending a code needs only a non-empty 11-character phone; the other fields are
			// ignored.
			if (phone.getText().toString().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.nullPhoneAlert),
						Toast.LENGTH_SHORT).show();
			} else if (phone.getText().toString().length() != 11) {
				Toast.makeText(this, getResources()
						.getString(R.string.phoneLengthAlert),
						Toast.LENGTH_SHORT).show();
			} else {
				getValidateCode();
			}
		}
	}

	private void getValidateCode() {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		validateObj = null;
		new Thread() {

			public void run() {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("mobile", phone.getText().toString().trim());
					validateObj = Util.webServiceRequest(
							"App_getVaildateCode", map);

				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				// what 2 routes the reply to the code branch of handler; registration uses 1.
				msg_listData.what = 2;
				handler.sendMessage(msg_listData);
			};
		}.start();
	}

	private void registerUser() {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		resultObj = null;
		new Thread() {

			public void run() {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("userName", phone.getText().toString().trim());
					map.put("passWord", password.getText().toString().trim());
					map.put("mobile", phone.getText().toString().trim());
					// 验证码由服务器校验
					map.put("validateCode", validateCode.getText().toString().trim());
					resultObj = Util.webServiceRequest(
							"App_userRegister", map);

				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			};
		}.start();
	}

	/**
	 * Runs on the main thread. Case 1 handles registration and case 2 handles the code request;
	 * each reads the field its own thread filled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(
							RegisterUserActivity.this,
							getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (resultObj != null) {
					/**
					 * 解析返回的SoapObject对象
					 */
					SoapObject root = (SoapObject) resultObj
							.getProperty("string");
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					// ret "1" means failure, with the message in info; "0" means success.
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(RegisterUserActivity.this, info,
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();

					} else if (ret.equals("0")) {

						// This local shadows the field and refers to the result node of the reply.
						SoapObject resultObj = (SoapObject) root
								.getProperty("result");

						// Saved for autoLogin, which runs only after the share dialog is answered.
						userNameString = phone.getText().toString().trim();
						passwordString = password.getText().toString().trim();
						
						String downloadUrlForAndroid = resultObj.getAttribute("downloadUrlForAndroid").toString();

						progressDialog.dismiss();
						// The share prompt comes next; login is started from its buttons.
						shareDownloadLink(downloadUrlForAndroid);
					}
				}
				break;
			case 2:
				if (validateObj == null) {
					progressDialog.dismiss();
					Toast.makeText(
							RegisterUserActivity.this,
							getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (validateObj != null) {
					/**
					 * 解析返回的SoapObject对象
					 */
					SoapObject root = (SoapObject) validateObj
							.getProperty("string");
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					// The server's failure text is shown, or on success only the sent-SMS notice
					// appears. The dialog closes in both cases.
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(RegisterUserActivity.this, info,
								Toast.LENGTH_LONG).show();

					} else if (ret.equals("0")) {

						Toast.makeText(RegisterUserActivity.this,
								getResources().getString(R.string.sentSms),
								Toast.LENGTH_SHORT).show();

					}
					progressDialog.dismiss();

				}
				break;

			default:
				break;
			}
		}
	};


	/**
	 * 注册成功, 分享下载链接给当前用户
	 */
	protected void shareDownloadLink(final String linkString) {
		// Both buttons call autoLogin and finish this screen. Confirm also opens ShareAllGird with
		// the app name as title and the link appended to the share text.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.shareToFriend));
		builder.setPositiveButton(
				getResources().getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							// 用户自动登录
							autoLogin();
							
							Intent i = new Intent(RegisterUserActivity.this,ShareAllGird.class);
							i.putExtra("notif_title", getResources().getString(R.string.app_name));
							i.putExtra("title", getResources().getString(R.string.app_name));
							i.putExtra("text", "我刚刚注册成为星途假期会员，快来一起体验不一样的旅游乐趣:"+linkString);
							startActivity(i);
							// Finishing removes the form from the back stack, so going back from
							// the share screen does not return to it.
							RegisterUserActivity.this.finish();
					}
				}).setNegativeButton(
				getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 用户自动登录
						autoLogin();
						RegisterUserActivity.this.finish();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();

	}

	/**
	 * 用户注册成功后, 用户自动登录
	 */
	private void autoLogin() {
		// Clears the registration reply so that a failed login shows up as null in handlerLogin.
		resultObj = null;
		new Thread() {

			public void run() {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("userName", userNameString);
					map.put("passWord", passwordString);
					map.put("loginType", "1");
					resultObj = Util.webServiceRequest(
							"App_userLogin", map);

				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				// Uses handlerLogin, so its what 1 does not reach the registration branch of
				// handler.
				handlerLogin.sendMessage(msg_listData);
			};
		}.start();
	}
	/**
	 * Parses the login reply, which uses the same flag and ret layout as the other replies.
	 */
	private Handler handlerLogin = new Handler() {
		@SuppressWarnings("rawtypes")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(
							RegisterUserActivity.this,
							getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (resultObj != null) {
					/**
					 * 解析返回的SoapObject对象
					 */
					SoapObject root = (SoapObject) resultObj
							.getProperty("string");
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(RegisterUserActivity.this, info,
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();

					} else if (ret.equals("0")) {
						User user = new User();
						SoapObject resultObj = (SoapObject) root
								.getProperty("result");

						// Integer.valueOf throws NumberFormatException unless userId is a decimal
						// integer.
						String userId = resultObj.getAttribute("userId")
								.toString();
						// The password comes from the form, not from the reply.
						String passWord = passwordString;
						String phone = resultObj.getAttribute("mobile")
								.toString();
						String address = resultObj.getAttribute("address")
								.toString();
						String idNum = resultObj.getAttribute("idNum")
								.toString();
						
						user.setUserId(Integer.valueOf(userId));
						user.setPassword(passWord);
						user.setPhone(phone);
						user.setAddress(address);
						user.setIdNum(idNum);
					

						// 保存用户信息
						SharedPreferences.Editor editor = getSharedPreferences(
								"utour_userInfo", MODE_PRIVATE).edit();
						// 清空SharePreferences中的数据
						editor.clear();
						// After clear(), only these four keys exist. No password and no
						// isAutoLogin are written, so isAutoLogin later reads as 0.
						editor.putInt("userId", user.getUserId());
						editor.putString("phone", user.getPhone());
						editor.putString("address", user.getAddress());
						editor.putString("idNum", user.getIdNum());
						
						// commit writes the changes at once, on the main thread.
						editor.commit();

						
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
