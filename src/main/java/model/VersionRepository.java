/*
 * Posts the app id and version number to /version/check and keeps the parsed reply; getVersionInfo
 * returns null until a VersionCallback for this repository has handled response data.
 */
package model;

import network2.ApiRequest;
import network2.StatusCallback;

import java.util.HashMap;
import java.util.Map;

public class VersionRepository implements VersionChecker {
	VersionInfo versionInfo = null;

	@Override
	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	@Override
	public void checkVersion(String appId, String versionNo,
                              StatusCallback callback, String tag) {
		Map params = new HashMap();

		params.put("appId", appId);
		params.put("verNo", versionNo);
		ApiRequest.postJson("/version/check", params, new VersionCallback(
				this, callback), tag);
	}
}
