/* Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient, written from this app's callers.
 * The stand-in device reports one fix per start()/requestLocation(), whatever they say. */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	String coorType;
	int scanSpan;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		cacheDisabled = disable;
	}
}
