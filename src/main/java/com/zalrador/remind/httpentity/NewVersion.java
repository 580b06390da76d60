package com.zalrador.remind.httpentity;

/**
 * Reply of GetUpgradeInfo.ashx. result 1 means a newer version exists, described by
 * newVersionInfo.
 */
public class NewVersion {
    private int result;
    private String description;
    private NewVersionInfo newVersionInfo;

    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public NewVersionInfo getNewVersionInfo() {
        return newVersionInfo;
    }

    /**
     * The newer version: what changed and where to get it.
     */
    public static class NewVersionInfo {
        private String versionDescription;
        private String downloadUrl;

        public String getVersionDescription() {
            return versionDescription;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
