/*
 * Gives login tests a shared harness on an initialised SDK. openLogin runs startGame, calls
 * FqGame.login with the loginResult callback and returns the LoginActivity that follows. The
 * callback files each success into logins and each failure message into failures, so tests can
 * wait on these lists or assert them. click, type and shown drive the screen by view id and read
 * which fragment is on top.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of a login run: an SDK that {@link #startGame} initialised, and a login callback
 * that records what the game gets back.
 */
public abstract class LoginTestBase extends SdkTestBase {
    /**
     * Results are kept in arrival order, so a test that logs in twice reads the second LoginInfo
     * at index 1.
     */
    protected final List<LoginInfo> logins = new ArrayList<>();
    protected final List<String> failures = new ArrayList<>();
    /**
     * One callback per test object, passed to FqGame.login here and to FqGame.huaweiLogin in
     * SessionTest.
     */
    protected final IResult<LoginInfo> loginResult = new IResult<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo info) {
            logins.add(info);
        }

        @Override
        public void onFail(String message) {
            failures.add(message);
        }
    };

    /** FqGame.login on an initialised SDK: the login screen it opens. */
    protected LoginActivity openLogin() {
        startGame();
        FqGame.login(game, loginResult);
        return startNext(LoginActivity.class);
    }

    /**
     * Unlike type, click follows the tap with idle(), so the caller's next check comes after that
     * idle.
     */
    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
        idle();
    }

    /**
     * Only sets the text; the click that usually follows does the idling.
     */
    protected static void type(Activity activity, String id, String text) {
        EditText field = view(activity, id);
        field.setText(text);
    }

    protected static Fragment shown(FragmentActivity activity) {
        // Pending transactions run before the list is read, so a fragment committed by the last
        // click already counts.
        idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last entry of the manager's list is taken as the one on top; with no fragment the
        // result is null.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
