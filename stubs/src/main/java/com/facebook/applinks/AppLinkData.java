// Stand-in for Facebook app links: no install came through a Facebook link, so the deferred link
// lookup answers null, off the main thread as the real lookup does.
package com.facebook.applinks;

import android.content.Context;

import org.json.JSONObject;

public class AppLinkData {
    private final JSONObject appLinkData;

    private AppLinkData(JSONObject appLinkData) {
        this.appLinkData = appLinkData;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler handler) {
        new Thread(() -> handler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }

    public JSONObject getAppLinkData() {
        return appLinkData;
    }
}
