// Stand-in for Huawei ID: signs in a local test user named after the app. The sign-in intent
// already carries the screen's answer (extra HUAWEIID_SIGNIN_RESULT) for the caller to get back.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthManager {

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        String displayName = "HMS " + params.getKind() + " user " + Integer.toHexString(activity.getPackageName().hashCode());
        return new HuaweiIdAuthService() {
            @Override
            public Task<AuthHuaweiId> silentSignIn() {
                return Tasks.fromResult(new AuthHuaweiId(displayName));
            }

            @Override
            public Intent getSignInIntent() {
                try {
                    String result = new JSONObject()
                            .put("status", new JSONObject().put("statusCode", 0).put("statusMessage", "success"))
                            .put("displayName", displayName)
                            .toString();
                    return new Intent("com.huawei.hms.account.signIn").putExtra("HUAWEIID_SIGNIN_RESULT", result);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
