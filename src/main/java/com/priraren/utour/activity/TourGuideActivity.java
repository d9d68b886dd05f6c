/*
 * Shows a guide layout, which the tour detail screen opens on its first successful load, and
 * finishes itself when the close area is tapped.
 */
package com.priraren.utour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;

public class TourGuideActivity extends MyActivity {
	private RelativeLayout closeIt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		closeIt = (RelativeLayout)findViewById(R.id.close_guide_layout);
		closeIt.setOnClickListener(
        		new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				finish();
        			}
        		}
        );
	}
	
}
