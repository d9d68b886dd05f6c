/*
 * Lists branch stores, one row per element of the list passed in, showing name, address and phone.
 * getView reuses a recycled row and its holder from the tag, or inflates branch_list_item and
 * caches three text views. All three fields are rewritten on every bind.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.models.AllStore;

import java.util.List;

/**
 * 门店信息列表
 *
 */
public class TourBranchListAdapter extends BaseAdapter {

	/**
	 * Held by reference; a row position is an index into this list.
	 */
	private List<AllStore> datas;
	private LayoutInflater mInflater;

	public TourBranchListAdapter(Context context, List<AllStore> datas) {
		this.datas = datas;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AllStore entity = datas.get(position);
		ViewHolder viewHolder;

		// Only a row that is not recycled pays for inflation and findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.branch_list_item, null);

			viewHolder = new ViewHolder();

			viewHolder.storeNameText = (TextView) convertView
					.findViewById(R.id.store_name_textview);
			viewHolder.storeAddressText = (TextView) convertView
					.findViewById(R.id.store_address_textview);
			viewHolder.storePhoneText = (TextView) convertView
					.findViewById(R.id.store_phone_textview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Setting every field on each bind replaces any text left from the row's previous store.
		viewHolder.storeNameText.setText(entity.getDepartmentStore());
		viewHolder.storeAddressText.setText(entity.getAddress());
		// The phone number gets a fixed literal label. A null number appears as the text "null".
		viewHolder.storePhoneText.setText("咨询热线: " + entity.getTel());

		return convertView;
	}

	/**
	 * Holds the three text views of one row.
	 */
	static class ViewHolder {

		public TextView storeNameText;
		public TextView storeAddressText;
		public TextView storePhoneText;
	}
}
