package com.talvemex.fqgamesdk.common;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a game as ExampleGameRun does: FqGame.init through the splash, then (where a test needs
 * it) a visitor login on the login screen. The game's activity is declared in the package, as the
 * game's merged manifest would declare it.
 */
public abstract class FqGameExtrasBase extends SdkTestBase {
    protected Game game;
    protected ActivityController<Game> gameController;
    protected final List<String> results = new ArrayList<>();

    /** The host's part only: it forwards its lifecycle to FqGame. */
    public static class Game extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FqGame.onCreate(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            FqGame.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            FqGame.onPause(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            FqGame.onDestroy(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            FqGame.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Before
    public void forgetTheBall() throws Exception {
        setStatic(SdkCommonActions.class, "floatBall", null);
        setStatic(FloatingAdView.class, "mInstance", null);
    }

    protected <T> IResult<T> record(String what) {
        return new IResult<T>() {
            @Override
            public void onSuccess(T value) {
                results.add(what + " success: " + (value instanceof LoginInfo ? ((LoginInfo) value).getUid() : value));
            }

            @Override
            public void onFail(String message) {
                results.add(what + " fail: " + message);
            }
        };
    }

    /** The game starts and FqGame.init answers it. */
    protected Game startGame() {
        ActivityInfo info = new ActivityInfo();
        info.name = Game.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addOrUpdateActivity(info);
        gameController = Robolectric.buildActivity(Game.class).setup();
        game = gameController.get();
        FqGame.init(game, record("init"));
        shadowOf(getMainLooper()).idle();
        startNext(InitActivity.class);
        idleUntil(() -> !results.isEmpty());
        return game;
    }

    /** A visitor login on the login screen; returns the uid the game got. */
    protected String login() {
        int before = results.size();
        FqGame.login(game, record("login"));
        LoginActivity login = startNext(LoginActivity.class);
        view(login, "visitor_login_iv").performClick();
        idleUntil(() -> results.size() > before);
        login.finish();
        String last = results.get(results.size() - 1);
        return last.substring(last.indexOf(": ") + 2);
    }

    /** The float ball on the game's screen, or null. */
    protected View floatBall() {
        shadowOf(getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && string("fq_float_ball_text").equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    protected static ComponentName started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent();
    }
}
