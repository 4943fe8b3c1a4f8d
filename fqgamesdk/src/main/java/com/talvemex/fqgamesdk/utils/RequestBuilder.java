/*
 * Builds the JSON strings sent on SDK server calls: init, account login and registration,
 * third-party login and binding, phone verification, role reporting, payment orders and checks,
 * and ad events. Every public builder follows the same path: it fills a request body, passes it to
 * buildHeader, places header and body in a ReqContent, and serializes that with toJson.
 * buildHeader reads device and network data, string resources through AppUtils, and the static
 * SdkConfig fields, so AppUtils.init must have run and SdkConfig must be filled first. The header
 * carries a timestamp and a verification code computed by reflection over the body's fields, which
 * is why each body is fully filled before buildHeader is called. One shared instance is reached
 * through getInstance.
 */
package com.talvemex.fqgamesdk.utils;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.ad.FQAdInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.req.ReqBindPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckPayTypeBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckTokenBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqContent;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqFloatBallBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetNameListBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqGooglePayBody;
import com.talvemex.fqgamesdk.bean.req.ReqHeader;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiPayBody;
import com.talvemex.fqgamesdk.bean.req.ReqInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalOrderBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalPayBody;
import com.talvemex.fqgamesdk.bean.req.ReqRecoverPwdBody;
import com.talvemex.fqgamesdk.bean.req.ReqRegisterBody;
import com.talvemex.fqgamesdk.bean.req.ReqSendServerBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdTokenLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqVerificationCodeBody;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.google.gson.GsonBuilder;
import com.huawei.hms.jos.games.player.Player;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Has no instance fields; each call reads the current SdkConfig values, so a change to SdkConfig
 * shows up in the next request built.
 */
public class RequestBuilder {

    /**
     * Private, so the only instance is the one held by RequestBuilderHolder.
     */
    private RequestBuilder() {
    }

    public static RequestBuilder getInstance() {
        return RequestBuilderHolder.INSTANCE;
    }

    public String buildInitRequest() {
        ReqContent reqContent = new ReqContent();
        // The init body carries SdkConfig.adId, which buildHeader also puts into the header.
        ReqInitBody reqBody = new ReqInitBody(SdkConfig.adId);
        // The body must be complete before this call. The order of setBody and setHead does not
        // matter, but a field set on the body after buildHeader would be serialized without being
        // covered by the verification code.
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildRegisterRequest(String username, String password, String loginType,String code) {
        ReqContent reqContent = new ReqContent();
        ReqRegisterBody reqBody = createRegisterBody(username, password, loginType,code);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildLoginRequest(String username, String password, String loginType) {
        ReqContent reqContent = new ReqContent();
        ReqLoginBody reqBody = createLoginBody(username, password, loginType);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildFacebookLoginRequest(String playerId, String idToken, String appId, String loginType) {
        ReqContent reqContent = new ReqContent();
        ReqFaceBookLoginBody reqBody = createFacebookLoginBody(playerId, idToken, appId, loginType);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildFacebookBindRequest(String uId, String playerId, String idToken, String appId, String loginType) {
        ReqContent reqContent = new ReqContent();
        // uId is an explicit parameter here, while the generic third-party bind body reads its uid
        // from SdkConfig.
        ReqFaceBookBindBody reqBody = createFacebookBindBody(uId, playerId, idToken, appId, loginType);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildThirdTokenLoginRequest(String idToken) {
        ReqContent reqContent = new ReqContent();
        ReqThirdTokenLoginBody reqBody = createThirdTokenLoginBody(idToken);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildThirdBindRequest(String idToken) {
        ReqContent reqContent = new ReqContent();
        ReqThirdBindBody reqBody = createThirdBindBody(idToken);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildGoogleConsumeRequest(String productId, String token, String packageName, String orderId, String uid) {
        ReqContent reqContent = new ReqContent();
        // Unlike the Huawei pay and pay-type check builders, uid is passed in by the caller rather
        // than read from SdkConfig.
        ReqGoogleConsumeBody reqBody = createGoogleConsumeBody(productId, token, packageName, orderId, uid);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    private ReqGoogleConsumeBody createGoogleConsumeBody(String productId, String token, String packageName, String orderId, String uid) {
        ReqGoogleConsumeBody reqGoogleConsumeBody = new ReqGoogleConsumeBody();
        reqGoogleConsumeBody.setUid(uid);
        reqGoogleConsumeBody.setOrderId(orderId);
        reqGoogleConsumeBody.setProductId(productId);
        reqGoogleConsumeBody.setPackageName(packageName);
        reqGoogleConsumeBody.setToken(token);
        return reqGoogleConsumeBody;
    }

    public String buildVerificationCodeRequest(String areaCode, String tel) {
        ReqContent reqContent = new ReqContent();
        ReqVerificationCodeBody reqBody = new ReqVerificationCodeBody(areaCode, tel);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildBindPhoneRequest(String code, String uid, String tel) {
        ReqContent reqContent = new ReqContent();
        ReqBindPhoneBody reqBody = new ReqBindPhoneBody(code, uid, tel);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildRecoverPwdRequest(String tel, String code, String pwd) {
        ReqContent reqContent = new ReqContent();
        // ReqRecoverPwdBody takes its arguments as (code, pwd, tel), an order that differs from
        // this method's (tel, code, pwd).
        ReqRecoverPwdBody reqBody = new ReqRecoverPwdBody(code, pwd, tel);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildCheckUserPhoneRequest(String tel) {
        ReqContent reqContent = new ReqContent();
        ReqCheckUserPhoneBody reqBody = new ReqCheckUserPhoneBody(tel);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildCheckTokenRequest(String token) {
        ReqContent reqContent = new ReqContent();
        ReqCheckTokenBody reqBody = new ReqCheckTokenBody(token);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildSendServerRequest(RoleInfo roleInfo) {
        ReqContent reqContent = new ReqContent();
        ReqSendServerBody reqBody = new ReqSendServerBody();
        // The four values copied from RoleInfo are set before buildHeader, so all of them are
        // covered by the verification code.
        reqBody.setGameServerId(roleInfo.getGameServerId());
        reqBody.setRoleLev(roleInfo.getRoleLev());
        reqBody.setRoleName(roleInfo.getRoleName());
        reqBody.setUid(roleInfo.getUid());

        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildGetNameListRequest() {
        ReqContent reqContent = new ReqContent();
        ReqGetNameListBody reqBody = new ReqGetNameListBody();
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildFloatBallRequest(String floatBallSwitch, String versionName) {
        ReqContent reqContent = new ReqContent();
        ReqFloatBallBody reqBody = new ReqFloatBallBody(floatBallSwitch, versionName);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    /**
     * Runs once per request and reads every value at call time, so two requests built a
     * millisecond apart differ in timestamp and verification code.
     */
    private <T> ReqHeader buildHeader(T body) {
        ReqHeader head = new ReqHeader();
        // osInfo joins the name and the version with '_': getOsName 'X' and getOsVersion 'Y' give
        // 'X_Y'.
        head.setOsInfo(DeviceInfo.getOsName() + "_" + DeviceInfo.getOsVersion());
        head.setModel(DeviceInfo.getModel());
        // The network label is a string resource: wifi_mode when on Wi-Fi, and other_mode for
        // every other connection type. A missing resource makes getString throw, so no request is
        // built.
        head.setNetworkType(NetworkUtils.isWifi() ? AppUtils.getString(AppUtils.getResourceId("wifi_mode", "string")) : AppUtils.getString(AppUtils.getResourceId("other_mode", "string")));
        head.setRequestIp(NetworkUtils.getIpAddress(true));
        head.setImei(SdkConfig.imei);
        // idfa is always sent as an empty string by this builder.
        head.setIdfa("");
        head.setOsType(AppUtils.getString(AppUtils.getResourceId("os_type_android", "string")));
        head.setAppId(SdkConfig.appId);
        head.setChannelId(SdkConfig.channelId);
        head.setAdId(SdkConfig.adId);
        head.setAdFlag(SdkConfig.adFlag);
        head.setUnitAdId(SdkConfig.unitAdId);
        head.setSdkVersion(SdkConfig.sdkVersion);
        head.setGameVersion(SdkConfig.gameVersion);
        head.setToken(SdkConfig.token);
        head.setTdid(SdkConfig.tdid);
        head.setAndroidid(SdkConfig.androidid);
        head.setShareInfo(SdkConfig.shareInfo);
        // Milliseconds since the epoch, as a decimal string. The same string is stored in the
        // header and appended to the signed text, so the two always match.
        String timestamp = System.currentTimeMillis() + "";
        head.setTimestamp(timestamp);
        // Set last. Only the body fields and the timestamp feed into the code, so the other header
        // fields are not covered by it.
        head.setVerificationCode(computeVerificationCode(body, timestamp));
        return head;
    }

    private ReqRegisterBody createRegisterBody(String username, String password,String loginType, String code) {
        ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
        reqRegisterBody.setUserName(username);
        reqRegisterBody.setPwd(password);
        reqRegisterBody.setLoginType(loginType);
        reqRegisterBody.setCode(code);
        return reqRegisterBody;
    }

    private ReqLoginBody createLoginBody(String username, String password, String loginType) {
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        reqLoginBody.setUserName(username);
        reqLoginBody.setPwd(password);
        reqLoginBody.setLoginType(loginType);
        return reqLoginBody;
    }

    private ReqFaceBookLoginBody createFacebookLoginBody(String playerId, String idToken, String appId, String loginType) {
        ReqFaceBookLoginBody reqFaceBookLoginBody = new ReqFaceBookLoginBody();
        reqFaceBookLoginBody.setPlayerid(playerId);
        reqFaceBookLoginBody.setIdToken(idToken);
        reqFaceBookLoginBody.setAppId(appId);
        // Logs SdkConfig.appId, which can differ from the appId parameter that is actually placed
        // in the body.
        LogUtils.log("params2", "APP_ID = " + SdkConfig.appId);
        reqFaceBookLoginBody.setLoginType(loginType);
        return reqFaceBookLoginBody;
    }

    private ReqFaceBookBindBody createFacebookBindBody(String uId, String playerId, String idToken, String appId, String loginType) {
        ReqFaceBookBindBody reqFaceBookBindBody = new ReqFaceBookBindBody();
        reqFaceBookBindBody.setUid(uId);
        reqFaceBookBindBody.setPlayerid(playerId);
        reqFaceBookBindBody.setIdToken(idToken);
        reqFaceBookBindBody.setAppId(appId);
        LogUtils.log("params3", "APP_ID = " + SdkConfig.appId);
        reqFaceBookBindBody.setLoginType(loginType);
        return reqFaceBookBindBody;
    }



    private ReqThirdTokenLoginBody createThirdTokenLoginBody(String idToken) {
        ReqThirdTokenLoginBody reqThirdTokenLoginBody = new ReqThirdTokenLoginBody();
        reqThirdTokenLoginBody.setIdToken(idToken);
        return reqThirdTokenLoginBody;
    }

    private ReqThirdBindBody createThirdBindBody(String idToken) {
        ReqThirdBindBody reqThirdBindBody = new ReqThirdBindBody();
        // uid comes from SdkConfig.uid rather than from a parameter, so it holds whatever
        // SdkConfig contains when this runs.
        reqThirdBindBody.setUid(SdkConfig.uid);
        reqThirdBindBody.setIdToken(idToken);
        return reqThirdBindBody;
    }

    private ReqGooglePayBody createGooglePayBody(PaymentInfo paymentInfo) {
        ReqGooglePayBody googlePayBody = new ReqGooglePayBody();
        googlePayBody.setProductCode(paymentInfo.getProductCode());
        // payType, isCoin, orderPlatform, orderType and isTest are fixed constants for this
        // channel, not taken from PaymentInfo.
        googlePayBody.setPayType("11");
        googlePayBody.setIsCoin("0");
        googlePayBody.setOrderPlatform("12");
        googlePayBody.setOrderType("11");
        googlePayBody.setOrderAmount(paymentInfo.getOrderAmount());
        googlePayBody.setIsTest("0");
        googlePayBody.setSubject(paymentInfo.getSubject());
        googlePayBody.setRoleName(paymentInfo.getRoleName());
        googlePayBody.setRemark(paymentInfo.getRemark());
        googlePayBody.setCpBillNo(paymentInfo.getCpBillNo());
        googlePayBody.setUid(paymentInfo.getUid());
        googlePayBody.setServerId(paymentInfo.getServerId());
        googlePayBody.setExtraInfo(paymentInfo.getExtraInfo());
        // tdid joins tdAppId and tdGameId with '&', e.g. 'a' and 'b' give 'a&b'. toJson keeps the
        // '&' literal because HTML escaping is disabled.
        googlePayBody.setTdid(SdkConfig.tdAppId + "&" + SdkConfig.tdGameId);
        googlePayBody.setMac(SdkConfig.mac);
        googlePayBody.setAndroidid(SdkConfig.androidid);
        return googlePayBody;
    }

    private ReqHuaweiOrderBody createHuaweiOrderBody(PaymentInfo paymentInfo) {
        ReqHuaweiOrderBody huaweiOrderBody = new ReqHuaweiOrderBody();
        huaweiOrderBody.setProductCode(paymentInfo.getProductCode());
        // Uses the same payType and orderType constants as the PayPal body; the two differ only in
        // orderPlatform ('64' here, '65' there).
        huaweiOrderBody.setPayType("68");
        huaweiOrderBody.setOrderPlatform("64");
        huaweiOrderBody.setOrderType("2");
        huaweiOrderBody.setOrderAmount(paymentInfo.getOrderAmount());
        huaweiOrderBody.setIsTest("0");
        huaweiOrderBody.setSubject(paymentInfo.getSubject());
        huaweiOrderBody.setRoleName(paymentInfo.getRoleName());
        huaweiOrderBody.setRemark(paymentInfo.getRemark());
        huaweiOrderBody.setCpBillNo(paymentInfo.getCpBillNo());
        huaweiOrderBody.setUid(paymentInfo.getUid());
        huaweiOrderBody.setServerId(paymentInfo.getServerId());
        huaweiOrderBody.setExtraInfo(paymentInfo.getExtraInfo());
        return huaweiOrderBody;
    }

    private ReqPayPalOrderBody createPayPalOrderBody(PaymentInfo paymentInfo) {
        // No productCode is set here, unlike the Google and Huawei order bodies.
        ReqPayPalOrderBody body = new ReqPayPalOrderBody();
        body.setPayType("68");
        body.setOrderPlatform("65");
        body.setOrderType("2");
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setIsTest("0");
        body.setSubject(paymentInfo.getSubject());
        body.setRoleName(paymentInfo.getRoleName());
        body.setRemark(paymentInfo.getRemark());
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setUid(paymentInfo.getUid());
        body.setServerId(paymentInfo.getServerId());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        return body;
    }

    public String buildCheckPayTypeRequest() {
        ReqContent reqContent = new ReqContent();
        ReqCheckPayTypeBody reqBody = new ReqCheckPayTypeBody();
        reqBody.setUid(SdkConfig.uid);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    /**
     * cpBillNo is the only value set on this body before it is signed.
     */
    public String buildCheckPayResultRequest(String cpBillNo) {
        ReqContent reqContent = new ReqContent();
        ReqCheckPayResultBody reqBody = new ReqCheckPayResultBody();
        reqBody.setCpBillNo(cpBillNo);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildGooglePayRequest(PaymentInfo paymentInfo) {
        ReqContent reqContent = new ReqContent();
        ReqGooglePayBody reqBody = createGooglePayBody(paymentInfo);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildHuaweiOrderRequest(PaymentInfo paymentInfo) {
        ReqContent reqContent = new ReqContent();
        ReqHuaweiOrderBody reqBody = createHuaweiOrderBody(paymentInfo);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildHuaweiPayRequest(String signData, String productId, String cpBillNo) {
        ReqContent reqContent = new ReqContent();
        // uid comes from SdkConfig.uid; the other three values are supplied by the caller.
        ReqHuaweiPayBody reqBody = new ReqHuaweiPayBody(signData, productId, cpBillNo, SdkConfig.uid);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildAdRequest(String spaceId, String type, String adUnitId, String agentName, String action,String errmsg) {
        ReqContent reqContent = new ReqContent();
        FQAdInfo reqBody = new FQAdInfo(spaceId, type, adUnitId, agentName, action);
        // errmsg is set only when it is non-empty, and before buildHeader, so an error message is
        // part of the signed fields. Null or '' leave the field at its default.
        if(!TextUtils.isEmpty(errmsg)){
            reqBody.setErrmsg(errmsg);
        }
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildHuaweiLoginRequest(Player player) {
        ReqContent reqContent = new ReqContent();
        //1. 第三方应用游戏appid  2.华为配置的cpid
        String appId = AppUtils.getString(AppUtils.getResourceId("huawei_app_id", "string"));
        String cpId = AppUtils.getString(AppUtils.getResourceId("huawei_cp_id", "string"));

        // The player level is converted with String.valueOf, e.g. 5 becomes '5'.
        ReqHuaweiLoginBody reqBody = new ReqHuaweiLoginBody(player.getPlayerId(), appId, cpId, player.getSignTs(), String.valueOf(player.getLevel()), player.getPlayerSign());
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildPayPalOrderRequest(PaymentInfo paymentInfo) {
        ReqContent reqContent = new ReqContent();
        ReqPayPalOrderBody reqBody = createPayPalOrderBody(paymentInfo);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    public String buildPayPalPayRequest(String nonce,String orderId, String uid) {
        ReqContent reqContent = new ReqContent();
        ReqPayPalPayBody reqBody = new ReqPayPalPayBody();
        // All three fields are set before the header is built, so the nonce, order id and uid are
        // all covered by the verification code.
        reqBody.setNonce(nonce);
        reqBody.setOrderId(orderId);
        reqBody.setUid(uid);
        ReqHeader head = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(head);
        return toJson(reqContent);
    }

    // Signs the body's non-final, non-static fields (sorted by name) plus the timestamp.
    private <T> String computeVerificationCode(T body, String timestamp) {
        // Stays null if any step throws, and the header then carries a null verification code.
        String verificationCode = null;
        try {
            Map<String, String> map = new TreeMap<>();
            // getDeclaredFields returns only the fields declared on the body's own class; fields
            // inherited from a superclass are not signed.
            Field[] fields = body.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // setAccessible lets private fields be read; without it field.get throws
                // IllegalAccessException.
                field.setAccessible(true);
                String key = field.getName();
                String value = "";
                // Null values become '', so a missing value and an empty string sign the same.
                if (field.get(body) != null) {
                    value = String.valueOf(field.get(body));
                }
                map.put(key, value);
            }
            // The TreeMap iterates in ascending key order, so the result does not depend on the
            // order getDeclaredFields returns. Example: fields uid='7' and code=null with
            // timestamp '123' give 'code' + '' + 'uid7' + '123' = 'codeuid7123'.
            Iterator<String> iterator = map.keySet().iterator();
            StringBuilder builder = new StringBuilder();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.append(key).append(map.get(key));
            }
            builder.append(timestamp);
            String digest = Digest.digest(builder.toString());
            // The last eight characters of the digest are the second argument to Signer.sign. A
            // digest shorter than eight characters throws StringIndexOutOfBoundsException, which
            // is caught below and leaves the result null.
            verificationCode = Signer.sign(digest, digest.substring(digest.length() - 8, digest.length()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verificationCode;
    }

    private <T> String toJson(ReqContent<T> reqContent) {
        // A new Gson is built on each call, with StringTypeAdapterFactory registered.
        // disableHtmlEscaping writes characters such as '&', '<' and '=' as they are instead of as
        // Unicode escapes.
        return new GsonBuilder().registerTypeAdapterFactory(new StringTypeAdapterFactory<T>()).disableHtmlEscaping().create().toJson(reqContent);
    }

    private static class RequestBuilderHolder {
        /**
         * Created when RequestBuilderHolder is first loaded, which happens on the first
         * getInstance call; class initialization makes this run once and be thread-safe.
         */
        private static final RequestBuilder INSTANCE = new RequestBuilder();
    }
}
