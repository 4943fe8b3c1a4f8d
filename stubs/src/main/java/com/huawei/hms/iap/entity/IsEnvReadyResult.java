// Stand-in for Huawei IAP: answer of the environment check.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    private final int accountFlag;

    public IsEnvReadyResult(int accountFlag) {
        this.accountFlag = accountFlag;
    }

    public int getAccountFlag() {
        return accountFlag;
    }
}
