package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the account login request.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqLoginBody {

    private String userName;

    private String pwd;

    private String loginType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
