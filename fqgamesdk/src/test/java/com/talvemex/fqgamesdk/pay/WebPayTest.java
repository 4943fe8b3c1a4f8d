/*
 * When server.payAddress is set, FqGame.pay opens WebPayActivity instead of Play Billing.
 * openPayPage does this before each test and keeps the page, its WebView and the WebViewClient, so
 * tests feed URLs to shouldOverrideUrlLoading as if the page had navigated. The close button asks
 * for confirmation through PayOutTipsDialog, and a return-game URL ends the flow. With
 * isSpecialPackage set, the page repeats checkPayResult until the server's order is paid, and then
 * compares the amount.
 */
package com.talvemex.fqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.PayOutTipsDialog;
import com.talvemex.fqgamesdk.web.WebPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** FqGame.pay when the server answers a web-pay address: the pay page in WebPayActivity. */
public class WebPayTest extends PayTestBase {
    private WebPayActivity page;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void openPayPage() {
        // A pay address in the server's answer selects the web route.
        server.payAddress = server.baseUrl() + "pay.html";
        // Runs before every test, so each one starts on an open pay page for order bill-w.
        FqGame.pay(game, payment("bill-w"), record());
        page = awaitStarted(WebPayActivity.class);
        webView = view(page, "pay_wv");
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void closingAnUnpaidPageAsksThenFails() {
        // The order fields travel as query parameters, with the subject percent-encoded as
        // 100%20gems; the imei value is left unchecked.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.baseUrl() + "pay.html?adId=" + SdkConfig.adId
                + "&uid=" + uid + "&roleId=role-1&roleName=Hero&serverId=s1&cpBillNo=bill-w&orderAmount=0.99&subject=100%20gems&imei="));

        view(page, "close_btn").performClick();
        // Cancelling in the dialog keeps the page open and gives no result.
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getViewId("fq_pay_out_cancel_btn")).performClick();
        idle();
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());

        view(page, "close_btn").performClick();
        PayOutTipsDialog ask = (PayOutTipsDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(AppUtils.getViewId("fq_pay_out_confirm_btn")).performClick();

        assertEquals("fail: user cancel pay", awaitResult());
        assertTrue(page.isFinishing());
    }

    @Test
    public void returnGameAfterThePaidPageSucceeds() {
        // An ordinary page loads in the WebView (false), while the returngame URL is taken over by
        // the client (true).
        assertFalse(client.shouldOverrideUrlLoading(webView, server.baseUrl() + "p/ok.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, server.baseUrl() + "returngame"));

        assertEquals("success: " + string("pay_success"), awaitResult());
        // Without the special package no result check is made; only checkPayType reached the
        // server.
        assertEquals(java.util.List.of("checkPayType"), server.paths);
    }

    @Test
    public void payResultCheckWaitsUntilTheOrderIsPaid() throws Exception {
        setField("isSpecialPackage", true);
        client.shouldOverrideUrlLoading(webView, server.baseUrl() + "p/ok.html");
        // "returnGame" with a capital G also ends the flow here.
        client.shouldOverrideUrlLoading(webView, server.baseUrl() + "returnGame");
        idleUntil(() -> server.paths.contains("checkPayResult"));
        // The order is not paid yet, so the check gives no result.
        assertTrue(results.isEmpty());

        // Marking the order paid lets a later check succeed.
        server.orders.put("bill-w", paidOrder("0.99"));
        assertEquals("success: " + string("pay_success"), awaitResult());
        // At least two checkPayResult requests were made, which proves that the check repeated.
        assertTrue(server.paths.lastIndexOf("checkPayResult") > server.paths.indexOf("checkPayResult"));
    }

    @Test
    public void payResultCheckRefusesAnotherAmount() throws Exception {
        setField("isSpecialPackage", true);
        // Paid at 9.99 against an order of 0.99, so the amount comparison fails.
        server.orders.put("bill-w", paidOrder("9.99"));
        client.shouldOverrideUrlLoading(webView, server.baseUrl() + "p/ok.html");
        client.shouldOverrideUrlLoading(webView, server.baseUrl() + "returnGame");

        assertEquals("fail: " + string("pay_error_tips"), awaitResult());
    }

    /**
     * The order shape the server answers to checkPayResult: an amount and a paid flag.
     */
    private static JsonObject paidOrder(String amount) {
        JsonObject order = new JsonObject();
        order.addProperty("orderAmount", amount);
        order.addProperty("paid", true);
        return order;
    }

    /** The pay-result check runs only in one game's package; the test stands in for that package. */
    private void setField(String name, Object value) throws Exception {
        // Reflection is used because the field is declared on WebPayActivity and the test sets it
        // on the live page.
        java.lang.reflect.Field field = WebPayActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(page, value);
    }
}
