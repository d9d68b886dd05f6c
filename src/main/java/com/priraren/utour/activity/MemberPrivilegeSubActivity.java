/*
 * Shows the member privilege text in a WebView. showText puts up the progress dialog and runs
 * "App_getStaticContents" on a worker thread. The main-thread handler then checks the flag's ret:
 * "1" shows info as a toast, and "0" loads the privilege property as HTML.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.utils.Util;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class MemberPrivilegeSubActivity extends MyActivity {
	private RelativeLayout backImg;
	private WebView privilegeContent;
	private SoapObject resultObj;
	private MyProgressDialog progressDialog = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Null when the request threw (the catch only logs) or gave no result; reported
				// with the timeout text.
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(MemberPrivilegeSubActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
				} else if (resultObj != null) {
					SoapObject root = (SoapObject) resultObj.getProperty("string");
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(MemberPrivilegeSubActivity.this, info, Toast.LENGTH_LONG).show();
					} else if (ret.equals("0")) {
						// Carriage returns become newlines, and the next line removes every
						// backslash, so a received \" arrives in the page as ".
						String privilege = root.getProperty("privilege").toString().replace("\r", "\n");
						// Loaded as UTF-8 HTML with an empty base URL, so the markup is rendered
						// rather than shown as text.
						privilegeContent.loadDataWithBaseURL("", privilege.replace("\\", ""), "text/html", "utf-8", "");
					}
					progressDialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_privilege);

		privilegeContent = (WebView) findViewById(R.id.privilegeContent);
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showText();
	}

	private void showText() {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					resultObj = Util.webServiceRequest("App_getStaticContents", null);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				// Posted whether or not the call threw, so the handler dismisses the dialog in
				// either case.
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
}
