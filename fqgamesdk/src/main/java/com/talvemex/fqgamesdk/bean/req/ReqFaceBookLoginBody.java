package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the Facebook login request.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqFaceBookLoginBody {

    private String playerid;

    private String idToken;

    private String appId;

    private String loginType;

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
