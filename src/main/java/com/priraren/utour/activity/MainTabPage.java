/*
 * Builds a five-tab bottom bar whose tabs each host an activity inside this ActivityGroup, and
 * sends a background login request to a web service with the device ID and locale language.
 * onCreate first reads the device ID and language into fields, then inflates each custom tab
 * indicator and keeps its view, icon and label in fields. A single tab-change listener later uses
 * those fields to restyle every indicator. The login thread reads the two fields set earlier in
 * onCreate, so they must be assigned before the thread starts.
 */
package com.priraren.utour.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Because it extends ActivityGroup, its local activity manager can run each tab's activity inside
 * this window.
 */
public class MainTabPage extends ActivityGroup {

	/**
	 * Reused for each tab: a fresh Intent is assigned before each tab spec is built, so earlier
	 * tabs keep the Intent they were given.
	 */
	private Intent intent = null;
	/**
	 * Device ID sent as the "imei" login parameter; set once in onCreate on the UI thread and only
	 * read by the login thread.
	 */
	private String imei;
	/**
	 * Two-letter language code of the current locale, e.g. "en", sent as the "language" parameter.
	 */
	private String local_language;
	private View tab1;
	private ImageView tab1Image;
	private TextView tab1Text;
	private View tab2;
	private ImageView tab2Image;
	private TextView tab2Text;
	private View tab3;
	private ImageView tab3Image;
	private TextView tab3Text;
	private View tab4;
	private ImageView tab4Image;
	private TextView tab4Text;
	private View tab5;
	private ImageView tab5Image;
	private TextView tab5Text;
	private TelephonyManager mTm;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabhost);

		mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read here before the thread starts so the thread only reads a field that is already set.
		imei = mTm.getDeviceId();

		local_language = getResources().getConfiguration().locale
				.getLanguage();
		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);

		// Intent-based tab content needs a LocalActivityManager; adding such a tab without this
		// setup call makes TabHost throw.
		tabHost.setup(getLocalActivityManager());

		intent = new Intent(this, WorldDestinationActivity.class);

		// Inflated with no parent, so the TabHost decides the layout params when the view becomes
		// an indicator.
		tab1 = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab1,
				null);
		tab1Image = (ImageView) tab1.findViewById(R.id.img_tab1);
		tab1Text = (TextView) tab1.findViewById(R.id.text_icon1);

		// The tag "DestTab" and the four tags below must match the strings compared in the
		// tab-change listener, or that tab's indicator is never restyled.
		TabHost.TabSpec taskListTab = tabHost.newTabSpec("DestTab")
				.setIndicator(tab1).setContent(intent);

		tabHost.addTab(taskListTab);

		tab2 = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab2,
				null);

		intent = new Intent(this, RecommendActivity.class);
		tab2Image = (ImageView) tab2.findViewById(R.id.img_tab2);
		tab2Text = (TextView) tab2.findViewById(R.id.text_icon2);

		TabHost.TabSpec taskHistoryTab = tabHost.newTabSpec("FavoriteTab")
				.setIndicator(tab2).setContent(intent);
		tabHost.addTab(taskHistoryTab);

		tab3 = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab3,
				null);
		intent = new Intent(this, GameTabActivity.class);
		tab3Image = (ImageView) tab3.findViewById(R.id.img_tab3);
		tab3Text = (TextView) tab3.findViewById(R.id.text_icon3);
		TabHost.TabSpec gameTab = tabHost.newTabSpec("GameTab").setIndicator(tab3)
				.setContent(intent);
		tabHost.addTab(gameTab);

		tab4 = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab4,
				null);
		intent = new Intent(this, MemberCenterActivity.class);
		tab4Image = (ImageView) tab4.findViewById(R.id.img_tab4);
		tab4Text = (TextView) tab4.findViewById(R.id.text_icon4);
		TabHost.TabSpec customerTab = tabHost.newTabSpec("MemberTab")
				.setIndicator(tab4).setContent(intent);
		tabHost.addTab(customerTab);

		tab5 = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab5,
				null);
		intent = new Intent(this, UtourTodayActivity.class);
		tab5Image = (ImageView) tab5.findViewById(R.id.img_tab5);
		tab5Text = (TextView) tab5.findViewById(R.id.text_icon5);
		
		TabHost.TabSpec reportTab = tabHost.newTabSpec("TourTab").setIndicator(tab5)
				.setContent(intent);
		tabHost.addTab(reportTab);

		// Both calls select the first tab ("DestTab" is index 0). The listener is attached further
		// down, so neither selection triggers it, and the first tab's indicator keeps its layout's
		// own look until the user switches tabs.
		tabHost.setCurrentTabByTag("DestTab");
		tabHost.setCurrentTab(0);
		

		// The login runs off the UI thread because it is a network call. Its response is turned
		// into a string and thrown away, and any exception is only logged, so the tabs work
		// whether or not the call succeeds.
		new Thread() {
			public void run() {

				try {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("method",
							"App_clientLogin"));
					nameValuePair.add(new BasicNameValuePair("client",
							"android"));
					nameValuePair.add(new BasicNameValuePair("imei", imei));
					// Sent as an empty string; no token is known at this point.
					nameValuePair.add(new BasicNameValuePair("token", ""));
					nameValuePair.add(new BasicNameValuePair("language",
							local_language));

					Util.getHttpClient(Util.getGameUrl(), nameValuePair)
							.toString();
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
			}
		}.start();

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Each branch sets the chosen tab's background to bar_down_on, its label to
				// utour_pink and its icon to the _on drawable, and resets the other four to
				// bar_down, white and _off. Switching from the first to the second tab, for
				// example, swaps icon1_on for icon1_off and icon2_off for icon2_on. A tag that
				// matches no branch leaves all five indicators unchanged.
				if (tabId.equals("DestTab")) {
					tab1.setBackgroundResource(R.drawable.bar_down_on);
					tab2.setBackgroundResource(R.drawable.bar_down);
					tab3.setBackgroundResource(R.drawable.bar_down);
					tab4.setBackgroundResource(R.drawable.bar_down);
					tab5.setBackgroundResource(R.drawable.bar_down);

					tab1Text.setTextColor(getResources().getColor(
							R.color.utour_pink));
					tab2Text.setTextColor(getResources().getColor(R.color.white));
					tab3Text.setTextColor(getResources().getColor(R.color.white));
					tab4Text.setTextColor(getResources().getColor(R.color.white));
					tab5Text.setTextColor(getResources().getColor(R.color.white));
					
					tab1Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon1_on));
					tab2Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon2_off));
					tab3Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon3_off));
					tab4Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon4_off));
					tab5Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon5_off));
				} else if (tabId.equals("FavoriteTab")) {
					tab1.setBackgroundResource(R.drawable.bar_down);
					tab2.setBackgroundResource(R.drawable.bar_down_on);
					tab3.setBackgroundResource(R.drawable.bar_down);
					tab4.setBackgroundResource(R.drawable.bar_down);
					tab5.setBackgroundResource(R.drawable.bar_down);

					tab1Text.setTextColor(getResources().getColor(R.color.white));
					tab2Text.setTextColor(getResources().getColor(
							R.color.utour_pink));
					tab3Text.setTextColor(getResources().getColor(R.color.white));
					tab4Text.setTextColor(getResources().getColor(R.color.white));
					tab5Text.setTextColor(getResources().getColor(R.color.white));
					
					tab1Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon1_off));
					tab2Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon2_on));
					tab3Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon3_off));
					tab4Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon4_off));
					tab5Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon5_off));
				} else if (tabId.equals("GameTab")) {
					tab1.setBackgroundResource(R.drawable.bar_down);
					tab2.setBackgroundResource(R.drawable.bar_down);
					tab3.setBackgroundResource(R.drawable.bar_down_on);
					tab4.setBackgroundResource(R.drawable.bar_down);
					tab5.setBackgroundResource(R.drawable.bar_down);

					tab1Text.setTextColor(getResources().getColor(R.color.white));
					tab2Text.setTextColor(getResources().getColor(R.color.white));
					tab3Text.setTextColor(getResources().getColor(
							R.color.utour_pink));
					tab4Text.setTextColor(getResources().getColor(R.color.white));
					tab5Text.setTextColor(getResources().getColor(R.color.white));
					
					tab1Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon1_off));
					tab2Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon2_off));
					tab3Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon3_on));
					tab4Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon4_off));
					tab5Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon5_off));
				} else if (tabId.equals("MemberTab")) {
					tab1.setBackgroundResource(R.drawable.bar_down);
					tab2.setBackgroundResource(R.drawable.bar_down);
					tab3.setBackgroundResource(R.drawable.bar_down);
					tab4.setBackgroundResource(R.drawable.bar_down_on);
					tab5.setBackgroundResource(R.drawable.bar_down);

					tab1Text.setTextColor(getResources().getColor(R.color.white));
					tab2Text.setTextColor(getResources().getColor(R.color.white));
					tab3Text.setTextColor(getResources().getColor(R.color.white));
					tab4Text.setTextColor(getResources().getColor(
							R.color.utour_pink));
					tab5Text.setTextColor(getResources().getColor(R.color.white));
					
					tab1Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon1_off));
					tab2Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon2_off));
					tab3Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon3_off));
					tab4Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon4_on));
					tab5Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon5_off));
				} else if (tabId.equals("TourTab")) {
					tab1.setBackgroundResource(R.drawable.bar_down);
					tab2.setBackgroundResource(R.drawable.bar_down);
					tab3.setBackgroundResource(R.drawable.bar_down);
					tab4.setBackgroundResource(R.drawable.bar_down);
					tab5.setBackgroundResource(R.drawable.bar_down_on);

					tab1Text.setTextColor(getResources().getColor(R.color.white));
					tab2Text.setTextColor(getResources().getColor(R.color.white));
					tab3Text.setTextColor(getResources().getColor(R.color.white));
					tab4Text.setTextColor(getResources().getColor(R.color.white));
					tab5Text.setTextColor(getResources().getColor(
							R.color.utour_pink));
					
					tab1Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon1_off));
					tab2Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon2_off));
					tab3Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon3_off));
					tab4Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon4_off));
					tab5Image.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon5_on));
					
				}
			}
		});

		// Registers this activity in the shared static list in MyActivity, where it stays after
		// onCreate; onDestroy does not remove it.
		MyActivity.activityList.add(this);
	}

	/**
	 * Only delegates to the superclass.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
