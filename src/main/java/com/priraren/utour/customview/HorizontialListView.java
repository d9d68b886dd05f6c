/*
 * Lays out every adapter item side by side in a horizontally scrolling LinearLayout, with no view
 * recycling. setAdapter moves the observer from the old adapter to the new one, and any change or
 * invalidation rebuilds all children.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列的列表
 */
public class HorizontialListView extends HorizontalScrollView {

	private LinearLayout container;
	private ListAdapter mAdapter;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// This container is the scroll view's one child; items go into it, not into this view.
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(observer);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	private void fillItems() {
		container.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each item.
			container.addView(mAdapter.getView(i, null, container));
		}
	}
}
