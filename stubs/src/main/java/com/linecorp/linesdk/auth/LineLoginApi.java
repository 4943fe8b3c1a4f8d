// Stand-in for the LINE SDK login: no LINE app or browser opens. The login intent already carries
// the login screen's answer, a local test user whose id comes from the channel and app, with a token
// computed for this login that starts with that id and a dot (so the game-server stand-in can read the
// user back); the caller gets it back as the result data. Null data is a cancel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LineLoginApi {
    private static final String EXTRA_USER_ID = "line.userId";
    private static final String EXTRA_NAME = "line.displayName";
    private static final String EXTRA_TOKEN = "line.accessToken";
    private static final String EXTRA_ERROR = "line.error";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent("com.linecorp.linesdk.auth.LOGIN");
        if (channelId == null || channelId.isEmpty()) {
            return intent.putExtra(EXTRA_ERROR, "channel id is empty");
        }
        String userId = "U" + hex(UUID.nameUUIDFromBytes((channelId + "|" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)));
        String token = userId + "." + hex(UUID.nameUUIDFromBytes((userId + "|" + params.scopes + "|" + System.nanoTime())
                .getBytes(StandardCharsets.UTF_8)));
        return intent.putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_NAME, "LINE user " + userId.substring(1, 7))
                .putExtra(EXTRA_TOKEN, token);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("login canceled"));
        }
        if (data.getStringExtra(EXTRA_TOKEN) == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError(String.valueOf(data.getStringExtra(EXTRA_ERROR))));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_NAME), null),
                new LineCredential(new LineAccessToken(data.getStringExtra(EXTRA_TOKEN))), null);
    }

    private static String hex(UUID uuid) {
        return uuid.toString().replace("-", "");
    }
}
