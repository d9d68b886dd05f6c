/*
 * Shows a paged list of news articles fetched from a SOAP web service and opens a detail screen
 * for a tapped row. getNews runs the request on a background thread and posts the result to
 * handler as message 1. The handler parses each article into a News object and appends it to
 * dataList, which the adapter displays. Pull-down refresh clears dataList and reloads page 1,
 * while load-more asks for the page held in loadMoreTime.
 */
package com.priraren.utour.activity;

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
import com.priraren.utour.customview.NewsItemAdapter;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.models.News;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ShowNewsActivity extends MyActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {
	private ListView listView;
	private NewsItemAdapter adapter;
	private RelativeLayout backImg;
	private SoapObject resultObj;
	private PullDownListView mPullDownView;
	private MyProgressDialog progressDialog = null;
	private Handler mHandlerList = new Handler();
	/**
	 * Next page to request on load-more. It starts at 2 because page 1 comes from the first load
	 * or a refresh, which resets it; after a refresh, two load-mores request pages 2 and 3 and
	 * leave it at 4.
	 */
	private int loadMoreTime = 2;
	/**
	 * The adapter is built on this same list, so rows added by the handler show up after
	 * notifyDataSetChanged.
	 */
	private List<News> dataList = new ArrayList<News>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist);

		mPullDownView = (PullDownListView) findViewById(R.id.newsListView);
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;
		// The response reaches the handler on the main thread only after onCreate returns, so the
		// adapter set below already exists when it is used.
		getData(1, true);
		adapter = new NewsItemAdapter(this, dataList, "tour_line_news");
		listView.setAdapter(adapter);
		listView.setSelection(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowNewsActivity.this, NewsDetailActivity.class);
				// the list's first row is the pull-down header
				intent.putExtra("articleId", dataList.get(position - 1).getArticleId() + "");
				startActivity(intent);
			}
		});
		backImg = (RelativeLayout) this.findViewById(R.id.back_img);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backImg) {
			finish();
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				resultObj = (SoapObject) msg.obj;
				// A null result means the request threw or returned nothing, and it is reported as
				// a timeout.
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(ShowNewsActivity.this, getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (resultObj != null) {
					SoapObject result = (SoapObject) resultObj.getProperty("string");
					SoapObject flag = (SoapObject) result.getProperty("flag");
					// ret "1" carries a server message in info; ret "0" carries the articles as
					// children of articleItem, one attribute set per article.
					String ret = flag.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flag.getAttribute("info").toString();
						Toast.makeText(ShowNewsActivity.this, info, Toast.LENGTH_LONG).show();
						progressDialog.dismiss();

					} else if (ret.equals("0")) {
						SoapObject articleItem = (SoapObject) result.getProperty("articleItem");
						for (int i = 0; i < articleItem.getPropertyCount(); i++) {
							News news = new News();
							SoapObject article = (SoapObject) articleItem.getProperty(i);
							String articleId = article.getAttribute("articleId").toString();
							String title = article.getAttribute("title").toString();
							String addDate = article.getAttribute("addate").toString();
							String type = article.getAttribute("type").toString();
							String icon = article.getAttribute("icon").toString();
							String url = article.getAttribute("url").toString();
							// An empty articleId becomes 0, while any other value must parse as an
							// integer.
							if (articleId.equals("")) {
								news.setArticleId(0);
							} else {
								news.setArticleId(Integer.valueOf(articleId));
							}
							news.setTitle(title);
							news.setAddTime(addDate);
							news.setIcon(icon);
							news.setType(type);
							news.setUrl(url);
							dataList.add(news);
						}

					}
					progressDialog.dismiss();
					adapter.notifyDataSetChanged();
					mPullDownView.setMore(true);
				}
				break;

			}
		}

	};

	private void getData(int loadType, boolean isFirstInit) {

		// Type 1 reloads from page 1, type 2 fetches the next page and then advances the counter,
		// and any other value sends no request.
		if (loadType == 1) {
			loadMoreTime = 2;
			this.getNews(1, isFirstInit);
		} else if (loadType == 2) {
			this.getNews(loadMoreTime, isFirstInit);
			loadMoreTime++;
		}

	}

	private void getNews(final int page, final boolean isFirstInit) {
		if (isFirstInit) {
			progressDialog = new MyProgressDialog(ShowNewsActivity.this);
			progressDialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				Message msg_listData = new Message(); // 每次请求的结果随消息传递
				try {
					Map<String, Object> requestMap = new HashMap<String, Object>();
					requestMap.put("page", page + "");
					msg_listData.obj = Util.webServiceRequest("App_getAllNews", requestMap);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				// what is set even after an exception, so the handler always gets a reply and can
				// dismiss the dialog.
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			};
		}.start();
	}

	@Override
	public void onRefresh() {
		// After 1500 ms on the main thread, the list is emptied and page 1 is requested. The
		// refresh is marked complete before the new data arrives, so the adapter first shows an
		// empty list.
		mHandlerList.postDelayed(new Runnable() {

			@Override
			public void run() {
				dataList.clear();
				getData(1, false);
				mPullDownView.onRefreshComplete();
				mPullDownView.setMore(true);
				adapter.notifyDataSetChanged();
			}
		}, 1500);
	}

	@Override
	public void onLoadMore() {
		// After the same delay, the next page is requested; its rows are appended by the handler
		// when the response comes in.
		mHandlerList.postDelayed(new Runnable() {

			@Override
			public void run() {
				getData(2, false);
				mPullDownView.onLoadMoreComplete();
				mPullDownView.setMore(true);
				adapter.notifyDataSetChanged();
			}
		}, 1500);
	}

}
