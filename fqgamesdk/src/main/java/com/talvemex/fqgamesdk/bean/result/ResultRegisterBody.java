/*
 * A register answer with the same fields as ResultLoginBody except phone. It has no toString, so
 * logging it prints only the class name and hash.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of a register answer.
 */
public class ResultRegisterBody {

    private String uid;

    private String userName;

    private String token;

    private String pwd;

    /**
     * Like isWhiteList, this boolean stays false when the answer leaves its key out.
     */
    private boolean isRegister;

    private boolean isWhiteList;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public boolean isWhiteList() {
        return isWhiteList;
    }
}
