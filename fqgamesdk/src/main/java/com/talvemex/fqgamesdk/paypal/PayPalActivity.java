/*
 * Runs a PayPal checkout screen for one order passed in through the intent. onCreate checks the
 * order, wires a PayPalPresenter to a PayPalDataSource and asks the server for a PayPal order. The
 * presenter answers through startPayPalPayment, which opens the Braintree PayPal flow, and the
 * nonce it returns goes back through the presenter to settle the payment. The paths shown end in
 * onPaySuccess or onPayFailed, which report to the shared SdkCommonActions.payCallback, close the
 * loading dialog and finish the screen.
 */
package com.talvemex.fqgamesdk.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.utils.ActivityHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;

public class PayPalActivity extends BaseActivity implements PayPalContract.PayPalView {
    private static final String TAG = "PayPalActivity";
    private PayPalContract.PayPalPresenterContract presenter;
    /**
     * Builds the launch intent; the order travels as the parcelable extra "paymentInfo", which
     * onCreate reads back under the same key.
     */
    public static Intent createIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayPalActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        return intent;
    }
    private PaymentInfo paymentInfo;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_pay_pal", "layout"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        // On incomplete data the screen has already reported failure and called finish, so nothing
        // else is set up.
        if (!validatePaymentInfo()) {
            return;
        }
        PayPalDataSource model = new PayPalDataSource();
        // The presenter's constructor calls attachPresenter on this view, and that is how the
        // presenter field gets set; this local variable is a separate reference to the same
        // object.
        PayPalContract.PayPalPresenterContract presenter = new PayPalPresenter(
                this, model);
        presenter.start();

        // The dialog stays up through both server calls and the PayPal flow, and is dismissed only
        // in onPaySuccess or onPayFailed.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        presenter.requestPayPalOrder(paymentInfo);
        ActivityHelper.initActivity(this);
    }

    // Reports a failure and closes the screen when the order data is incomplete.
    private boolean validatePaymentInfo() {
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank bill number, amount or
        // uid fails. loadingDialog is still null here, so onPayFailed skips the dismiss.
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())) {
            showToast(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            onPayFailed(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            finish();
            return false;
        }
        return true;
    }

    public void setPresenter(PayPalContract.PayPalPresenterContract presenterContract) {
        this.presenter = presenterContract;
    }

    @Override
    public void startPayPalPayment(ResultPayPalInit payPalInit) {
        try {
            // The client token comes from the server's init response; if Braintree rejects it,
            // newInstance throws InvalidArgumentException, which the catch below turns into a
            // failure.
            BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(this, payPalInit.getBraintreeToken());
            braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    LogUtils.i(TAG, "onPaymentMethodNonceCreated: " + paymentMethodNonce.getDescription());
                    LogUtils.i(TAG, "onPaymentMethodNonceCreated: " + paymentMethodNonce.getNonce());
                    // Pairs the PayPal nonce with the server's order id; the presenter adds the
                    // payer uid and posts them to complete the charge.
                    presenter.payWithNonce(paymentMethodNonce.getNonce(), payPalInit.getOrderId());
                }
            });
            braintreeFragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    LogUtils.i(TAG, "onCancel: " + requestCode);
                    // A user cancel goes down the same failure path, so the caller's onFail
                    // receives "user cancel pay".
                    onPayFailed("user cancel pay");
                }
            });
            braintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {
                    error.printStackTrace();
                    LogUtils.i(TAG, "onError: " + error);
                    onPayFailed("other pay failed");
                }
            });
            // Charges the order's amount string as given, in USD, as a one-time payment with the
            // "sale" intent.
            PayPal.requestOneTimePayment(braintreeFragment, new PayPalRequest(paymentInfo.getOrderAmount())
                    .currencyCode("USD").intent("sale"));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onPayFailed("other pay failed");
        }
    }

    @Override
    public String getPayerUid() {
        // Returns an empty uid rather than null when no order was read.
        if (paymentInfo != null) {
            return paymentInfo.getUid();
        } else {
            return "";
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onPaySuccess() {
        final String msg = AppUtils.getString(AppUtils.getResourceId("pay_success", "string"));
        ToastUtils.show(msg);
        // payCallback is a static shared field that may be unset, in which case the report is
        // skipped.
        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onSuccess(msg);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onPayFailed(String msg) {
        ToastUtils.show(msg);
        if (SdkCommonActions.payCallback != null) {
            SdkCommonActions.payCallback.onFail(msg);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so the screen cannot be left mid-payment; it closes through the
        // success or failure paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void attachPresenter(Object presenter) {
        // The cast throws ClassCastException if an object that is not a PayPal presenter is
        // attached.
        setPresenter((PayPalContract.PayPalPresenterContract) presenter);
    }
}
