package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the Google Play consume request; also the body type of its answer.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqGoogleConsumeBody {

    private String uid;

    private String orderId;

    private String productId;

    private String packageName;

    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ReqGoogleConsumeBody{uid='" + uid + '\''
                + ", orderId='" + orderId + '\''
                + ", productId='" + productId + '\''
                + ", packageName='" + packageName + '\''
                + ", token='" + token + '\''
                + '}';
    }
}
