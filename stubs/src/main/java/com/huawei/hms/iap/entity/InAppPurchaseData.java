// Stand-in for Huawei IAP: the purchase data JSON, read.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        json = new JSONObject(purchaseData);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getCurrency() {
        return json.optString("currency");
    }

    public int getAccountFlag() {
        return json.optInt("accountFlag");
    }

    public long getPrice() {
        return json.optLong("price");
    }
}
