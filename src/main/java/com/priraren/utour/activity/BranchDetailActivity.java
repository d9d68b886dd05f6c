/*
 * Shows one store's contact details and travel routes, fetched by store id. onCreate binds the
 * views and passes the "storeId" extra to getStoreDetail, which shows a progress dialog and runs
 * the SOAP call "App_getStoreDetailById" on a worker thread. That thread leaves the reply in
 * resultObj and posts message 1. The handler then reads the reply's flag on the main thread: ret
 * "1" shows the server's info text, and ret "0" builds a StoreDetail that showDetail copies into
 * the views.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.models.StoreDetail;
import com.priraren.utour.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class BranchDetailActivity extends MyActivity {
	private RelativeLayout backImg;
	private TextView storeNameText;
	private TextView storeAddress;
	private TextView phoneText;
	private TextView faxText;
	private TextView postCodeText;
	private TextView busRouteText;
	private TextView subwayRouteText;
	private TextView driveRouteText;
	/**
	 * Set by the request thread and read by the handler only after that thread's message arrives.
	 */
	private SoapObject resultObj;
	private MyProgressDialog progressDialog = null;

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage may update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// Null when the request threw (the catch only logs) or returned nothing; both
				// cases get the timeout message.
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(BranchDetailActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
				} else if (resultObj != null) {
					SoapObject root = (SoapObject) resultObj.getProperty("string");
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					// ret selects the branch: "1" carries an error text in info and "0" carries
					// the store element. Any other value shows nothing but still closes the
					// dialog.
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(BranchDetailActivity.this, info, Toast.LENGTH_LONG).show();
					} else if (ret.equals("0")) {
						SoapObject store = (SoapObject) root.getProperty("store");
						// Each attribute is read by its exact name from the store element and
						// copied into the model before display.
						StoreDetail detail = new StoreDetail();
						detail.setDepartmentStore(store.getAttribute("departmentStore").toString());
						detail.setAddress(store.getAttribute("address").toString());
						detail.setTel(store.getAttribute("tel").toString());
						detail.setFax(store.getAttribute("fax").toString());
						detail.setPostCode(store.getAttribute("postCode").toString());
						detail.setBusRoute(store.getAttribute("busRoute").toString());
						detail.setSubwayRoute(store.getAttribute("subwayRoute").toString());
						detail.setDriveRoute(store.getAttribute("driveRoute").toString());
						showDetail(detail);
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
		setContentView(R.layout.branch_detail);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		storeNameText = (TextView) findViewById(R.id.storeNameText);
		storeAddress = (TextView) findViewById(R.id.storeAddress);
		phoneText = (TextView) findViewById(R.id.phoneText);
		faxText = (TextView) findViewById(R.id.faxText);
		postCodeText = (TextView) findViewById(R.id.postCodeText);
		busRouteText = (TextView) findViewById(R.id.busRouteText);
		subwayRouteText = (TextView) findViewById(R.id.subwayRouteText);
		driveRouteText = (TextView) findViewById(R.id.driveRouteText);

		// The id from the launching intent is sent unchanged as the "storeId" parameter.
		getStoreDetail(getIntent().getStringExtra("storeId"));
	}

	private void showDetail(StoreDetail detail) {
		storeNameText.setText(detail.getDepartmentStore());
		storeAddress.setText(detail.getAddress());
		phoneText.setText(detail.getTel());
		faxText.setText(detail.getFax());
		postCodeText.setText(detail.getPostCode());
		busRouteText.setText(detail.getBusRoute());
		subwayRouteText.setText(detail.getSubwayRoute());
		driveRouteText.setText(detail.getDriveRoute());
	}

	private void getStoreDetail(final String storeId) {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		// The network call runs off the main thread, and its result reaches the UI only through
		// the handler message.
		new Thread() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("storeId", storeId);
					resultObj = Util.webServiceRequest("App_getStoreDetailById", params);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				// Sent whether the call succeeded or threw, so the handler always runs and can
				// close the dialog.
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
}
