/*
 * Fetches one item by id and shows its title and HTML body. The protected fields decide the
 * layout, the view ids, the extra and parameter key, the SOAP method and the reply element, so a
 * subclass can reuse the whole flow by reassigning them in its constructor. onCreate reads those
 * fields to inflate and bind the views, then calls getDetail. getDetail's worker thread stores the
 * reply and posts message 1 to the main-thread handler.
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

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class NewsDetailActivity extends MyActivity {
	// 新闻详情; 会员活动详情(EntertainDetailActivity)换用下面的布局、参数和方法
	protected int layoutId = R.layout.newsdetail, titleId = R.id.newsTitle, contentId = R.id.newsContent;
	/**
	 * Field initializers run before a subclass constructor body, so values a subclass assigns
	 * there are in place before onCreate reads them.
	 */
	protected String idName = "articleId", method = "App_getNewsDetailById", itemName = "article";
	private RelativeLayout backImg;
	private TextView titleText;
	private TextView contentText;
	private SoapObject resultObj;
	private MyProgressDialog progressDialog = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(NewsDetailActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
				} else if (resultObj != null) {
					SoapObject root = (SoapObject) resultObj.getProperty("string");
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(NewsDetailActivity.this, info, Toast.LENGTH_LONG).show();
					} else if (ret.equals("0")) {
						// itemName picks the child element; title is read as an attribute and
						// content as a child property.
						SoapObject article = (SoapObject) root.getProperty(itemName);
						titleText.setText(article.getAttribute("title").toString());
						// Carriage returns are turned into newlines before Html.fromHtml parses
						// the markup into styled text.
						String content = article.getProperty("content").toString().replace("\r", "\n");
						contentText.setText(Html.fromHtml(content));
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
		setContentView(layoutId);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(titleId);
		contentText = (TextView) findViewById(contentId);

		getDetail(getIntent().getStringExtra(idName));
	}

	private void getDetail(final String id) {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					// idName is both the intent extra key and the parameter name sent to the
					// service.
					params.put(idName, id);
					resultObj = Util.webServiceRequest(method, params);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
}
