/*
 * Screen that lets the user pick a sharing platform for a text given in the intent extras.
 * onCreate starts the sharing SDK, shows the title and text, and fills a grid with the platforms
 * from AbstractWeibo.getWeiboList. Tapping a platform makes this activity its action listener and
 * shares the text. The SDK's completion, error and cancel callbacks all go through showResult,
 * which shows a toast, and only a success closes the screen. onDestroy stops the SDK that onCreate
 * started.
 */
package com.priraren.utour.onekeyshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;

import java.util.HashMap;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

/**
 * 一键分享: 选择分享平台
 */
public class ShareAllGird extends Activity implements WeiboActionListener {

	private AbstractWeibo[] weiboList;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_all_gird);
		// The SDK is started before the platform list is requested below, and it is paired with
		// stopSDK in onDestroy.
		AbstractWeibo.initSDK(this);

		// Kept in a field because each grid tap shares this same text.
		text = getIntent().getStringExtra("text");
		((TextView) findViewById(R.id.share_title_text)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.share_text)).setText(text);
		findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		weiboList = AbstractWeibo.getWeiboList(this);
		GridView grid = (GridView) findViewById(R.id.share_grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The grid has exactly one cell per platform returned by the SDK, in the same
				// order.
				return weiboList.length;
			}

			@Override
			public Object getItem(int position) {
				return weiboList[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused. The root of share_platform_item is cast straight to
				// TextView, so that layout's root must be a TextView.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.share_platform_item, parent, false);
				}
				((TextView) convertView).setText(weiboList[position].getName());
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbstractWeibo weibo = weiboList[position];
				// The listener is attached at tap time, so the result of whichever platform was
				// tapped reports back here.
				weibo.setWeiboActionListener(ShareAllGird.this);
				weibo.share(text);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stopped before the superclass teardown, which reverses the start order used in onCreate.
		AbstractWeibo.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res) {
		showResult("分享成功", true);
	}

	@Override
	public void onError(AbstractWeibo weibo, int action, Throwable t) {
		showResult("分享失败", false);
	}

	@Override
	public void onCancel(AbstractWeibo weibo, int action) {
		showResult("取消分享", false);
	}

	private void showResult(final String msg, final boolean finish) {
		// runOnUiThread runs the toast and finish on the UI thread whatever thread delivers the
		// callback, and it runs at once if already on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ShareAllGird.this, msg, Toast.LENGTH_SHORT).show();
				// Only success closes the screen; after an error or a cancel the user stays here
				// and can try another platform.
				if (finish) {
					finish();
				}
			}
		});
	}
}
