/*
 * Produces rows for past bidding results: a name, a labelled end time, a labelled base price with
 * two decimals, the getLessPrice text, and an image with a loading placeholder. getView inflates
 * last_item only when no recycled row is given, and keeps the six views in a holder on the row's
 * tag. loadImage tags the image view with its URL, and the loader's callback applies a late
 * drawable only while that tag still matches. The placeholder layout stays visible until a
 * drawable is available, either returned at once or delivered to the callback.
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
import com.priraren.utour.models.GameHistory;
import com.priraren.utour.utils.AsyncImageLoader;

import java.util.List;

/**
 * 最后竞拍结果
 *
 */
public class GameLastResultAdapter extends BaseAdapter {

	private List<GameHistory> datas;
	private LayoutInflater mInflater;
	private AsyncImageLoader mImageLoader;
	/**
	 * Kept for the label resource lookups in getView.
	 */
	private Context context;

	public GameLastResultAdapter(Context context, List<GameHistory> datas) {
		this.datas = datas;
		this.context = context;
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

		GameHistory entity = datas.get(position);
		ViewHolder viewHolder;

		// Views are looked up only for a freshly inflated row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.last_item, null);

			viewHolder = new ViewHolder();

			viewHolder.recordNameText = (TextView) convertView
					.findViewById(R.id.recordName);
			viewHolder.last_resul_display_img_layout = (RelativeLayout) convertView
					.findViewById(R.id.last_result_display_img_layout);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.lastBasePrice);
			viewHolder.recordDateText = (TextView) convertView
					.findViewById(R.id.recordDateText);
			viewHolder.differPriceText = (TextView) convertView
					.findViewById(R.id.winPriceText);
			viewHolder.recordPic = (ImageView) convertView
					.findViewById(R.id.recordImg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.recordNameText.setText(entity.getName());
		// The label and end time are joined with no separator added between them.
		viewHolder.recordDateText.setText(context
				.getResources().getString(R.string.gameDealDate)
				+ entity.getEndTime());
		// The base price arrives as a string: Float.valueOf parses it and "%.2f" rounds it to two
		// decimals, so "12.5" becomes "12.50" and "3.456" becomes "3.46". Text that is not a
		// number makes Float.valueOf throw NumberFormatException, and a null value throws
		// NullPointerException. String.format uses the default locale, so some locales show a
		// comma as the decimal separator.
		viewHolder.priceText.setText(context
				.getResources().getString(R.string.basePriceLabel)
				+ String.format("%.2f", Float.valueOf(entity.getBasePrice())));
		// Shown exactly as the model returns it, with no formatting.
		viewHolder.differPriceText.setText(entity.getLessPrice());
		loadImage(entity.getImage(), viewHolder.recordPic, viewHolder.last_resul_display_img_layout);

		return convertView;
	}

	private void loadImage(String imageUrl, final ImageView imageView, final RelativeLayout layout) {
		imageView.setTag(imageUrl); // 行被复用后，旧图片不再显示到这一行
		Drawable cacheImage = mImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {

			public Drawable imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Applies a late drawable only if the row is still tagged with the URL that was
				// requested. If the row has been rebound to another URL, the result is dropped.
				if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
					layout.setVisibility(View.INVISIBLE);
					imageView.setBackgroundDrawable(imageDrawable);
					imageView.setVisibility(View.VISIBLE);
				}
				return null;
			}
		});

		// A drawable returned at once is shown directly, with the placeholder hidden.
		if (cacheImage != null) {
			layout.setVisibility(View.INVISIBLE);
			imageView.setBackgroundDrawable(cacheImage);
			imageView.setVisibility(View.VISIBLE);
		} else {
			// While loading, the placeholder is visible and the image view hidden, so a recycled
			// row does not show the previous record's image.
			layout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter; one holder exists
	 * per inflated row.
	 */
	private class ViewHolder {
		private TextView recordNameText;
		private TextView priceText;
		private TextView recordDateText;
		private TextView differPriceText;
		private ImageView recordPic;
		private RelativeLayout last_resul_display_img_layout;
	}
}
