/*
 * Fragment that shows one text, passed under the "description" argument, in the tour_remark
 * layout.
 */
package com.priraren.utour.customview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priraren.utour.R;

/**
 * 线路备注
 */
@SuppressLint("ValidFragment")
public class TourRemarkFragment extends Fragment {

	public TourRemarkFragment() {
	}

	/**
	 * Keeping the text in the arguments Bundle means a fragment that the system recreates through
	 * the empty constructor still receives it.
	 */
	public TourRemarkFragment(String description) {
		Bundle bundle = new Bundle();
		bundle.putString("description", description);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tour_remark, container, false);
		TextView remarkText = (TextView) rootView.findViewById(R.id.tourRemark);
		// A fragment built with the empty constructor has no arguments and shows an empty text.
		remarkText.setText(getArguments() != null ? getArguments().getString("description") : "");
		return rootView;
	}
}
