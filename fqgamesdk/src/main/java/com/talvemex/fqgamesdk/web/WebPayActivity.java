/*
 * Shows a web checkout page for one order and reports the outcome to the game's pay callback.
 * onCreate reads the order and base address from the intent, appends the order as query parameters
 * and loads the page. The WebView client watches each navigation: it marks the order paid when a
 * completion page is reached and ends the flow when the return-to-game address appears. Leaving
 * through that address or the close dialog goes to onReturnFromPay, which reports success, reports
 * a cancel, or, for one package, polls the server every 5 s until it settles the order. Each
 * reported outcome ends with finish().
 */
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
import com.talvemex.fqgamesdk.utils.ActivityHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.talvemex.fqgamesdk.view.PayOutTipsDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebPayActivity extends BaseActivity {

    private Button closeButton;
    private WebView webView;
    private PaymentInfo paymentInfo;
    private String payUrl;
    private LoadingDialog loadingDialog;

    /**
     * Set by comparing the package name in onCreate; it switches onReturnFromPay from reporting
     * success at once to confirming the order with the server first.
     */
    private boolean isSpecialPackage = false;
    /**
     * Set once the web view navigates to a URL containing "p/ok.html" and never cleared, so any
     * later return counts as paid.
     */
    private boolean hasPaidFlag = false;

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static Intent createIntent(Activity activity, PaymentInfo paymentInfo, String payUrl) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        intent.putExtra("paymentAddress", payUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("fragment_web_pay", "layout"));
        closeButton = findViewById(AppUtils.getViewId("close_btn"));
        webView = findViewById(AppUtils.getViewId("pay_wv"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        payUrl = getIntent().getStringExtra("paymentAddress");
        // A missing bill number, amount or uid reports a failure through the pay callback and
        // finishes the activity.
        checkRequiredFields();

        closeButton.setOnClickListener(view -> showExitDialog());
        buildPayUrl();
        initWebView();

        isSpecialPackage = getPackageName().equals("com.example.android.game"); // 特殊处理

        ActivityHelper.setImmersive(this);
    }

    /**
     * 构建支付url
     */
    private void buildPayUrl() {
        // An empty SdkConfig.imei falls back to the default one.
        String imei = SdkConfig.imei.isEmpty() ? SdkConfig.defaultImei : SdkConfig.imei;
        // Parameters start with "?", so payUrl is expected to carry no query yet. Order fields are
        // encoded, while adId, uid and imei are appended as they are.
        payUrl += "?adId=" + SdkConfig.adId + "&uid=" + SdkConfig.uid + "&roleId=" + encodeParam(paymentInfo.getRoleId()) +
                "&roleName=" + encodeParam(paymentInfo.getRoleName()) + "&serverId=" + encodeParam(paymentInfo.getServerId()) +
                "&cpBillNo=" + encodeParam(paymentInfo.getCpBillNo()) + "&orderAmount=" + encodeParam(paymentInfo.getOrderAmount()) +
                "&subject=" + encodeParam(paymentInfo.getSubject()) + "&imei=" + imei;
    }

    /**
     * 对url参数进行编码
     */
    private static String encodeParam(Object value) {
        try {
            // URLEncoder writes spaces as "+", which the replace turns into "%20", so "Gold Pack"
            // becomes "Gold%20Pack"; a literal "+" is already "%2B" and stays untouched. A null
            // value becomes the text "null".
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 初始化webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript, script-opened windows and DOM storage are all turned on for the checkout
        // page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.loadUrl(payUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 判断是否支付完成
                if (url.contains("p/ok.html")) {
                    hasPaidFlag = true;
                }

                // 处理返回游戏逻辑
                String returnGameKey = AppUtils.getString(AppUtils.getResourceId("return_game", "string"));
                // The key comes from a string resource and matches either as written or
                // lower-cased; returning true keeps the web view from loading that address and
                // ends the flow instead.
                if (url.contains(returnGameKey) || url.contains(returnGameKey.toLowerCase())) {
                    onReturnFromPay();
                    return true;
                }

                // Every other address loads in the web view as usual.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void checkRequiredFields() {
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount()) ||
                TextUtils.isEmpty(paymentInfo.getUid())) {
            showToast(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            onPayFail(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            finish();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void onPaySuccess() {
        String successMsg = AppUtils.getString(AppUtils.getResourceId("pay_success", "string"));
        ToastUtils.show(successMsg);
        // The timestamp uses the default locale and time zone.
        String createTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
        // Logs the purchase in USD; orderAmount must parse as a double, or parseDouble throws
        // before the callback runs.
        SdkCommonActions.logPurchase(paymentInfo.getProductCode(), paymentInfo.getSubject(), "", "USD", paymentInfo.getSubject(), "",
                createTime, Double.parseDouble(paymentInfo.getOrderAmount()), getPackageName(), paymentInfo.getSubject(),
                paymentInfo.getProductCode(), "", "");
        // The pay callback is a static on SdkCommonActions and may be unset; the activity finishes
        // either way.
        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onSuccess(successMsg);
        }
        finish();
    }

    public void onPayFail(String msg) {
        ToastUtils.show(msg);
        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onFail(msg);
        }
        finish();
    }

    public void showExitDialog() {
        // Confirming the dialog leads to the same return path as the return-to-game address.
        new PayOutTipsDialog(this, this::onReturnFromPay).show();
    }

    /**
     * 支付完成点击按钮回到游戏
     */
    private void onReturnFromPay() {
        // There are three outcomes. Not paid reports "user cancel pay". Paid on the special
        // package shows a loading dialog and polls the server. Paid otherwise reports success at
        // once.
        if (hasPaidFlag) {
            if (isSpecialPackage) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                checkPayResult2();
            } else {
                onPaySuccess();
            }
        } else {
            onPayFail("user cancel pay");
        }
    }

    private void checkPayResult2() {
        // Asks the server for the order's status by its bill number; each answer either settles
        // the order or schedules another query.
        RetrofitUtils.getInstance().checkPayResult(RequestBuilder.getInstance().buildCheckPayResultRequest(paymentInfo.getCpBillNo()),
                new Observer<ResultContent<ResultCheckPayResultBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckPayResultBody> resultContent) {
                handleCheckResult(resultContent);
            }

            private void handleCheckResult(ResultContent<ResultCheckPayResultBody> resultContent) {
                LogUtils.e("WebActivity", "checkPayResult resultContent: " + resultContent.toString());
                // A head code other than "00000" dismisses the dialog and finishes without calling
                // the pay callback.
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    String status = resultContent.getBody().getStatus();
                    String orderAmount = resultContent.getBody().getOrderAmount();
                    // Status "1" ends polling. The amount the server reports must equal the
                    // order's amount as text, e.g. "0.99" against "0.99", or the order is reported
                    // as failed.
                    if (status.equals("1")) {
                        if (loadingDialog != null) loadingDialog.dismiss();

                        // 检查金额是否一致
                        if (orderAmount.equals(paymentInfo.getOrderAmount())) {
                            LogUtils.i("WebActivity", "pay success");
                            onPaySuccess();
                        } else {
                            LogUtils.e("WebActivity", "pay fail:order amount different");
                            onPayFail(AppUtils.getString(AppUtils.getResourceId("pay_error_tips", "string")));
                        }
                    } else {
                        // 订单未完成, 5秒后继续查询
                        LogUtils.i("WebActivity", "keep checking");
                        // Any other status queries again after 5000 ms, with no limit on the
                        // number of rounds.
                        new Handler().postDelayed(() -> runOnUiThread(() -> checkPayResult2()), 5000);
                    }
                } else {
                    LogUtils.e("WebActivity", "checkPayResult fail: code = " + resultContent.getHead().getResponseCode());
                    LogUtils.e("WebActivity", "checkPayResult fail: msg = " + resultContent.getHead().getResponseMsg());
                    if (loadingDialog != null) loadingDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error also finishes without calling the pay callback.
                if (loadingDialog != null) loadingDialog.dismiss();
                LogUtils.e("WebActivity", "checkPayResult throwable: " + e.getMessage());
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the page can be left only through the close button's
        // dialog, the return-to-game address or a reported outcome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
