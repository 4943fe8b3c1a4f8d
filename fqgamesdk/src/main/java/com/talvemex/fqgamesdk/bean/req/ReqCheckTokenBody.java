package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that checks a saved login token.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqCheckTokenBody {

    private String token;

    public ReqCheckTokenBody(String token) {
        this.token = token;
    }
}
