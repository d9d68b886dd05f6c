/*
 * Shows the signed-in user's own game records, paged and fetched as JSON over HTTP, with
 * pull-to-refresh and load-more. The user id comes from the "utour_userInfo" preferences; without
 * one, onCreate sends the user to LoginUserActivity and finishes. dispatcherMethod picks the page,
 * and getData posts the request on a worker thread and stores the body in result. handler parses
 * that body on the main thread into MyGameRecord rows appended to list, the adapter's backing
 * list. Refresh clears list and starts again at page 1; load-more fetches the following page.
 */
package com.priraren.utour.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.GameMyRecordAdapter;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.models.MyGameRecord;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameMyRecordActivity extends MyActivity implements PullDownListView.OnRefreshListioner {
	private List<MyGameRecord> list = new ArrayList<MyGameRecord>();
	private ListView listView;
	private GameMyRecordAdapter adapter;
	private String result;
	/**
	 * Reloaded in getData on the worker thread too, so each request uses the id stored at that
	 * moment.
	 */
	private SharedPreferences loginSp;
	private PullDownListView mPullDownView;
	private RelativeLayout backImg;

	private MyProgressDialog progressDialog = null;
	/**
	 * Next page for load-more; it resets to 2 whenever page 1 is reloaded.
	 */
	private int loadMoreTime = 2;
	private Handler mHandlerList = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecordlist);
		mPullDownView = (PullDownListView) findViewById(R.id.myRecordList);
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;

		// The first request starts before the login check below; handler runs only after onCreate
		// returns, by which time adapter is set.
		dispatcherMethod(1, true);
		// 设置ListView的适配器
		adapter = new GameMyRecordAdapter(GameMyRecordActivity.this, list);
		listView.setAdapter(adapter);

		loginSp = getSharedPreferences("utour_userInfo", MODE_PRIVATE);
		int userId = loginSp.getInt("userId", 0);
		// 加入登录确认判断
		if (userId == 0) {
			Toast.makeText(this, getResources().getString(R.string.loginAlert), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(GameMyRecordActivity.this, LoginUserActivity.class);
			startActivity(intent);
			GameMyRecordActivity.this.finish();
		}

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GameMyRecordActivity.this.finish();
			}
		});
	}

	/**
	 * 请求的控制器
	 */
	private void dispatcherMethod(int type, boolean isFirstInit) {

		// Type 1 rewinds the counter and fetches page 1; type 2 fetches loadMoreTime and advances
		// it, so two load-mores after a refresh request pages 2 and 3.
		if (type == 1) {
			loadMoreTime = 2;
			getData(1, isFirstInit);
		} else if (type == 2) {
			getData(loadMoreTime, isFirstInit);
			loadMoreTime++;
		}
	}

	// 从网络取得数据并填写入ListView
	private void getData(final int page, boolean isFirstInit) {
		if (isFirstInit) {

			progressDialog = new MyProgressDialog(GameMyRecordActivity.this);
			progressDialog.show();
		}
		new Thread() {
			public void run() {
				try {
					loginSp = getSharedPreferences("utour_userInfo", MODE_PRIVATE);
					int userId = loginSp.getInt("userId", 0);
					// With no id, no request is sent, yet message 1 still goes out so handler
					// closes the dialog.
					if (userId != 0) {
						// 取得我的游戏记录
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("method", "App_getMyHistoryGameList"));
						nameValuePair.add(new BasicNameValuePair("userId", userId + ""));
						// The user id and page go as text form fields alongside the method name.
						nameValuePair.add(new BasicNameValuePair("page", page + ""));
						result = Util.getHttpClient(Util.getGameUrl(),
								nameValuePair).toString();

					}

				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// 获得从网络传递来的信息
				progressDialog.dismiss();
				try {
					// A body of exactly "0" is read as a timeout.
					if (result.equals("0")) {
						Toast.makeText(GameMyRecordActivity.this, getResources().getString(R.string.timeoutError),
								Toast.LENGTH_SHORT).show();

					} else if (!result.equals("0")) {
						JSONObject objectvalues = new JSONObject(result);
						int res = objectvalues.getInt("ret");
						// ret 0 lists rows under data.Info; ret 2 gives a message in info, shown
						// as a long toast.
						if (res == 0) {

							JSONArray jsonArray = objectvalues.getJSONObject("data").getJSONArray("Info");
							// 逐条加入游戏记录
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject recordObj = jsonArray.getJSONObject(i);

								MyGameRecord gameRecord = new MyGameRecord();
								gameRecord.setName(recordObj.getString("name"));
								gameRecord.setBasePrice(recordObj.getString("basePrice"));
								gameRecord.setLessPrice(recordObj.getString("lessPrice"));
								gameRecord.setbPrice(recordObj.getString("bPrice"));
								gameRecord.setStatus(recordObj.getString("status"));
								gameRecord.setEndTime(recordObj.getString("endTime"));
								// playing is read as an int, while the other fields are kept as
								// strings.
								gameRecord.setPlaying(recordObj.getInt("playing"));
								gameRecord.setImage(recordObj.getString("image"));
								// Appended, so pages build up until onRefresh clears the list.
								list.add(gameRecord);

							}
						} else if (res == 2) {
							String info = objectvalues.get("info").toString();
							Toast.makeText(GameMyRecordActivity.this, info, Toast.LENGTH_LONG).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Notified even after a parse failure.
				adapter.notifyDataSetChanged();
				mPullDownView.setMore(true);
				break;

			}

		}
	};

	@Override
	public void onRefresh() {
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				// Cleared and notified before the new request, so the old rows disappear while
				// page 1 loads.
				list.clear();
				adapter.notifyDataSetChanged();
				dispatcherMethod(1, false);
				mPullDownView.onRefreshComplete();
				mPullDownView.setMore(true);
			}
		}, 1500);
	}

	@Override
	public void onLoadMore() {
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				// Load-more ends on the pull view right after the request starts; new rows show
				// when handler notifies the adapter.
				dispatcherMethod(2, false);
				mPullDownView.onLoadMoreComplete();
				mPullDownView.setMore(true);
			}
		}, 1500);
	}
}
