/*
 * Connects the game SDK to Huawei Mobile Services for Huawei ID sign-in, the floating game buoy
 * and in-app purchases. Login runs a silent sign-in and falls back to the interactive sign-in
 * screen if that fails. It then fetches the game player and posts it to the SDK server, storing
 * the returned uid, user name and token in SdkConfig before calling
 * SdkCommonActions.loginCallback. Payment checks the IAP environment, asks the server for an
 * order, opens the checkout with that order id as payload, sends the purchase token to the server
 * for verification, then consumes the purchase and calls SdkCommonActions.payCallback. Both
 * screens report back through onActivityResult with request codes 3000 and 3001, so the host
 * activity must forward its results here.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * All state and methods are static, so the class is used without instances. Results of the
 * asynchronous HMS tasks and server calls arrive on listeners and reach the game only through the
 * two static callbacks in SdkCommonActions; when a callback is null, the outcome is dropped.
 */
public class HuaweiSdkUtils {

    /**
     * Every public method checks this gate first and returns at once while it is false. It starts
     * false and becomes true only when the class lookups in the static block below succeed.
     */
    private static boolean sIsHuaweiAvailable = false;

    static {
        // Class.forName either returns a Class or throws, so each null comparison holds whenever
        // its lookup succeeds. The second lookup runs only after the first one has succeeded.
        try {
            sIsHuaweiAvailable = null != Class.forName("com.huawei.hms.api.HuaweiMobileServicesUtil");
            if (sIsHuaweiAvailable) {
                sIsHuaweiAvailable = null != Class.forName("com.huawei.hms.jos.JosAppsClient");
            }
        } catch (ClassNotFoundException e) {
            // A missing class lands here. If the first lookup threw, the flag keeps its false
            // default and the whole HMS path stays disabled.
            e.printStackTrace();
        }
        LogUtils.e("sIsHuaweiAvailable", sIsHuaweiAvailable + "");
    }

    /**
     * Registers the application object with HuaweiMobileServicesUtil. Like every public method
     * here, it does nothing when the availability check failed.
     */
    public static void initApplication(Application application) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * Initialises the JOS apps client for this activity. The sign-in, buoy and player calls below
     * also get their HMS clients from an activity passed in by the caller.
     */
    public static void init(final Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        JosApps.getJosAppsClient(activity).init();
        LogUtils.d("HuaweiUtils", "init success");
    }

    /**
     * Starts login with a silent Huawei ID sign-in using the game auth parameters. On success it
     * goes straight to fetchGamePlayer. On an ApiException it opens the interactive sign-in
     * screen, whose result comes back through onActivityResult with request code 3000.
     */
    public static void signIn(final Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        Task<AuthHuaweiId> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                LogUtils.d("HuaweiUtils", "signIn success: ");
                LogUtils.d("HuaweiUtils", "display:" + authHuaweiId.getDisplayName());

                fetchGamePlayer(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException triggers the interactive fallback; its status code is
                // logged first for diagnosis.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    LogUtils.d("HuaweiUtils", "signIn failed:" + apiException.getStatusCode());
                    LogUtils.d("HuaweiUtils", "start getSignInIntent: ");
                    startSignInIntent(activity);
                }
            }
        });
    }

    /**
     * Builds the same game auth parameters as signIn and launches the Huawei ID sign-in activity.
     * Request code 3000 must match the branch in onActivityResult, otherwise the result falls into
     * the unknown-code log and login never completes.
     */
    public static void startSignInIntent(Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        Intent intent = authService.getSignInIntent();
        activity.startActivityForResult(intent, 3000);
    }

    /**
     * Shows the Huawei game buoy for this activity; it silently returns when HMS is missing.
     */
    public static void showFloatWindow(Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        Games.getBuoyClient(activity).showFloatWindow();
    }

    /**
     * Counterpart of showFloatWindow, using the same buoy client lookup for the given activity.
     */
    public static void hideFloatWindow(Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        Games.getBuoyClient(activity).hideFloatWindow();
    }

    /**
     * Dispatches results of the two screens this class starts: 3000 goes to sign-in parsing and
     * 3001 to purchase handling. Any other request code is only logged, so the host can forward
     * every activity result here. resultCode is never read; every outcome is taken from the
     * returned Intent.
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        if (3000 == requestCode) {
            HuaweiSdkUtils.handleSignInResult(activity, data);
        } else if (3001 == requestCode) {
            LogUtils.d("HuaweiUtils", "onActivityResult1: ");
            // A null Intent ends the payment as failed at this point, so the parse below only ever
            // receives a non-null Intent.
            if (data == null) {
                LogUtils.e("onActivityResult", "data is null");
                HuaweiSdkUtils.notifyPayFailed("data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            LogUtils.d("HuaweiUtils", "onActivityResult2: " + new Gson().toJson(purchaseResultInfo));

            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL://用户取消支付
                    HuaweiSdkUtils.notifyPayFailed("user cancel pay");
                    break;
                case OrderStatusCode.ORDER_PRODUCT_OWNED://重复购买
                // ORDER_STATE_FAILED shares the owned-product branch. A failed purchase therefore
                // also triggers consumption of whatever the account still owns, rather than an
                // immediate failure callback.
                case OrderStatusCode.ORDER_STATE_FAILED:
                    //需要从服务器获取用户已购的相应商品，主动帮用户消费相应商品，然后才能引导用户再次购买。
                    restoreOwnedPurchases(activity);
                    break;
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    //需要将支付回调中返回的参数inAppPurchaseData上传到服务器，在服务器侧进行验签校验处理，校验成功后将发货结果告知游戏。
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    submitHuaweiPay(activity, inAppPurchaseData);
                    break;
                default:
                    HuaweiSdkUtils.notifyPayFailed("other pay failed");
                    break;
            }
        } else {
            LogUtils.d("HuaweiUtils", "unknown requestCode in onActivityResult: ");
        }
    }

    /**
     * Parses the sign-in extra as a HuaweiIdAuthResult and continues to fetchGamePlayer only when
     * its status code is 0. Each of the four failure paths (null Intent, empty extra, non-zero
     * status, unparseable JSON) reports the localized login_fail string with a distinct suffix,
     * and only when a login callback is registered.
     */
    private static void handleSignInResult(Activity activity, Intent data) {
        if (null == data) {
            LogUtils.d("HuaweiUtils", "signIn inetnt is null");
            if (SdkCommonActions.loginCallback != null) {
                String cause = "login_fail";
                int resId = AppContextUtils.getResourceId(cause, "string");
                String loginFail = AppContextUtils.getString(resId) + ": signIn inetnt is null";
                SdkCommonActions.loginCallback.onFail(loginFail);
            }
            return;
        }
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty string, so both
        // take the "SignIn result is empty" path.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            LogUtils.d("HuaweiUtils", "SignIn result is empty");
            if (SdkCommonActions.loginCallback != null) {
                String cause = "login_fail";
                int resId = AppContextUtils.getResourceId(cause, "string");
                String loginFail = AppContextUtils.getString(resId) + ": SignIn result is empty";
                SdkCommonActions.loginCallback.onFail(loginFail);
            }
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // A status code of 0 means success. For example, a result with code 7 reports the
            // login_fail text followed by ": Sign in failed: 7".
            if (0 == signInResult.getStatus().getStatusCode()) {
                LogUtils.d("HuaweiUtils", "Sign in success");
                fetchGamePlayer(activity);
            } else {
                LogUtils.d("HuaweiUtils", "Sign in failed: " + signInResult.getStatus().getStatusCode());
                if (SdkCommonActions.loginCallback != null) {
                    String cause = "login_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String loginFail = AppContextUtils.getString(resId) + ": Sign in failed: " + signInResult.getStatus().getStatusCode();
                    SdkCommonActions.loginCallback.onFail(loginFail);
                }
            }
        } catch (JSONException json) {
            LogUtils.d("HuaweiUtils", "Failed to convert json from signInResult.");
            if (SdkCommonActions.loginCallback != null) {
                String cause = "login_fail";
                int resId = AppContextUtils.getResourceId(cause, "string");
                String loginFail = AppContextUtils.getString(resId) + ": Failed to convert json from signInResult.";
                SdkCommonActions.loginCallback.onFail(loginFail);
            }
        }
    }

    /**
     * Fetches the signed-in game player and hands it to submitHuaweiLogin. An ApiException becomes
     * a login failure whose message ends in "rtnCode:" plus the status code. Reached from both the
     * silent and the interactive sign-in paths, so every successful login passes through here.
     */
    private static void fetchGamePlayer(final Activity activity) {
        Task<Player> task = Games.getPlayersClient(activity).getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                submitHuaweiLogin(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    String message = "rtnCode:" + rtnCode;
                    if (SdkCommonActions.loginCallback != null) {
                        String cause = "login_fail";
                        int resId = AppContextUtils.getResourceId(cause, "string");
                        String loginFail = AppContextUtils.getString(resId) + ":" + message;
                        SdkCommonActions.loginCallback.onFail(loginFail);
                    }
                }
            }
        });
    }

    /**
     * Exchanges the HMS player for an SDK account on the server, using a request built by
     * RequestBuilder. Response code "00000" means success; any other code reports login_fail
     * followed by a colon and that code.
     */
    private static void submitHuaweiLogin(Player player) {
        RetrofitUtils.getInstance().huaweiLogin(RequestBuilder.getInstance().buildHuaweiLoginRequest(player), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultLoginBody> logonResultContent) {
                LogUtils.d("HuaweiUtils", "submitHuaweiLoginInfo: " + logonResultContent.getHead().getResponseCode());
                ResultLoginBody resultLoginBody = logonResultContent.getBody();
                if (logonResultContent.getHead().getResponseCode().equals("00000")) {
                    // uid, userName and token are written into SdkConfig before the login callback
                    // runs, so the callback and any later SDK calls already see the new session
                    // values.
                    SdkConfig.uid = resultLoginBody.getUid();
                    SdkConfig.userName = resultLoginBody.getUserName();
                    SdkConfig.token = resultLoginBody.getToken();

                    LoginInfo loginInfo = new LoginInfo(SdkConfig.uid, SdkConfig.token, resultLoginBody.isWhiteList());
                    if (SdkCommonActions.loginCallback != null) {
                        SdkCommonActions.loginCallback.onSuccess(loginInfo);
                    }
                    // Registration tracking fires only for accounts the server flags with
                    // isRegister, and only after the success callback, passing the label "Huawei"
                    // to each tracker.
                    if (logonResultContent.getBody().isRegister()) {
                        AdjustUtils.trackRegister();
                        LoginTracker.trackRegister("Huawei");
                        SdkCommonActions.logCompleteRegistration("Huawei");
                    }
                } else {
                    if (SdkCommonActions.loginCallback != null) {
                        String cause = "login_fail";
                        int resId = AppContextUtils.getResourceId(cause, "string");
                        String loginFail = AppContextUtils.getString(resId) + ":" + logonResultContent.getHead().getResponseCode();
                        SdkCommonActions.loginCallback.onFail(loginFail);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Transport or conversion errors arrive here and report the bare login_fail
                // string, with no response code because none was received.
                LogUtils.e("HuaweiUtils", "onError: " + e);
                e.printStackTrace();
                if (SdkCommonActions.loginCallback != null) {
                    String cause = "login_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String loginFail = AppContextUtils.getString(resId);
                    SdkCommonActions.loginCallback.onFail(loginFail);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Payment entry point. Every later step is asynchronous, and the outcome reaches the game only
     * through SdkCommonActions.payCallback, often after the checkout screen returns through
     * onActivityResult with code 3001.
     */
    public static void pay(final Activity activity, PaymentInfo paymentInfo) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        checkEnvReady(activity, paymentInfo);
    }

    /**
     * Checks that the IAP environment is usable before any server order is created, so no order is
     * requested when the check fails. The account flag from a successful check is only logged.
     */
    private static void checkEnvReady(final Activity activity, final PaymentInfo paymentInfo) {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                int accountFlag = result.getAccountFlag();
                LogUtils.d("HuaweiUtils", "isEnvReady onSuccess: " + accountFlag);
                requestHuaweiOrder(activity, paymentInfo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // IapApiException status codes are compared with the not-logged-in and
                // unsupported-area codes, and each match reports its own message. A failure of any
                // other exception type reports a generic environment message.
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        LogUtils.e("HuaweiUtils", "isEnvReady onFailure: ORDER_HWID_NOT_LOGIN");

                        HuaweiSdkUtils.notifyPayFailed("isEnvReady onFailure: ORDER_HWID_NOT_LOGIN");

                    } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                        LogUtils.e("HuaweiUtils", "isEnvReady onFailure: ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
                        HuaweiSdkUtils.notifyPayFailed("isEnvReady onFailure: ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
                    }

                } else {
                    LogUtils.e("HuaweiUtils", "isEnvReady other onFailure");
                    HuaweiSdkUtils.notifyPayFailed("isEnvReady other onFailure");
                }
            }
        });
    }

    /**
     * Asks the SDK server to create an order from the PaymentInfo. On "00000" the server's order
     * id and product id feed createPurchaseIntent, so the order id travels with the HMS purchase
     * as its developer payload. Any other code reports pay_fail followed by a colon and the code,
     * and a transport error reports the bare pay_fail string.
     */
    private static void requestHuaweiOrder(final Activity activity, PaymentInfo paymentInfo) {
        RetrofitUtils.getInstance().huaweiOrder(RequestBuilder.getInstance().buildHuaweiOrderRequest(paymentInfo), new Observer<ResultContent<ResultHuaweiOrderBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<ResultHuaweiOrderBody> orderResultContent) {
                LogUtils.d("HuaweiUtils", "getHuaweiOrderInfo: " + new Gson().toJson(orderResultContent));
                String responseCode = orderResultContent.getHead().getResponseCode();
                if (responseCode.equals("00000")) {
                    ResultHuaweiOrderBody orderBody = orderResultContent.getBody();
                    String orderInfo = orderBody.getOrderId();
                    createPurchaseIntent(activity, orderInfo, orderBody.getProduct().getProductId());
                } else {
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId) + ":" + responseCode;
                    HuaweiSdkUtils.notifyPayFailed(payFail);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e("HuaweiUtils", "onError: " + e);
                e.printStackTrace();
                String cause = "pay_fail";
                int resId = AppContextUtils.getResourceId(cause, "string");
                String payFail = AppContextUtils.getString(resId);
                HuaweiSdkUtils.notifyPayFailed(payFail);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the HMS purchase request for one product with price type 0 (consumable in the IAP
     * API), using the server order id as the developer payload. It then launches the returned
     * resolution as the checkout screen.
     */
    private static void createPurchaseIntent(final Activity activity, String developerPayload, String productId) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(0);
        req.setDeveloperPayload(developerPayload);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                LogUtils.d("HuaweiUtils", "getIapClient onSuccess1: " + new Gson().toJson(result));
                LogUtils.d("HuaweiUtils", "getIapClient onSuccess2: " + status.toString());
                if (status.hasResolution()) { //有解析返回
                    try {
                        // Request code 3001 routes the checkout result into the purchase branch of
                        // onActivityResult. If the intent cannot be sent, no result will ever
                        // arrive there, so the payment is reported as failed straight away.
                        status.startResolutionForResult(activity, 3001);
                    } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                        String cause = "pay_fail";
                        int resId = AppContextUtils.getResourceId(cause, "string");
                        String payFail = AppContextUtils.getString(resId);
                        HuaweiSdkUtils.notifyPayFailed(payFail);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // For an IapApiException the status code is appended directly after the localized
                // text with no separator; for example, the pay_fail text followed by code 7 gives
                // that text ending in "7".
                if (e instanceof IapApiException) {
                    int returnCode = ((IapApiException) e).getStatusCode();
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId) + returnCode;

                    HuaweiSdkUtils.notifyPayFailed(payFail);
                } else {
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId);
                    HuaweiSdkUtils.notifyPayFailed(payFail);
                }
            }
        });
    }


    /**
     * Sends a successful purchase to the SDK server for verification and, on "00000", consumes it
     * and records the recharge. The purchase JSON is parsed first for the token, product id,
     * account flag, price and currency. A JSONException is only printed, so the request then goes
     * out with the empty-string and zero defaults.
     */
    private static void submitHuaweiPay(final Activity activity, String inAppPurchaseData) {
        String purchaseToken = "";
        String productId = "";
        String accountFlag = "";
        long price = 0;
        String currency = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            productId = inAppPurchaseDataBean.getProductId();
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            accountFlag = String.valueOf(inAppPurchaseDataBean.getAccountFlag());
            price = inAppPurchaseDataBean.getPrice();
            currency = inAppPurchaseDataBean.getCurrency();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into final or effectively final locals so the anonymous Observer below can
        // capture them.
        final String finalPurchaseToken = purchaseToken;
        long finalPrice = price;
        String finalCurrency = currency;
        RetrofitUtils.getInstance().huaweiPay(RequestBuilder.getInstance().buildHuaweiPayRequest(purchaseToken, productId, accountFlag), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> stringResultContent) {
                LogUtils.d("HuaweiUtils", "huaweiPay: " + new Gson().toJson(stringResultContent));
                String responseCode = stringResultContent.getHead().getResponseCode();
                if (responseCode.equals("00000")) {
                    // Consumption starts before the recharge is tracked. The game's pay success
                    // callback is fired only from consumePurchase, so a purchase that is verified
                    // but not consumed never reports success.
                    consumePurchase(activity, finalPurchaseToken);
                    // finalPrice / 100 is long division and drops the remainder; for example, a
                    // price of 599 is tracked as 5.
                    AdjustUtils.trackRecharge(finalPrice / 100, finalCurrency);
                } else {
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId) + ":" + responseCode;
                    HuaweiSdkUtils.notifyPayFailed(payFail);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e("HuaweiUtils", "onError1: " + e);
                e.printStackTrace();
                String cause = "pay_fail";
                int resId = AppContextUtils.getResourceId(cause, "string");
                String payFail = AppContextUtils.getString(resId);
                HuaweiSdkUtils.notifyPayFailed(payFail);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Consumes an owned purchase by its token so the same consumable can be bought again. Success
     * reports the localized pay_success string to payCallback. Failure reports pay_fail, with the
     * IAP status code appended directly when the error is an IapApiException.
     */
    private static void consumePurchase(final Activity activity, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                LogUtils.d("HuaweiUtils", "productConsume onSuccess: " + new Gson().toJson(result));
                if (SdkCommonActions.payCallback != null) {
                    String cause = "pay_success";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String paySuccess = AppContextUtils.getString(resId);
                    SdkCommonActions.payCallback.onSuccess(paySuccess);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (e instanceof IapApiException) {
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId);
                    int returnCode = ((IapApiException) e).getStatusCode();
                    HuaweiSdkUtils.notifyPayFailed(payFail + returnCode);
                } else {
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId);
                    HuaweiSdkUtils.notifyPayFailed(payFail);
                }
            }
        });
    }

    /**
     * Runs when a purchase ends as owned or failed. It lists the account's owned consumables
     * (price type 0) and consumes each one through consumePurchase. Each successful consumption
     * fires its own pay success callback, so several owned items give several callbacks, and an
     * empty or null list gives none.
     */
    private static void restoreOwnedPurchases(final Activity activity) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The signature is read at the same index as the purchase data, so the
                        // signature list must be at least as long as the data list or get(i)
                        // throws.
                        String inAppSignature = result.getInAppSignature().get(i);

                        // 使用inAppPurchaseData获取商品对应的参数
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            consumePurchase(activity, inAppPurchaseDataBean.getPurchaseToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String cause = "pay_fail";
                            int resId = AppContextUtils.getResourceId(cause, "string");
                            String payFail = AppContextUtils.getString(resId);
                            HuaweiSdkUtils.notifyPayFailed(payFail);
                        }
                    }
                }
            }
        });

        // The failure listener is attached as a separate call on the same task and reports the
        // same pay_fail formats as consumePurchase.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (e instanceof IapApiException) {
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId);
                    int returnCode = ((IapApiException) e).getStatusCode();
                    HuaweiSdkUtils.notifyPayFailed(payFail + returnCode);
                } else {
                    String cause = "pay_fail";
                    int resId = AppContextUtils.getResourceId(cause, "string");
                    String payFail = AppContextUtils.getString(resId);
                    HuaweiSdkUtils.notifyPayFailed(payFail);
                }
            }
        });
    }

    /**
     * The single path for payment failures; when no pay callback is registered, the message is
     * dropped without logging.
     */
    private static void notifyPayFailed(String message) {
        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onFail(message);
        }
    }

}
