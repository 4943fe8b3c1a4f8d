package com.talvemex.fqgamesdk.googleutils;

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
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayTypeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTracker;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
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
 * Registered as the BillingClient's purchase listener in initialize, so purchase results for that
 * client arrive in onPurchasesUpdated.
 */
public class GooglePayUtils implements  ConsumeResponseListener, PurchasesUpdatedListener {
    private static final String TAG = "FQSDK_LOG";
    public static int ACTIVITY_RESULT_PAUCHASE = 10001;
    /**
     * Created by getInstance on its first call and then reused, so the fields below carry state
     * from one payment to the next.
     */
    private static GooglePayUtils instance ;
    private BillingClient billingClient;
    /**
     * Static and overwritten by each pay call, so later callbacks, including the purchase report,
     * read whichever payment was set last.
     */
    private static PaymentInfo paymentInfo;
    private Activity activity;
    private LoadingDialog loadingDialog;
    private ErrorTipsDialog errorTipsDialog ;
    public static GooglePayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePayUtils();
        }
        return instance;
    }
    private static boolean isSetupSucess = false;
    private static boolean isPaymentInfoComplete = true;

    /**
     * Creates and shows the loading dialog before validation so that payFail, which dismisses it,
     * works on any later failure. The activity is kept for the dialogs, the billing client and the
     * web payment page.
     */
    public void pay(Activity activity, PaymentInfo mPaymentInfo) {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        paymentInfo = mPaymentInfo;
        this.activity = activity;

        if(isPaymentInfoComplete()){
            checkPayType();
        }
    }
    /**
     * Builds a new client bound to the stored activity, with pending purchases enabled. A
     * successful setup moves on to order creation, while a setup error or a later service
     * disconnect is reported through payFail, which also ends and clears the client.
     */
    public void initialize() {
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            //服务连接后调用
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.i(TAG, "getResponseCode: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //支付初始化
                    googlePayInit();
                } else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail","string")),"initialize ResponseCode = "+ billingResult.getResponseCode() +"  "+billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail","string")),"Billing Service Disconnected");
            }
        });
    }

    /**
     * Requires a non-empty bill number, amount and uid. If any is missing, it shows a toast and
     * reports failure with empty error tips, so no error dialog appears and the server is never
     * contacted.
     */
    private boolean isPaymentInfoComplete(){
        if(TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())) {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("fill_in_completely","string")));
            payFail(AppUtils.getString(AppUtils.getResourceId("fill_in_completely","string")),"");
            return false;
        }
        return true;
    }

    /**
     * Asks the server to create the order, and only response code 00000 proceeds by passing the
     * returned product JSON and order id to googlePay. Any other code, or a network error, is
     * reported as a failure with the server's code and message as the tips.
     */
    private void googlePayInit() {
        RetrofitUtils.getInstance().googleCreatePay(RequestBuilder.getInstance().buildGooglePayRequest(paymentInfo), new Observer<ResultContent<ResultGooglePayCreatBody>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResultContent<ResultGooglePayCreatBody> resultGooglePayCreatBody) {
                LogUtils.i(TAG + " GP测试", "resultGooglePayCreatBody: " + resultGooglePayCreatBody.toString());
                LogUtils.i(TAG + " GP测试", "Body: " + resultGooglePayCreatBody.getBody().toString());
                if("00000".equals(resultGooglePayCreatBody.getHead().getResponseCode())){
                    JsonObject product = resultGooglePayCreatBody.getBody().getProduct();
                    String orderId = resultGooglePayCreatBody.getBody().getOrderId();
                    LogUtils.i(TAG + " GP测试", "orderId: " + orderId);
                    LogUtils.i(TAG + " GP测试", "开始支付 ");
                    googlePay(product,orderId);
                }else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail","string")),"googlePayInit ResponseCode = "+ resultGooglePayCreatBody.getHead().getResponseCode() +"  "+resultGooglePayCreatBody.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG + " GP测试", "throwable: "+ e.getMessage());
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail","string")),e.getMessage());
            }

            @Override
            public void onComplete() {}
        });
    }

    private SkuDetails currentSkuDetails = null;
    /**
     * GooglePay
     */
    private void googlePay(JsonObject jsonObject,String ordId) {
        //根据返回jsonObject 进行支付
        String s = String.valueOf(jsonObject.get("productId"));
        // Converting a JSON string element to text keeps its quotes, so they are stripped here;
        // for example, an element printed as "abc" becomes abc.
        String sku = s.replace("\"","");
        LogUtils.i(TAG+" GP支付", "sku: " + sku);
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The query asks for just this one SKU, as an in-app product type.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        LogUtils.d(TAG,"支付回调onSkuDetailsResponse billingResult:" + billingResult.getResponseCode()+"  "+billingResult.getDebugMessage());
                        // Process the result.

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                            for(SkuDetails skuDetails : skuDetailsList) {
                                LogUtils.d(TAG,"消费 " + skuDetails.getTitle());

                                // The account id is the SDK uid and the profile id is the server
                                // order id. Both come back on the Purchase, and sendToServer
                                // forwards them, which ties the Play purchase to the server order.
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                        .setObfuscatedAccountId(SdkConfig.uid)
                                        .setObfuscatedProfileId(ordId)
                                        .build();

                                int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                                String productId = skuDetails.getSku();
                                String productName = skuDetails.getTitle();
                                String productType = skuDetails.getType();
                                String currency = skuDetails.getPriceCurrencyCode();
                                String goodsDetail = skuDetails.getDescription();
                                String goodsName = skuDetails.getTitle();
                                // The checkout event is logged whether or not the flow launched,
                                // and this flag records which happened.
                                boolean flowLaunched = responseCode == BillingClient.BillingResponseCode.OK;
                                String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
                                // Price micros are divided by one million as a float, so 4990000
                                // micros becomes 4.99, and the text is then parsed back to a
                                // double for the event. Any exception in that reporting is only
                                // logged and does not stop the payment.
                                String price = String.valueOf(skuDetails.getPriceAmountMicros()/1000000f);
                                try{
                                    SdkCommonActions.logInitiatedCheckout(productId,productName,productType,currency,goodsDetail,goodsName,1,flowLaunched, time, Double.parseDouble(price));
                                }catch (Exception e){
                                    LogUtils.e("发起结账事件报错");
                                }


                            }
                        }else {
                            payFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail","string")),"googlePay ResponseCode = "+ billingResult.getResponseCode() +"  "+billingResult.getDebugMessage());
                        }
                    }
                });

    }

    /**
     * Tells the game first, then dismisses the loading dialog, shows a dialog only when errorTips
     * is non-empty, and ends the billing connection so a later pay starts from a new client. It
     * expects pay to have already set the dialog and the activity.
     */
    public void payFail(String msg, String errorTips){
        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onFail(msg);
        }
        loadingDialog.dismiss();
        if(!TextUtils.isEmpty(errorTips)){
            // The dialog is created on the activity's UI thread because payFail is called from
            // billing and network callbacks.
            activity.runOnUiThread(()-> showErrorTips(errorTips));
        }
        if(billingClient != null){
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private void showErrorTips(String errorTips) {
        errorTipsDialog = new ErrorTipsDialog(activity,errorTips);
        errorTipsDialog.show();
    }

    /**
     * 消耗凭证回调
     */
    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {


    }

    /**
     * 支付结果回调
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // OK means the list holds completed purchases, and each one is consumed here.
        // ITEM_ALREADY_OWNED means an earlier purchase is still unconsumed, so owned items are
        // looked up and consumed. Other codes, including user cancellation, fail without an error
        // dialog.
        LogUtils.i(TAG+" GP", "onPurchasesUpdated " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                consumePurchase(purchase);
            }
        } else if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            queryHistory();
        } else {
            payFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail","string")),"");
        }
    }

    /**
     * 提交 Purchase对象
     */
    public void consumePurchase(Purchase purchase) {
        // Consuming the token lets the same product be bought again. Only after a successful
        // consume are the SKU details fetched for price and currency, followed by tracking and the
        // server report; a failed consume goes to payFail.
        LogUtils.i(TAG, " Pay consumePurchase 开始消费: " + purchase.getOrderId());
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                LogUtils.i(TAG, " Pay consumeAsync: " + billingResult.getResponseCode());
                //支付成功
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(purchase.getSkus()).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    LogUtils.d(TAG,"支付回调onSkuDetailsResponse billingResult:" + billingResult.getResponseCode()+"  "+billingResult.getDebugMessage());
                                    // Process the result.

                                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for(SkuDetails skuDetails : skuDetailsList) {
                                            LogUtils.d(TAG,"消费 " + skuDetails.getTitle());

                                            String currency = skuDetails.getPriceCurrencyCode();
                                            String price = String.valueOf(skuDetails.getPriceAmountMicros()/1000000f);
                                            // A tracking or parsing exception here is caught and
                                            // logged, and because sendToServer sits in the same
                                            // block, it is then skipped for that SKU.
                                            try{
                                                AdjustUtils.trackRecharge(Double.parseDouble(price),currency);
                                                LoginTracker.reportPurchase(paymentInfo,price,currency);
                                                sendToServer(purchase);
                                            }catch (Exception e){
                                                LogUtils.e("购物事件报错");
                                            }
                                        }
                                    }

                                    // The connection is closed once the details arrive, whatever
                                    // their result, so the next payment builds a new client in
                                    // initialize.
                                    if(billingClient != null){
                                        billingClient.endConnection();
                                        billingClient = null;
                                    }
                                }
                            });
                } else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail","string")),"consumePurchase ResponseCode = "+ billingResult.getResponseCode() +"  "+billingResult.getDebugMessage());
                }
            }
        });
    }

    //上传服务器
    private void sendToServer(Purchase purchase){
        // Sends the first SKU, the purchase token, the package name, and the order and account ids
        // set at launch. Response code 00000 signals success to the game and closes the loading
        // dialog, while any other code or an error goes to payFail.
        RetrofitUtils.getInstance().googleConsume(RequestBuilder.getInstance().buildGoogleConsumeRequest(
                purchase.getSkus().get(0),purchase.getPurchaseToken(),purchase.getPackageName(),
                purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                purchase.getAccountIdentifiers().getObfuscatedAccountId()), new Observer<ResultContent<ReqGoogleConsumeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResultContent<ReqGoogleConsumeBody> resultLoginBodyResultContent) {
                if(resultLoginBodyResultContent.getHead().getResponseCode().equals("00000")){
                    LogUtils.i(TAG, " Pay Success " + resultLoginBodyResultContent.getBody());
                    if (SdkCommonActions.payCallback != null) {
                        SdkCommonActions.payCallback.onSuccess(AppUtils.getString(AppUtils.getResourceId("pay_success","string")));
                    }
                    loadingDialog.dismiss();
                }else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail","string")),"sendToServer ResponseCode = "+ resultLoginBodyResultContent.getHead().getResponseCode() +"  "+resultLoginBodyResultContent.getHead().getResponseMsg());
                }


            }

            @Override
            public void onError(Throwable e) {
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail","string")),e.getMessage());
            }

            @Override
            public void onComplete() {}
        });
    }
    //补单
    private void queryHistory() {
        LogUtils.i(TAG, " Pay 补单消耗 ");

        // Synchronously lists the in-app purchases that the store still holds and passes each one
        // through consumePurchase, so an already owned item is consumed and reported the same way
        // a fresh purchase would be.
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);


        for (int i = 0; i < queryPurchase.getPurchasesList().size(); i++) {
            Purchase purchase = queryPurchase.getPurchasesList().get(i);
            LogUtils.i(TAG, " Pay queryHistory 补单:" + purchase.getOrderId());
            consumePurchase(purchase);
        }
    }

    public void onResume(Activity activity) {
    }

    /**
     * Asks the server for a payment route. A non-empty address switches to the web payment page
     * with the payment info, while an empty or null address, a code other than 00000, or a request
     * error falls back to Google Play Billing.
     */
    private void checkPayType(){
        RetrofitUtils.getInstance().checkPayType(RequestBuilder.getInstance().buildCheckPayTypeRequest(), new Observer<ResultContent<ResultCheckPayTypeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResultContent<ResultCheckPayTypeBody> resultContent) {
                LogUtils.d(TAG, "checkPayType resultContent: "+ resultContent.toString());
                if("00000".equals(resultContent.getHead().getResponseCode())){
                    String address = resultContent.getBody().getAddress();
                    if(address == null || address.isEmpty()){
                        initialize();
                    }else {
                        LogUtils.d(TAG, "checkPayType web pay");
                        // The loading dialog is closed before the web payment activity starts, and
                        // that activity receives the current activity, the payment info and the
                        // address.
                        loadingDialog.dismiss();
                        Intent intent = WebPayActivity.createIntent(activity,paymentInfo,address);
                        activity.startActivity(intent);
                    }
                }else {
                    initialize();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "checkPayType throwable: "+ e.getMessage());
                initialize();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
