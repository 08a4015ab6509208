// Stand-in for the Baidu location SDK, which can't be had here: the settings of a LocationClient.
// Coordinates are handed on as the device gives them, whatever coordinate type is asked for.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	int scanSpan;
	String addrType;
	int priority;
	String prodName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes while started; under 1000 gives one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" adds the city and the address to each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** 1: GPS first, else the network first. */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
