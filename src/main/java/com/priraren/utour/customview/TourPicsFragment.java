/*
 * Shows one tour picture loaded asynchronously, with a placeholder layout until the picture
 * arrives. Tapping the picture opens ImageBrowserActivity with the full URL list and the tour
 * name. The three-argument constructor stores these values in the arguments bundle. onCreate reads
 * them and creates the loader, then onCreateView inflates the layout and calls loadImage. The
 * empty constructor lets the system re-create the fragment, after which the restored arguments are
 * read the same way.
 */
package com.priraren.utour.customview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priraren.utour.R;
import com.priraren.utour.activity.ImageBrowserActivity;
import com.priraren.utour.utils.AsyncImageLoader;
import com.priraren.utour.utils.AsyncImageLoaderWithoutZoom;

import java.util.ArrayList;

/**
 * Silences Android lint's check against non-default fragment constructors, which the
 * three-argument constructor triggers.
 */
@SuppressLint("ValidFragment")
public class TourPicsFragment extends Fragment {

	private String picUrl;
	private AsyncImageLoaderWithoutZoom mImageLoader;
	private RelativeLayout relativeLayout;
	private ArrayList<String> urls;
	private String tourName;

	/**
	 * Android re-creates fragments through this public no-argument constructor.
	 */
	public TourPicsFragment() {
	}

	// 参数存入Bundle, 页面被系统重建时仍可取回
	public TourPicsFragment(String picUrl, ArrayList<String> imgUrl, String tourName)
	{
		Bundle args = new Bundle();
		args.putString("picUrl", picUrl);
		args.putStringArrayList("urls", imgUrl);
		args.putString("tourName", tourName);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		// Arguments must already be set, as the three-argument constructor does, because
		// getArguments is dereferenced without a check.
		this.picUrl = getArguments().getString("picUrl");
		this.urls = getArguments().getStringArrayList("urls");
		this.tourName = getArguments().getString("tourName");
		// Created here, before onCreateView runs, because loadImage uses mImageLoader.
		mImageLoader = new AsyncImageLoaderWithoutZoom(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tour_pics, container, false);
		ImageView imageView = (ImageView)rootView.findViewById(R.id.tourPics);
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.tour_detail_display_img_layout);
		// Any exception from loading is printed and swallowed, so the view is still returned and
		// the click listener is still attached.
		try {
			loadImage(picUrl, imageView, relativeLayout);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
				// The whole URL list is passed, so the browser receives every picture, not only
				// the one shown here.
				intent.putStringArrayListExtra("urlList", urls);
				intent.putExtra("journeyName", tourName);
				startActivity(intent);
			}
		});
		return rootView;
	}

	/**
	 * 图像异步加载
	 * @param url		图像网络URL地址
	 * @param imageView	显示图像的View
	 * @param layout	显示环境的缺省图像的View
	 */
	private void loadImage(String url, final ImageView imageView,  final RelativeLayout layout) {
		// Unlike a recycled list row, this view shows a single URL, so the callback shows any
		// non-null image without comparing tags.
		Drawable cacheImage = mImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public Drawable imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null) {
					layout.setVisibility(View.INVISIBLE);
					imageView.setBackgroundDrawable(imageDrawable); 
					imageView.setVisibility(View.VISIBLE);
				}
				return null;
			}
		});
		// A non-null cached drawable is shown at once; otherwise the placeholder is shown and the
		// image view is hidden until the callback fires.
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
