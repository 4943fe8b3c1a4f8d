package com.talvemex.fqgamesdk.bean.cp;

/**
 * What the game gets on a successful login: the player's uid and login token, and whether the
 * account is on the white list.
 */
public class LoginInfo {

    private String uid;

    private String token;

    private boolean isWhiteList;

    public LoginInfo(String uid, String token) {
        this(uid, token, false);
    }

    public LoginInfo(String uid, String token, boolean isWhiteList) {
        this.uid = uid;
        this.token = token;
        this.isWhiteList = isWhiteList;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isWhiteList() {
        return isWhiteList;
    }
}
