package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that binds a Facebook account to a uid.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqFaceBookBindBody {

    private String uid;

    private String playerid;

    private String idToken;

    private String appId;

    private String loginType;

    public void setUid(String uid) {
        this.uid = uid;
    }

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
