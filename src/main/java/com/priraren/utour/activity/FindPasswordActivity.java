/*
 * Asks the server to send a verification code to a phone number and, if that works, opens
 * GetPasswordActivity with the number. onClick rejects an empty field. findPass shows a progress
 * dialog and runs the SOAP call on a worker thread, which stores the reply in resultObj. handler
 * then reads that field on the main thread after the worker posts message 1. The dialog and
 * resultObj are shared between findPass and handler, so findPass sets both before the thread
 * starts.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class FindPasswordActivity extends MyActivity implements android.view.View.OnClickListener {
	private RelativeLayout backImg;
	private EditText phoneText;
	private ImageView finishBtn;
	/**
	 * Created for each request in findPass and dismissed by handler once the reply, or the lack of
	 * one, has been handled.
	 */
	private MyProgressDialog progressDialog = null;
	/**
	 * Written by the worker thread and read by handler; null after a request means the call threw
	 * or returned nothing, which handler reports as a timeout.
	 */
	private SoapObject resultObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.findpass);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(this);

		finishBtn = (ImageView) findViewById(R.id.get_validate_code_img);
		finishBtn.setOnClickListener(this);

		phoneText = (EditText) findViewById(R.id.phone_find_pass_text);

	}

	public void onClick(View v) {
		if (v == backImg) {
			finish();
		} else if (v == finishBtn) {
			if (phoneText.getText().toString().equals("")) {
				Toast.makeText(this, getResources().getString(R.string.nullPhoneAlert), Toast.LENGTH_SHORT).show();
			} else {
				findPass();
			}
		}
	}

	private void findPass() {

		progressDialog = new MyProgressDialog(FindPasswordActivity.this);
		progressDialog.show();

		// Cleared first so a reply from an earlier request cannot be taken for this one's.
		resultObj = null;
		new Thread() {

			public void run() {
				try {
					// 用手机号请求验证码
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("mobile", phoneText.getText().toString().trim());
					resultObj = Util.webServiceRequest("App_getVaildateCode", map);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				// Sent even after an exception, so handler still runs and can close the dialog.
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there and may
	 * touch views and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// 获得从网络传递来的信息
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
				} else {
					if (resultObj != null) {
						// The reply nests an element "string" holding "flag", whose "ret"
						// attribute carries the outcome: "1" means failure with a message in
						// "info", and "0" means the code was sent.
						SoapObject obj = (SoapObject) resultObj.getProperty("string");
						SoapObject flag = (SoapObject) obj.getProperty("flag");
						String ret = flag.getAttribute("ret").toString();
						if (ret.equals("1")) {
						    // 输出错误信息
							String info = flag.getAttribute("info").toString();
							Toast.makeText(FindPasswordActivity.this, info,
									Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						} else if (ret.equals("0")) {
							
							Toast.makeText(FindPasswordActivity.this, getResources()
									.getString(R.string.sentSms), Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
							// 跳转到找回密码页
							Intent intent = new Intent(FindPasswordActivity.this, GetPasswordActivity.class);
							// 向下一个activity传递电话号码信息
							intent.putExtra("phone", phoneText.getText().toString().trim());
							startActivity(intent);
							// Finished so that going back from the next screen skips this one.
							FindPasswordActivity.this.finish();

						}
					}
				}

				break;
			}

		}
	};

}
