/*
 * Wraps Google Sign-In behind one shared instance. init must run first to build the client from
 * the google_oauth_client_id string resource; until then signIn and signOut do nothing. signIn
 * keeps the caller's callback and starts the sign-in activity from the given fragment. That
 * fragment must forward its onActivityResult arguments here so the result is parsed and reported
 * to the callback as an ID token or a failure message.
 */
package com.talvemex.fqgamesdk.login.google;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {

    private static GoogleSignInHelper instance = null;
    private GoogleSignInClient client;
    private GoogleSignInCallback callback;

    public interface GoogleSignInCallback {

        void onSuccess(String idToken);

        void onFailure(String failureMessage);
    }

    /**
     * Creates the instance on the first call and returns it afterwards, so the client and callback
     * are shared by every caller.
     */
    public static GoogleSignInHelper getInstance() {

        if (instance == null) {

            instance = new GoogleSignInHelper();
        }

        return instance;
    }

    public void init(Context context) {

        String googleOAuthClientId = context.getString(AppUtils.getResourceId("google_oauth_client_id",
                "string"));
        // One client id serves for both the server auth code and the ID token, and one extra OAuth
        // scope is added to the default sign-in with email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(googleOAuthClientId)
                .requestIdToken(googleOAuthClientId)
                .requestEmail()
                .build();
        this.client = GoogleSignIn.getClient(context, gso);

        LogUtils.d("FQSDK_LOG", "mGoogleSignInClient：" + this.client);
    }

    /**
     * 去谷歌登录
     *
     * @param signInFragment
     */
    public void signIn(FirstLoginFragment signInFragment, GoogleSignInCallback callback) {

        if (this.client == null) {

            return;
        }

        // Only the latest callback is kept; a second signIn before the first result arrives
        // replaces it.
        this.callback = callback;

        // 5630 must match the check in onActivityResult, or the result is ignored.
        signInFragment.startActivityForResult(client.getSignInIntent(), 5630);
    }

    /**
     * 退登谷歌
     */
    public void signOut() {

        if (this.client == null) {

            return;
        }

        // The completion listener is empty, so the outcome of signing out is not reported.
        this.client.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    /**
     * Google登录回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 5630) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {

            // getResult throws ApiException when sign-in failed, sending control to the catch
            // block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            LogUtils.d("FQSDK_LOG", "ggId：" + account.getId());

            if (this.callback != null) {

                // Only the ID token reaches the callback; without a callback from signIn, success
                // is only logged.
                this.callback.onSuccess(account.getIdToken());
            }
        } catch (ApiException e) {

            // The ApiException status code indicates the detailed failure reason.
            LogUtils.e("FQSDK_LOG", "signInResult:failed code=" + e.getStatusCode());
            if (this.callback != null) {

                this.callback.onFailure("failed code=" + e.getStatusCode());
            }
        }
    }
}
