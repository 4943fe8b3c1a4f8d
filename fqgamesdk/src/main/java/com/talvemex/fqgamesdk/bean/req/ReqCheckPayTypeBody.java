package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that asks which way this uid pays.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqCheckPayTypeBody {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
