package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that reports the game role (server, level, name).
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqSendServerBody {

    private String gameServerId;

    private String roleLev;

    private String roleName;

    private String uid;

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
