/* Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of markers; a tap goes to the nearest marker
 * within TAP_RADIUS pixels. Written from this app's callers. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	static final int TAP_RADIUS = 40;

	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(List<T> list) {
		items.addAll(list);
	}

	public int size() {
		return items.size();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		Point tap = mapView.toPixels(pt);
		int nearest = -1;
		double best = TAP_RADIUS;
		for (int i = 0; i < items.size(); i++) {
			Point p = mapView.toPixels(items.get(i).getPoint());
			double d = Math.hypot(p.x - tap.x, p.y - tap.y);
			if (d <= best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}
}
