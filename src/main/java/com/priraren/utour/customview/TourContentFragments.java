/*
 * Shows one block of text in a fragment. newInstance stores the text in the arguments under
 * "journeyContent", onCreate reads it back, and onCreateView, which runs after onCreate, puts it
 * into the tourContent view.
 */
package com.priraren.utour.customview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priraren.utour.R;

public class TourContentFragments extends Fragment {

	private String journeyContent;
	/**
	 * Used only when the fragment has no arguments at all. If arguments exist but lack the key,
	 * the content is null.
	 */
	private String defaultContent = "Data Error!";

	public static TourContentFragments newInstance(String content) {
		TourContentFragments newFragment = new TourContentFragments();
		Bundle bundle = new Bundle();
		bundle.putString("journeyContent", content);
		// Arguments are kept by the framework and restored if the fragment is recreated, so the
		// content survives that.
		newFragment.setArguments(bundle);

		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		journeyContent = bundle != null ? bundle.getString("journeyContent")
				: defaultContent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.tour_content, container, false);
		TextView contentText = (TextView) view.findViewById(R.id.tourContent);
		contentText.setText(journeyContent);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
