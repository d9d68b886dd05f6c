/*
 * Builds list rows that pair an icon with a title for each entertainment entry. getView inflates
 * enter_item only when no recycled row is given, and caches its views in a holder stored on the
 * row's tag. loadImage then tags the image view with the URL and asks the async loader for the
 * drawable. A drawable returned at once is shown immediately; otherwise the placeholder layout is
 * shown and the callback swaps in a drawable delivered later. Both paths end with the placeholder
 * invisible and the image visible once a drawable exists.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.models.Entertainment;
import com.priraren.utour.utils.AsyncImageLoader;

import java.util.List;

/**
 * 今日娱乐
 *
 */
public class EntertainAdapter extends BaseAdapter {

	private List<Entertainment> datas;
	private LayoutInflater mInflater;
	/**
	 * One loader per adapter, shared by every row it binds.
	 */
	private AsyncImageLoader mImageLoader;

	public EntertainAdapter(Context context, List<Entertainment> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mImageLoader = new AsyncImageLoader(context);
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

		Entertainment entity = datas.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.enter_item, null);

			viewHolder = new ViewHolder();

			viewHolder.member_activity_display_img = (ImageView) convertView.findViewById(R.id.member_activity_img);
			viewHolder.member_activity_display_img_layout = (RelativeLayout) convertView.findViewById(R.id.member_activity_img_layout);
			viewHolder.activityTitle = (TextView) convertView.findViewById(R.id.member_activity_title_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so each bind re-evaluates which image or
		// placeholder the row shows.
		loadImage(entity.getIcon(), viewHolder.member_activity_display_img, viewHolder.member_activity_display_img_layout);
		viewHolder.activityTitle.setText(entity.getTitle());

		return convertView;
	}

	private void loadImage(String imageUrl,final ImageView imageView, final RelativeLayout layout) {
		imageView.setTag(imageUrl); // 行被复用后，旧图片不再显示到这一行
		Drawable cacheImage = mImageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {
					// 请参见实现：如果第一次加载url时下面方法会执行
					public Drawable imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// The tag comparison discards late results for a row that has been
						// rebound: if a row asked for URL A, was recycled for URL B, and A's
						// drawable then arrives, the tag is B and nothing changes. A null drawable
						// leaves the placeholder in place.
						if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
							layout.setVisibility(View.INVISIBLE);
							imageView.setBackgroundDrawable(imageDrawable);
							imageView.setVisibility(View.VISIBLE);
						}
						// Nothing in this adapter reads the callback's return value.
						return null;
					}
				});

		// A non-null return means the drawable is already available, so it is shown without
		// waiting for the callback.
		if (cacheImage != null) {
			layout.setVisibility(View.INVISIBLE);
			imageView.setBackgroundDrawable(cacheImage);
			imageView.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holds the three views of one row.
	 */
	static class ViewHolder {

		public TextView activityTitle;
		public ImageView member_activity_display_img;
		public RelativeLayout member_activity_display_img_layout;
	}
}
