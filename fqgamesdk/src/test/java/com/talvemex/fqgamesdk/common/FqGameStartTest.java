/*
 * Robolectric tests for how the SDK starts up. FqApplication passes its context to the SDK, Huawei
 * and Adjust. The example game's lifecycle calls and activity results reach the services through
 * FqGame. Login and auto-login before init are refused, and initAuto chains init and auto-login or
 * reports a failure. Private state inside the SDK and the service classes is read by reflection.
 */
package com.talvemex.fqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.ironsource.mediationsdk.IronSource;
import com.talvemex.fqgamesdk.FqApplication;
import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.example.ExampleGameActivity;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.google.GoogleSignInHelper;
import com.talvemex.fqgamesdk.utils.AdSwitch;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The SDK's start: its Application, FqGame's lifecycle forwarding, login before init, initAuto. */
public class FqGameStartTest extends SdkTestBase {
    /**
     * Reads a declared field through reflection, with a null owner for statics. getDeclaredField
     * does not search superclasses, so type must be the class that declares the field.
     */
    private static Object read(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void applicationInitialisesTheSdkBeforeTheGame() throws Exception {
        // Robolectric builds the application named in the manifest, which has to be FqApplication.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FqApplication);
        assertSame(app, AppContextUtils.getContext());
        assertSame(app, read(HuaweiMobileServicesUtil.class, null, "application"));
        // Adjust's stored config is read first, then the context inside it.
        assertSame(app, read(AdjustConfig.class, read(Adjust.class, null, "config"), "context"));
    }

    @Test
    public void lifecycleIsForwardedToTheServices() throws Exception {
        // The log level and AdSwitch are set to known values before the activity is created, so
        // the checks below show what onCreate and onResume set.
        setStatic(LogUtils.class, "sLevel", 1);
        AdSwitch.sAdClosed = false;
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        // onCreate: the log level of fq_debug_level, Firebase and Huawei; onResume: Huawei's buoy, ironSource.
        assertEquals(Integer.parseInt(string("fq_debug_level")), read(LogUtils.class, null, "sLevel"));
        assertSame(FirebaseAnalytics.getInstance(game), FqGame.mFirebaseAnalytics);
        assertSame(game, read(JosApps.class, null, "initialised"));
        assertEquals(true, read(Games.class, null, "buoyShown"));
        assertSame(game, read(IronSource.class, null, "resumedActivity"));

        // Init and a visitor login give the game its float ball.
        startNext(InitActivity.class);
        // game.results gathers the game's callback messages: init adds one, and the visitor login
        // brings the count to three.
        idleUntil(() -> game.results.size() >= 1);
        view(startNext(LoginActivity.class), "visitor_login_iv").performClick();
        idleUntil(() -> game.results.size() >= 3);
        assertNotNull(read(SdkCommonActions.class, null, "floatBall"));

        // onActivityResult reaches Huawei's sign-in (3000) and Google's (5630).
        FqGame.onActivityResult(game, 3000, Activity.RESULT_CANCELED, null);
        assertEquals("login fail: " + string("login_fail") + ": signIn inetnt is null", game.results.get(3));
        // The helper's instance outlives this test, so its callback is swapped for one that
        // records into results and is put back in finally.
        Field callback = GoogleSignInHelper.class.getDeclaredField("callback");
        callback.setAccessible(true);
        Object gameCallback = callback.get(GoogleSignInHelper.getInstance());
        try {
            callback.set(GoogleSignInHelper.getInstance(), new GoogleSignInHelper.GoogleSignInCallback() {
                @Override
                public void onSuccess(String idToken) {
                    results.add("google: " + idToken);
                }

                @Override
                public void onFailure(String failureMessage) {
                    results.add("google: " + failureMessage);
                }
            });
            FqGame.onActivityResult(game, 5630, Activity.RESULT_CANCELED, null);
            // A cancelled Google sign-in with no data is reported as code 12501.
            assertEquals(List.of("google: failed code=12501"), results);
        } finally {
            callback.set(GoogleSignInHelper.getInstance(), gameCallback);
        }

        // Pausing hides Huawei's buoy and clears ironSource's resumed activity; destroy then drops
        // the float ball.
        controller.pause();
        assertEquals(false, read(Games.class, null, "buoyShown"));
        assertNull(read(IronSource.class, null, "resumedActivity"));
        controller.stop().destroy();
        assertNull(read(SdkCommonActions.class, null, "floatBall"));
    }

    @Test
    public void loginBeforeInitAsksForInit() {
        // openGame, unlike startGame in the other tests, does not run init.
        openGame();
        FqGame.login(game, record());
        idle();
        assertEquals(string("please_init_first"), lastToast());
        // The reset makes sure the second check sees a new toast and not the first one.
        ShadowToast.reset();
        FqGame.autologin(game, record());
        idle();
        assertEquals(string("please_init_first"), lastToast());

        // A refused call starts nothing, makes no callback and sends no request to the server.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(results.isEmpty() && server.paths.isEmpty());
    }

    @Test
    public void initAutoInitialisesThenLogsIn() {
        openGame();
        // initAuto first runs InitActivity; once that finishes, AutoLoginActivity logs in.
        FqGame.initAuto(game, record());
        idle();
        InitActivity init = startNext(InitActivity.class);
        idleUntil(init::isFinishing);
        startNext(AutoLoginActivity.class);
        idleUntil(() -> results.size() == 1);

        // One success callback, followed by a numeric value, after both init and register reached
        // the server.
        assertTrue(results.get(0), results.get(0).matches("success: \\d+"));
        assertTrue(server.paths.containsAll(List.of("init", "register")));
    }

    @Test
    public void initAutoGivesFailMinusOneWhenInitFails() {
        // When the server answers init with this code, initAuto reports fail:-1 and never
        // registers.
        server.initCode = "30046";
        openGame();
        FqGame.initAuto(game, record());
        idle();
        startNext(InitActivity.class);
        idleUntil(() -> results.size() == 1);

        assertEquals(List.of("fail: fail:-1"), results);
        assertFalse(server.paths.contains("register"));
    }
}
