/*
 * Handles JPush broadcasts. Only the notification-opened action is acted on, opening
 * TourDetailSubActivity for the line id found in the push's extra JSON.
 */
package com.priraren.utour.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.priraren.utour.activity.TourDetailSubActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 激光推送接收消息类
 * 
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if ( JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			//用户点击推送的消息后打开指定的线路详情
			Intent intentLine = new Intent(context, TourDetailSubActivity.class);
			String jsonLine = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println(jsonLine);
			JSONObject tempObject;
			try {
				// The extra must be JSON with an integer "id"; a parse failure or a missing id
				// only prints the stack trace and opens nothing.
				tempObject = new JSONObject(jsonLine);
				int lineId = tempObject.getInt("id");
				intentLine.putExtra("lineId",String.valueOf(lineId));
				// Required because the receiver's Context is not an Activity.
				intentLine.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentLine);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		} } 
}
