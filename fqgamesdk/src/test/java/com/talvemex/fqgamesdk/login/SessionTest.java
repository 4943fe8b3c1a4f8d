/*
 * Exercises the session calls made after startGame: huaweiLogin, the switch-account dialog and
 * logout. visitorLogin logs in as a visitor and then clears the queue of started activities. The
 * later getNextStartedActivity checks therefore see only intents from the step under test.
 * SdkConfig.uid and SdkConfig.token are read as the session state that these calls set and clear.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talvemex.fqgamesdk.common.FqDialogActivityForSwitchAccount;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** huaweiLogin, switchAccount and logout on an initialised SDK. */
public class SessionTest extends LoginTestBase {

    private void visitorLogin() {
        startGame();
        loginAsVisitor();
        // Drops the intents that startup and login queued, so a later null from
        // getNextStartedActivity means this test started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void huaweiLoginSignsInThroughHuaweiId() {
        startGame();
        FqGame.huaweiLogin(game, loginResult);
        idleUntil(() -> !logins.isEmpty());
        assertTrue(server.paths.contains("huaweiLogin"));
        // Compares with the first account held by the server, which here is the one the
        // huaweiLogin request used.
        assertEquals(server.accounts.values().iterator().next().get("uid").getAsString(), logins.get(0).getUid());
        // A successful login also stores the uid in SdkConfig.
        assertEquals(logins.get(0).getUid(), SdkConfig.uid);
    }

    @Test
    public void switchAccountConfirmLogsOutAndReopensLogin() {
        visitorLogin();
        List<String> loggedOut = new ArrayList<>();
        // The listener records uid at the moment it fires; List.of("") below shows it fired once,
        // after uid was cleared.
        FqGame.setSwitchAccountListener(() -> loggedOut.add(SdkConfig.uid));
        FqGame.switchAccount();
        FqDialogActivityForSwitchAccount dialog = startNext(FqDialogActivityForSwitchAccount.class);
        click(dialog, "fq_co_dialog_confirm_tv");
        assertEquals(List.of(""), loggedOut);
        assertEquals("", SdkConfig.token);
        assertTrue(dialog.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirming starts LoginActivity again, flagged with isSwitchAccount true.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSwitchAccount", false));
    }

    @Test
    public void switchAccountCancelOnlyCloses() {
        visitorLogin();
        String uid = SdkConfig.uid;
        FqGame.switchAccount();
        FqDialogActivityForSwitchAccount dialog = startNext(FqDialogActivityForSwitchAccount.class);
        click(dialog, "fq_co_dialog_cancel_tv");
        assertTrue(dialog.isFinishing());
        assertEquals(uid, SdkConfig.uid);
        // Cancel leaves the uid unchanged and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheSessionAndHidesTheBall() {
        // With no login yet, logout only shows the login-first toast.
        startGame();
        FqGame.logout();
        idle();
        assertEquals(string("please_login_first"), lastToast());

        visitorLogin();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The last child of the content view is taken as the floating ball shown after login.
        View ball = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, ball.getVisibility());
        FqGame.logout();
        idle();
        assertEquals(string("please_login_exit"), lastToast());
        assertEquals("", SdkConfig.uid);
        assertEquals(View.GONE, ball.getVisibility());
        // Once logged out, switchAccount is refused with the same toast as before login.
        FqGame.switchAccount();
        idle();
        assertEquals(string("please_login_first"), lastToast());
    }
}
