// Stand-in for Huawei Mobile Services: a status code, and for a pending purchase the stand-in's
// pay screen, which answers the activity at once through its onActivityResult.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Status {
    private final int statusCode;
    private final String statusMessage;
    /** Result the pay screen hands back; transient so that Gson leaves it out. */
    private final transient Intent resolution;
    private final transient int resolutionResultCode;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null, 0);
    }

    public Status(int statusCode, String statusMessage, Intent resolution, int resolutionResultCode) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
        this.resolutionResultCode = resolutionResultCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        final Method onActivityResult;
        try {
            onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IntentSender.SendIntentException(e.toString());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                onActivityResult.invoke(activity, requestCode, resolutionResultCode, resolution);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
