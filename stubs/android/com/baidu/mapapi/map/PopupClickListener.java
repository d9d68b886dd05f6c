/* Stand-in for the Baidu map SDK's PopupClickListener: told when a shown PopupOverlay is tapped, written from this app's callers. */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
