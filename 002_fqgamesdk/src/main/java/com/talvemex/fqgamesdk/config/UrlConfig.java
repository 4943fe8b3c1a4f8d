package com.talvemex.fqgamesdk.config;

import com.talvemex.fqgamesdk.utils.BuildInfo;
import com.talvemex.fqgamesdk.utils.LogUtils;

/*
* 环境切换
* */
public class UrlConfig {

    public static String webUrl ;
    public static String baseUrl ;

    /**
     * These two fields must stay above the static block: Java runs static initializers in textual
     * order, so the switch below reads them already set.
     */
    public static String orientation = BuildInfo.getConfig().getOrientation();
    public static String buildType = BuildInfo.getConfig().getBuildType();

    static {
        // Matching is exact and case-sensitive. A build type outside the four cases leaves baseUrl
        // and webUrl null, and a null build type throws NullPointerException here.
        switch (buildType){
            case "RELEASE":
                baseUrl = "https://fapp.sdk.example/";
                // Only the exact string "LANDSCAPE" selects the landscape page. Any other
                // orientation gets the portrait page, and a null orientation throws.
                webUrl = orientation.equals("LANDSCAPE")? "https://fapp.sdk.example/float/landscape/%s/userinfo2.html" :"https://fapp.sdk.example/float/portrait/%s/userinfo.html";
                break;
            case "DEBUG_LOCAL":
                baseUrl = "https://fapp.sdk.example/";
                webUrl = orientation.equals("LANDSCAPE")? "http://192.168.0.105:8085/hy/landscape/%s/userinfo.html" :"https://app.sdk.example/hy/portrait/%s/userinfo.html";
                break;
            case "DEBUG_FU":
                baseUrl = "https://tunnel-test.sdk.example/";
                webUrl = orientation.equals("LANDSCAPE")? "https://app.sdk.example/float/redpack/landscapeFu/redpack_userinfo.html" :"https://app.sdk.example/float/redpack/portraitFu/redpack_userinfo.html";
                webUrl = orientation.equals("LANDSCAPE")? "http://192.168.0.105:8085/hy/landscape/%s/redpack_userinfo.html" :"https://app.sdk.example/hy/portrait/%s/userinfo.html";
                break;
            case "DEBUG_TEST":
                baseUrl = "https://ta.sdk.example/";
                webUrl = orientation.equals("LANDSCAPE")? "https://app.sdk.example/float/redpack/landscapeTest/redpack_userinfo.html" :"https://app.sdk.example/float/redpack/portraitTest/redpack_userinfo.html";
                break;
        }
        LogUtils.info("FQSDK_LOG","BASE_URL:"+baseUrl);
        LogUtils.info("FQSDK_LOG","WEB_URL:"+ webUrl);
    }
}
