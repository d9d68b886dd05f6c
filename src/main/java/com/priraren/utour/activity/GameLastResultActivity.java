/*
 * Shows a paged list of past games fetched as JSON over HTTP, with pull-to-refresh and load-more.
 * dispatcherMethod picks the page, and getData fetches it on a worker thread into result. handler
 * parses result on the main thread, appends GameHistory rows to list and refreshes the adapter.
 * list backs the adapter and is changed only on the main thread, in handler and in the refresh
 * runnable. onRefresh clears list and restarts at page 1, while onLoadMore asks for the next page.
 */
package com.priraren.utour.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.GameLastResultAdapter;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.models.GameHistory;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameLastResultActivity extends MyActivity implements PullDownListView.OnRefreshListioner {
	private List<GameHistory> list = new ArrayList<GameHistory>();
	private ListView listView;
	private GameLastResultAdapter adapter;
	private String result;
	private PullDownListView mPullDownView;
	private RelativeLayout backImg;
	/**
	 * Created only on the first load; later refresh and load-more responses dismiss this same
	 * instance again.
	 */
	private MyProgressDialog progressDialog = null;
	/**
	 * Next page number for load-more; page 1 comes from a refresh, so the counter restarts at 2.
	 */
	private int loadMoreTime = 2;
	/**
	 * Runs the delayed refresh and load-more work on the main thread.
	 */
	private Handler mHandlerList = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastlist);
		mPullDownView = (PullDownListView) findViewById(R.id.gameHistoryList);
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;
		// Runs before the adapter exists; this works because handler's message is handled only
		// after onCreate returns on the main thread.
		dispatcherMethod(1, true);
		// 设置ListView的适配器
		adapter = new GameLastResultAdapter(GameLastResultActivity.this, list);
		listView.setAdapter(adapter);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GameLastResultActivity.this.finish();
			}
		});
	}

	/**
	 * 请求的控制器
	 */
	private void dispatcherMethod(int type, boolean isFirstInit) {

		// Type 1 rewinds the counter and fetches page 1; type 2 fetches the counter's page and
		// then advances it. So after a refresh the first load-more asks for page 2 and the next
		// for page 3.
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

			progressDialog = new MyProgressDialog(GameLastResultActivity.this);
			progressDialog.show();
		}
		// The request runs off the main thread; result is written here and read by handler after
		// message 1.
		new Thread() {
			public void run() {
				try {
					// 取得往期游戏列表
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("method", "App_getHistoryGameList"));
					nameValuePair.add(new BasicNameValuePair("page", page + ""));
					result = Util.getHttpClient(Util.getGameUrl(),
							nameValuePair).toString();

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
				try {
					// The dialog is closed before parsing, so a parse error does not leave it on
					// screen.
					progressDialog.dismiss();
					// A body of exactly "0" is treated as a timeout.
					if (result.equals("0")) {
						makeToast(getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT);
					} else if (!result.equals("0")) {
						JSONObject objectvalues = new JSONObject(result);
						int res = objectvalues.getInt("ret");
						// ret 0 carries rows under data.Info, ret 2 carries a message under info,
						// and other values add nothing.
						if (res == 0) {

							JSONArray jsonArray = objectvalues.getJSONObject("data").getJSONArray("Info");
							// 逐条加入往期记录
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject recordObj = jsonArray.getJSONObject(i);

								GameHistory gameHistory = new GameHistory();
								gameHistory.setHistoryId(recordObj.getString("id"));
								gameHistory.setName(recordObj.getString("name"));
								gameHistory.setBasePrice(recordObj.getString("basePrice"));
								gameHistory.setLessPrice(recordObj.getString("lessPrice"));
								gameHistory.setPointFlag(recordObj.getString("pointFlag"));
								gameHistory.setDesc(recordObj.getString("desc"));
								gameHistory.setEndTime(recordObj.getString("endTime"));
								gameHistory.setImage(recordObj.getString("image"));
								gameHistory.setRule(recordObj.getString("rule"));
								// Rows are appended, so successive pages build one list until
								// onRefresh clears it.
								list.add(gameHistory);

							}
						} else if (res == 2) {
							String info = objectvalues.get("info").toString();
							makeToast(info, Toast.LENGTH_SHORT);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when parsing failed, so the list view stays in step with list.
				adapter.notifyDataSetChanged();
				// Re-enables load-more after each response.
				mPullDownView.setMore(true);
				break;

			}

		}
	};

	@Override
	public void onRefresh() {
		// Waits 1.5 s before reloading. The pull view's refresh state ends as soon as the request
		// starts, and the rows arrive later through handler.
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				list.clear();
				dispatcherMethod(1, false);
				mPullDownView.onRefreshComplete();
				mPullDownView.setMore(true);
				adapter.notifyDataSetChanged();
			}
		}, 1500);
	}

	@Override
	public void onLoadMore() {
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				dispatcherMethod(2, false);
				mPullDownView.onLoadMoreComplete();
				mPullDownView.setMore(true);
				adapter.notifyDataSetChanged();
			}
		}, 1500);
	}

	/**
	 * 控制于Toast方法
	 */
	private void makeToast(String info, int longOrShort) {
		Toast.makeText(this, info, longOrShort).show();
	}

}
