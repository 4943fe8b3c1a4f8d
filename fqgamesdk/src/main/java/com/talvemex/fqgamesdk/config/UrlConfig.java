/*
 * Picks the server base address and the user info page address once, when the class is first
 * loaded, from the build type and screen orientation that BuildInfo reports, then logs both. The
 * two public static fields are read afterwards, and nothing in this class assigns them again.
 */
package com.talvemex.fqgamesdk.config;

import com.talvemex.fqgamesdk.utils.BuildInfo;
import com.talvemex.fqgamesdk.utils.LogUtils;

public class UrlConfig {
    /**
     * Both values are read before the static block runs because static initializers execute in
     * source order, and the block below depends on them being set.
     */
    public static String orientation = BuildInfo.getInstance().getOrientation();
    public static String buildType = BuildInfo.getInstance().getBuildType();

    /**
     * baseUrl: server address; webUrl: user info page, chosen by screen orientation
     */
    public static String baseUrl,webUrl;
    static {
        // A build type that matches none of the four cases leaves baseUrl and webUrl null. A null
        // build type makes the String switch throw.
        switch (buildType) {
            case "DEBUG_LOCAL":
                baseUrl = "https://fapp.sdk-host.example/";
                // Any orientation other than exactly LANDSCAPE selects the portrait page. Most
                // page addresses hold a %s placeholder to be filled in by formatting, but the
                // DEBUG_TEST pair has none.
                webUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/userinfo.html" :
                                                                                "https://app.sdk-host.example/hy/portrait/%s/userinfo.html";

                break;
            case "DEBUG_FU":
                baseUrl = "https://apptest.tunnel.example/";

                webUrl = orientation.equals("LANDSCAPE") ? "https://app.sdk-host.example/float/redpack/landscapeFu/redpack_userinfo.html" :
                                                                    "https://app.sdk-host.example/float/redpack/portraitFu/redpack_userinfo.html";
                webUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/redpack_userinfo.html" :
                                                                    "https://app.sdk-host.example/hy/portrait/%s/userinfo.html";

                break;
            case "DEBUG_TEST":
                baseUrl = "https://ta.sdk-host.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "https://app.sdk-host.example/float/redpack/landscapeTest/redpack_userinfo.html" :
                                                            "https://app.sdk-host.example/float/redpack/portraitTest/redpack_userinfo.html";
                break;
            case "RELEASE":
                baseUrl = "https://fapp.sdk-host.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "https://fapp.sdk-host.example/float/landscape/%s/userinfo.html" :
                                                                "https://fapp.sdk-host.example/float/portrait/%s/userinfo.html";
                break;
        }

        LogUtils.d("FQSDK_LOG","BASE_URL:"+baseUrl);
        LogUtils.d("FQSDK_LOG", "WEB_URL:"+webUrl);
    }

}
