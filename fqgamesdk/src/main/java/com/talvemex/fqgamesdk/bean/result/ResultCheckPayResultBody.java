/*
 * A read-only holder that deserialization fills from the pay result answer. Both values stay
 * strings, so status is compared as text.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of the pay result answer; status "1" means paid.
 */
public class ResultCheckPayResultBody {

    private String status;

    private String orderAmount;

    public String getStatus() {
        return status;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    @Override
    public String toString() {
        // A field missing from the answer stays null and prints here as status='null'.
        return "ResultCheckPayResultBody{status='" + status + '\''
                + ", orderAmount='" + orderAmount + '\''
                + '}';
    }
}
