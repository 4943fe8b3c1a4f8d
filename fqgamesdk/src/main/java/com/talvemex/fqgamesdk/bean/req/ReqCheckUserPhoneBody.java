package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that asks whether a phone number is registered.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqCheckUserPhoneBody {

    private String tel;

    public ReqCheckUserPhoneBody(String tel) {
        this.tel = tel;
    }
}
