/*
 * Builds news rows, each with an icon, a title and a badge whose handling depends on a mode string
 * fixed when the adapter is created. getView inflates news_item only when no recycled row is
 * given, and caches four views in a holder on the row's tag. loadImage tags the icon view with its
 * URL, so a late drawable from the async loader is applied only if the row still wants that URL.
 * The placeholder layout stays visible until a drawable is available.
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
import com.priraren.utour.models.News;
import com.priraren.utour.utils.AsyncImageLoader;

import java.util.List;

public class NewsItemAdapter extends BaseAdapter {

	private List<News> datas;
	private LayoutInflater mInflater;
	private AsyncImageLoader mImageLoader;
	/**
	 * Fixed for the adapter's lifetime, so every row takes the same badge branch. It must be
	 * non-null, because getView calls equals on it.
	 */
	private String isSpecTourLine;

	public NewsItemAdapter(Context context, List<News> datas,
			String isSpecTourLine) {
		this.datas = datas;
		this.isSpecTourLine = isSpecTourLine;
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

		News entity = datas.get(position);
		ViewHolder viewHolder;

		// Views are looked up only for newly inflated rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_item, null);

			viewHolder = new ViewHolder();

			viewHolder.news_display_img = (ImageView) convertView
					.findViewById(R.id.news_display_img);
			viewHolder.news_display_img_layout = (RelativeLayout) convertView
					.findViewById(R.id.news_display_img_layout);
			viewHolder.badge_img = (ImageView) convertView
					.findViewById(R.id.news_badge_img);
			viewHolder.newsNameText = (TextView) convertView
					.findViewById(R.id.newsNameText);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Loading the image on every bind refreshes the placeholder and image state for recycled
		// rows.
		loadImage(entity.getIcon(), viewHolder.news_display_img,
				viewHolder.news_display_img_layout);
		viewHolder.newsNameText.setText(entity.getTitle());
		// The match is exact and case-sensitive. "tour_line_news" gives the badge the news_badge
		// background; any other string, such as "TOUR_LINE_NEWS", makes the badge invisible.
		if (isSpecTourLine.equals("tour_line_news")) {
			viewHolder.badge_img.setBackgroundResource(R.drawable.news_badge);
		} else {
			viewHolder.badge_img.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private void loadImage(String imageUrl,final ImageView imageView, final RelativeLayout layout) {
		imageView.setTag(imageUrl); // 行被复用后，旧图片不再显示到这一行
		Drawable cacheImage = mImageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {
					// 请参见实现：如果第一次加载url时下面方法会执行
					public Drawable imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// A late drawable is applied only while the icon view is still tagged with
						// this URL; results for a URL the row no longer shows are dropped.
						if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
							layout.setVisibility(View.INVISIBLE);
							imageView.setBackgroundDrawable(imageDrawable);
							imageView.setVisibility(View.VISIBLE);
						}
						return null;
					}
				});

		// A drawable returned at once is shown immediately.
		if (cacheImage != null) {
			layout.setVisibility(View.INVISIBLE);
			imageView.setBackgroundDrawable(cacheImage);
			imageView.setVisibility(View.VISIBLE);
		} else {
			// Until a drawable exists, the placeholder is visible and the icon hidden.
			layout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Caches the four views of one inflated row.
	 */
	private class ViewHolder {
		private ImageView news_display_img, badge_img;
		private TextView newsNameText;
		private RelativeLayout news_display_img_layout;
	}
}
