package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that reports a Huawei purchase for checking.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqHuaweiPayBody {

    private String signData;

    private String productId;

    private String cpBillNo;

    private String uid;

    public ReqHuaweiPayBody(String signData, String productId, String cpBillNo, String uid) {
        this.signData = signData;
        this.productId = productId;
        this.cpBillNo = cpBillNo;
        this.uid = uid;
    }
}
