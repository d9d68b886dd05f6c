/*
 * Drop-down menu in a PopupWindow whose ListView shows itemList. Items accumulate through
 * addItems, setOnItemClickListener registers one callback, and showAsDropDown places the window
 * below an anchor view.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.priraren.utour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单
 */
public class PopMenu {

	private Context context;
	/**
	 * Backs the ArrayAdapter, so addItems only needs to append and notify. Nothing here removes
	 * entries, so repeated calls keep adding.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.startmenu, null);
		ListView listView = (ListView) view.findViewById(R.id.menuListView);
		adapter = new ArrayAdapter<String>(context, R.layout.startmenu_item, R.id.itemText, itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The window closes before the listener runs, and a click with no listener set
				// only closes it.
				popupWindow.dismiss();
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		popupWindow = new PopupWindow(view,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so the window takes input and closes on a touch outside
		// it. The background of color 0 is fully transparent, leaving only the inflated layout
		// visible.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addItems(List<String> items) {
		itemList.addAll(items);
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void showAsDropDown(View parent) {
		// The horizontal offset is 0, and the vertical gap below the anchor comes from the
		// popmenu_yoff dimension.
		popupWindow.showAsDropDown(parent, 0,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
	}
}
