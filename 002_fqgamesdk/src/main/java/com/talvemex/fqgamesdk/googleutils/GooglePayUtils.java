package com.talvemex.fqgamesdk.googleutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayTypeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginReporter;
import com.talvemex.fqgamesdk.utils.RequestParamsFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.ErrorTipsDialog;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.talvemex.fqgamesdk.web.WebPayActivity;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One shared instance handles each payment from start to finish. It is also the Play Billing
 * purchase listener, so the fields set in pay() must still hold when the async callbacks arrive.
 */
public class GooglePayUtils implements ConsumeResponseListener, PurchasesUpdatedListener{
    private static final String TAG = "FQSDK_LOG";
    private static GooglePayUtils instance;
    private BillingClient billingClient;
    private Activity activity;
    private static boolean isSetupSucess = false;
    private LoadingDialog loadingDialog;
    private ErrorTipsDialog errorTipsDialog;
    private static PaymentInfo paymentInfo;
    private static boolean isPaymentInfoComplete = true ;
    public static int ACTIVITY_RESULT_PAUCHASE =10001;

    public static GooglePayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePayUtils();
        }
        return  instance;
    }

    /**
     * google 支付入口
     * @param _paymentInfo
     */
    public void pay(Activity _activity, PaymentInfo _paymentInfo) {
        // 开始圈圈
        loadingDialog = new LoadingDialog(_activity);
        // The loading dialog is shown before validation. Every path that ends the flow must
        // dismiss it: payFail, server success, or the switch to web pay.
        loadingDialog.show();
        // 校验支付信息
        this.paymentInfo = _paymentInfo;
        this.activity = _activity;
        // 检查支付类型
        if (isPaymentInfoComplete()) {
            checkPayType();
        }
    }

    /**
     * This must run after pay() has set activity. Each attempt builds a fresh client, and payFail
     * or consumePurchase ends it and sets it to null.
     */
    public void initialize() {
        this.billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases().setListener(this).build();

        this.billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.debug(TAG, "getResponseCode: "+billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The server order is created only after the billing connection is up, because
                    // googlePay needs a connected client.
                    googlePayInit();
                } else {
                    payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_fail","string")), "initialize ResponseCode = "+ billingResult.getResponseCode() +"  "+billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is treated as a failed payment. No reconnect is attempted.
                payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_fail","string")), "Billing Service Disconnected");
            }
        });
    }


    /**
     * 支付回调
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        LogUtils.debug(TAG+" GP", "onPurchasesUpdated "+billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The purchase list is read only on OK. Every item is consumed so the same product can
            // be bought again.
            for (Purchase purchase : list) {
                consumePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // ALREADY_OWNED means an earlier purchase was never consumed. Consuming all owned
            // purchases completes that order and unblocks the item.
            queryHistory();
        } else {
            // Handle any other error codes.
            payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_request_fail","string")), "");
        }
    }

    /**
     * 校验支付
     */
    private boolean isPaymentInfoComplete () {
        // A null or empty bill number, amount or uid fails validation.
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo())
                || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())) {
            ToastUtils.show(ResourceUtils.getString2(ResourceUtils.getResourceId("fill_in_completely","string")));
            payFail (ResourceUtils.getString2(ResourceUtils.getResourceId("fill_in_completely","string")), "");
            return false;
        }
        return true;
    }

    /**
     * 创建订单，取商品和订单ID
     */
    private void googlePayInit() {
        RetrofitUtils.getInstance().googleCreatePay(RequestParamsFactory.getInstance().buildGooglePayParams(paymentInfo),
                new Observer<ResultContent<ResultGooglePayCreatBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<ResultGooglePayCreatBody> resultGooglePayCreatBody) {
                        LogUtils.debug(TAG+" GP测试", "resultGooglePayCreatBody: "+resultGooglePayCreatBody.toString());
                        LogUtils.debug(TAG+" GP测试", "Body: "+resultGooglePayCreatBody.getBody().toString());
                        // "00000" is the server's success code here and in the other server calls.
                        if ("00000".equals(resultGooglePayCreatBody.getHead().getResponseCode())) {
                            JsonObject message = resultGooglePayCreatBody.getBody().getProduct();
                            String orderId = resultGooglePayCreatBody.getBody().getOrderId();
                            LogUtils.debug(TAG+" GP测试", "orderId: "+orderId);
                            LogUtils.debug(TAG+" GP测试", "开始支付 ");
                            googlePay(message, orderId);
                        } else {
                            payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_fail","string")), "googlePayInit ResponseCode = "+ resultGooglePayCreatBody.getHead().getResponseCode() +"  "+resultGooglePayCreatBody.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug(TAG+" GP测试", "throwable: "+e.getMessage());
                        payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_fail","string")), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private SkuDetails currentSkuDetails= null;
    /**
     * 执行支付
     * @param message
     * @param ordId
     */
    private void googlePay(JsonObject message, String ordId) {
        // String.valueOf on a JSON string yields its quoted form, for example "abc" with quotes,
        // so the quotes are stripped. A missing productId yields the text "null".
        String sku = String.valueOf(message.get("productId")).replace("\"", "");
        LogUtils.debug(TAG+" GP支付", "sku: "+sku);
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        final SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                (billingResult, list) -> {
                    LogUtils.info(TAG, "支付回调onSkuDetailsResponse billingResult:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (SkuDetails skuDetail : list) {
                            LogUtils.info(TAG, "消费 " + skuDetail.getTitle());

                            final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetail)
                                    .setObfuscatedAccountId(SdkConfig.obfuscatedAccountId)
                                    .setObfuscatedProfileId(ordId)
                                    .build();
                            // This call returns once the billing UI is launched. The purchase
                            // outcome arrives later in onPurchasesUpdated. A code of 0 (OK) is
                            // recorded as a successful checkout start.
                            int responeCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                            final String productId = skuDetail.getSku();
                            final String productName = skuDetail.getTitle();
                            final String productType = skuDetail.getType();
                            final String currency = skuDetail.getPriceCurrencyCode();
                            final String goodsDetail = skuDetail.getDescription();
                            final String goodsName = skuDetail.getTitle();
                            final int amount = 1;
                            final boolean result = (responeCode == 0);
                            @SuppressLint("SimpleDateFormat") final String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
                            // Prices come in micros. For example, 4990000 / 1000000f gives 4.99.
                            // Float division can carry rounding into the string.
                            final String priceCny = String.valueOf((skuDetail.getPriceAmountMicros()/1000000f));
                            // A failure in the analytics event is only logged, so it cannot stop
                            // the billing flow that has already started.
                            try {
                                SdkCommonActions.logInitiatedCheckout(productId, productName, productType, currency,
                                        goodsDetail, goodsName, amount, result, time, Double.parseDouble(priceCny));
                            }catch (Exception e){
                                LogUtils.error("发起结账事件报错");
                            }
                        }
                    } else {
                        payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_request_fail","string")), "googlePay ResponseCode = "+ billingResult.getResponseCode() +"  "+billingResult.getDebugMessage());
                    }
                });
    }

    /**
     * 支付失败
     */
    public void payFail(String errorCode, String errorLog) {
        // 回调
        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onFail(errorCode);
        }
        // 结束圈圈
        loadingDialog.dismiss();
        if (!errorLog.isEmpty()) {
            activity.runOnUiThread(() -> showErrorTips(errorLog));
        }
        // The connection is ended so the next pay() starts with a new client.
        if (billingClient!=null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private void showErrorTips(String errorLog) {
        errorTipsDialog = new ErrorTipsDialog(activity, errorLog);
        errorTipsDialog.show();
    }

    /**
     * Consume results are handled by the lambda given to consumeAsync, not here.
     */
    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
    }

    /**
     * 消耗商品
     *
     * @param purchase
     */
    public void consumePurchase(Purchase purchase) {
        LogUtils.debug(TAG, " Pay consumePurchase 开始消费: " +purchase.getOrderId());
        // Consuming by token finalizes a one-time product and makes it purchasable again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams,
                (billingResult, s) -> {
                    LogUtils.debug(TAG, " Pay consumeAsync: " + billingResult.getResponseCode());
                    // Product details are queried only after a successful consume. They supply the
                    // price and currency for tracking.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        final SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                        skuDetailsParamsBuilder.setSkusList(purchase.getSkus()).setType(BillingClient.SkuType.INAPP);
                        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                                (billingResult1, list) -> {
                                    LogUtils.info(TAG, "支付回调onSkuDetailsResponse billingResult:" + billingResult1.getResponseCode() + "  " + billingResult1.getDebugMessage());
                                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (SkuDetails skuDetail : list) {
                                            LogUtils.info(TAG, "消费 " + skuDetail.getTitle());
                                            final String currency = skuDetail.getPriceCurrencyCode();
                                            final String priceCny = String.valueOf((skuDetail.getPriceAmountMicros()/1000000f));
                                            // The order matters: tracking, then reporting, then
                                            // the server call. An exception in either report skips
                                            // sendToServer for that item. sendToServer runs once
                                            // per returned product detail.
                                            try {
                                                AdjustUtils.trackRecharge(Double.parseDouble(priceCny), currency);
                                                LoginReporter.reportPurchase(paymentInfo,priceCny,currency);
                                                sendToServer(purchase);
                                            }catch (Exception e){
                                                LogUtils.error("购物事件报错");
                                            }
                                        }
                                    }
                                    // The client is ended whatever the query result. sendToServer
                                    // needs only the purchase, not billing.
                                    if (billingClient!=null) {
                                        billingClient.endConnection();
                                        billingClient = null;
                                    }
                                });
                    } else {
                        payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_fail","string")), "consumePurchase ResponseCode = "+ billingResult.getResponseCode() +"  "+billingResult.getDebugMessage());
                    }
                });
    }

    /**
     * 结算成功 发送凭证给服务器、同时关闭圈圈并且回调支付结果
     */
    private void sendToServer(Purchase purchase) {
        // Only the first product id of the purchase is sent. The profile id holds the server order
        // id set when the flow was launched.
        RetrofitUtils.getInstance().googleConsume(RequestParamsFactory.getInstance().buildGoogleConsumeParams(purchase.getSkus().get(0),
                purchase.getPurchaseToken(), purchase.getPackageName(),
                purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                purchase.getAccountIdentifiers().getObfuscatedAccountId()),
                new Observer<ResultContent<ReqGoogleConsumeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ReqGoogleConsumeBody> resultGoogleConsumeBodyResultContent) {
                if (resultGoogleConsumeBodyResultContent.getHead().getResponseCode().equals("00000")) {
                    LogUtils.debug(TAG, " Pay Success " + resultGoogleConsumeBodyResultContent.getBody());
                    if (SdkCommonActions.payCallback != null) {
                        SdkCommonActions.payCallback.onSuccess(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_success","string")));
                    }
                    // 结束圈圈
                    loadingDialog.dismiss();
                } else {
                    payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_fail","string")), "sendToServer ResponseCode = "+ resultGoogleConsumeBodyResultContent.getHead().getResponseCode() +"  "+resultGoogleConsumeBodyResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                payFail(ResourceUtils.getString2(ResourceUtils.getResourceId("pay_fail","string")), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询是否补单
     */
    private void queryHistory() {
        LogUtils.debug(TAG, " Pay 补单消耗 ");
        // This synchronous query returns every owned one-time purchase, not just the current one,
        // and each of them is consumed and sent.
        Purchase.PurchasesResult response = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        for (int i = 0; i < response.getPurchasesList().size(); i++) {
            Purchase purchase = response.getPurchasesList().get(i);
            LogUtils.debug(TAG, " Pay queryHistory 补单:" + purchase.getOrderId());
            consumePurchase(purchase);
        }
    }

    public void onResume(Activity activity) {
    }

    /**
     * 检查支付类型
     */
    private void checkPayType () {
        RetrofitUtils.getInstance().checkPayType(RequestParamsFactory.getInstance().buildCheckPayTypeParams(),
                new Observer<ResultContent<ResultCheckPayTypeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckPayTypeBody> resultContent) {
                LogUtils.info(TAG, "checkPayType resultContent: "+resultContent.toString());
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    String url = resultContent.getBody().getAddress();
                    // A missing or empty address means Google Play billing is used. A failure code
                    // or a network error also falls back to Google Play billing.
                    if (url == null || url.isEmpty()) {
                        initialize();
                    } else {
                        LogUtils.info(TAG, "checkPayType web pay");
                        // 结束圈圈
                        loadingDialog.dismiss();
                        Intent i = WebPayActivity.newIntent(activity, paymentInfo,url);
                        activity.startActivity(i);
                    }
                } else {
                    initialize();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug(TAG, "checkPayType throwable: "+e.getMessage());
                initialize();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
