/* Stand-in for the Baidu map SDK's MKGeneralListener: the map engine's network and key reports, written from this app's callers. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
