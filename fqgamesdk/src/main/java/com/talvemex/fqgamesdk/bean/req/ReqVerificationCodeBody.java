package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request for an SMS verification code.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqVerificationCodeBody {

    private String areaCode;

    private String tel;

    public ReqVerificationCodeBody(String areaCode, String tel) {
        this.areaCode = areaCode;
        this.tel = tel;
    }
}
