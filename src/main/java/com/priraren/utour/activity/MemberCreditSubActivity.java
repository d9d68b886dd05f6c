/*
 * Shows the member's credit points. On create it reads the saved userId and, if one exists, starts
 * a background web service call for page 0 of the credit records. The worker thread stores the
 * SOAP reply in resultObj and posts message 1. The handler then runs on the main thread and parses
 * the reply into CreditRecord rows for the horizontal list and a remaining point total for the
 * text line. A progress dialog covers the screen from the request until the handler has run, and
 * without a saved userId the registration page opens instead of loading.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.CreditHistoryAdapter;
import com.priraren.utour.customview.HorizontialListView;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.models.CreditRecord;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak") public class MemberCreditSubActivity extends MyActivity implements OnClickListener {

	private RelativeLayout backView;
	private TextView credit_score_text;
	/**
	 * Shared with the adapter, because the handler appends parsed rows here and then notifies the
	 * adapter; it must remain the same instance passed to CreditHistoryAdapter.
	 */
	private List<CreditRecord> datas = new ArrayList<CreditRecord>();
	private CreditHistoryAdapter adapter;
	private HorizontialListView creditHistoryList;
	
	private int userId;
	/**
	 * Stays null unless a successful reply carries a summary, in which case the handler shows 0.
	 */
	private String remainCredit;
	private SharedPreferences login_sp;
	/**
	 * Written by the worker thread and read only after its message reaches the handler; it stays
	 * null when the request throws, which the handler reports as a timeout.
	 */
	private SoapObject resultObj;
	
	private MyProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cost);
		
		
		login_sp = this.getSharedPreferences("utour_userInfo", Activity.MODE_PRIVATE);
		userId = login_sp.getInt("userId", 0);
		backView = (RelativeLayout) findViewById(R.id.back_img);
		backView.setOnClickListener(this);
		credit_score_text = (TextView) findViewById(R.id.credit_score_text);
		
		creditHistoryList = (HorizontialListView) findViewById(R.id.credit_history_listview);
		adapter = new CreditHistoryAdapter(MemberCreditSubActivity.this, datas);
		creditHistoryList.setAdapter(adapter);
		
		// userId 0 means no saved login, so the user is sent to registration and this screen stays
		// underneath without data.
		if (userId == 0) {
			Toast.makeText(MemberCreditSubActivity.this, MemberCreditSubActivity.this.getResources().getString(R.string.registermeLabel), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(MemberCreditSubActivity.this, RegisterUserActivity.class); 
			startActivity(intent);
		} else {
			getData();
		}
	}
	
	

	

	
	@Override
	public void onClick(View v) {
		if (v == backView) {
			finish();
		}
	}
	
	//===============INIT data================================
		private void getData() {
			progressDialog = new MyProgressDialog(MemberCreditSubActivity.this);
			progressDialog.show();
			// Network work runs off the main thread, and the message is sent whether or not the
			// call threw, so the handler still gets to close the dialog on failure.
			new Thread() {
				public void run() {
					try {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("userId", userId);
						// Only page "0" is requested; this screen fetches no further pages.
						map.put("page", "0");
						
						resultObj = Util.webServiceRequest("App_getAllCreditRecords", map);

					} catch (Exception e) {
						Log.i("mes", "Error:" + e.getMessage());
					}
					Message msg_listData = new Message();
					msg_listData.what = 1;
					handler.sendMessage(msg_listData);
				}
			}.start();
		}

		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 请求结束
					if (resultObj == null) {
						progressDialog.dismiss();
						Toast.makeText(MemberCreditSubActivity.this, MemberCreditSubActivity.this.getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
					} else if (resultObj != null) {
						SoapObject root = (SoapObject) resultObj.getProperty("string");// root
						SoapObject flagObj = (SoapObject) root.getProperty("flag");// 标识信息
						// ret "1" means the server refused and "info" holds its message, while "0"
						// means success; any other value skips parsing and shows a total of 0.
						String ret = flagObj.getAttribute("ret").toString();
						if (ret.equals("1")) {
							// 请求失败
							String info = flagObj.getAttribute("info").toString();
							Toast.makeText(MemberCreditSubActivity.this, info, Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						} else if (ret.equals("0")) {
							SoapObject creditRoot = (SoapObject) root.getProperty("creditItem");// 主信息
							// 1.解析积分记录
							for (int i = 0; i < creditRoot.getPropertyCount(); i++) {
								SoapObject creditItem = (SoapObject) creditRoot.getProperty(i);
								String cardNo = creditItem.getAttribute("carNo").toString();
								String productName = creditItem.getAttribute("productName").toString();
								String consume = creditItem.getAttribute("consume").toString();
								String availIntegral = creditItem.getAttribute("availIntegral").toString();
								String validDateEnd = creditItem.getAttribute("validDateEnd").toString();
								String integralType = creditItem.getAttribute("integralType").toString();
								String memo = creditItem.getAttribute("memo").toString();
								
								CreditRecord entity = new CreditRecord();
								entity.setCardNo(cardNo);
								entity.setProductName(productName);
								entity.setConsume(consume);
								entity.setAvailIntegral(availIntegral);
								entity.setValidDateEnd(validDateEnd);
								entity.setIntegralType(integralType);
								entity.setMemo(memo);
								datas.add(entity);
							}
							// 2.解析总积分统计
							SoapObject creditSummary =  (SoapObject) root.getProperty("creditSummary");// 主信息
							// For example, remainingPoints="120" gives the text line with 120
							// shown in red between the two fixed phrases.
							remainCredit = creditSummary.getAttribute("remainingPoints").toString();
						}
						if (remainCredit == null) {
							remainCredit = "0";
						}
						progressDialog.dismiss();
						
						// Notifies once after all rows are added, so the list redraws once per
						// reply.
						adapter.notifyDataSetChanged();
						// Html.fromHtml renders the font tag, so only the number is coloured red.
						credit_score_text.setText(Html.fromHtml("您目前的总积分数为 <font color = 'red'>"+remainCredit+"</font> 分"));
					}
					break;
				default:
					break;
				}
			}
		};
}
