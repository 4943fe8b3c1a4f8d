package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that settles a PayPal order with the Braintree nonce.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqPayPalPayBody {

    private String nonce;

    private String orderId;

    private String uid;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
