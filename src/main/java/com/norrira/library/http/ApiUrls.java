/*
 * Maps each of four server endpoints to a full URL. Each getter first asks override for the path,
 * and a non-empty "norrira.server" property wins over everything else. Otherwise the public
 * mutable ENVIRONMENT field picks the host: "TEST" gives a fixed IP on port 8030, while "STAG" and
 * "PROD" give the same host. Any other ENVIRONMENT value yields an empty string rather than null,
 * so callers get no usable URL but no exception either.
 */
package com.norrira.library.http;

import com.norrira.library.util.StringUtils;

public class ApiUrls {

    /**
     * Read on every getter call, so reassigning it changes the URLs returned from then on. The
     * match is exact through StringUtils.isEqual, so for example "prod" in lower case falls
     * through to the empty string.
     */
    public static String ENVIRONMENT = "PROD";

    /**
     * The system property "norrira.server" (e.g. "http://127.0.0.1:8030") sends every request to
     * that server instead, with the same paths.
     */
    private static String override(String path) {
        String server = System.getProperty("norrira.server");
        return StringUtils.isEmpty(server) ? null : server + path;
    }

    public static String getDeviceInfoUrl() {
        // override is evaluated twice, reading the system property each time; the second call
        // produces the value actually returned.
        if (override("/adrtb/androiddeviceinfo.do") != null) {
            return override("/adrtb/androiddeviceinfo.do");
        }
        if (StringUtils.isEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/androiddeviceinfo.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/androiddeviceinfo.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/androiddeviceinfo.do";
        } else {
            return "";
        }
    }

    public static String getSupplyUrl() {
        if (override("/adrtb/suplyReq.do") != null) {
            return override("/adrtb/suplyReq.do");
        }
        if (StringUtils.isEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/suplyReq.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/suplyReq.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/suplyReq.do";
        } else {
            return "";
        }
    }

    public static String getAppListUrl() {
        if (override("/adrtb/applist.do") != null) {
            return override("/adrtb/applist.do");
        }
        if (StringUtils.isEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/applist.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/applist.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/applist.do";
        } else {
            return "";
        }
    }

    public static String getUserActionUrl() {
        if (override("/adrtb/useraction.do") != null) {
            return override("/adrtb/useraction.do");
        }
        if (StringUtils.isEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/useraction.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/useraction.do";
        } else if (StringUtils.isEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/useraction.do";
        } else {
            return "";
        }
    }
}
