/*
 * Application that stores a static reference to itself in onCreate. exit finishes each activity in
 * MyActivity.activityList, and a Baidu map listener toasts a network error.
 */
package com.priraren.utour.customview;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class MyApplication extends Application {
	private static MyApplication mInstance = null;
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public void exit() {
		// The array copy keeps the loop independent of removals made when finished activities
		// reach onDestroy.
		for (Activity activity : MyActivity.activityList.toArray(new Activity[0])) {
			activity.finish();
		}
	}

	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			if (iError != 0) {
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络出错啦！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
}
