/*
 * Confirms a submitted game price and counts down to the game's end. onCreate takes the name and
 * price from intent extras and shows them, the price in red through Html.fromHtml. It then starts
 * runnable, which every second turns the "leftTime" end stamp into days, hours, minutes and
 * seconds via calculateTimeLeft and writes them to timeLeftTextView. onDestroy removes the pending
 * runnable so the loop stops with the screen.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class GameSubmitSuccActivity extends MyActivity {
	private TextView priceTextView;
	private TextView gameNameTextView;
	private TextView timeLeftTextView;
	private RelativeLayout back_img;
	private String myPrice;
	private String gameName;
	private String leftTimeString;
	private Handler handlerTimer = new Handler();
	/**
	 * Format of the end stamp in the "leftTime" extra: digits from year down to second.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Reads the colon-separated string from calculateTimeLeft back into a date, so Calendar can
	 * split out its fields.
	 */
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd:HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_submit_ok);
		myPrice = getIntent().getStringExtra("myPrice");
		gameName = getIntent().getStringExtra("gameName");
		leftTimeString = getIntent().getStringExtra("leftTime");

		gameNameTextView = (TextView) findViewById(R.id.gameNameText);
		gameNameTextView.setText(gameName);

		priceTextView = (TextView) findViewById(R.id.gamePriceText);
		priceTextView.setText(Html.fromHtml("当前价格为: <font color='red'>" + myPrice + "</font>"));

		timeLeftTextView = (TextView) findViewById(R.id.gameTimeLeft);
		handlerTimer.postDelayed(runnable, 1000);

		back_img = (RelativeLayout) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GameSubmitSuccActivity.this.finish();
			}
		});

	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			String diffTimeString = calculateTimeLeft(leftTimeString);
			try {
				Date endDate = dateFormat2.parse(diffTimeString);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(endDate);

				// Day 0 is handled separately because parsing it as a day of month rolls back to
				// the previous December 31, which would give a day-of-year near 365.
				if (diffTimeString.split(":")[0].equals("0")) {
					timeLeftTextView.setText("剩余时间: " + 0 + " 天 " + calendar.get(Calendar.HOUR_OF_DAY)
							+ " 时 " + calendar.get(Calendar.MINUTE) + " 分 " + calendar.get(Calendar.SECOND) + " 秒 ");
				} else {
					// 天数取解析后日期在一年中的序号
					timeLeftTextView.setText("剩余时间: " + (calendar.get(Calendar.DAY_OF_YEAR))
							+ " 天 " + calendar.get(Calendar.HOUR_OF_DAY) + " 时 " + calendar.get(Calendar.MINUTE) +

							" 分 " + calendar.get(Calendar.SECOND) + " 秒 ");
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			// Reschedules itself each second until onDestroy removes it.
			handlerTimer.postDelayed(runnable, 1000);

		}
	};

	private String calculateTimeLeft(String endTime) {

		String returnTimeDiff = "";
		// Milliseconds in a day, hour, minute and second; each product fits in an int before being
		// widened to long.
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		long ns = 1000;
		try {
			Date endDate = dateFormat.parse(endTime);
			// 获得两个时间的毫秒时间差异
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			long timethis = calendar.getTimeInMillis();
			calendar.setTime(endDate);
			long timeend = calendar.getTimeInMillis();
			// Example: a diff of 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, so the
			// result is "1:1:1:1".
			long diff = timeend - timethis;
			long day = diff / nd;// 计算差多少天
			long hour = diff % nd / nh;// 计算差多少小时
			long min = diff % nd % nh / nm;// 计算差多少分钟
			long sec = diff % nd % nh % nm / ns;// 计算差多少秒
			// 输出结果
			returnTimeDiff = day + ":" + hour + ":" + min + ":" + sec;
		} catch (ParseException e) {

			// returnTimeDiff then stays empty, and runnable's parse of it fails into runnable's
			// own catch.
			e.printStackTrace();
		}

		return returnTimeDiff;

	}

	@Override
	protected void onDestroy() {
		// Without this, the posted runnable would keep firing after the screen is gone.
		handlerTimer.removeCallbacks(runnable);
		super.onDestroy();
	}

}
