/*
 * Robolectric tests for the menu that a tap on the float ball opens after a visitor login. A
 * shadow records every URL the menu's WebView loads. The tests then call the WebViewClient and
 * WebChromeClient directly with made-up URLs, requests and errors, and check tab selection, page
 * commands, script dialogs and third-party binding. openMenu runs before each test, so the first
 * recorded URL is always the user-centre page and the second is the script that shows its first
 * tab. Checks on toasts and the test server wait by idling until the expected change has happened.
 */
package com.talvemex.fqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.talvemex.fqgamesdk.common.FqDialogActivityForSwitchAccount;
import com.talvemex.fqgamesdk.common.FqGameExtrasBase;
import com.talvemex.fqgamesdk.config.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowActivity;

/** The menu a tap on the float ball opens: tabs, the user-centre page, its commands, binding. */
@Config(shadows = FqGameExtrasBallMenuTest.EveryUrl.class)
public class FqGameExtrasBallMenuTest extends FqGameExtrasBase {
    /** Keeps every URL a WebView was asked to load. */
    @Implements(WebView.class)
    public static class EveryUrl extends ShadowWebView {
        /**
         * The list is static and shared by every WebView and every test, so openMenu must clear it
         * before the game starts; after that, index 0 is the menu's first load.
         */
        static final List<String> urls = new ArrayList<>();

        /**
         * The URL is recorded before delegating, so the shadow's own getLastLoadedUrl still agrees
         * with the last entry here.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * Both fields are set in openMenu and point at the menu opened for the current test.
     */
    private FloatBallLandscapeActivity menu;
    private WebView web;

    @Before
    public void openMenu() {
        // This must come before startGame, because the menu's loads happen while it is being
        // started.
        EveryUrl.urls.clear();
        startGame();
        loginAsVisitor();
        floatBall().performClick();
        // For the example build the tap has to open the landscape menu; startNext is given that
        // class.
        menu = startNext(FloatBallLandscapeActivity.class);
        web = view(menu, "fq_float_ball_wv");
    }

    /**
     * Passes the URL to the menu's WebViewClient as if the page had navigated there. A true result
     * means the client consumed it as a command, so the WebView would not load it.
     */
    private boolean command(String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /**
     * Saves the current toast, runs the action, then idles until a toast with different text
     * shows. The action must therefore raise a toast whose text differs from the one before it, or
     * the wait never ends.
     */
    private String toastAfter(Runnable action) {
        String before = lastToast();
        action.run();
        idleUntil(() -> lastToast() != null && !lastToast().equals(before));
        return lastToast();
    }

    @Test
    public void menuShowsTheUserCentreAndSwitchesTabsOnceThePageHasLoaded() {
        // The first load is the user-centre page built from UrlConfig.webUrl and the local_str
        // string, with its data in the jsonData query.
        String page = EveryUrl.urls.get(0);
        assertTrue(page, page.startsWith(String.format(UrlConfig.webUrl, string("local_str")) + "?jsonData="));
        assertEquals("javascript:showPage(1)", EveryUrl.urls.get(1));
        assertTrue(view(menu, "ball_menu_mine_btn").isSelected());
        // No page finish has been simulated yet, so this tap is ignored and the selection stays on
        // the mine tab.
        view(menu, "ball_menu_service_btn").performClick();
        assertFalse(view(menu, "ball_menu_service_btn").isSelected());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A simulated page finish is what lets later tab taps take effect.
        client.onPageFinished(web, page);
        view(menu, "ball_menu_service_btn").performClick();
        assertTrue(view(menu, "ball_menu_service_btn").isSelected());
        assertFalse(view(menu, "ball_menu_mine_btn").isSelected());
        // The second tab is shown by running showPage(2) in the page.
        assertEquals("javascript:showPage(2)", shadowOf(web).getLastLoadedUrl());

        view(menu, "fq_float_ball_wv_close").performClick();
        assertTrue(menu.isFinishing());
    }

    /** A request of the page for the given address; isForMainFrame for the page itself. */
    private static WebResourceRequest request(String url, boolean page) {
        // Only getUrl and isForMainFrame vary; the other methods return what a plain GET with no
        // redirect, gesture or headers would.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return page;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void pageDialogsAreAnsweredAndOnlyAFailedPageStopsTheTabs() {
        String page = EveryUrl.urls.get(0);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The receivers do nothing, and each outcome is read back through the shadow instead.
        JsResult alert = new JsResult(result -> { });
        JsResult confirm = new JsResult(result -> { });
        JsPromptResult prompt = new JsPromptResult(result -> { });
        // By the WebChromeClient contract, true means the client handled the dialog itself.
        assertTrue(chrome.onJsAlert(web, page, "hello", alert));
        assertTrue(chrome.onJsConfirm(web, page, "sure?", confirm));
        assertTrue(chrome.onJsPrompt(web, page, "name?", "", prompt));
        // Each dialog is answered as dismissed, so the page's script goes on.
        assertTrue(shadowOf(alert).wasCancelled() && shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceError notFound = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_FILE_NOT_FOUND;
            }

            @Override
            public CharSequence getDescription() {
                return "not found";
            }
        };
        // This error is for a subresource, not the main frame, so after the page finishes the tabs
        // still switch.
        client.onReceivedError(web, request(page + "/icon.png", false), notFound);
        client.onPageFinished(web, page);
        view(menu, "ball_menu_service_btn").performClick();
        assertTrue(view(menu, "ball_menu_service_btn").isSelected());

        // returnGame is consumed by the client as a command.
        assertTrue(command("app://returnGame"));
        // A main-frame error is different: even after onPageFinished, the next tab tap leaves the
        // tab unselected.
        client.onReceivedError(web, request(page, true), notFound);
        client.onPageFinished(web, page);
        view(menu, "ball_menu_other_btn").performClick();
        assertFalse(view(menu, "ball_menu_other_btn").isSelected());
    }

    @Test
    public void pageCommandsSelectTabsDialCopyAndSwitchAccount() {
        // No page finish is simulated in this test, so a page command selects a tab even when a
        // tap would not.
        assertTrue(command("app://showPage-3"));
        assertTrue(view(menu, "ball_menu_other_btn").isSelected());

        // tel: URLs open the dialer with exactly the same URI, spaces included, as the next
        // started activity.
        assertTrue(command("tel:+1 555 0100"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+1 555 0100"), dial.getData());

        assertEquals(string("copy_success"), toastAfter(() -> command("copy://ACCOUNT-42")));
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ACCOUNT-42", clipboard.getText().toString());

        // Ordinary http URLs are not consumed: the WebView loads them and the menu stays open.
        assertFalse(command("http://127.0.0.1/other.html"));
        assertFalse(menu.isFinishing());
        // switchAccount finishes the menu and starts FqDialogActivityForSwitchAccount.
        assertTrue(command("app://switchAccount"));
        assertTrue(menu.isFinishing());
        assertEquals(FqDialogActivityForSwitchAccount.class.getName(), started().getClassName());
    }

    @Test
    public void facebookBindSucceedsOnceThenTheAccountIsAlreadyBound() {
        // Both calls reach the server, so the second reply, already bound, comes from the server
        // and not from a check in the SDK.
        assertEquals(string("bind_third_success"), toastAfter(() -> command("app://bindFackBook")));
        assertEquals(string("bind_third_exist"), toastAfter(() -> command("app://bindFackBook")));
        assertEquals(2, server.paths.stream().filter("faceBookBind"::equals).count());
    }

    @Test
    public void bindFailsForAnAccountTheServerDoesNotKnow() {
        // With no accounts on the test server, the bind request fails and bind_third_fail is
        // shown.
        server.accounts.clear();
        assertEquals(string("bind_third_fail"), toastAfter(() -> command("app://bindFackBook")));
    }

    @Test
    public void lineBindSendsTheLineTokenAndACancelSendsNothingAndABoundLineUserIsRefused() {
        ShadowActivity shadow = shadowOf(menu);
        // bindLine starts a login activity for a result; cancelling it must not send lineBind.
        command("app://bindLine");
        Intent login = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(login, Activity.RESULT_CANCELED, null);
        // Idling lets any posted work run before the server's paths are checked.
        idle();
        assertFalse(server.paths.contains("lineBind"));

        command("app://bindLine");
        Intent again = shadow.getNextStartedActivityForResult().intent;
        // An OK result, here carrying the launch intent back as its data, is sent as lineBind and
        // gives the success toast.
        assertEquals(string("bind_third_success"),
                toastAfter(() -> shadow.receiveResult(again, Activity.RESULT_OK, again)));
        assertTrue(server.paths.contains("lineBind"));

        command("app://bindLine");
        Intent third = shadow.getNextStartedActivityForResult().intent;
        // The server now knows the Line user, so a third bind is answered with bind_third_exist.
        assertEquals(string("bind_third_exist"),
                toastAfter(() -> shadow.receiveResult(third, Activity.RESULT_OK, third)));
    }
}
