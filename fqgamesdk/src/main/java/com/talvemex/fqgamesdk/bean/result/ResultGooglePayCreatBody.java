package com.talvemex.fqgamesdk.bean.result;

import com.google.gson.JsonObject;

/**
 * Body of the answer that creates a Google Play order; product holds the "productId" to buy.
 */
public class ResultGooglePayCreatBody {

    private JsonObject product;

    private String orderId;

    public JsonObject getProduct() {
        return product;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "ResultGooglePayCreatBody{product=" + product
                + ", orderId='" + orderId + '\''
                + '}';
    }
}
