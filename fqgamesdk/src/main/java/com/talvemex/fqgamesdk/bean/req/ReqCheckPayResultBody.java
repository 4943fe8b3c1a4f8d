package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that asks whether an order is paid.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqCheckPayResultBody {

    private String cpBillNo;

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }
}
