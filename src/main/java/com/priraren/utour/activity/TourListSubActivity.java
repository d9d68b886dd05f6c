/*
 * Shows tour line search results in a pull-down list with paging. The search criteria come from
 * the launching Intent. getDestLinesByCondition sends them, with a page number, to a web service
 * on a background thread and passes the reply to the handler in message.obj. The handler appends
 * parsed DestLine items to tourList, which the adapter shows, and turns load-more on or off.
 * Pull-to-refresh clears the list and fetches page 1; load-more fetches the page counted in
 * loadMoreTime.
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
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.customview.TourItemAdapter;
import com.priraren.utour.models.DestLine;
import com.priraren.utour.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class TourListSubActivity extends MyActivity implements PullDownListView.OnRefreshListioner{

	private PullDownListView mPullDownView;
	private ListView listview;
	private TourItemAdapter adapter;
	private RelativeLayout backImg;
	private SoapObject resultObj;
	private List<DestLine> tourList = new ArrayList<DestLine>();
	private MyProgressDialog progressDialog = null;
	private RelativeLayout noDataImg;
	private Handler mHandlerList = new Handler();
	// The page the next load-more will request; it is reset to 2 because a refresh fetches page 1
	// itself.
	private int loadMoreTime = 2;
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// The reply travels in the message rather than being written by the worker, so
				// each handler call reads the result of its own request.
				resultObj = (SoapObject) message.obj;
				if (resultObj == null) {
					progressDialog.dismiss();
					mPullDownView.onRefreshComplete();
					Toast.makeText(TourListSubActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT)
							.show();
				} else if (resultObj != null) {
					SoapObject rsp = (SoapObject) resultObj.getProperty("string");
					// 1- no data, 0-normal
					SoapObject flagObj = (SoapObject) rsp.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					// "1" means no results: the whole list is hidden, the no-data layout is shown
					// and load-more is turned off.
					if (ret.equals("1")) {
						progressDialog.dismiss();
						mPullDownView.setVisibility(View.GONE);
						noDataImg.setVisibility(View.VISIBLE);
						mPullDownView.setMore(false);
					} else if (ret.equals("0")) {
						SoapObject lineLists = (SoapObject) rsp.getProperty("lines");
						// Parsed lines are appended, so pages accumulate; a refresh clears the
						// list before it sends its request.
						for (int i = 0; i < lineLists.getPropertyCount(); i++) {
							DestLine destLine = new DestLine();
							SoapObject lineObj = (SoapObject) lineLists.getProperty(i);
							String lineId = lineObj.getAttribute("lineId")
									.toString();
							String lineName = lineObj.getAttribute("lineName")
									.toString();
							String destName = lineObj.getAttribute("destName")
									.toString();
							String price = lineObj.getAttribute("price")
									.toString();
							String img = lineObj.getAttribute("icon").toString();
							destLine.setLineId(lineId);
							destLine.setLineName(lineName);
							destLine.setPrice(price);
							destLine.setDestName(destName);
							destLine.setIcon(img);
							tourList.add(destLine);
						}
					}
					progressDialog.dismiss();
					mPullDownView.onRefreshComplete();
					// Load-more stays on only while the last reply was "0"; any other status ends
					// paging.
					mPullDownView.setMore(ret.equals("0"));
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tourlist);

		mPullDownView = (PullDownListView) findViewById(R.id.tourPullList);
		mPullDownView.setRefreshListioner(this);
		listview = mPullDownView.mListView;
		
		// The fetch starts before the adapter and noDataImg are assigned. This works because the
		// handler runs on the main thread only after onCreate returns.
		getData(1,true);
		adapter = new TourItemAdapter(TourListSubActivity.this, tourList, "tour_line_normal");
		listview.setAdapter(adapter);
		listview.setSelection(0);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Intent intent = new Intent(TourListSubActivity.this, TourDetailSubActivity.class);
				// The click position is one more than the list index, so position 1 maps to
				// tourList index 0.
				intent.putExtra("lineId", "" + tourList.get(position-1).getLineId());
				startActivity(intent);	
			}
		});
		
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		noDataImg = (RelativeLayout) findViewById(R.id.tour_list_no_date_layout);
	}

	// Type 1 loads page 1 and resets the counter. Type 2 requests loadMoreTime and then advances
	// it, so successive load-mores ask for pages 2, 3 and 4. Other types do nothing.
	private void getData(int type, boolean initcallback) {
		if (type == 1) {
			loadMoreTime=2;
			getDestLinesByCondition(1,initcallback);
		} else if (type == 2) {
			getDestLinesByCondition(loadMoreTime,initcallback);
			loadMoreTime += 1;
		}
	}
	
	private void getDestLinesByCondition(final int page, final boolean initcallback ) {
		// Only the first load shows a progress dialog. Refresh and load-more pass false, and their
		// pull-down state is ended by onRefreshComplete in the handler.
		if (initcallback) {
			progressDialog = new MyProgressDialog(this);
			progressDialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				Message msg_listData = new Message(); // 每次请求的结果随消息传递
				try {
					Intent intent = getIntent();
					String startPlace = intent.getStringExtra("startPlace");
				    String endPlace = intent.getStringExtra("endPlace");
				    String journeyDays = intent.getStringExtra("journeyDays"); 
				    String startDate = intent.getStringExtra("startDate");
				    // A non-empty start date written as year-month-day with dashes is parsed and
				    // sent in the compact yyyyMMdd form; a null or empty date is sent as an empty
				    // string.
				    if(startDate != null && !startDate.equals("")){
				    	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");  
				    	Date d = f.parse(startDate);
				    	startDate = format.format(d);
				    }else{
				    	startDate = "";
				    }
				    String priceRange = intent.getStringExtra("priceRange");
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("from", startPlace);
					paramMap.put("destination", endPlace);
					paramMap.put("days", journeyDays);
					paramMap.put("startDate", startDate);
					paramMap.put("price", priceRange);
					paramMap.put("page", ""+page);
					msg_listData.obj = Util.webServiceRequest("App_getLinesBycondition", paramMap);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	@Override
	public void onRefresh() {
		// Waits 1500 ms on the main thread, then clears the list before fetching page 1, so the
		// new page replaces the old rows.
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				tourList.clear();
				adapter.notifyDataSetChanged();
				getData(1,false);
			}

		}, 1500);
	}

	@Override
	public void onLoadMore() {
		// Also waits 1500 ms, then asks for the page held in loadMoreTime without clearing the
		// list.
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				getData(2,false);
			}

		}, 1500);
	}
}
