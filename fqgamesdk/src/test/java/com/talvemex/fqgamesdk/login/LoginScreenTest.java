/*
 * Opens LoginActivity through FqGame.login and signs a player in each way the screen offers. For
 * each it checks what reaches the game's onSuccess, what SdkConfig and AccountRegistrar keep
 * afterwards, and which server paths were called. Sign-ins that start an activity for a result are
 * answered through handBackSignIn, and startLogin reopens the screen for a second attempt in the
 * same test. The NoPageYet shadow is applied only to the privacy-page test that needs a WebView
 * with no URL.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.first.UserPrivacy;
import com.talvemex.fqgamesdk.login.fqaccount.ForgetPwdFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.utils.CryptoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** FqGame.login -> LoginActivity: each way the login screen signs a player in. */
public class LoginScreenTest extends LoginTestBase {
    /** A WebView whose page has not committed yet: it has no URL. */
    @Implements(WebView.class)
    public static class NoPageYet extends ShadowWebView {
        @Implementation
        @Override
        protected String getUrl() {
            // A null URL makes the privacy page act as if nothing has loaded yet.
            return null;
        }
    }

    @Test
    public void visitorLoginReachesTheGame() {
        LoginActivity screen = openLogin();
        // The counter is static and may carry over from earlier tests, so the test compares
        // against the value read just before the click.
        int before = FqGame.sLoginSuccessTimes;
        click(screen, "visitor_login_iv");
        idleUntil(() -> !logins.isEmpty());

        String uid = server.accounts.values().iterator().next().get("uid").getAsString();
        assertEquals(uid, logins.get(0).getUid());
        assertEquals(uid, SdkConfig.uid);
        // The token passed to the game is the same one kept in SdkConfig for the session.
        assertEquals(SdkConfig.token, logins.get(0).getToken());
        assertEquals(before + 1, FqGame.sLoginSuccessTimes);
        assertEquals(uid, AccountRegistrar.getAccounts().get(0).getUid());
        // The analytics instance's recorded events must include "sign_up" for this first visitor
        // login.
        assertTrue(FirebaseAnalytics.getInstance(game).events.stream().anyMatch(e -> e.first.equals("sign_up")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fqAccountRegisterThenLogin() {
        LoginActivity screen = openLogin();
        click(screen, "fq_account_login_iv");
        idleUntil(() -> shown(screen) instanceof FqAccountRegisterOrLoginFragment);
        // Opening the account screen fetches getNameList from the server.
        assertTrue(server.paths.contains("getNameList"));
        type(screen, "fq_account_et", "player01");
        type(screen, "pwd_et", "secret99");
        click(screen, "register_or_login_btn");
        idleUntil(() -> !logins.isEmpty());
        // The server receives the password as CryptoUtils.encrypt of the typed text, not in plain
        // form.
        assertEquals(CryptoUtils.encrypt("secret99"), server.accounts.get("player01").get("pwd").getAsString());
        assertEquals(server.accounts.get("player01").get("uid").getAsString(), logins.get(0).getUid());

        // A second visit offers the saved account in login mode and logs in with it.
        LoginActivity again = startLogin();
        click(again, "fq_account_login_iv");
        idleUntil(() -> shown(again) instanceof FqAccountRegisterOrLoginFragment);
        click(again, "have_account_login_tv");
        // Login mode prefills the most recently saved account.
        assertEquals("player01", ((TextView) view(again, "fq_account_et")).getText().toString());
        type(again, "fq_account_et", "someone");
        click(again, "drop_down_iv");
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // Another name is typed first so that choosing row 0 of the drop-down visibly restores
        // "player01".
        list.getChildAt(0).performClick();
        assertEquals("player01", ((TextView) view(again, "fq_account_et")).getText().toString());
        // The flag is set on the server's account before logging in so that it comes back in
        // LoginInfo.isWhiteList.
        server.accounts.get("player01").addProperty("isWhiteList", true);
        type(again, "pwd_et", "secret99");
        click(again, "register_or_login_btn");
        idleUntil(() -> logins.size() == 2);
        assertEquals(string("login_success"), lastToast());
        assertTrue(logins.get(1).isWhiteList());
    }

    @Test
    public void forgotPasswordShowsTheContactAndReturnsToLogin() {
        server.addAccount("player01", CryptoUtils.encrypt("secret99"), "");
        LoginActivity screen = openLogin();
        click(screen, "fq_account_login_iv");
        idleUntil(() -> shown(screen) instanceof FqAccountRegisterOrLoginFragment);
        click(screen, "forget_pwd_tv");
        idleUntil(() -> shown(screen) instanceof ForgetPwdFragment);
        String hint = ((TextView) view(screen, "please_call_customer_service_tv")).getText().toString();
        // The hint must include the customer-service phone stored from the init answer.
        assertTrue(hint, hint.contains("+1 555 0100"));
        click(screen, "back_login");
        idleUntil(() -> shown(screen) instanceof FqAccountRegisterOrLoginFragment);
        assertEquals(View.VISIBLE, view(screen, "forget_pwd_tv").getVisibility());
    }

    @Test
    public void facebookLoginThroughItsStandIn() {
        LoginActivity screen = openLogin();
        click(screen, "linearlayout_fackbook");
        idleUntil(() -> !logins.isEmpty());
        assertTrue(server.paths.contains("faceBookLogin"));
        // This sign-in sets loginType to 0, and the visitor login below changes it to 2 and makes
        // the session's uid the visitor's.
        assertEquals(0, SdkConfig.loginType);
        assertEquals(server.accounts.values().iterator().next().get("uid").getAsString(), logins.get(0).getUid());
        assertTrue(screen.isFinishing());

        // A visitor login after it makes the session the visitor's.
        click(startLogin(), "visitor_login_iv");
        idleUntil(() -> logins.size() == 2);
        assertEquals(2, SdkConfig.loginType);
        assertEquals(logins.get(1).getUid(), SdkConfig.uid);
    }

    @Test
    public void googleAndLineLoginHandTheirAnswerBack() {
        LoginActivity screen = openLogin();
        click(screen, "google_login_iv");
        handBackSignIn(screen);
        idleUntil(() -> !logins.isEmpty());
        assertTrue(server.paths.contains("googleLogin"));

        LoginActivity again = startLogin();
        click(again, "line_login_iv");
        handBackSignIn(again);
        idleUntil(() -> logins.size() == 2);
        assertTrue(server.paths.contains("lineLogin"));
        // The two sign-ins create two separate server accounts.
        assertEquals(2, server.accounts.size());
    }

    @Test
    public void userPrivacyOpensItsPage() {
        LoginActivity screen = openLogin();
        click(screen, "user_privacy");
        UserPrivacy page = startNext(UserPrivacy.class);
        assertTrue(shadowOf((WebView) view(page, "user_privacy_webview")).getLastLoadedUrl().endsWith("userPrivacyProtocol.html"));
        click(page, "user_close_ball_btn");
        assertTrue(page.isFinishing());
        assertFalse(screen.isFinishing());
    }

    /**
     * With NoPageYet applied, a back press on the privacy page closes it instead of going back in
     * its WebView.
     */
    @Test
    @Config(shadows = NoPageYet.class)
    public void backBeforeThePrivacyPageHasCommittedClosesIt() {
        click(openLogin(), "user_privacy");
        UserPrivacy page = startNext(UserPrivacy.class);
        // Both halves of the key press are sent, as a real back press delivers them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingInSwitchModeTellsTheGame() {
        LoginActivity first = openLogin();
        // The close button is hidden in normal login mode.
        assertEquals(View.GONE, view(first, "fq_game_switch_account_close").getVisibility());
        // createIntent with true opens the screen in switch-account mode, where closing reports
        // ACCOUNT_LOGIN_DIALOG_CLOSE to the game through onFail.
        first.startActivity(LoginActivity.createIntent(game, true));
        LoginActivity screen = startNext(LoginActivity.class);
        click(screen, "fq_game_switch_account_close");
        assertEquals(FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE, failures.get(0));
        assertTrue(screen.isFinishing());
    }

    private LoginActivity startLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        FqGame.login(game, loginResult);
        return startNext(LoginActivity.class);
    }

    /**
     * Hands the started intent back as the result data with RESULT_OK, then idles so the screen
     * can process the answer.
     */
    private static void handBackSignIn(Activity screen) {
        Intent answer = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(answer, Activity.RESULT_OK, answer);
        idle();
    }
}
