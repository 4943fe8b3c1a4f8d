/*
 * Gives the SDK one shared path to its server. getInstance builds a single OkHttp client and
 * Retrofit service on first use. Each request method then wraps the caller's JSON string in a
 * body, calls the matching RequestService method and subscribes the caller's observer to it. The
 * singleton and its service are the only shared state, and both are set once in the constructor
 * and never replaced. UrlConfig.baseUrl must hold its final value before the first getInstance
 * call, because that call fixes it. Each method returns at once, and the result or failure arrives
 * later through the observer.
 */
package com.talvemex.fqgamesdk.utils;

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
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of the Retrofit service for every SDK endpoint. Each call URL-encodes its
 * JSON string and posts it as an application/json body. The request runs on the io scheduler, and
 * the result is delivered to the observer on the Android main thread.
 */
public class RetrofitUtils {


    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RetrofitUtils sInstance;

    /**
     * 12 * 1000 = 12000 ms, so connect, read and write each get 12 seconds.
     */
    private static final int TIME_OUT = 12 * 1000;
    /**
     * Set only in the constructor, where its one use is to create mService.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit-generated implementation of RequestService. Retrofit checks each interface method
     * when that method is first called, so a faulty declaration shows up as an exception on that
     * call, on the caller's thread, rather than during construction.
     */
    private RequestService mService;

    /**
     * Private, so only getInstance can build one, and every request shares one OkHttp client and
     * its connection pool.
     */
    private RetrofitUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp applies the read timeout to each wait for data, not to the whole response, so a
        // slow but steady reply can run past 12 seconds. A timeout reaches the observer's onError.
        // In PayPalPresenter, for example, any onError becomes "other pay failed".
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);//设置读取超时时间
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);//设置写的超时时间
        // An unreachable host fails after 12000 ms of trying to connect.
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);//设置连接超时时间
        // The base URL is read once, when the singleton is built. Later changes to
        // UrlConfig.baseUrl do not reach requests. The Gson converter parses responses into
        // ResultContent types. The RxJava2 adapter makes service methods return observables that
        // start only on subscribe.
        mRetrofit = new Retrofit.Builder().baseUrl(UrlConfig.baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // create only builds a proxy and does no network work, so construction does not depend on
        // connectivity.
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * May be called from any thread. If the constructor throws, for example because Retrofit
     * rejects UrlConfig.baseUrl as malformed or as a path that does not end in "/", sInstance
     * stays null and the next call tries again.
     */
    public static RetrofitUtils getInstance() {
        if (sInstance == null) {
            // Locking only while sInstance is null keeps later calls lock-free. The second check
            // stops two threads that both saw null from each building a client.
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    // The field is written only after the constructor returns, so with volatile
                    // any reader that sees it non-null also sees mService set.
                    sInstance = new RetrofitUtils();
                }
            }
        }
        // Every call after the first successful build returns this same object.
        return sInstance;
    }

    public void init(final String requestJson, Observer<ResultContent<ResultInitBody>> observer) {
        // The body is the URL-encoded JSON, so the server must decode it before parsing, even
        // though the content type says JSON. For example, {"a":1} is sent as %7B%22a%22%3A1%7D.
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // URLEncoder.encode throws NullPointerException for a null requestJson, so a null argument
        // fails on the caller's thread before any request is made.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // Subscribing starts the request. This class keeps no Disposable, so any cancelling has to
        // happen in the observer's onSubscribe.
        mService.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same pipeline as init. Only the service method and the ResultContent body type differ, here
     * ResultRegisterBody.
     */
    public void register(final String requestJson, Observer<ResultContent<ResultRegisterBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // The encoded text is plain ASCII, so the utf-8 charset in the media type changes no
        // bytes. For example, "é" is already "%C3%A9" before the body is built.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * All five methods named ...Login here (login, faceBookLogin, googleLogin, lineLogin,
     * huaweiLogin) parse their reply into ResultLoginBody, so one observer type fits each of them.
     */
    public void login(final String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // Retrofit's RxJava2 adapter sends a non-2xx HTTP status to onError as an HttpException.
        // onNext therefore sees only 2xx replies, and the caller still has to check the head code
        // in them.
        mService.login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void faceBookLogin(final String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.faceBookLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * faceBookBind and lineBind declare their reply body as JSONObject rather than a dedicated
     * bean.
     */
    public void faceBookBind(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.faceBookBind(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void googleLogin(final String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.googleLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * line登录
     *
     * @param requestJson
     * @param observer
     */
    public void lineLogin(final String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.lineLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * line账号绑定
     *
     * @param requestJson
     * @param observer
     */
    public void lineBind(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.lineBind(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void checkUserName(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.checkUserName(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getVerificationCode(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // subscribeOn decides where the network call runs, and observeOn moves only the callbacks.
        // Without observeOn, onNext would run on an io thread, where Android forbids view updates.
        mService.getVerificationCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void bindPhone(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.bindPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void recoverPwd(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.recoverPwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void checkUserPhone(final String requestJson, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.checkUserPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void checkToken(final String requestJson, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // checkToken, like every method here, sends only the JSON the caller built. The client
        // built in the constructor adds no headers, tokens or signing of its own.
        mService.checkToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void sendServer(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // Each Retrofit call yields one response, so the observer gets onNext at most once,
        // followed by onComplete, or onError instead.
        mService.sendServer(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void checkPayType(final String requestJson, Observer<ResultContent<ResultCheckPayTypeBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // The reply is parsed into ResultCheckPayTypeBody. Fields missing from the JSON keep their
        // default values rather than causing an error.
        mService.checkPayType(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void checkPayResult(final String requestJson, Observer<ResultContent<ResultCheckPayResultBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.checkPayResult(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void googleCreatePay(final String requestJson, Observer<ResultContent<ResultGooglePayCreatBody>> observer) {
        // Logs the request JSON before it is encoded.
        LogUtils.d("FQSDK_LOG GP测试", "requestJson： " + requestJson);
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.googleCreatePay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The reply body is parsed into ReqGoogleCheckBody, the type the observer declares.
     */
    public void googleCheckPay(final String requestJson, Observer<ResultContent<ReqGoogleCheckBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.googleCheckPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getNameList(final String requestJson, Observer<ResultContent<ResultGetNameList>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // getNameList and getUnitAd parse their replies into their own beans, ResultGetNameList
        // and ResultDataStrBody.
        mService.getNameList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void getUnitAd(final String requestJson, Observer<ResultContent<ResultDataStrBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.getUnitAd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendAdAction(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // Logs the raw request JSON under the FQAD tag.
        LogUtils.i("FQAD", "sendAdAction:" + requestJson);
        mService.sendAdAction(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Uses form encoding: spaces become "+", and non-ASCII characters go out as UTF-8 percent
     * escapes. For example, "a b" becomes "a+b".
     */
    private String encoderJson(String json) {
        try {
            // Letters, digits and the characters . - * _ pass through unchanged, and every other
            // byte becomes %XX. For example, "x=1&y" is sent as "x%3D1%26y".
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Java always supports UTF-8, so this branch is not expected to run. If it did, an
            // empty body would be posted.
            return "";
        }
    }

    public void googleConsume(final String requestJson, Observer<ResultContent<ReqGoogleConsumeBody>> observer) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // Uses the same FQAD log tag as sendAdAction and logs the text before it is encoded.
        LogUtils.i("FQAD", "googleConsume:" + requestJson);
        mService.googleConsume(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 华为登录
     *
     * @param requestJson
     * @param observer
     */
    public void huaweiLogin(final String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        // Same encoding and threading as the other calls, with the media type built inline.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.huaweiLogin(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 华为订单
     *
     * @param requestJson
     * @param observer
     */
    public void huaweiOrder(final String requestJson, Observer<ResultContent<ResultHuaweiOrderBody>> observer) {
        // huaweiOrder and huaweiPay have the same two-step shape as payPalOrder and payPalPay: a
        // typed order reply, then a pay reply with a JSONObject body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.huaweiOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 华为支付
     *
     * @param requestJson
     * @param observer
     */
    public void huaweiPay(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // As with payPalPay, the reply body is generic JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(requestJson));
        mService.huaweiPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * PayPal初始化下单
     *
     * @param requestJson
     * @param observer
     */
    public void payPalOrder(final String requestJson, Observer<ResultContent<ResultPayPalInit>> observer) {
        // Creates the PayPal order. Its ResultPayPalInit body supplies the Braintree token and the
        // order id that PayPalActivity uses.
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // Encoding covers every value in the payment JSON, so "9.99" stays "9.99" while "9,99"
        // becomes "9%2C99".
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        mService.payPalOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * PayPal支付
     *
     * @param requestJson
     * @param observer
     */
    public void payPalPay(final String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Settles the PayPal payment. The response body is generic JSON, and callers look only at
        // the head's response code.
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, encoderJson(requestJson));
        // The subscription is made on the caller's thread, but the call itself runs on an io
        // thread. This method therefore returns before the payment is settled.
        mService.payPalPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
