/*
 * A read-only login answer filled by deserialization: identity strings plus two boolean flags,
 * which stay false when the answer omits them.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of a login answer (account, phone, Facebook, Google, LINE, Huawei).
 */
public class ResultLoginBody {

    private String uid;

    private String userName;

    private String token;

    private String pwd;

    private String phone;

    /**
     * The getter is named isRegister(), so a bean-style mapper would look for a property called
     * "register". Field-based deserialization reads the key "isRegister".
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

    public String getPhone() {
        return phone;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public boolean isWhiteList() {
        return isWhiteList;
    }

    /**
     * A missing string prints inside its quotes as 'null', for example uid='null'. The booleans
     * print bare as true or false.
     */
    @Override
    public String toString() {
        return "ResultLoginBody{uid='" + uid + '\''
                + ", userName='" + userName + '\''
                + ", token='" + token + '\''
                + ", pwd='" + pwd + '\''
                + ", phone='" + phone + '\''
                + ", isRegister=" + isRegister
                + ", isWhiteList=" + isWhiteList
                + '}';
    }
}
