package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the init request.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqInitBody {

    private String adId;

    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
