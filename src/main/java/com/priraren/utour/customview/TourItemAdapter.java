/*
 * Turns a list of DestLine entries into list rows, each showing the entry's icon, its line name
 * and a badge picked by a mode string given at construction. Rows are recycled: the child views of
 * each inflated row are found once, kept in a ViewHolder and stored as the row's tag. getView
 * fills that holder and calls loadImage. loadImage shows a cached icon at once, or shows a
 * placeholder layout until the async loader's callback delivers the image. The callback checks the
 * ImageView's tag, so a recycled row only accepts the image for its own current URL.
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
import com.priraren.utour.models.DestLine;
import com.priraren.utour.utils.AsyncImageLoader;

import java.util.List;

public class TourItemAdapter extends BaseAdapter {
	
	/**
	 * The caller's list reference is stored as is, so getCount and getView always read its current
	 * contents.
	 */
	private List<DestLine> datas;
	private LayoutInflater mInflater;
	private AsyncImageLoader mImageLoader;
	/**
	 * Set only in the constructor, so every row takes the same badge branch in getView; equals is
	 * called on it, so it must not be null.
	 */
	private String 	isSpecTourLine;
	
	/**
	 * Holds the four child views found once per inflated row, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView 	tourline_display_img;
		public RelativeLayout tourline_display_img_layout;
		public TextView		 tourNameText;
		public ImageView 	badge_img;
	}

	public TourItemAdapter (Context context, List<DestLine> lst, String isSpecTourline) {
		datas = lst;
		isSpecTourLine = isSpecTourline;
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
		// The position doubles as the id, so ids follow positions rather than identifying a
		// DestLine.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DestLine dest = datas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tourlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tourline_display_img = (ImageView) convertView.findViewById(R.id.tourline_display_img);
			viewHolder.tourline_display_img_layout = (RelativeLayout)convertView.findViewById(R.id.tourline_display_img_layout);
			viewHolder.badge_img = (ImageView) convertView.findViewById(R.id.tourline_badge_img);
			viewHolder.tourNameText = (TextView) convertView.findViewById(R.id.tourNameText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		loadImage(dest.getIcon(), viewHolder.tourline_display_img, viewHolder.tourline_display_img_layout);
		viewHolder.tourNameText.setText(dest.getLineName());
		// "tour_line_hot" gives the hot badge, "tour_line_news" the news badge, and any other
		// value hides the badge view.
		if(isSpecTourLine.equals("tour_line_hot")){
			viewHolder.badge_img.setBackgroundResource(R.drawable.hot_tourline_badge);
		}else if(isSpecTourLine.equals("tour_line_news")){
			viewHolder.badge_img.setBackgroundResource(R.drawable.news_badge);
		}else {
			viewHolder.badge_img.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * 图像异步加载
	 * @param url		图像网络URL地址
	 * @param imageView	显示图像的View
	 * @param layout	显示环境的缺省图像的View
	 */
	private void loadImage(String url, final ImageView imageView,  final RelativeLayout layout) {
		imageView.setTag(url); // 行被复用后，旧图片不再显示到这一行
		Drawable cacheImage = mImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public Drawable imageLoaded(Drawable imageDrawable, String imageUrl) {
				// The tag check drops late results for reused rows: if a row first bound to
				// position 3 is rebound to position 10, its tag now holds position 10's URL, so
				// position 3's image is ignored when it arrives.
				if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
					layout.setVisibility(View.INVISIBLE);
					imageView.setBackgroundDrawable(imageDrawable); 
					imageView.setVisibility(View.VISIBLE);
				}
				return null;
			}
		});
		// A non-null return is shown at once; otherwise the placeholder stays visible and the
		// image view stays hidden until the callback above runs.
		if (cacheImage != null) {
			layout.setVisibility(View.INVISIBLE);
			imageView.setBackgroundDrawable(cacheImage); 
			imageView.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}
	}
}
