package com.talvemex.fqgamesdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the SDK under Robolectric against the game-server stand-in on 127.0.0.1: the setting
 * UrlConfig.baseUrl points the SDK at it. Each test starts from a fresh server and an SDK that is
 * neither initialised nor logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;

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
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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

    /** Starts the activity that the code under test asked for last, as Android would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(type.getName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no " + type.getSimpleName() + " was started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <V extends View> V view(Activity activity, String id) {
        return activity.findViewById(AppUtils.getResourceId(id, "id"));
    }

    protected static String string(String name) {
        return AppUtils.getString2(AppUtils.getResourceId(name, "string"));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
