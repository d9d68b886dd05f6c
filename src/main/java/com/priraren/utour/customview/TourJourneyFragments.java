/*
 * Displays one journey's title, plan, meal, hotel and content text. When its same-line area is
 * tapped, it opens SameLineTourActivity for the journey's line id. newInstance copies six values
 * from the given map into the arguments bundle under renamed keys. onCreate reads them back into
 * fields, and onCreateView writes them into the layout, so the fragment must get those arguments,
 * as newInstance gives it, before it is shown.
 */
package com.priraren.utour.customview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.activity.SameLineTourActivity;

import java.util.Map;

public class TourJourneyFragments extends Fragment{

	private String journeyTitle;
	private String journeyContent;
	private String journeyPlan;
	private String journeyMeal;
	private String journeyHotel;
	private String lineId;
	private RelativeLayout sameLineLay;
	
	/**
	 * Used only when the fragment has no arguments bundle at all.
	 */
	private String defaultContent = "Data Error!";

	/**
	 * Reads the map keys title, content, plan, meal, hotel and lineId; a missing key makes Map.get
	 * return null, and that null is stored in the bundle.
	 */
	public static TourJourneyFragments newInstance(Map<String, String> content)
	{
		TourJourneyFragments f = new TourJourneyFragments(); 
		Bundle bundle = new Bundle();
		bundle.putString("journeyTitle", content.get("title"));
		bundle.putString("journeyContent", content.get("content"));
		bundle.putString("journeyPlan", content.get("plan"));
		bundle.putString("journeyMeal", content.get("meal"));
		bundle.putString("journeyHotel",content.get("hotel"));
		bundle.putString("lineId",content.get("lineId"));
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The fallback applies only when there is no bundle; a bundle that lacks a key yields null
		// instead of defaultContent.
		journeyTitle = (bundle != null ? bundle.getString("journeyTitle") : defaultContent);
		journeyContent = (bundle != null ? bundle.getString("journeyContent") : defaultContent);
		journeyPlan = (bundle != null ? bundle.getString("journeyPlan") : defaultContent);
		journeyMeal = (bundle != null ? bundle.getString("journeyMeal") : defaultContent);
		journeyHotel = (bundle != null ? bundle.getString("journeyHotel") : defaultContent);
		// Has no fallback and is only passed on as the "lineId" extra when the same-line area is
		// clicked.
		lineId = bundle.getString("lineId");
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tour_journey, container, false);
		TextView titleText = (TextView)rootView.findViewById(R.id.layTitleText);
		TextView planText = (TextView)rootView.findViewById(R.id.tourJourney);
		TextView mealText = (TextView)rootView.findViewById(R.id.tourMeals);
		TextView hotelText = (TextView)rootView.findViewById(R.id.tourHotel);
		TextView contentText = (TextView)rootView.findViewById(R.id.tourContent);
		titleText.setText(journeyTitle);
		planText.setText(journeyPlan);
		mealText.setText(journeyMeal);
		hotelText.setText(journeyHotel);
		contentText.setText(journeyContent);
		sameLineLay = (RelativeLayout)rootView.findViewById(R.id.sameLineBtn);
		// lineId is read when the click happens, not when the listener is created.
		sameLineLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(),SameLineTourActivity.class);
				intent.putExtra("lineId", lineId);
				startActivity(intent);
			}
		});
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
