/* Stand-in for the Baidu map SDK's MapView: a blank view with a centre and zoom (MapController), a list of overlays
 * and a linear projection around the view's centre (256 * 2^zoom pixels per 360 degrees), used to route taps:
 * a tap on a shown PopupOverlay goes to its PopupClickListener, otherwise to each overlay's onTap(GeoPoint, MapView),
 * the last added first, until one takes it. Written from this app's callers. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	final List<PopupOverlay> popups = new ArrayList<PopupOverlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	/** Releases the map: its overlays and pop-ups are dropped. */
	public void destroy() {
		overlays.clear();
		popups.clear();
	}

	/** Taps the map at a point, as a finger on its pixel would. */
	public boolean performTap(GeoPoint pt) {
		Point p = toPixels(pt);
		return tap(p.x, p.y, pt);
	}

	/** Taps the middle of the shown pop-up; false when none is shown. */
	public boolean performPopupTap() {
		for (int i = popups.size() - 1; i >= 0; i--) {
			if (popups.get(i).isShown()) {
				Rect r = popups.get(i).bounds();
				return tap(r.centerX(), r.centerY(), fromPixels(r.centerX(), r.centerY()));
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tap(event.getX(), event.getY(), fromPixels(event.getX(), event.getY()));
		}
		return true;
	}

	private boolean tap(float x, float y, GeoPoint pt) {
		if (!controller.clickEnabled) {
			return false;
		}
		for (int i = popups.size() - 1; i >= 0; i--) {
			PopupOverlay pop = popups.get(i);
			if (pop.isShown() && pop.bounds().contains((int) x, (int) y)) {
				pop.listener.onClickedPopup(0);
				return true;
			}
		}
		List<Overlay> layers = new ArrayList<Overlay>(overlays);
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).onTap(pt, this)) {
				return true;
			}
		}
		return false;
	}

	private double pixelsPerDegree() {
		return 256.0 * Math.pow(2, controller.zoom) / 360.0;
	}

	Point toPixels(GeoPoint pt) {
		double scale = pixelsPerDegree() / 1e6;
		GeoPoint c = controller.center;
		return new Point((int) Math.round(getWidth() / 2 + (pt.getLongitudeE6() - c.getLongitudeE6()) * scale),
				(int) Math.round(getHeight() / 2 - (pt.getLatitudeE6() - c.getLatitudeE6()) * scale));
	}

	GeoPoint fromPixels(float x, float y) {
		double scale = pixelsPerDegree() / 1e6;
		GeoPoint c = controller.center;
		return new GeoPoint((int) Math.round(c.getLatitudeE6() - (y - getHeight() / 2) / scale),
				(int) Math.round(c.getLongitudeE6() + (x - getWidth() / 2) / scale));
	}
}
