/*
 * Supplies a VersionInfo and starts a version check that reports to a StatusCallback.
 */
package model;

import network2.StatusCallback;

public interface VersionChecker {
    VersionInfo getVersionInfo();

    void checkVersion(String appId, String versionNo, StatusCallback callback, String tag);
}
