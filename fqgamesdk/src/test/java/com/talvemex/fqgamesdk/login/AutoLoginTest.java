/*
 * Runs FqGame.autologin, which opens AutoLoginActivity, and checks which screen it shows for what
 * AccountRegistrar has saved. With no saved account, AutoRegisterFragment registers a visitor
 * without any click. With a saved one, SwitchLoggedinAccountFragment offers it, and login_btn
 * sends the saved token through the server's checkToken path. registerVisitor is the setup for the
 * tests that need one saved account, and the game's answers collect in logins from LoginTestBase.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.register.AutoRegisterFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** FqGame.autologin -> AutoLoginActivity, with and without accounts saved on the device. */
public class AutoLoginTest extends LoginTestBase {

    /**
     * Clears the queue of started activities first, so startNext returns the AutoLoginActivity
     * started by this call and not one left over from earlier.
     */
    private AutoLoginActivity autologin() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        FqGame.autologin(game, loginResult);
        return startNext(AutoLoginActivity.class);
    }

    /** Registers a visitor through autologin with no saved account; returns its uid. */
    private String registerVisitor() {
        startGame();
        AutoLoginActivity screen = autologin();
        assertTrue(shown(screen) instanceof AutoRegisterFragment);
        // The registration needs no click, so it is enough to wait for the first login to reach
        // the game.
        idleUntil(() -> !logins.isEmpty());
        assertTrue(screen.isFinishing());
        return logins.get(0).getUid();
    }

    @Test
    public void noSavedAccountRegistersAVisitor() {
        String uid = registerVisitor();
        // The server holds exactly one account at this point, so its first value is the visitor
        // just registered.
        assertEquals(server.accounts.values().iterator().next().get("uid").getAsString(), uid);
        assertEquals(uid, AccountRegistrar.getAccounts().get(0).getUid());
    }

    @Test
    public void savedAccountLogsInWithItsTokenBehindTheDialog() {
        String uid = registerVisitor();
        AutoLoginActivity screen = autologin();
        // On this second call the visitor saved by registerVisitor is present, so the
        // saved-account screen is shown.
        assertTrue(shown(screen) instanceof SwitchLoggedinAccountFragment);
        assertEquals(AccountRegistrar.getAccounts().get(0).getAccount(),
                ((TextView) view(screen, "account_tv")).getText().toString());

        // The dialog's switch-account button cancels the pending login.
        click(screen, "login_btn");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(AppUtils.getViewId("fq_logging_in_switch_btn")).performClick();
        idleUntil(() -> shown(screen).isVisible());
        // No checkToken request means the switch button stopped the login before it was sent.
        assertFalse(server.paths.contains("checkToken"));

        click(screen, "login_btn");
        // Two logins: the one from registerVisitor and this token login.
        idleUntil(() -> logins.size() == 2);
        assertTrue(server.paths.contains("checkToken"));
        assertEquals(uid, logins.get(1).getUid());
    }

    @Test
    public void aStaleTokenOrTheOtherWayOpensTheLoginScreen() {
        registerVisitor();
        // After the reset the server no longer knows the saved token, so checkToken is refused and
        // the player is sent to the login screen.
        server.reset();
        AutoLoginActivity screen = autologin();
        click(screen, "login_btn");
        idleUntil(() -> server.paths.contains("checkToken") && screen.isFinishing());
        assertEquals(string("account_or_pwd_error"), lastToast());
        // The default of true makes this check fail if the extra is missing, so the extra must be
        // present and false.
        assertFalse(startNext(LoginActivity.class).getIntent().getBooleanExtra("isSwitchAccount", true));

        AutoLoginActivity again = autologin();
        click(again, "other_login_way_iv");
        // Here the default is false, so the extra must be present and true.
        assertTrue(startNext(LoginActivity.class).getIntent().getBooleanExtra("isSwitchAccount", false));
    }

    @Test
    public void theAccountListPicksAndDeletesSavedAccounts() {
        startGame();
        AccountRegistrar.saveAccount("1", "older01", "p1", "t1", string("login_type_fq_account"), "");
        AccountRegistrar.saveAccount("2", "newer02", "p2", "t2", string("login_type_visitor"), "");
        List<AccountInfo> saved = AccountRegistrar.getAccounts();
        AutoLoginActivity screen = autologin();
        click(screen, "switch_account_ll");
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Without a measure and layout pass the RecyclerView creates no rows, and getChildAt would
        // return null.
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is expected to hold saved.get(1), and picking it puts that account in the field.
        list.getChildAt(1).findViewById(AppUtils.getViewId("account_item_ll")).performClick();
        idle();
        assertEquals(saved.get(1).getAccount(), ((TextView) view(screen, "account_tv")).getText().toString());

        click(screen, "switch_account_ll");
        list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(list);
        // Deleting the shown account in row 1 leaves one saved account, and the field falls back
        // to saved.get(0).
        list.getChildAt(1).findViewById(AppUtils.getViewId("delete_account_iv")).performClick();
        idle();
        assertEquals(1, AccountRegistrar.getAccounts().size());
        assertEquals(saved.get(0).getAccount(), ((TextView) view(screen, "account_tv")).getText().toString());
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec in both directions, and a 600 by 600 layout gives
     * the rows room to be created.
     */
    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
    }
}
