// Stand-in for the Facebook SDK login: no Facebook screen opens. A login signs in a local test user
// whose id comes from the app id and package, with a token computed for this login, and hands the
// result to the callback manager under the login request code, as the login screen's result would.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    /** Request code of the login screen's result. */
    public static final int REQUEST_CODE = 64206;
    private static final String EXTRA_TOKEN = "access_token";
    private static final String EXTRA_APP_ID = "application_id";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_EXPIRES = "expires";
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                callback.onError(new FacebookException("Login result has no access token"));
            } else {
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_APP_ID),
                        data.getStringExtra(EXTRA_USER_ID), new Date(data.getLongExtra(EXTRA_EXPIRES, 0L)));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            return true;
        });
    }

    /** Signs in the local test user and posts the result to callbackManager (may be null) on the main thread. */
    public void logIn(Context context, Collection<String> permissions, CallbackManager callbackManager) {
        int res = context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName());
        String appId = res != 0 ? context.getString(res) : context.getPackageName();
        String userId = Long.toUnsignedString(Long.parseUnsignedLong(sha256(appId + "|" + context.getPackageName())
                .substring(0, 15), 16));
        long now = System.currentTimeMillis();
        Intent data = new Intent()
                .putExtra(EXTRA_TOKEN, "EAA" + sha256(userId + "|" + appId + "|" + permissions + "|" + now))
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_EXPIRES, now + TimeUnit.DAYS.toMillis(60));
        if (callbackManager != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data));
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
