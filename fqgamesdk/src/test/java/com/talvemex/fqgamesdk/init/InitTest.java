/*
 * Runs FqGame.init through InitActivity against the test server from SdkTestBase, changing
 * server.initCode or server.initConfig before each start so that each test hits one branch of the
 * init answer. The game's callback is recorded in results through record(), and each test waits
 * with idleUntil for that single entry, and where it matters for InitActivity to finish. It then
 * checks what was written to SdkConfig, which toast, dialog, page or activity appeared, and how
 * often the server saw the "init" path. restoreConfig runs after every test because the SdkConfig
 * fields are static and one test turns the float-ball flag on.
 */
package com.talvemex.fqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.config.SdkConfig;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** FqGame.init through InitActivity, one test per branch of the server's init answer. */
public class InitTest extends SdkTestBase {
    /**
     * Kept in a field so the idleUntil lambdas can check isFinishing on the activity that
     * startInit returned.
     */
    private InitActivity init;

    @After
    public void restoreConfig() {
        // Only this flag is reset: okSavesTheConfigurationAndCallsOnSuccess sets it to true, and
        // without the reset it would carry over into later tests in the same JVM.
        SdkConfig.floatBallDisabled = false;
    }

    /**
     * Waits for an alert dialog and asserts its title is update_title, so the update tests stop
     * here if some other dialog was shown.
     */
    private AlertDialog dialog() {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("update_title"), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void okSavesTheConfigurationAndCallsOnSuccess() {
        // "1" here is expected to come back as floatBallDisabled == true further down.
        server.initConfig.addProperty("isFloatDisable", "1");
        init = startInit(record());
        // Both conditions are needed: the callback can arrive before the activity has called
        // finish.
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
        // This code is expected to show the banned toast and still report init_fail to the game.
        server.initCode = "30046";
        init = startInit(record());
        idleUntil(() -> results.size() == 1 && init.isFinishing());

        assertEquals(List.of("fail: " + string("init_fail")), results);
        assertEquals(string("player_is_banned"), lastToast());
    }

    @Test
    public void anUnknownAnswerFailsAndCloses() {
        // An answer code with no branch of its own must still fail the init and close the
        // activity.
        server.initCode = "39999";
        init = startInit(record());
        idleUntil(() -> results.size() == 1 && init.isFinishing());
        assertEquals(List.of("fail: " + string("init_fail")), results);
    }

    @Test
    public void maintenanceOpensItsPageAndFailsBeforeAnyUpdate() {
        // With closeState "1" and updateState "2" together, the test expects the maintenance page
        // to win: the page opens, the game gets init_fail and no update dialog is ever shown.
        server.initConfig.addProperty("closeState", "1");
        server.initConfig.addProperty("updateState", "2");
        server.initConfig.addProperty("closeUrl", server.baseUrl() + "maintenance.html");
        init = startInit(record());
        idleUntil(() -> results.size() == 1);

        assertEquals(List.of("fail: " + string("init_fail")), results);
        Intent page = nextStarted("com.android.browser.BrowserActivity");
        assertEquals(server.baseUrl() + "maintenance.html", page.getDataString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void maintenancePageOpensInAnotherBrowserWithoutTheStockOne() {
        // With checkActivities on, Robolectric throws when a started intent resolves to no
        // registered activity, so the SDK's intent has to match one of the activities added below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The device has its permission screen and a browser, but not the stock one.
        String controller = RuntimeEnvironment.getApplication().getPackageManager().getPermissionControllerPackageName();
        // A permission-controller activity answering REQUEST_PERMISSIONS, so that such a request
        // resolves on this device too.
        ComponentName permissions = new ComponentName(controller, controller + ".Grant");
        apps.addActivityIfNotPresent(permissions);
        IntentFilter asks = new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS");
        asks.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(permissions, asks);
        // A third-party browser that handles VIEW intents for http links, which is the scheme of
        // server.baseUrl() in this test.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        apps.addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        apps.addIntentFilterForActivity(browser, links);
        server.initConfig.addProperty("closeState", "1");
        server.initConfig.addProperty("closeUrl", server.baseUrl() + "maintenance.html");
        init = startInit(record());
        idleUntil(() -> results.size() == 1);

        assertEquals(List.of("fail: " + string("init_fail")), results);
        // Other activities, such as a permission request, may have been started first, so the loop
        // skips ahead to the first VIEW intent.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(page.getAction())) {
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(server.baseUrl() + "maintenance.html", page.getDataString());
        // A null component means the intent is implicit and left to the system to resolve, unlike
        // the stock-browser component checked in the maintenance test above.
        assertNull(page.getComponent());
    }

    @Test
    public void forcedUpdateWaitsForItsButtonThenFails() {
        // updateState "2" is a forced update: the dialog cannot be cancelled and nothing reaches
        // the game until its positive button is pressed.
        server.initConfig.addProperty("updateState", "2");
        server.initConfig.addProperty("updateUrl", server.baseUrl() + "store");
        server.initConfig.addProperty("linkTel", "+1 555 0199");
        init = startInit(record());
        AlertDialog dialog = dialog();
        assertTrue(results.isEmpty());
        assertFalse(init.isFinishing());
        assertFalse(shadowOf(dialog).isCancelable());

        // The positive button opens updateUrl in the browser and then fails the init.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> init.isFinishing());
        assertEquals(List.of("fail: " + string("init_fail")), results);
        assertEquals(server.baseUrl() + "store", nextStarted("com.android.browser.BrowserActivity").getDataString());
        // No configuration is saved.
        assertFalse("+1 555 0199".equals(SdkConfig.customerServicePhone));
    }

    @Test
    public void optionalUpdateSavesTheConfigurationAndSucceedsWhenDeclined() {
        // updateState "1" is an optional update: the configuration is saved before the dialog
        // appears, as the check on the contact phone two lines down shows.
        server.initConfig.addProperty("updateState", "1");
        server.initConfig.addProperty("linkTel", "+1 555 0142");
        init = startInit(record());
        AlertDialog dialog = dialog();
        assertEquals("+1 555 0142", SdkConfig.customerServicePhone);
        assertTrue(results.isEmpty());

        // Declining the optional update lets the init succeed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> init.isFinishing());
        assertEquals(List.of("success: " + string("init_success")), results);
    }

    @Test
    public void h5GameOpensWebGameActivityAndInitFails() {
        String h5 = server.baseUrl() + "h5/index.html";
        // serverStatus "1" together with h5GameUrl stores the URL in the "data" preferences under
        // sH5GameUrl, fails the init, and starts WebGameActivity on that page.
        server.initConfig.addProperty("serverStatus", "1");
        server.initConfig.addProperty("h5GameUrl", h5);
        init = startInit(record());
        idleUntil(() -> results.size() == 1);

        assertEquals(List.of("fail: " + string("init_fail")), results);
        assertEquals(h5, init.getSharedPreferences("data", Context.MODE_PRIVATE).getString("sH5GameUrl", ""));
        WebGameActivity web = startNext(WebGameActivity.class);
        // The game's WebView is expected as the first child of the content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(h5, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void networkErrorOnceIsRetriedAndOnlyTheRetrysSuccessReachesTheGame() {
        // Only the first init request fails; the retry then succeeds, so the game receives a
        // single success and the server sees "init" twice.
        server.failNext.put("init", 1);
        init = startInit(record());
        idleUntil(() -> results.size() == 1 && init.isFinishing());

        assertEquals(List.of("success: " + string("init_success")), results);
        assertEquals(2, Collections.frequency(server.paths, "init"));
    }

    @Test
    public void networkErrorFailsAfterOneRetry() {
        // Both the first request and its one retry fail.
        server.failNext.put("init", 2);
        init = startInit(record());
        idleUntil(() -> results.size() == 1);
        // Two more seconds on the main looper's clock (twice the retry delay), in which a third
        // attempt must not come.
        int[] ticks = {0};
        // The counter lives in an array so the lambda can change it; ++ticks[0] first yields 1, so
        // the wait ends on the 81st check.
        idleUntil(() -> ++ticks[0] > 80);

        assertEquals(List.of("fail: " + string("init_fail")), results);
        assertEquals(2, Collections.frequency(server.paths, "init"));
    }
}
