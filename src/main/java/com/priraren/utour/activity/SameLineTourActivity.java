/*
 * Lists tours on the same line as a given tour and opens a tour's detail when one is tapped.
 * onCreate wires a TourItemAdapter to tourList and passes the "lineId" extra to getSameLines. A
 * worker thread runs "App_getSameLinesById" and posts message 1. The main-thread handler then
 * turns each child of the reply's lines element into a DestLine, appends it to tourList and
 * refreshes the adapter; ret "1" instead shows the server's info text.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.TourItemAdapter;
import com.priraren.utour.models.DestLine;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class SameLineTourActivity extends MyActivity {
	private RelativeLayout backImg;
	private ListView listview;
	private TourItemAdapter adapter;
	/**
	 * Shared with the adapter, which is why the handler adds to this list and calls
	 * notifyDataSetChanged instead of building a new adapter. Entries are only ever appended.
	 */
	private List<DestLine> tourList = new ArrayList<DestLine>();
	private SoapObject resultObj;
	private MyProgressDialog progressDialog = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// Null when the request threw (the catch only logs) or returned nothing; shown as
				// the timeout message.
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(SameLineTourActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
				} else if (resultObj != null) {
					SoapObject rsp = (SoapObject) resultObj.getProperty("string");
					SoapObject flagObj = (SoapObject) rsp.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(SameLineTourActivity.this, info, Toast.LENGTH_LONG).show();
					} else if (ret.equals("0")) {
						SoapObject lineLists = (SoapObject) rsp.getProperty("lines");
						// One DestLine per child, with all five attributes read by name. An empty
						// lines element leaves the list unchanged.
						for (int i = 0; i < lineLists.getPropertyCount(); i++) {
							SoapObject lineObj = (SoapObject) lineLists.getProperty(i);
							DestLine destLine = new DestLine();
							destLine.setLineId(lineObj.getAttribute("lineId").toString());
							destLine.setLineName(lineObj.getAttribute("lineName").toString());
							destLine.setDestName(lineObj.getAttribute("destName").toString());
							destLine.setPrice(lineObj.getAttribute("price").toString());
							destLine.setIcon(lineObj.getAttribute("icon").toString());
							tourList.add(destLine);
						}
						adapter.notifyDataSetChanged();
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
		setContentView(R.layout.same_line_list);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.lv_datalist);
		adapter = new TourItemAdapter(SameLineTourActivity.this, tourList, "tour_line_normal");
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SameLineTourActivity.this, TourDetailSubActivity.class);
				// position indexes tourList, the list the adapter was built on. The "" + forces a
				// String, so a null id would be sent as "null".
				intent.putExtra("lineId", "" + tourList.get(position).getLineId());
				startActivity(intent);
			}
		});

		getSameLines(getIntent().getStringExtra("lineId"));
	}

	private void getSameLines(final String lineId) {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("lineId", lineId);
					resultObj = Util.webServiceRequest("App_getSameLinesById", params);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				// Posted in both the success and exception cases, so the handler always runs and
				// can close the dialog.
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
}
