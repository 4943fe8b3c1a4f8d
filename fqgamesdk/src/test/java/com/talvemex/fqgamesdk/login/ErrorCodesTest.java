/*
 * Checks the login screens' answers to bad input and to server refusals. server.refusals maps a
 * request path to the code the server returns, and refuseAndExpect sets it, presses the submit
 * button and waits for the matching toast, so several refusals can be tried in turn on one open
 * screen. Input rules are checked by asserting that the toast appears and the server never saw the
 * request. Refused or cancelled third-party sign-ins must reach the game's onFail while the login
 * screen stays open.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.CryptoUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The login screens' rules, and the message each server refusal shows. */
public class ErrorCodesTest extends LoginTestBase {
    private LoginActivity screen;

    /**
     * Opens the account screen in registration mode, or in login mode when loginMode is true, and
     * fills in a valid name and password so that only the server can refuse.
     */
    private void openFqAccount(boolean loginMode) {
        screen = openLogin();
        click(screen, "fq_account_login_iv");
        idleUntil(() -> shown(screen) instanceof FqAccountRegisterOrLoginFragment);
        if (loginMode) {
            click(screen, "have_account_login_tv");
        }
        type(screen, "fq_account_et", "player01");
        type(screen, "pwd_et", "secret99");
    }

    private void refuseAndExpect(String path, String code, String message) {
        server.refusals.put(path, code);
        click(screen, "register_or_login_btn");
        idleUntil(() -> message.equals(lastToast()));
    }

    @Test
    public void fqAccountLoginShowsEachRefusal() {
        openFqAccount(true);
        // A LinkedHashMap keeps the refusals in the listed order; 39999 has no message of its own
        // and shows the generic login_fail.
        Map<String, String> messages = new LinkedHashMap<>();
        messages.put("30001", "account_or_pwd_error");
        messages.put("30003", "account_not_exist");
        messages.put("30010", "request_params_error");
        messages.put("30013", "signature_error");
        messages.put("30017", "verification_code_error");
        messages.put("30018", "verification_code_expired");
        messages.put("30021", "login_type_exception");
        messages.put("30045", "phone_num_no_exist");
        messages.put("39999", "login_fail");
        messages.forEach((code, name) -> refuseAndExpect("login", code, string(name)));
        // 30002 on this path shows the closed-account message, filled in with the customer-service
        // email and phone that the init answer stored.
        refuseAndExpect("login", "30002", AppUtils.getFormattedString(
                AppUtils.getResourceId("your_account_has_been_closed", "string"), "support@game.test", "+1 555 0100"));
        // None of the refusals reached the game's onSuccess.
        assertTrue(logins.isEmpty());
    }

    @Test
    public void registrationRefusalsShowTheirMessages() {
        openFqAccount(false);
        refuseAndExpect("register", "30005", string("account_exist"));
        refuseAndExpect("register", "39999", string("register_exception"));
        refuseAndExpect("register", "30010", string("request_params_error"));
        // 39999 and 30022 both end in register_exception.
        refuseAndExpect("register", "30022", string("register_exception"));

        // The refusal for "register" is still 30022, and the visitor login is expected to fail
        // with the same register_exception toast.
        FqGame.login(game, loginResult);
        LoginActivity first = startNext(LoginActivity.class);
        click(first, "visitor_login_iv");
        idleUntil(() -> string("register_exception").equals(lastToast()));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void aRefusedOrCancelledSignInFailsTheGamesLogin() {
        screen = openLogin();
        // The same 30002 code shown as a closed account above gives only the generic login_fail on
        // this path.
        server.refusals.put("faceBookLogin", "30002");
        click(screen, "linearlayout_fackbook");
        idleUntil(() -> !failures.isEmpty());
        assertEquals(string("login_fail"), failures.get(0));

        click(screen, "google_login_iv");
        // Answering the started activity with RESULT_CANCELED and no data acts as the player
        // backing out of the sign-in.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of(string("login_fail"), string("login_fail")), failures);
        // Both failures go to the game, but the login screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void fqAccountRulesStopBadInputBeforeTheServer() {
        openFqAccount(false);
        // A two-letter account name is rejected, then an empty password, then a five-character
        // one, each with its own toast.
        type(screen, "fq_account_et", "ab");
        click(screen, "register_or_login_btn");
        assertEquals(string("please_enter_correct_account"), lastToast());
        type(screen, "fq_account_et", "player01");
        type(screen, "pwd_et", "");
        click(screen, "register_or_login_btn");
        assertEquals(string("please_enter_the_pwd"), lastToast());
        type(screen, "pwd_et", "12345");
        click(screen, "register_or_login_btn");
        assertEquals(string("pwd_length"), lastToast());
        // None of these inputs led to a registration request.
        assertFalse(server.paths.contains("register"));
    }

    @Test
    public void phoneScreensShowTheServersMessage() {
        // The server knows this phone number, so the first phone step succeeds and the refusal
        // comes only from the wrong password.
        server.addAccount("phoneuser", CryptoUtils.encrypt("secret99"), "13800000001");
        screen = openLogin();
        click(screen, "other_login_way_iv");
        click(screen, "phone_login_iv");
        idleUntil(() -> shown(screen) instanceof PhoneLoginFragment);
        type(screen, "phone_num_et", "13800000001");
        click(screen, "next_step_btn");
        idleUntil(() -> shown(screen) instanceof PhoneLoginAgainFragment);
        type(screen, "pwd_et", "wrongpass");
        click(screen, "login_btn");
        idleUntil(() -> string("account_or_pwd_error").equals(lastToast()));
        assertTrue(logins.isEmpty());
    }
}
