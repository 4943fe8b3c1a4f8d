package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that binds a third-party id token to a uid.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqThirdBindBody {

    private String uid;

    private String idToken;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
