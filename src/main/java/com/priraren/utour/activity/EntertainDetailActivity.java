/*
 * Reuses NewsDetailActivity's fetch-and-display flow. The constructor overwrites the fields it
 * reads to switch the layout, id key and request.
 */
package com.priraren.utour.activity;

import com.priraren.utour.R;

/**
 * 会员活动详情: 与新闻详情相同, 只是布局、参数和方法不同
 */
public class EntertainDetailActivity extends NewsDetailActivity {

	public EntertainDetailActivity() {
		layoutId = R.layout.enter_detail;
		titleId = R.id.pastimeTitle;
		contentId = R.id.pastimeContent;
		idName = "activityId";
		method = "App_getActivityDetailById";
		itemName = "activity";
	}
}
