// Stand-in for Huawei ID: sign-in parameters.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams("game");

    private final String kind;

    HuaweiIdAuthParams(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }
}
