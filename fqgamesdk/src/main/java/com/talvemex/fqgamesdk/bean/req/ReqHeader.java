/*
 * Holds the header values of a request as plain strings that the caller fills one setter at a
 * time. Nothing in the class checks a value or reads one back. The fields are private and there
 * are no getters, so the values can leave the object only through reflection-based serialization.
 * Each field name is therefore its key on the wire, and renaming a field changes the request.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Header of every request: device and SDK state, the timestamp and the verification code
 * signed over the body.
 */
public class ReqHeader {

    /**
     * Every field is a String, numbers included, so callers turn versions, times and flags into
     * text before setting them.
     */
    private String osInfo;

    private String model;

    private String networkType;

    private String requestIp;

    private String imei;

    private String idfa;

    private String osType;

    private String appId;

    private String channelId;

    private String adId;

    private String adFlag;

    private String unitAdId;

    private String sdkVersion;

    private String gameVersion;

    private String token;

    private String tdid;

    private String androidid;

    private String shareInfo;

    /**
     * Kept as text with no parsing, so whatever format the caller passes goes out unchanged.
     */
    private String timestamp;

    private String verificationCode;

    /**
     * Each setter returns void, so calls cannot be chained. A field set twice keeps the last
     * value, and a field never set stays null, which Gson's default settings leave out of the
     * JSON.
     */
    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setUnitAdId(String unitAdId) {
        this.unitAdId = unitAdId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
