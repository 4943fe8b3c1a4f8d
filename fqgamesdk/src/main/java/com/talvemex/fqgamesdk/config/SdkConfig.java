package com.talvemex.fqgamesdk.config;

import java.util.List;

/**
 * Global SDK state: one static field per value. InitActivity fills the server's init result, the
 * login flows fill the session, and RequestBuilder copies the device and app values into every
 * request header. Strings that callers call methods on start as "" instead of null.
 */
public class SdkConfig {

    // session
    public static String uid;
    public static String token;
    public static String userName;
    /** 0 = Facebook, 1 = Google or Line, 2 = visitor. */
    public static int loginType;
    /** Server list of the player's names; null until fetched. */
    public static List<String> userNames;
    /** Locally saved account names, shown in the account drop-down. */
    public static List<String> accountList;

    // init result (InitActivity)
    public static String h5GameUrl;
    public static String serverStatus;
    public static String signature;
    public static String clientId;
    public static String tdAppId;
    public static String tdGameId;
    public static boolean floatBallDisabled;
    public static String customerServiceContact = "";
    public static String customerServicePhone = "";

    // app and device values sent with each request
    public static String appId;
    public static String appKey;
    public static String channelId;
    public static String adId;
    public static String adFlag;
    public static String unitAdId;
    public static String defaultUnitAdId;
    public static String sdkVersion;
    public static String defaultSdkVersion;
    public static String gameVersion;
    public static String tdid;
    public static String androidid;
    public static String shareInfo;
    public static String imei = "";
    public static String defaultImei = "";
    public static String mac;
}
