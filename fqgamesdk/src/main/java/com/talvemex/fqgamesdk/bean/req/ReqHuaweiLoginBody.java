package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the Huawei game login request.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqHuaweiLoginBody {

    private String playerId;

    private String appId;

    private String cpId;

    private String signTs;

    private String level;

    private String playerSign;

    public ReqHuaweiLoginBody(String playerId, String appId, String cpId, String signTs, String level, String playerSign) {
        this.playerId = playerId;
        this.appId = appId;
        this.cpId = cpId;
        this.signTs = signTs;
        this.level = level;
        this.playerSign = playerSign;
    }
}
