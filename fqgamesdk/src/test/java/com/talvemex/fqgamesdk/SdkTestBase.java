package com.talvemex.fqgamesdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the SDK under Robolectric against the game-server stand-in on 127.0.0.1: the setting
 * UrlConfig.baseUrl points the SDK at it. Each test starts from a fresh server and an SDK that is
 * neither initialised nor logged in. The game's side is {@link Game}, started as ExampleGameRun
 * starts its game: FqGame.init through the splash, then (where a test needs it) a visitor login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;
    protected Game game;
    protected ActivityController<Game> gameController;
    /** What the SDK handed back to the game through {@link #record}. */
    protected final List<String> results = Collections.synchronizedList(new ArrayList<>());

    /** The game's screen, the host's part only: it forwards its lifecycle and activity results to FqGame. */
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
    public void pointSdkAtServer() throws Exception {
        server = GameServer.shared();
        server.reset();
        UrlConfig.baseUrl = server.baseUrl();
        UrlConfig.webUrl = server.baseUrl() + "user/%s/userinfo.html";
        setStatic(SdkCommonActions.class, "initialized", false);
        setStatic(SdkCommonActions.class, "loggedIn", false);
        setStatic(SdkCommonActions.class, "floatBall", null);
        FqGame.sIResultInit = null;
        FqGame.sIResultLoginInfo = null;
        FqGame.sIResultPay = null;
        SdkConfig.uid = "";
        SdkConfig.token = "";
        SdkConfig.userNames = null;
        // The analytics stand-ins record for the whole process: each test reads only its own events.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
        AppEventsLogger.events.clear();
        Adjust.events.clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A callback that records each answer in {@link #results} as "what success: value" or
     * "what fail: message"; a login answer is recorded by its uid.
     */
    protected <T> IResult<T> record(String what) {
        String prefix = what.isEmpty() ? "" : what + " ";
        return new IResult<T>() {
            @Override
            public void onSuccess(T value) {
                results.add(prefix + "success: " + (value instanceof LoginInfo ? ((LoginInfo) value).getUid() : value));
            }

            @Override
            public void onFail(String message) {
                results.add(prefix + "fail: " + message);
            }
        };
    }

    /** A callback that records each answer in {@link #results} as "success: value" or "fail: message". */
    protected <T> IResult<T> record() {
        return record("");
    }

    /** The game's screen starts; its activity is declared in the package, as the game's merged manifest would declare it. */
    protected Game openGame() {
        ActivityInfo info = new ActivityInfo();
        info.name = Game.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        gameController = Robolectric.buildActivity(Game.class).setup();
        game = gameController.get();
        return game;
    }

    /** The game starts and calls FqGame.init; returns the SDK's splash and init screen, which then runs. */
    protected InitActivity startInit(IResult<String> callback) {
        openGame();
        FqGame.init(game, callback);
        idle();
        return startNext(InitActivity.class);
    }

    /** The game starts and FqGame.init answers it through the splash (recorded as "init ..."). */
    protected Game startGame() {
        int before = results.size();
        startInit(record("init"));
        idleUntil(() -> results.size() > before);
        return game;
    }

    /** A visitor login on the login screen of an initialised SDK; returns the uid the game got. */
    protected String loginAsVisitor() {
        int before = results.size();
        FqGame.login(game, record("login"));
        LoginActivity login = startNext(LoginActivity.class);
        view(login, "visitor_login_iv").performClick();
        idleUntil(() -> results.size() > before);
        login.finish();
        String last = results.get(results.size() - 1);
        assertTrue(last, last.startsWith("login success: "));
        return last.substring(last.indexOf(": ") + 2);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the main looper and the clock run until the condition holds (at most 10 s). */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        if (!condition.getAsBoolean()) {
            fail("condition not met in time");
        }
    }

    /** The intent with which the code under test asked last for an activity of this class. */
    protected static Intent nextStarted(String className) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(className))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no " + className + " was started", intent);
        return intent;
    }

    /** Starts the activity that the code under test asked for last, as Android would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type.getName())).setup().get();
    }

    /** Waits until the code under test asks for an activity of this type, then starts it as Android would. */
    protected static <T extends Activity> T awaitStarted(Class<T> type) {
        Intent[] asked = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                asked[0] = next;
            }
            return asked[0] != null;
        });
        return Robolectric.buildActivity(type, asked[0]).setup().get();
    }

    protected static <V extends View> V view(Activity activity, String id) {
        return activity.findViewById(AppUtils.getResourceId(id, "id"));
    }

    protected static String string(String name) {
        return AppUtils.getString(AppUtils.getResourceId(name, "string"));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
