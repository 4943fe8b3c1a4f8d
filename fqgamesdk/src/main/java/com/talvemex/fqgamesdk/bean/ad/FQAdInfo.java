/*
 * Value object describing one ad event, such as a request, load, click, show, error or
 * rewarded-video outcome, for a given ad space, format and mediation network. Each constructor
 * stores its arguments and copies unitAdId, uid and sdkVersion from SdkConfig at that moment.
 * Later reassignment of those SdkConfig fields therefore leaves existing objects unchanged.
 * getBundle flattens the fields into an Android Bundle of string entries.
 */
package com.talvemex.fqgamesdk.bean.ad;

import android.os.Bundle;

import com.talvemex.fqgamesdk.config.SdkConfig;

public class FQAdInfo {

    /**
     * The ACTION_ constants are the values kept in action and written under the "action" key by
     * getBundle.
     */
    public static final String ACTION_REQUEST = "request";// 请求广告
    public static final String ACTION_LOAD = "load";  // 广告加载
    public static final String ACTION_CLICK = "click";// 点击了广告
    public static final String ACTION_SHOW = "show";// 展示了广告
    public static final String ACTION_ERROR = "error";// 广告报错
    public static final String ACTION_REWARD = "reward";//激励视频奖励
    public static final String ACTION_NO_REWARD = "no_reward";//激励视频没有发奖励

    /**
     * Values kept in type.
     */
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTER = "inter";
    public static final String TYPE_VIDEO = "video";

    public static final String TYPE_NATIVE = "native";

    /**
     * Values kept in agentName.
     */
    public static final String AGENT_IS = "ironSource";
    public static final String AGENT_ADMOB = "admob";
    public static final String AGENT_FB = "facebook";

    private String spaceId; // 广告位ID
    private String type;//广告类型
    private String adUnitId; // 广告单元ID

    /**
     * The five-argument constructor fills this with SdkConfig.uid, so by default it equals uid;
     * the six- and seven-argument constructors take it as a parameter.
     */
    private String medium;

    private String agentName; // 聚合商名称

    private String action;

    private String unitAdId;

    private String uid;

    private String sdkVersion;

    /**
     * Set only by the seven-argument constructor or setErrmsg; otherwise it stays null.
     */
    private String errmsg;

    /**
     * Shortest form, with no medium or error text; medium falls back to the SDK user id.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String agentName, String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = SdkConfig.uid;
        this.agentName = agentName;
        this.action = action;

        this.unitAdId = SdkConfig.defaultUnitAdId;
        this.uid = SdkConfig.uid;
        this.sdkVersion = SdkConfig.defaultSdkVersion;
    }

    public FQAdInfo(String spaceId, String type, String adUnitId, String medium, String agentName, String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;

        this.unitAdId = SdkConfig.defaultUnitAdId;
        this.uid = SdkConfig.uid;
        this.sdkVersion = SdkConfig.defaultSdkVersion;
    }

    /**
     * Form for events that carry an error message, which is stored in errmsg.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String medium, String agentName, String action, String errmsg) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;


        this.unitAdId = SdkConfig.defaultUnitAdId;
        this.uid = SdkConfig.uid;
        this.errmsg = errmsg;

        this.sdkVersion = SdkConfig.defaultSdkVersion;
    }

    public String getUnitAdId() {
        return unitAdId;
    }

    public void setUnitAdId(String unitAdId) {
        this.unitAdId = unitAdId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    /**
     * Builds a new Bundle on each call with nine string entries keyed by field name; agentName is
     * the only field left out. Null fields are still put, so a reader finds the key present with a
     * null value, as for errmsg when no error was given.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("spaceId", spaceId);
        bundle.putString("type", type);
        bundle.putString("adUnitId", adUnitId);
        bundle.putString("medium", medium);
        bundle.putString("action", action);
        bundle.putString("unitAdId", unitAdId);
        bundle.putString("uid", uid);
        bundle.putString("sdkVersion", sdkVersion);
        bundle.putString("errmsg", errmsg);
        return  bundle;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
