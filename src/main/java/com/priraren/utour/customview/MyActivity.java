/*
 * Base activity that keeps every live instance in the static activityList, adding it in onCreate
 * and removing it in onDestroy, so MyApplication.exit can finish them all.
 */
package com.priraren.utour.customview;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;

public class MyActivity extends Activity {
	public static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	public static void killMyProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
