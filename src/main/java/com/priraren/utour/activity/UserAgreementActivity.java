/*
 * Loads the member agreement from a web service and shows it as HTML. showText starts a background
 * request that stores the reply in resultObj and posts message 1. On the main thread, the handler
 * shows either the error info or the agreement text, then dismisses the progress dialog.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.utils.Util;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class UserAgreementActivity extends MyActivity {
	private RelativeLayout backImg;
	private TextView userAgreementText;
	private MyProgressDialog progressDialog = null;
	private SoapObject resultObj;
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// The worker posts the message even after an exception, so a null resultObj means
				// the request failed, and the timeout text is shown.
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(UserAgreementActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT)
							.show();
				} else if (resultObj != null) {
					SoapObject rsp = (SoapObject) resultObj
							.getProperty("string");
					//1-error，0-normal
					SoapObject flagObj = (SoapObject) rsp
							.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(UserAgreementActivity.this, info, Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					} else if (ret.equals("0")) {
						// Carriage returns in the "agreement" text are turned into newlines before
						// Html.fromHtml converts its markup for the TextView.
						String userAgreement = rsp.getProperty("agreement").toString().replace("\r", "\n");
						userAgreementText.setText(Html.fromHtml(userAgreement));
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
		setContentView(R.layout.user_agreement);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
		userAgreementText = (TextView) findViewById(R.id.user_agreement_text);
		this.showText();
	}

	private void showText() {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					 // This request takes no parameters, so null is passed in place of a parameter
					 // map.
					 resultObj = Util.webServiceRequest("App_getMemberAgreement", null);					 
				} catch (Exception e) {
					// The failure is only logged; resultObj stays null, and the handler reports a
					// timeout.
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
}
