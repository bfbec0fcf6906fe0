// Stand-in for the AMap SDK's location error (AMapLocException): only the error code the app
// reads; not the SDK.
package com.amap.api.location;

public class AMapLocException {
	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	/** 0 means no error. */
	public int getErrorCode() {
		return errorCode;
	}
}
