/*
 * Drives the two-step PayPal payment between the view and the model. requestPayPalOrder fetches
 * the Braintree setup from the server and, on success, hands it to the view to open PayPal. The
 * view later calls payWithNonce with the nonce, which is posted with the order id and payer uid.
 * Both responses are judged by the head response code, and any other code or a transport error
 * ends in view.onPayFailed.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PayPalPresenter implements PayPalContract.PayPalPresenterContract {
    private static final String TAG = "PayPalPresenter";
    private PayPalContract.PayPalView view;
    private PayPalContract.PayPalModel model;

    public PayPalPresenter(PayPalContract.PayPalView view, PayPalContract.PayPalModel model) {
        this.view = view;
        this.model = model;
        // Registers itself with the view during construction, so the view can call payWithNonce
        // once PayPal returns a nonce.
        view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestPayPalOrder(PaymentInfo paymentInfo) {
        model.requestPayPalOrder(paymentInfo, new Observer<ResultContent<ResultPayPalInit>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultPayPalInit> content) {
                LogUtils.i(TAG, "payPalInit onNext: " + new Gson().toJson(content));
                // Only the response code "00000" counts as success; any other code passes the
                // server's response message to the view as the failure text.
                if ("00000".equals(content.getHead().getResponseCode())) {
                    view.startPayPalPayment(content.getBody());
                } else {
                    view.onPayFailed(content.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Network or parsing errors give the fixed text "other pay failed" instead of a
                // server message.
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payWithNonce(String nonce, String orderId) {
        // The uid is read from the view when the payment is sent, and is "" if the view holds no
        // order.
        model.requestPayPalPay(nonce, orderId, view.getPayerUid(), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> content) {
                LogUtils.i(TAG, "payPalPay onNext: " + new Gson().toJson(content));
                if ("00000".equals(content.getHead().getResponseCode())) {
                    // A success code here closes the screen through the view's success path, which
                    // also notifies the caller's callback.
                    view.onPaySuccess();
                } else {
                    view.onPayFailed(content.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
