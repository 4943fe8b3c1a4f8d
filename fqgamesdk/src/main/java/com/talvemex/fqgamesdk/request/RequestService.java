/*
 * Retrofit declaration of the game server's POST endpoints, covering init, login and binding,
 * verification codes, tokens, payments and the ad switch. With the RxJava adapter, each call
 * returns a cold Observable, so nothing is sent until it is subscribed, and every new subscription
 * sends the request again. Callers subscribe with an Observer whose type matches the ResultContent
 * body, as AdSwitch does for getUnitAd and the phone and PayPal contracts do for their endpoints.
 */
package com.talvemex.fqgamesdk.request;

import com.talvemex.fqgamesdk.bean.req.ReqGoogleCheckBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayTypeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultDataStrBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The game server's endpoints, relative to UrlConfig.baseUrl. Each takes the URL-encoded request
 * JSON that RetrofitUtils posts and answers with a ResultContent; the path is the method's name.
 */
public interface RequestService {

    @POST("init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("register")
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

    /**
     * Returns the same body type as the Facebook, Google, LINE and Huawei login endpoints, so
     * their replies can be handled the same way.
     */
    @POST("login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    @POST("faceBookLogin")
    Observable<ResultContent<ResultLoginBody>> faceBookLogin(@Body RequestBody body);

    @POST("faceBookBind")
    Observable<ResultContent<JSONObject>> faceBookBind(@Body RequestBody body);

    @POST("googleLogin")
    Observable<ResultContent<ResultLoginBody>> googleLogin(@Body RequestBody body);

    @POST("lineLogin")
    Observable<ResultContent<ResultLoginBody>> lineLogin(@Body RequestBody body);

    @POST("lineBind")
    Observable<ResultContent<JSONObject>> lineBind(@Body RequestBody body);

    @POST("checkUserName")
    Observable<ResultContent<JSONObject>> checkUserName(@Body RequestBody body);

    /**
     * The ResultContent<JSONObject> type matches the observer that PhoneLoginContract's
     * requestVerificationCode takes.
     */
    @POST("getVerificationCode")
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

    @POST("bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("recoverPwd")
    Observable<ResultContent<JSONObject>> recoverPwd(@Body RequestBody body);

    @POST("checkUserPhone")
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody body);

    /**
     * SwitchAccountPresenterImpl posts the saved token here, and a successful answer lets it log
     * in without any input.
     */
    @POST("checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    @POST("sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    @POST("checkPayType")
    Observable<ResultContent<ResultCheckPayTypeBody>> checkPayType(@Body RequestBody body);

    @POST("checkPayResult")
    Observable<ResultContent<ResultCheckPayResultBody>> checkPayResult(@Body RequestBody body);

    @POST("googleCreatePay")
    Observable<ResultContent<ResultGooglePayCreatBody>> googleCreatePay(@Body RequestBody body);

    @POST("googleCheckPay")
    Observable<ResultContent<ReqGoogleCheckBody>> googleCheckPay(@Body RequestBody body);

    @POST("getNameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

    /**
     * AdSwitch sends the init request body here and reads only the head's response code: "00000"
     * turns the ads on.
     */
    @POST("getUnitAd")
    Observable<ResultContent<ResultDataStrBody>> getUnitAd(@Body RequestBody body);

    @POST("sendAdAction")
    Observable<ResultContent<JSONObject>> sendAdAction(@Body RequestBody body);

    @POST("googleConsume")
    Observable<ResultContent<ReqGoogleConsumeBody>> googleConsume(@Body RequestBody body);

    @POST("huaweiLogin")
    Observable<ResultContent<ResultLoginBody>> huaweiLogin(@Body RequestBody body);

    @POST("huaweiOrder")
    Observable<ResultContent<ResultHuaweiOrderBody>> huaweiOrder(@Body RequestBody body);

    @POST("huaweiPay")
    Observable<ResultContent<JSONObject>> huaweiPay(@Body RequestBody body);

    /**
     * First step of PayPal checkout: the ResultPayPalInit it returns is handed to the view's
     * startPayPalPayment.
     */
    @POST("payPalOrder")
    Observable<ResultContent<ResultPayPalInit>> payPalOrder(@Body RequestBody body);

    /**
     * Second step: takes the PayPal nonce together with the order id from payPalOrder and the
     * payer's uid, as PayPalModel.requestPayPalPay passes them.
     */
    @POST("payPalPay")
    Observable<ResultContent<JSONObject>> payPalPay(@Body RequestBody body);
}
