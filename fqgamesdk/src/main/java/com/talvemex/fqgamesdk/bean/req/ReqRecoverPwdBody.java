package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that sets a new password for a phone number.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqRecoverPwdBody {

    private String code;

    private String pwd;

    private String tel;

    public ReqRecoverPwdBody(String code, String pwd, String tel) {
        this.code = code;
        this.pwd = pwd;
        this.tel = tel;
    }
}
