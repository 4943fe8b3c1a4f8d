package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of the answer to whether a phone number is registered.
 */
public class ResultCheckUserPhoneBody {

    private String status;

    public String getStatus() {
        return status;
    }
}
