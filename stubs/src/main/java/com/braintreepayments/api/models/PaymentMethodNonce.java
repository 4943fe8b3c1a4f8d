// Stand-in for Braintree: a one-time reference to an approved payment method.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    private final String nonce;
    private final String description;

    protected PaymentMethodNonce(String nonce, String description) {
        this.nonce = nonce;
        this.description = description;
    }

    public String getNonce() {
        return nonce;
    }

    public String getDescription() {
        return description;
    }
}
