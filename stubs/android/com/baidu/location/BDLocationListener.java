/* Stand-in for the Baidu location SDK's BDLocationListener: receives position fixes, written from this app's callers. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
