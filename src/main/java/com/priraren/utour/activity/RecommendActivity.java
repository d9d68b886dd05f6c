/*
 * Shows a pull-down list of hot tour lines, filtered by departure city and loaded page by page
 * from the App_getLinesByHOT web service. getData picks the page to ask for, getHotLines runs the
 * request on a new thread, and handler parses the SoapObject reply on the main thread. handler
 * appends DestLine items to tourList, which backs the adapter. loadMoreTime is the shared page
 * cursor: a refresh resets it, and only a successful reply for that page moves it forward.
 * Pressing back asks whether to quit the app instead of closing the screen.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyApplication;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.PopMenu;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.customview.TourItemAdapter;
import com.priraren.utour.models.DestLine;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 热门
 * 
 */

@SuppressLint("HandlerLeak")
public class RecommendActivity extends MyActivity implements PullDownListView.OnRefreshListioner {

	/**
	 * Backing data for adapter. It is cleared before page 1 is fetched again and appended to by
	 * handler, so each change is followed by notifyDataSetChanged.
	 */
	private List<DestLine> tourList = new ArrayList<DestLine>(); // 定义列表
	private TourItemAdapter adapter; // 定义Adapater
	private MyProgressDialog progressDialog = null;
	private ListView listview;
	/**
	 * Used only to delay refresh and load-more work by 1500 ms on the thread that created the
	 * activity.
	 */
	private Handler mHandlerList = new Handler();
	private PullDownListView mPullDownView;
	/**
	 * The next page that load-more will request. Page 1 comes from a refresh, so the cursor starts
	 * at 2.
	 */
	private int loadMoreTime = 2; // 下拉刷新的加载更多加载次数
	private SoapObject resultObj;
	private TextView startPlaceText;
	private RelativeLayout startPlaceLay;
	/**
	 * City sent as beginCity. It is read from the label at start and replaced when a menu entry is
	 * picked.
	 */
	private String startPlace;
	private PopMenu popMenu;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rectourlist);
		mPullDownView = (PullDownListView) this.findViewById(R.id.rectourListView);
		mPullDownView.setRefreshListioner(this);
		listview = mPullDownView.mListView;
		adapter = new TourItemAdapter(RecommendActivity.this, tourList, "tour_line_hot"); // 设置Adapater
		listview.setAdapter(adapter);
		listview.setSelection(0);

		// 列表点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				//转向路线详情子页面
				Intent intent = new Intent(RecommendActivity.this, TourDetailSubActivity.class);
				// The list position is one ahead of the tourList index, so a click at position 1
				// opens tourList.get(0).
				intent.putExtra("lineId", tourList.get(position - 1).getLineId());
				intent.putExtra("lineName", tourList.get(position - 1).getLineName());
				startActivity(intent);
			}
		});

		final List<String> startList = new ArrayList<String>();
		// The first entry means no city filter; getHotLines turns it into an empty beginCity.
		startList.add("全部");
		startList.add("北京");
		startList.add("上海");
		startList.add("成都");
		startList.add("天津");
		popMenu = new PopMenu(this);
		popMenu.addItems(startList);
		popMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {

			@Override
			public void onItemClick(int index) {
				startPlaceText.setText(startList.get(index));
				startPlace = startList.get(index);
				// Changing the city drops the lines of the previous city, then page 1 is loaded
				// with a progress dialog.
				tourList.clear();
				adapter.notifyDataSetChanged();
				getData(1, true);
			}
		});

		startPlaceText = (TextView) findViewById(R.id.startPlaceText);
		// The initial filter is whatever text the layout puts in the label.
		startPlace = startPlaceText.getText().toString().trim();

		// 列表选择地址
		startPlaceLay = (RelativeLayout) findViewById(R.id.start_click_lay);
		startPlaceLay.setVisibility(View.VISIBLE);
		startPlaceLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});

		getData(1, true);
	}

	/**
	 * type 1 always requests page 1 and resets the cursor to 2. type 2 requests the cursor page
	 * without changing it. Any other type does nothing. isFirstInit only decides whether the
	 * progress dialog is shown.
	 */
	private void getData(int type, boolean isFirstInit) {
		// type: 1表示首次加载或下拉刷新; 2表示加载更多
		if (type == 1) {
			// 下拉刷新从第一页开始加载
			loadMoreTime = 2;
			getHotLines(1, isFirstInit); // 刷新第一页
		} else if (type == 2) {
			getHotLines(loadMoreTime, isFirstInit); // 加载第loadMoreTime页, 成功后才翻到下一页
		}

	}

	private void getHotLines(final int page, boolean isFirstInit) {
		if (isFirstInit) {
			// Only the first load and city changes show the dialog; pull refresh and load-more
			// rely on the list's own indicator.
			progressDialog = new MyProgressDialog(this);
			progressDialog.show();
		}
		new Thread() {

			public void run() {
				Message msg_listData = new Message(); // 每次请求的结果随消息传递
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					// This overwrites the shared field. After the first entry is chosen, every
					// later request sends an empty beginCity until another city is picked.
					if (startPlace != null && startPlace.equals("全部")) {
						startPlace = "";
					}
					map.put("beginCity", startPlace);
					map.put("page", page + "");
					// If an exception is thrown, obj stays null and the handler reports it as a
					// timeout.
					msg_listData.obj = Util.webServiceRequest(
							"App_getLinesByHOT", map);

				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				msg_listData.what = 1;
				// arg1 carries the requested page so the handler can decide whether to advance the
				// cursor.
				msg_listData.arg1 = page;
				handler.sendMessage(msg_listData);
			};
		}.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views and tourList.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("rawtypes")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				resultObj = (SoapObject) msg.obj;
				// With no reply, the loading UI stops and a timeout toast is shown. The cursor is
				// left as is, so the next load-more retries the same page.
				if (resultObj == null) {
					progressDialog.dismiss();
					mPullDownView.onLoadMoreComplete();
					Toast.makeText(
							RecommendActivity.this,
							getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (resultObj != null) {
					/**
					 * 解析返回的SoapObject对象
					 */
					SoapObject root = (SoapObject) resultObj
							.getProperty("string");
					// The reply's flag node carries ret. "1" means the request was refused and
					// info holds the message; "0" means lines holds one child per tour line.
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(RecommendActivity.this, info,
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();

					} else if (ret.equals("0")) {

						SoapObject lines = (SoapObject) root
								.getProperty("lines");
						for (int i = 0; i < lines.getPropertyCount(); i++) {
							DestLine destLine = new DestLine();
							SoapObject line = (SoapObject) lines.getProperty(i);
							String lineId = line.getAttribute("lineId")
									.toString();
							String lineName = line.getAttribute("lineName")
									.toString();
							String from = line.getAttribute("from").toString();
							String price = line.getAttribute("price")
									.toString(); 
							String type = line.getAttribute("type").toString();
							String icon = line.getAttribute("icon").toString();

							destLine.setLineId(lineId);
							destLine.setLineName(lineName);
							destLine.setPrice(price);
							destLine.setFrom(from);
							destLine.setType(type);
							destLine.setIcon(icon);
							
							// Lines are appended, not replaced, so a refresh relies on tourList
							// having been cleared beforehand.
							tourList.add(destLine);

						}
						// The cursor advances only when this reply is for the cursor page.
						// Example: with the cursor at 2, load-more asks for page 2 and the reply's
						// arg1 of 2 moves it to 3. A page-1 reply has arg1 1 and leaves it at 2.
						if (msg.arg1 == loadMoreTime) {
							loadMoreTime++;
						}
					}
					progressDialog.dismiss();
					mPullDownView.onLoadMoreComplete(); // 停止加载更多数据
					mPullDownView.setMore(true); // 设置为加载更多后，将更多设置为可加载更多的
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 退出程序的处理方法
	 */
	private void exitAppMethod() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.exitMsg));
		builder.setPositiveButton(
				getResources().getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 判断当前用户是否为自动登录
						SharedPreferences loginSetting = getSharedPreferences(
								"utour_userInfo", MODE_PRIVATE);
						// A missing key counts as 0.
						int autoLogin = loginSetting.getInt("isAutoLogin", 0);
						// Without auto login, all saved user data is wiped on quit.
						if (autoLogin == 0) {
							// 如果不是自动登录, 则在退出后清除用户保存的信息
							getSharedPreferences(
									"utour_userInfo", MODE_PRIVATE)
									.edit().clear().commit();
						}
						killMyProcess();
						MyApplication.getInstance().exit();
					}
				}).setNegativeButton(
				getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * 重写的退出程序方法
	 */
	@Override
	public void onBackPressed() {
		// Back never finishes this screen directly; it only opens the quit dialog.
		exitAppMethod();
	}

	/**
	 * 列表下拉刷新 刷新加载
	 */
	@Override
	public void onRefresh() {
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				// Old lines are removed before the page-1 reply arrives, so the list stays empty
				// for the delay plus the request time.
				tourList.clear(); // 清空原有数据
				adapter.notifyDataSetChanged();
				getData(1, false);
			}
		}, 1500);
	}

	/**
	 * 列表项加载更多, 加载更多
	 */
	@Override
	public void onLoadMore() {
		mHandlerList.postDelayed(new Runnable() {
			public void run() {
				// tourList is not cleared here; the reply is appended after the existing lines.
				getData(2, false);
			}
		}, 1500);
	}
}
