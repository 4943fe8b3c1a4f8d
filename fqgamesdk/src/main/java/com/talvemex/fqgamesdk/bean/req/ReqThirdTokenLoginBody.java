package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of a login with a third-party id token (Google, LINE).
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqThirdTokenLoginBody {

    private String idToken;

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
