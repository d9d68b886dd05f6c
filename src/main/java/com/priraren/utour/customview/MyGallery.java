/*
 * Gallery that reports selection changes to a single listener, but only when the selected position
 * differs from the last one recorded.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 图片浏览的画廊
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	private int mCurrentPosition;
	private OnGalleryChangeListener mListener;

	public interface OnGalleryChangeListener {
		void onGalleryChange(int currentItem);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// mCurrentPosition starts at 0, so selecting item 0 first fires nothing.
				// setmCurrentPosition lets callers record a position themselves to suppress the
				// matching callback.
				if (position != mCurrentPosition) {
					mCurrentPosition = position;
					if (mListener != null) {
						mListener.onGalleryChange(position);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setmCurrentPosition(int position) {
		mCurrentPosition = position;
	}

	public void addGalleryChangeListener(OnGalleryChangeListener listener) {
		mListener = listener;
	}

	public boolean onGalleryTouchEvent(MotionEvent event) {
		// Lets callers forward touch events from another view into the gallery's own touch
		// handling.
		return onTouchEvent(event);
	}
}
