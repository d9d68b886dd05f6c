/*
 * Shows a full-screen splash image for two seconds, then opens the guide pager on the first launch
 * and the main tab page on later launches, recording the first launch in preferences.
 */
package com.priraren.utour.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;

public class WelcomeActivity extends MyActivity {
	private SharedPreferences guide_sp = null;
	private int is_first_start;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(guide_sp == null){
			guide_sp = getSharedPreferences("guide_sp", Context.MODE_PRIVATE);
		}
		// -1 is the default when the key is absent, meaning the app has never started; it is read
		// before the delay.
		is_first_start = getSharedPreferences("guide_sp", Context.MODE_PRIVATE).getInt("isFirstStart", -1);
		LinearLayout view = new LinearLayout(this);
		view.setBackgroundResource(R.drawable.start);
		setContentView(view);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 启动页已关闭(返回键)时不再进入下一页
				if (isFinishing()) {
					return;
				}
				SharedPreferences.Editor editor = getSharedPreferences("guide_sp", Context.MODE_PRIVATE).edit();
				Intent intent = null;
				// Writing 0 here makes every later launch skip the guide.
				if(is_first_start == -1){
					intent = new Intent(WelcomeActivity.this, WelcomeViewPager.class);
					editor.putInt("isFirstStart", 0);
					editor.commit();
				}else{
					intent = new Intent(WelcomeActivity.this, MainTabPage.class);
				}
				startActivity(intent);
				// Finishing keeps the splash out of the back stack.
				finish();
			}
		}, 2000);
	}
}
