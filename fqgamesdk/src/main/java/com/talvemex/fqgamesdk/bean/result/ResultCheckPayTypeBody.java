package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of the pay type answer; a non-empty address is the web pay URL.
 */
public class ResultCheckPayTypeBody {

    private String address;

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "ResultCheckPayTypeBody{address='" + address + '\''
                + '}';
    }
}
