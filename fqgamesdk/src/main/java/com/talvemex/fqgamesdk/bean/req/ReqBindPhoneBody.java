package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that binds a phone number to a uid.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqBindPhoneBody {

    private String code;

    private String uid;

    private String tel;

    public ReqBindPhoneBody(String code, String uid, String tel) {
        this.code = code;
        this.uid = uid;
        this.tel = tel;
    }
}
