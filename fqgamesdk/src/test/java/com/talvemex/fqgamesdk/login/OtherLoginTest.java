/*
 * Drives the login screen's phone paths against the test server. enterPhone opens a fresh login
 * screen, goes through the other-login-method fragment to the phone fragment, enters a number and
 * taps next. The fragment that follows is the branch each test waits for: PhoneLoginAgainFragment
 * for a registered number, PhoneRegisterFragment for an unknown one. Tests check requests and
 * their effects in server.paths, server.codes and server.accounts, and check the callback outcome
 * in the base class's logins.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.second.other.OtherLoginMethodFragment;
import com.talvemex.fqgamesdk.utils.CryptoUtils;

import org.junit.Test;

/** The login screen's other ways: phone login, phone register and password recovery. */
public class OtherLoginTest extends LoginTestBase {
    /**
     * Eleven digits starting with 1; the number refused in phoneAndPasswordRules has ten digits
     * and starts with 2.
     */
    private static final String PHONE = "13800000001";
    /**
     * Reassigned on every enterPhone call, so the idleUntil lambdas always read the latest login
     * screen.
     */
    private LoginActivity screen;

    private void enterPhone(String phone) {
        screen = openLogin();
        click(screen, "other_login_way_iv");
        // Each wait makes sure that the next view id is looked up in the fragment now shown.
        idleUntil(() -> shown(screen) instanceof OtherLoginMethodFragment);
        click(screen, "phone_login_iv");
        idleUntil(() -> shown(screen) instanceof PhoneLoginFragment);
        type(screen, "phone_num_et", phone);
        click(screen, "next_step_btn");
    }

    @Test
    public void registeredPhoneLogsInWithPasswordThenCode() {
        // The account is stored with the encrypted password, and its uid is kept to compare with
        // the callback.
        String uid = server.addAccount("phoneuser", CryptoUtils.encrypt("secret99"), PHONE).get("uid").getAsString();
        enterPhone(PHONE);
        idleUntil(() -> shown(screen) instanceof PhoneLoginAgainFragment);
        // Reaching the password-again fragment went through the server's checkUserPhone request.
        assertTrue(server.paths.contains("checkUserPhone"));
        type(screen, "pwd_et", "secret99");
        click(screen, "login_btn");
        idleUntil(() -> !logins.isEmpty());
        assertEquals(uid, logins.get(0).getUid());

        // A second round opens a new login screen; logins still holds the first result, so the
        // wait below is for size 2.
        enterPhone(PHONE);
        idleUntil(() -> shown(screen) instanceof PhoneLoginAgainFragment);
        click(screen, "verification_code_login_tv");
        click(screen, "get_verification_code_btn");
        // The wait covers both conditions: the code has reached the server and the get-code button
        // is disabled.
        idleUntil(() -> server.codes.containsKey(PHONE) && !view(screen, "get_verification_code_btn").isEnabled());
        type(screen, "verification_code_et", server.codes.get(PHONE));
        click(screen, "login_btn");
        idleUntil(() -> logins.size() == 2);
        assertEquals(uid, logins.get(1).getUid());
    }

    @Test
    public void unknownPhoneRegistersWithItsCodeAndNotWithAWrongOne() {
        enterPhone(PHONE);
        idleUntil(() -> shown(screen) instanceof PhoneRegisterFragment);
        click(screen, "get_verification_code_btn");
        idleUntil(() -> server.codes.containsKey(PHONE));
        // Picks a code that surely differs from the real one: "000000", or "111111" when the real
        // code is "000000".
        type(screen, "verification_code_et", server.codes.get(PHONE).equals("000000") ? "111111" : "000000");
        click(screen, "register_btn");
        // The wrong code only brings the error toast; no login reaches the callback.
        idleUntil(() -> string("verification_code_error").equals(lastToast()));
        assertTrue(logins.isEmpty());
        type(screen, "verification_code_et", server.codes.get(PHONE));
        click(screen, "register_btn");
        idleUntil(() -> !logins.isEmpty());
        // The registered account is found in server.accounts under the phone number.
        assertEquals(server.accounts.get(PHONE).get("uid").getAsString(), logins.get(0).getUid());
        // A successful registration finishes the login screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recoverPasswordSetsTheNewOne() {
        server.addAccount("phoneuser", CryptoUtils.encrypt("secret99"), PHONE);
        enterPhone(PHONE);
        idleUntil(() -> shown(screen) instanceof PhoneLoginAgainFragment);
        // Password recovery is reached from the password-again fragment.
        click(screen, "forget_pwd_iv");
        idleUntil(() -> shown(screen) instanceof RecoverPwdFragment);
        click(screen, "get_verification_code_btn");
        idleUntil(() -> server.codes.containsKey(PHONE));
        type(screen, "verification_code_et", server.codes.get(PHONE));
        type(screen, "pwd_et", "newpass77");
        click(screen, "confirm_btn");
        idleUntil(() -> string("pwd_reset_success").equals(lastToast()));
        // The new password is stored encrypted under the account name "phoneuser".
        assertEquals(CryptoUtils.encrypt("newpass77"), server.accounts.get("phoneuser").get("pwd").getAsString());
    }

    @Test
    public void phoneAndPasswordRules() {
        // An empty number fails on the spot with a toast, so no fragment wait is needed.
        enterPhone("");
        assertEquals(string("phone_number_can_not_be_empty"), lastToast());
        type(screen, "phone_num_et", "2380000000");
        click(screen, "next_step_btn");
        assertEquals(string("please_enter_the_correct_phone_number"), lastToast());
        // Neither the empty number nor the malformed one produced a server request.
        assertFalse(server.paths.contains("checkUserPhone"));
    }
}
