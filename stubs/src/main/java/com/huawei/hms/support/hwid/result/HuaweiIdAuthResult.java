// Stand-in for Huawei ID: the sign-in screen's answer, read from its JSON.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject status = new JSONObject(json).getJSONObject("status");
        this.status = new Status(status.getInt("statusCode"), status.optString("statusMessage"));
        return this;
    }

    public Status getStatus() {
        return status;
    }
}
