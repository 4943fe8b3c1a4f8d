package com.talvemex.fqgamesdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.SdkBootstrap;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.talvemex.fqgamesdk.view.PayOutTipsDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebPayActivity extends BaseActivity {

    private Button closeButton;
    private WebView webView;
    private PaymentInfo paymentInfo;
    private LoadingDialog loadingDialog;
    private String payUrl;
    private boolean isSpecialPackage = false;
    private boolean payPageReached = false;//标记当前是否到达支付页面

    public static Intent newIntent(Activity activity, PaymentInfo paymentInfo, String paymentAddress) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        intent.putExtra("paymentAddress", paymentAddress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppContextUtils.getResourceId("fragment_web_pay", "layout"));
        closeButton = findViewById(AppContextUtils.getViewId("close_btn"));
        webView = findViewById(AppContextUtils.getViewId("pay_wv"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        payUrl = getIntent().getStringExtra("paymentAddress");

        validateRequiredFields();

        closeButton.setOnClickListener(v -> {
            showExitTips();
        });

        buildPayUrl();

        setupWebView();

        isSpecialPackage = getPackageName().equals("com.funqueue.android.wyqdb");

        SdkBootstrap.init(this);
    }

    private void buildPayUrl() {
        String deviceId;
        if (SdkConfig.deviceId.isEmpty()) {
            deviceId = SdkConfig.defaultDeviceId;
        } else {
            deviceId = SdkConfig.deviceId;
        }
        payUrl = payUrl +
                "?adId=" + SdkConfig.adId +
                "&uid=" + SdkConfig.uid +
                "&roleId=" + paymentInfo.getRoleId() +
                "&roleName=" + paymentInfo.getRoleName() +
                "&serverId=" + paymentInfo.getServerId() +
                "&cpBillNo=" + paymentInfo.getCpBillNo() +
                "&orderAmount=" + paymentInfo.getOrderAmount() +
                "&subject=" + paymentInfo.getSubject() +
                "&imei=" + deviceId;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.loadUrl(payUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("p/ok.html")) {
                    payPageReached = true;
                }
                String returnGame = AppContextUtils.getString2(AppContextUtils.getResourceId("return_game", "string"));
                if (url.contains(returnGame) || url.contains(returnGame.toLowerCase())) {
                    handlePayReturn();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    private void validateRequiredFields() {
        boolean allFilled = true;

        if (TextUtils.isEmpty(paymentInfo.getCpBillNo())) {
            allFilled = false;
        }

        if (TextUtils.isEmpty(paymentInfo.getOrderAmount())) {
            allFilled = false;
        }

        if (TextUtils.isEmpty(paymentInfo.getUid())) {
            allFilled = false;
        }

        if (!allFilled) {
            showToast(AppContextUtils.getString2(AppContextUtils.getResourceId("fill_in_completely", "string")));
            onPayFail(AppContextUtils.getString2(AppContextUtils.getResourceId("fill_in_completely", "string")));
            finish();
        }
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void onPaySuccess() {
        String successMsg = AppContextUtils.getString2(AppContextUtils.getResourceId("pay_success", "string"));
        ToastUtils.show(successMsg);

        //支付埋点
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String payTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        String price = paymentInfo.getOrderAmount();
        String packageName = getPackageName();
        String currency = "USD";
        SdkCommonActions.logPurchase(paymentInfo.getProductCode(), paymentInfo.getSubject(), "", currency, paymentInfo.getSubject(), "",
                payTime, Double.parseDouble(price), packageName, paymentInfo.getSubject(), paymentInfo.getProductCode(),
                "", "");

        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onSuccess(successMsg);
        }
        finish();
    }

    public void onPayFail(String errorMsg) {
        ToastUtils.show(errorMsg);

        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onFail(errorMsg);
        }
        finish();
    }

    public void showExitTips() {
        new PayOutTipsDialog(WebPayActivity.this, this::handlePayReturn).show();
    }

    private void handlePayReturn() {
        if (payPageReached) {//到达支付界面——检测支付结果
            if (isSpecialPackage) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                checkPayResult2();
            } else {
                onPaySuccess();
            }
        } else {//未到达支付界面——直接关闭窗口
            onPayFail("user cancel pay");
        }
    }

    private void checkPayResult2() {
        RetrofitUtils.getInstance().checkPayResult(RequestParamsFactory.getInstance()
                .checkPayResultParams(paymentInfo.getCpBillNo()), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                handleCheckResult((ResultContent<ResultCheckPayResultBody>) o);
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                LogUtils.error("WebActivity", "checkPayResult throwable: " + e.getMessage());
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleCheckResult(ResultContent<ResultCheckPayResultBody> resultContent) {
        LogUtils.error("WebActivity", "checkPayResult resultContent: " + resultContent.toString());
        if ("00000".equals(resultContent.getHead().getResponseCode())) {
            String status = resultContent.getBody().getStatus();
            String orderAmount = resultContent.getBody().getOrderAmount();
            if (status.equals("1")) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (orderAmount.equals(paymentInfo.getOrderAmount())) {
                    LogUtils.info("WebActivity", "pay success");
                    onPaySuccess();
                } else {
                    LogUtils.error("WebActivity", "pay fail:order amount different");
                    onPayFail(AppContextUtils.getString2(AppContextUtils.getResourceId("pay_error_tips", "string")));
                }
            } else {
                LogUtils.info("WebActivity", "keep checking");
                Handler handler = new Handler();
                handler.postDelayed(() -> runOnUiThread(() -> checkPayResult2()), 5 * 1000);
            }
        } else {
            LogUtils.error("WebActivity", "checkPayResult fail: code = " + resultContent.getHead().getResponseCode());
            LogUtils.error("WebActivity", "checkPayResult fail: msg = " + resultContent.getHead().getResponseMsg());
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
