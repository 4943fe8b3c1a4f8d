// Stand-in for Google Sign-In: no account picker opens. The sign-in intent already carries the
// picker's answer, a local test user whose id comes from the app, with an (unsigned) ID token made
// for the requested client id when one was asked for; the caller gets it back as the result data.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInClient {
    static final String EXTRA_ID = "googleSignInAccountId";
    static final String EXTRA_ID_TOKEN = "googleSignInIdToken";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        UUID uuid = UUID.nameUUIDFromBytes(("google:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
        String id = "1" + String.format(java.util.Locale.ROOT, "%020d", uuid.getMostSignificantBits() & Long.MAX_VALUE);
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(EXTRA_ID, id);
        if (options.idTokenClientId != null) {
            intent.putExtra(EXTRA_ID_TOKEN, idToken(id));
        }
        return intent;
    }

    private String idToken(String id) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com")
                    .put("aud", options.idTokenClientId).put("sub", id).put("iat", now).put("exp", now + 3600);
            if (options.email) {
                claims.put("email", id + "@test.invalid");
            }
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Tasks.forResult(null);
    }
}
