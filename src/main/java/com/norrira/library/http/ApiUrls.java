package com.norrira.library.http;

import com.norrira.library.util.StringUtils2;

public class ApiUrls {

    public static String ENVIRONMENT = "PROD";

    public static String getDeviceInfoUrl() {
        if (StringUtils2.areEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/androiddeviceinfo.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/androiddeviceinfo.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/androiddeviceinfo.do";
        } else {
            return "";
        }
    }

    public static String getSupplyUrl() {
        if (StringUtils2.areEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/suplyReq.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/suplyReq.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/suplyReq.do";
        } else {
            return "";
        }
    }

    public static String getAppListUrl() {
        if (StringUtils2.areEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/applist.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/applist.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/applist.do";
        } else {
            return "";
        }
    }

    public static String getUserActionUrl() {
        if (StringUtils2.areEqual(ENVIRONMENT, "TEST")) {
            return "http://203.0.113.10:8030/adrtb/useraction.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "STAG")) {
            return "http://supply.adserver.example/adrtb/useraction.do";
        } else if (StringUtils2.areEqual(ENVIRONMENT, "PROD")) {
            return "http://supply.adserver.example/adrtb/useraction.do";
        } else {
            return "";
        }
    }
}
