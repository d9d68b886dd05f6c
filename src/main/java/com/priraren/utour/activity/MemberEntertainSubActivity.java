/*
 * Lists member activities in a pull-to-refresh list that pages through a web service. getData maps
 * a refresh to page 1 and each load more to the next page counter. getActivityList fetches that
 * page on a worker thread and hands the SOAP reply to the handler inside the message. The handler
 * appends parsed Entertainment items to dataList and notifies the adapter. Pull-down and load-more
 * callbacks wait 1.5 seconds before starting a request, a refresh empties the list first, and
 * tapping a row opens EntertainDetailActivity with that item's article id.
 */
package com.priraren.utour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.EntertainAdapter;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.customview.PullDownListView.OnRefreshListioner;
import com.priraren.utour.models.Entertainment;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class MemberEntertainSubActivity extends MyActivity implements OnClickListener, OnRefreshListioner {
	private RelativeLayout backImg;
	private PullDownListView mPullDownView;
	private ListView listview;
	/**
	 * Shared by the adapter, the row click handler and the reply handler; replies only append, so
	 * only onRefresh clears the list.
	 */
	private List<Entertainment> dataList = new ArrayList<Entertainment>();
	private EntertainAdapter adapter;
	private SoapObject resultObj;
	private MyProgressDialog progressDialog = null;
	
	private Handler mHandlerList = new Handler();
	//=================加载更多时间====================================
	private int loadMoreTime = 2;// 第一次，刷新；第二次，加载更多（），以后调用此方法加载更多！
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mebmer_entertainlist);
		
		mPullDownView = (PullDownListView) findViewById(R.id.enterListView);
		mPullDownView.setRefreshListioner(this);
		listview = mPullDownView.mListView;
		// Only starts the request; the reply is handled later on the main thread, after onCreate
		// has returned and the adapter below has been set.
		getData(1, true);

		adapter = new EntertainAdapter(MemberEntertainSubActivity.this, dataList);
		listview.setAdapter(adapter);
		listview.setSelection(0);
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(MemberEntertainSubActivity.this, EntertainDetailActivity.class);
				// Rows in the list view sit one position after their dataList index, so position 1
				// opens the first item.
				intent.putExtra("activityId", dataList.get(position-1).getArticleId());
				startActivity(intent);
			}
		});
		
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backImg) {
			finish();
		}
	}
	
	//==============================获取会员活动列表=============================
		private  void  getData(int type, boolean isFirstInit) {
			// Trace: a refresh requests page 1 and resets the counter to 2, the first load more
			// then asks for page 2 and the next for page 3. Any other type value does nothing.
			if (type == 1) {
				loadMoreTime = 2;// 第一次为1（刷新），第二次为2（加载更多）
				getActivityList(1, isFirstInit);
			} else if (type == 2) {
				getActivityList(loadMoreTime, isFirstInit);
				loadMoreTime ++;
			}
		}
		
		private void getActivityList(final int page, boolean isFirstInit) {
			// Only the first load shows a progress dialog; pull actions show none.
			if (isFirstInit) {
				progressDialog = new MyProgressDialog(this);
				progressDialog.show();
			}
			new Thread() {
				public void run() {
					// The reply travels in msg.obj, so each request delivers its own result even
					// if two overlap; obj stays null when the call throws.
					Message msg_listData = new Message(); // 每次请求的结果随消息传递
					try {
						Map<String, Object> paraMap = new HashMap<String, Object>();
						paraMap.put("page", page+"");
						
						msg_listData.obj = Util.webServiceRequest("App_getAllMemberActivities", paraMap);//获取活动表
					} catch (Exception e) {
						Log.i("mes", "Error:" + e.getMessage());
					}
					msg_listData.what = 1;
					handler.sendMessage(msg_listData);
				}
			}.start();
		}
		
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 请求结束
					resultObj = (SoapObject) msg.obj;
					if (resultObj == null) {
						progressDialog.dismiss();
						Toast.makeText(MemberEntertainSubActivity.this, getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
					} else if (resultObj != null) {
						SoapObject root = (SoapObject) resultObj.getProperty("string");// root
						SoapObject flagObj = (SoapObject) root.getProperty("flag");// 标识信息
						String ret = flagObj.getAttribute("ret").toString();
						if (ret.equals("1")) {
							// 请求失败
							String info = flagObj.getAttribute("info").toString();
							Toast.makeText(MemberEntertainSubActivity.this, info, Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						} else if (ret.equals("0")) {
							SoapObject clubs = (SoapObject) root.getProperty("ClubActions");// 主信息
							// 解析活动记录
							for (int i = 0; i < clubs.getPropertyCount(); i++) {
								Entertainment entertain = new Entertainment();
								SoapObject activity = (SoapObject) clubs.getProperty(i);
								String articleId = activity.getAttribute("articleId").toString();
								String title = activity.getAttribute("title").toString();
								String content = activity.getAttribute("content").toString();
								String addTime = activity.getAttribute("addate").toString();
								String type = activity.getAttribute("type").toString();
								String icon = activity.getAttribute("icon").toString();
								String url = activity.getAttribute("url").toString();
								
								entertain.setArticleId(articleId);
								entertain.setTitle(title);
								entertain.setContent(content);
								entertain.setAddDate(addTime);
								entertain.setType(type);
								entertain.setIcon(icon);
								entertain.setUrl(url);
								dataList.add(entertain);
							}
						}
						progressDialog.dismiss();
						
						adapter.notifyDataSetChanged();
						mPullDownView.setMore(true);
					}
					break;
				default:
					break;
				}
			}
		};
		
		
		@Override
		public void onRefresh() {
			mHandlerList.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Clearing runs before the new page 1 request, so the list stays empty until
					// that reply arrives.
					dataList.clear();
					getData(1, false);
					// Completes the pull gesture right after the request starts; the rows appear
					// when the handler processes the reply.
					mPullDownView.onRefreshComplete();
					mPullDownView.setMore(true);
					adapter.notifyDataSetChanged();
				}
			}, 1500);
		}

		@Override
		public void onLoadMore() {
			mHandlerList.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Uses the page counter, which goes up by one on each load more whether or not
					// the reply succeeds.
					getData(2, false);
					mPullDownView.onLoadMoreComplete();
					mPullDownView.setMore(true);
					adapter.notifyDataSetChanged();
				}
			}, 1500);
		}
}
