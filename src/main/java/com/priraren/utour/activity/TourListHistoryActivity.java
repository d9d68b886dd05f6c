/*
 * Shows details for tour lines whose ids are stored in the local database, fetched from a web
 * service. onCreate binds an adapter to tourListHistory and starts getLineHistoryList, which reads
 * ids on a background thread, stores the SOAP reply in resultObj and posts message 1. The handler
 * then parses the reply on the main thread, appends DestLine items to that same list and refreshes
 * the adapter. Tapping a row opens the detail screen for that line's id.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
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
import com.priraren.utour.utils.DBHelper;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class TourListHistoryActivity extends MyActivity {
	private TourItemAdapter adapter;
	private RelativeLayout backImg;
	private SoapObject resultObj;
	private List<DestLine> tourListHistory = new ArrayList<DestLine>();
	private MyProgressDialog progressDialog = null;
	private ListView listview;
	/**
	 * Runs on the main thread, so it may touch views and the adapter; it reads resultObj, which
	 * the worker thread set before sending the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// The worker sends the message even when its request throws, so a null reply means
				// no answer and the user sees the timeout text.
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(TourListHistoryActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT)
							.show();
				} else if (resultObj != null) {
					// The reply nests a "string" object whose "flag" child carries a "ret" status
					// attribute and, on error, an "info" text shown to the user as-is.
					SoapObject rsp = (SoapObject) resultObj.getProperty("string");
					SoapObject flagObj = (SoapObject) rsp.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					
					//1-error，0-normal
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(TourListHistoryActivity.this, info, Toast.LENGTH_LONG)
								.show();
						progressDialog.dismiss();
					} else if (ret.equals("0")) {
						SoapObject lineLists = (SoapObject) rsp
								.getProperty("stateItem");
						// Each child of "stateItem" becomes one DestLine, appended to the list the
						// adapter already holds, so no new adapter is needed.
						for (int i = 0; i < lineLists.getPropertyCount(); i++) {
							DestLine destLine = new DestLine();
							SoapObject lineObj = (SoapObject) lineLists
									.getProperty(i);

							String lineId = lineObj.getAttribute("lineId")
									.toString();
							String lineName = lineObj.getAttribute("lineName")
									.toString();
							String price = lineObj.getAttribute("price")
									.toString();
							String img = lineObj.getAttribute("icon")
									.toString();
							String isPost = lineObj.getAttribute("IsPost")
									.toString();

							destLine.setLineId(lineId);
							destLine.setLineName(lineName);
							destLine.setIsPost(isPost);
							destLine.setPrice(price);
							destLine.setIcon(img);

							tourListHistory.add(destLine);
						}
					}
					progressDialog.dismiss();
					// Needed because items were added straight to the adapter's backing list;
					// without it the ListView keeps showing the old contents.
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tourlist_history);

		listview = (ListView) findViewById(R.id.tour_list_history);
		adapter = new TourItemAdapter(TourListHistoryActivity.this,
				tourListHistory, "tour_line_normal");
		listview.setAdapter(adapter);
		listview.setSelection(0);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent intent = new Intent(TourListHistoryActivity.this,
						TourDetailSubActivity.class);
				// The click position indexes tourListHistory directly, in the order the reply
				// listed the lines.
				intent.putExtra("lineId", "" + tourListHistory.get(position).getLineId());
				startActivity(intent);	
			}
		});
		
		this.getLineHistoryList();
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void getLineHistoryList(){
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		final StringBuffer sb = new StringBuffer();
		new Thread() {
			@Override
			public void run() {
				try {
					Cursor cursor;
					DBHelper dbHelper = new DBHelper(getApplicationContext());
					cursor = dbHelper.query();
					while (cursor.moveToNext()) {
						// Column 1 of each row is read as a tour id, and the ids are joined with a
						// comma after each.
						int tourId = cursor.getInt(1);
						sb.append(tourId).append(",");
					}
					cursor.close();
					dbHelper.close();
					// Strips the final comma, so ids 3 and 7 give "3,7," and then "3,7"; an empty
					// table sends an empty string as lineid.
					String lineIds = sb.toString().replaceAll(",$", "");	
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("lineid", lineIds);
					resultObj = Util.webServiceRequest("App_postdueTuan", paramMap);
				} catch (Exception e) {
					// The failure is only logged; the message below is still sent, so the dialog
					// is dismissed and the timeout text appears.
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	  }
	}
