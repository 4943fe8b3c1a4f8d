package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the float ball request.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqFloatBallBody {

    private String floatBallSwitch;

    private String versionName;

    public ReqFloatBallBody(String floatBallSwitch, String versionName) {
        this.floatBallSwitch = floatBallSwitch;
        this.versionName = versionName;
    }
}
