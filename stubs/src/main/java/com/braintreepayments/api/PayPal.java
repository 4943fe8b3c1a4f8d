// Stand-in for Braintree's PayPal flow: no PayPal page opens and nothing is charged. The buyer
// cancels (BraintreeCancelListener) unless a test sets PayPal.paid; a malformed amount is an error.
// Listeners are called on the main thread.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PayPal {
    /** Test switch, default unpaid: when true the buyer approves the payment. Set by tests only. */
    public static boolean paid = false;

    private static final int PAYPAL_REQUEST_CODE = 13591;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        boolean approved = paid;
        new Handler(Looper.getMainLooper()).post(() -> {
            Exception error = checkAmount(request.getAmount());
            for (BraintreeListener listener : fragment.listeners) {
                if (error != null && listener instanceof BraintreeErrorListener) {
                    ((BraintreeErrorListener) listener).onError(error);
                } else if (error == null && !approved && listener instanceof BraintreeCancelListener) {
                    ((BraintreeCancelListener) listener).onCancel(PAYPAL_REQUEST_CODE);
                } else if (error == null && approved && listener instanceof PaymentMethodNonceCreatedListener) {
                    ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce(fragment, request));
                }
            }
        });
    }

    private static Exception checkAmount(String amount) {
        boolean valid;
        try {
            valid = amount != null && new BigDecimal(amount).signum() > 0;
        } catch (NumberFormatException e) {
            valid = false;
        }
        return valid ? null : new InvalidArgumentException("Amount is invalid: " + amount);
    }

    /**
     * Braintree's nonce comes from its gateway; here it is a name-based UUID of the request fields
     * and the current time.
     */
    private static PaymentMethodNonce nonce(BraintreeFragment fragment, PayPalRequest request) {
        String seed = fragment.authorization + "|" + request.getAmount() + "|" + request.getCurrencyCode() + "|"
                + request.getIntent() + "|" + System.nanoTime();
        String nonce = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        String description = "PayPal " + request.getAmount() + " " + request.getCurrencyCode();
        return new PaymentMethodNonce(nonce, description) { };
    }
}
