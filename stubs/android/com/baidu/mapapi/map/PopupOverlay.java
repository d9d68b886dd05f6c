/* Stand-in for the Baidu map SDK's PopupOverlay: a bitmap shown above a map point that reports taps,
 * written from this app's callers. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	public int mLayerID;

	private final MapView mapView;
	final PopupClickListener listener;
	private Bitmap bitmap;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
		mapView.popups.add(this);
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		this.point = point;
		this.yOffset = yOffset;
		mapView.invalidate();
	}

	public void hidePop() {
		bitmap = null;
		mapView.invalidate();
	}

	boolean isShown() {
		return bitmap != null;
	}

	/** Where the shown bitmap is: centred over the point, its foot yOffset pixels above it. */
	Rect bounds() {
		Point p = mapView.toPixels(point);
		int w = bitmap.getWidth();
		int bottom = p.y - yOffset;
		return new Rect(p.x - w / 2, bottom - bitmap.getHeight(), p.x - w / 2 + w, bottom);
	}
}
