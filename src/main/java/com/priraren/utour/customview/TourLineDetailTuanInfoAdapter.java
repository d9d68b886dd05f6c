/*
 * Turns a list of TuanEntity records into list rows, each showing the record's date, price and id,
 * with the id prefixed by a label. Inflated rows keep their text views in a ViewHolder stored as
 * the row's tag, so recycled rows are only refilled.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.models.TuanEntity;

import java.util.List;

public class TourLineDetailTuanInfoAdapter extends BaseAdapter {
	
	/**
	 * The caller's list reference is kept as is, so the row count follows the list's current size.
	 */
	private List<TuanEntity> datas;
	private LayoutInflater mInflater;
	
	
	static class ViewHolder {
		public TextView tuanDateText;
		public TextView tuanPriceText;
		public TextView tuanIdText;
	}

	public TourLineDetailTuanInfoAdapter (Context context, List<TuanEntity> lst) {
		datas = lst;
		mInflater = LayoutInflater.from(context);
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
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TuanEntity dest = datas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tour_line_detail_tuan_info_item, null);
			// The selector background is set once, at inflation; recycled rows keep it, so it
			// needs no resetting in the else branch.
			convertView.setBackgroundResource(R.drawable.tour_detail_tuan_item_selector);
			viewHolder = new ViewHolder();
			viewHolder.tuanDateText = (TextView) convertView.findViewById(R.id.tuan_date_textview);
			viewHolder.tuanPriceText = (TextView) convertView.findViewById(R.id.tuan_price_textview);
			viewHolder.tuanIdText = (TextView) convertView.findViewById(R.id.tuan_id_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tuanDateText.setText(dest.gettDate());
		viewHolder.tuanPriceText.setText(dest.gettPrice());
		// The id is shown after the fixed label "编号: ", for example "编号: " followed by the
		// record's id.
		viewHolder.tuanIdText.setText("编号: " + dest.gettId());

		return convertView;
	}
}
