/*
 * Supplies one row per DestLine showing its line name. Rows are recycled, and the row whose lineId
 * equals firstDestId is highlighted while firstInit is 1. Both setters default to off (0 and null)
 * and take effect on the next getView.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.models.DestLine;

import java.util.List;

/**
 * 目的地线路列表
 */
public class DestLineAdapter extends BaseAdapter {

	private List<DestLine> datas;
	private LayoutInflater mInflater;
	private int firstInit;
	private String firstDestId;

	public DestLineAdapter(Context context, List<DestLine> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	public void setFirstInit(int firstInit) {
		this.firstInit = firstInit;
	}

	public void setFirstDestId(String firstDestId) {
		this.firstDestId = firstDestId;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_menu_item, parent, false);
		}
		DestLine line = datas.get(position);
		TextView lineText = (TextView) convertView.findViewById(R.id.destLineTextView);
		lineText.setText(line.getLineName());
		// The background is set in both branches because a recycled row may still carry the
		// highlight from its previous position. The null check sends rows without an id to the
		// normal style.
		if (firstInit == 1 && line.getLineId() != null && line.getLineId().equals(firstDestId)) {
			convertView.setBackgroundResource(R.drawable.dest_item_selector_spec);
		} else {
			convertView.setBackgroundResource(R.drawable.dest_item_selector);
		}
		return convertView;
	}
}
