/*
 * Shows a swipeable sequence of four full-screen welcome images. Tapping the last image opens
 * MainTabPage and finishes this activity. The anonymous PagerAdapter inflates one item layout per
 * page and uses that view itself as the page key.
 */
package com.priraren.utour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;

public class WelcomeViewPager extends MyActivity {
	private ViewPager viewPager;
	private int[] images = { R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_viewpager);

		viewPager = (ViewPager) findViewById(R.id.welcome_pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the inflated view as the key, so an identity comparison
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = LayoutInflater.from(WelcomeViewPager.this).inflate(R.layout.viewpager_item, container, false);
				ImageView image = (ImageView) view.findViewById(R.id.iv_content);
				image.setImageResource(images[position]);
				// Only the final page (index 3 of the 4 images) gets a click listener.
				if (position == images.length - 1) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(WelcomeViewPager.this, MainTabPage.class));
							finish();
						}
					});
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
