/* Stand-in for the Baidu map SDK's BMapManager: the map engine; this renderer needs no key and no network,
 * so it reports nothing to the listener. Written from this app's callers. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
