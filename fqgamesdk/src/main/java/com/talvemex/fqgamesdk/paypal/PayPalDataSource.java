/*
 * Turns the presenter's two PayPal calls into network requests: each builds a request body with
 * RequestBuilder and hands it, with the caller's observer, to RetrofitUtils, so results arrive
 * only through that observer.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PayPalDataSource implements PayPalContract.PayPalModel {
    @Override
    public void requestPayPalOrder(PaymentInfo payInfo, Observer<ResultContent<ResultPayPalInit>> observer) {
        RetrofitUtils.getInstance().payPalOrder(
                RequestBuilder.getInstance().buildPayPalOrderRequest(payInfo),
                observer);
    }

    @Override
    public void requestPayPalPay(String nonce, String orderId, String uid, Observer<ResultContent<JSONObject>> observer) {
        // Sends the Braintree nonce with the server order id and the payer uid to settle the
        // payment.
        RetrofitUtils.getInstance().payPalPay(
                RequestBuilder.getInstance().buildPayPalPayRequest(nonce, orderId, uid),
                observer);
    }
}
