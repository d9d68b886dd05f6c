/*
 * Shows member help text fetched from the web service in a WebView. showText starts a worker
 * thread that stores the SOAP reply in resultObj and posts message 1. The handler then runs on the
 * main thread and either shows the server's error message or loads the memberHelp content as HTML.
 * Both branches close the progress dialog.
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
public class MemberHelpSubActivity extends MyActivity {
	private WebView helpContent;
	private RelativeLayout backImg;
	private MyProgressDialog progressDialog = null;
	/**
	 * Set by the worker thread and read by the handler after message 1; it is null after an
	 * exception, which the handler reports as a timeout.
	 */
	private SoapObject resultObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.member_help);

		helpContent = (WebView) findViewById(R.id.member_help_content_text);
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MemberHelpSubActivity.this.finish();
			}
		});
		
		showText();
	}
	
		private void showText() {
			progressDialog = new MyProgressDialog(MemberHelpSubActivity.this);
			progressDialog.show();
			new Thread() {
				public void run() {
					try {
						// No parameters are passed, and only memberHelp is read from the reply.
						resultObj = Util.webServiceRequest("App_getStaticContents", null);
					} catch (Exception e) {
						Log.i("mes", "Error:" + e.getMessage());
					}
					// 需要数据传递，用消息通知界面
					Message msg_listData = new Message();
					msg_listData.what = 1;
					handler.sendMessage(msg_listData);
				}
			}.start();
		}

		
		// 使用匿名内部类来完成处理器的初始化；
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 请求结束
					if (resultObj == null) {
						progressDialog.dismiss();
						Toast.makeText(MemberHelpSubActivity.this, getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
					} else if (resultObj != null) {
						SoapObject root = (SoapObject) resultObj.getProperty("string");// root
						SoapObject flagObj = (SoapObject) root.getProperty("flag");// 标识信息
						String ret = flagObj.getAttribute("ret").toString();
						if (ret.equals("1")) {
							// 请求失败
							String info = flagObj.getAttribute("info").toString();
							Toast.makeText(MemberHelpSubActivity.this, info, Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						} else if (ret.equals("0")) {
							// Carriage returns become newlines, then every backslash is removed
							// before the text goes to the WebView; for example, a\b followed by a
							// carriage return ends up as ab followed by a newline.
							String memberHelp =  root.getProperty("memberHelp").toString().replace("\r", "\n");
							// Loaded as text/html in UTF-8 with an empty base URL, so the string
							// is rendered as markup rather than plain text.
							helpContent.loadDataWithBaseURL("", memberHelp.replace("\\", ""), "text/html", "utf-8", "");
						}
						progressDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
}
