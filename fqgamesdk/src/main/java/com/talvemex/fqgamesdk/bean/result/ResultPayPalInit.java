package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of the answer that creates a PayPal order.
 */
public class ResultPayPalInit {

    private String braintreeToken;

    private String orderId;

    public String getBraintreeToken() {
        return braintreeToken;
    }

    public String getOrderId() {
        return orderId;
    }
}
