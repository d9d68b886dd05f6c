/*
 * Builds rows for the user's own game records. getView recycles rows through a holder kept on the
 * row's tag. It fills in the name, a labelled end time, the getLessPrice text and the status, and
 * sets a second price field depending on whether the record is still playing. loadImage tags the
 * image view with its URL, so the async callback applies only images that still belong to the row.
 * The placeholder layout is visible until a drawable is available.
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
import com.priraren.utour.models.MyGameRecord;
import com.priraren.utour.utils.AsyncImageLoader;

import java.util.List;

/**
 * 游戏记录
 *
 */
public class GameMyRecordAdapter extends BaseAdapter {

	private List<MyGameRecord> datas;
	private LayoutInflater mInflater;
	private AsyncImageLoader mImageLoader;

	public GameMyRecordAdapter(Context context, List<MyGameRecord> datas) {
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

		MyGameRecord entity = datas.get(position);
		ViewHolder viewHolder;

		// Inflation and view lookup happen only when no recycled row is offered.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.record_item, null);

			viewHolder = new ViewHolder();

			viewHolder.recordNameText = (TextView) convertView
					.findViewById(R.id.recordName);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.recordPrice);
			viewHolder.recordDateText = (TextView) convertView
					.findViewById(R.id.recordDate);
			viewHolder.differPriceText = (TextView) convertView
					.findViewById(R.id.differPrice);
			viewHolder.recordPic = (ImageView) convertView
					.findViewById(R.id.recordImg);
			viewHolder.isSuccText = (TextView) convertView
					.findViewById(R.id.isSuccText);
			viewHolder.my_score_loading_layout = (RelativeLayout) convertView
					.findViewById(R.id.my_score_display_img_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.recordNameText.setText(entity.getName());
		// This label is a fixed literal rather than a string resource.
		viewHolder.recordDateText.setText("上拍时间: " + entity.getEndTime());
		// The price view shows getLessPrice unchanged.
		viewHolder.priceText.setText(entity.getLessPrice());
		// A playing value of exactly 1 writes four spaces, which also blanks text left on a
		// recycled row. Any other value, including 0, takes the else branch: getbPrice is parsed
		// as a float, rounded to two decimals and padded with two spaces, so "8" becomes "8.00  ".
		// Non-numeric text throws NumberFormatException there.
		if (entity.getPlaying() == 1) {
			viewHolder.differPriceText.setText("    ");
		} else {
			viewHolder.differPriceText.setText(String.format("%.2f",
					Float.valueOf(entity.getbPrice())) + "  ");
		}
		// The status text is shown as the model returns it.
		viewHolder.isSuccText.setText(entity.getStatus());
		loadImage(entity.getImage(), viewHolder.recordPic, viewHolder.my_score_loading_layout);
		return convertView;
	}

	private void loadImage(String imageUrl, final ImageView imageView, final RelativeLayout layout) {
		imageView.setTag(imageUrl); // 行被复用后，旧图片不再显示到这一行
		Drawable cacheImage = mImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {

			public Drawable imageLoaded(Drawable imageDrawable, String imageUrl) {
				// A late drawable is applied only if the image view's tag still equals the
				// requested URL. A row rebound to another record keeps its own image.
				if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
					layout.setVisibility(View.INVISIBLE);
					imageView.setBackgroundDrawable(imageDrawable);
					imageView.setVisibility(View.VISIBLE);
				}
				return null;
			}
		});

		// When the loader returns a drawable at once, it is shown without waiting for the
		// callback.
		if (cacheImage != null) {
			layout.setVisibility(View.INVISIBLE);
			imageView.setBackgroundDrawable(cacheImage);
			imageView.setVisibility(View.VISIBLE);
		} else {
			// Until a drawable exists, the placeholder is visible and the image hidden.
			layout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Caches the seven views of one inflated row.
	 */
	private class ViewHolder {
		private TextView recordNameText;
		private TextView priceText;
		private TextView recordDateText;
		private TextView differPriceText;
		private ImageView recordPic;
		private TextView isSuccText;
		private RelativeLayout my_score_loading_layout;
	}
}
