/*
 * Shows a list of image URLs, one image per item, loaded through AsyncImageLoaderWithoutZoom. Each
 * getView call inflates a fresh item_imagebrower view and builds a new holder; convertView is not
 * consulted. loadImage shows a drawable returned at once. Otherwise it shows the placeholder
 * layout, and the callback applies any non-null drawable it receives.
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

import com.priraren.utour.R;
import com.priraren.utour.utils.AsyncImageLoader;
import com.priraren.utour.utils.AsyncImageLoaderWithoutZoom;

import java.util.ArrayList;

public class ImageBrowseAdapter extends BaseAdapter {

	/**
	 * Each entry is an image URL, and its index is the item position.
	 */
	private ArrayList<String> imgList;
	private Context mContext;
	/**
	 * One loader per adapter, shared by all items. It takes callbacks of type
	 * AsyncImageLoader.ImageCallback.
	 */
	private AsyncImageLoaderWithoutZoom imageLoader;

	public ImageBrowseAdapter(Context mContext, ArrayList<String> imgList) {
		super();
		this.imgList = imgList;
		this.mContext = mContext;
		imageLoader = new AsyncImageLoaderWithoutZoom(mContext);
	}

	@Override
	public int getCount() {

		return imgList.size();
	}

	@Override
	public String getItem(int position) {

		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and inflated without a parent.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_imagebrower, null);
		ImageHolder holder = new ImageHolder();
		holder.iv_img = (ImageView) view.findViewById(R.id.image_item);
		holder.tour_brower_display_img_layout = (RelativeLayout) view.findViewById(R.id.tour_brower_display_img_layout);
		loadImage(imgList.get(position), holder.iv_img, holder.tour_brower_display_img_layout);
		return view;
	}

	private void loadImage(String imageUrl,final ImageView imageView, final RelativeLayout layout) {
		Drawable cacheImage = imageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {
					// 请参见实现：如果第一次加载url时下面方法会执行
					public Drawable imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// The callback does not check a tag, because each call works on its own
						// newly inflated view. It only checks that a drawable arrived.
						if (imageDrawable != null) {
							layout.setVisibility(View.INVISIBLE);
							imageView.setBackgroundDrawable(imageDrawable);
							imageView.setVisibility(View.VISIBLE);
						}
						return null;
					}
				});

		// A drawable available at once is shown directly and the placeholder hidden.
		if (cacheImage != null) {
			layout.setVisibility(View.INVISIBLE);
			imageView.setBackgroundDrawable(cacheImage);
			imageView.setVisibility(View.VISIBLE);
		} else {
			// While waiting, the placeholder is visible and the image view hidden.
			layout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Never stored as a tag; it lives only for one getView call.
	 */
	private class ImageHolder {
		ImageView iv_img;
		RelativeLayout tour_brower_display_img_layout;
	}

}
