package com.talvemex.fqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.result.IResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** FqGame.init through InitActivity, one test per branch of the server's init answer. */
public class InitTest extends SdkTestBase {
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private InitActivity init;

    @After
    public void restoreConfig() {
        SdkConfig.floatBallDisabled = false;
    }

    /** The game calls FqGame.init; the SDK's splash and init screen then runs. */
    private InitActivity startInit() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FqGame.onCreate(game);
        FqGame.init(game, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                results.add("success: " + message);
            }

            @Override
            public void onFail(String message) {
                results.add("fail: " + message);
            }
        });
        shadowOf(getMainLooper()).idle();
        init = startNext(InitActivity.class);
        return init;
    }

    private Intent nextStarted(String className) {
        Intent intent;
        do {
            intent = shadowOf(init).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(className)));
        assertNotNull("no " + className + " was started", intent);
        return intent;
    }

    private AlertDialog dialog() {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("update_title"), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void okSavesTheConfigurationAndCallsOnSuccess() {
        server.initConfig.addProperty("isFloatDisable", "1");
        startInit();
        idleUntil(() -> results.size() == 1 && init.isFinishing());

        assertEquals(List.of("success: " + string("init_success")), results);
        assertTrue(server.paths.contains("init"));
        assertTrue(SdkConfig.floatBallDisabled);
        assertEquals("support@game.test", SdkConfig.customerServiceContact);
        assertEquals("+1 555 0100", SdkConfig.customerServicePhone);
        assertEquals("client-0001-test-game", SdkConfig.clientId);
        assertEquals("server-signature-0001-test-game", SdkConfig.signature);
        assertEquals("td-app-01", SdkConfig.tdAppId);
        assertEquals("td-game-01", SdkConfig.tdGameId);
    }

    @Test
    public void bannedPlayerIsToldAndInitFails() {
        server.initCode = "30046";
        startInit();
        idleUntil(() -> results.size() == 1 && init.isFinishing());

        assertEquals(List.of("fail: " + string("init_fail")), results);
        assertEquals(string("player_is_banned"), lastToast());
    }

    @Test
    public void maintenanceOpensItsPageAndFailsBeforeAnyUpdate() {
        server.initConfig.addProperty("closeState", "1");
        server.initConfig.addProperty("updateState", "2");
        server.initConfig.addProperty("closeUrl", server.baseUrl() + "maintenance.html");
        startInit();
        idleUntil(() -> results.size() == 1);

        assertEquals(List.of("fail: " + string("init_fail")), results);
        Intent page = nextStarted("com.android.browser.BrowserActivity");
        assertEquals(server.baseUrl() + "maintenance.html", page.getDataString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpdateWaitsForItsButtonThenFails() {
        server.initConfig.addProperty("updateState", "2");
        server.initConfig.addProperty("updateUrl", server.baseUrl() + "store");
        server.initConfig.addProperty("linkTel", "+1 555 0199");
        startInit();
        AlertDialog dialog = dialog();
        assertTrue(results.isEmpty());
        assertFalse(init.isFinishing());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> init.isFinishing());
        assertEquals(List.of("fail: " + string("init_fail")), results);
        assertEquals(server.baseUrl() + "store", nextStarted("com.android.browser.BrowserActivity").getDataString());
        // No configuration is saved.
        assertFalse("+1 555 0199".equals(SdkConfig.customerServicePhone));
    }

    @Test
    public void optionalUpdateSavesTheConfigurationAndSucceedsWhenDeclined() {
        server.initConfig.addProperty("updateState", "1");
        server.initConfig.addProperty("linkTel", "+1 555 0142");
        startInit();
        AlertDialog dialog = dialog();
        assertEquals("+1 555 0142", SdkConfig.customerServicePhone);
        assertTrue(results.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> init.isFinishing());
        assertEquals(List.of("success: " + string("init_success")), results);
    }

    @Test
    public void h5GameOpensWebGameActivityAndInitFails() {
        String h5 = server.baseUrl() + "h5/index.html";
        server.initConfig.addProperty("serverStatus", "1");
        server.initConfig.addProperty("h5GameUrl", h5);
        startInit();
        idleUntil(() -> results.size() == 1);

        assertEquals(List.of("fail: " + string("init_fail")), results);
        assertEquals(h5, init.getSharedPreferences("data", Context.MODE_PRIVATE).getString("sH5GameUrl", ""));
        WebGameActivity web = startNext(WebGameActivity.class);
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(h5, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void networkErrorFailsAndRetriesOnce() {
        server.failNext.put("init", 2);
        startInit();
        idleUntil(() -> results.size() == 2);
        // Time for a third attempt, which must not come.
        long end = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > end);

        assertEquals(List.of("fail: " + string("init_fail"), "fail: " + string("init_fail")), results);
        assertEquals(2, Collections.frequency(server.paths, "init"));
    }
}
