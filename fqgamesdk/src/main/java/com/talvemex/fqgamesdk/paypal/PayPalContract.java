package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * The PayPal checkout's view, presenter and model, as PayPalActivity, PayPalPresenter and
 * PayPalDataSource implement them.
 */
public interface PayPalContract {

    interface PayPalView {
        void startPayPalPayment(ResultPayPalInit payPalInit);

        String getPayerUid();

        void onPaySuccess();

        void onPayFailed(String msg);

        /**
         * The presenter registers itself here from its constructor; the view casts it to
         * PayPalPresenterContract.
         */
        void attachPresenter(Object presenter);
    }

    interface PayPalPresenterContract {
        void start();

        void requestPayPalOrder(PaymentInfo paymentInfo);

        void payWithNonce(String nonce, String orderId);
    }

    interface PayPalModel {
        void requestPayPalOrder(PaymentInfo payInfo, Observer<ResultContent<ResultPayPalInit>> observer);

        void requestPayPalPay(String nonce, String orderId, String uid, Observer<ResultContent<JSONObject>> observer);
    }
}
