package com.talvemex.fqgamesdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.result.IResult;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's side of a login run: an initialised SDK (FqGame.init as the example game calls it)
 * and a login callback that records what the game gets back.
 */
public abstract class LoginTestBase extends SdkTestBase {
    protected Activity game;
    protected final List<LoginInfo> logins = new ArrayList<>();
    protected final List<String> failures = new ArrayList<>();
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

    /** Starts a game activity, runs FqGame.init through the splash and waits for its answer. */
    protected void initSdk() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FqGame.onCreate(game);
        List<String> init = new ArrayList<>();
        FqGame.init(game, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                init.add(message);
            }

            @Override
            public void onFail(String message) {
                init.add("fail " + message);
            }
        });
        idle();
        startNext(InitActivity.class);
        idleUntil(() -> !init.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** FqGame.login on an initialised SDK: the login screen it opens. */
    protected LoginActivity openLogin() {
        initSdk();
        FqGame.login(game, loginResult);
        return startNext(LoginActivity.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, String id) {
        View v = view(activity, id);
        v.performClick();
        idle();
    }

    protected static void type(Activity activity, String id, String text) {
        EditText field = view(activity, id);
        field.setText(text);
    }

    protected static Fragment shown(FragmentActivity activity) {
        idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
