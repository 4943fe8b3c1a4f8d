/*
 * Runs FqGame.pay down the Play Billing route: checkPayType, then googleCreatePay, then
 * googleConsume once BillingClient.paid makes the purchase succeed. Outcomes are switched through
 * static flags and event lists on the billing, attribution and analytics classes. Tests compare
 * server.paths exactly; PayTestBase clears these paths after login and resets the paid flags after
 * each test. Each test reads the single result string through awaitResult as "success: " or "fail:
 * " plus the message.
 */
package com.talvemex.fqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.view.ErrorTipsDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** FqGame.pay through Play Billing (the server answers no web-pay address). */
public class GooglePayTest extends PayTestBase {

    @Test
    public void unpaidBillingFlowFailsWithRequestFail() {
        FqGame.pay(game, payment("bill-1"), record());

        // Unpaid, the flow ends in pay_request_fail after the server has already created the
        // order.
        assertEquals("fail: " + string("pay_request_fail"), awaitResult());
        // An exact list, so it also proves that no consume request was sent.
        assertEquals(java.util.List.of("checkPayType", "googleCreatePay"), server.paths);
        assertEquals(uid, server.orders.get("bill-1").get("uid").getAsString());
        assertFalse(server.orders.get("bill-1").has("paid"));
        // A billing failure shows no ErrorTipsDialog, unlike the refused order below.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ErrorTipsDialog);
    }

    @Test
    public void paidPurchaseIsConsumedConfirmedAndReported() {
        // Makes the billing purchase succeed for this test only; backToUnpaid resets it.
        BillingClient.paid = true;
        // The event lists are cleared first, so the counts below cover only this payment.
        Adjust.events.clear();
        AppEventsLogger.events.clear();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        firebase.events.clear();

        FqGame.pay(game, payment("bill-2"), record());

        // The server confirms the order only for the player whose uid the purchase carries.
        assertEquals("success: " + string("pay_success"), awaitResult());
        assertEquals(java.util.List.of("checkPayType", "googleCreatePay", "googleConsume"), server.paths);
        assertTrue(server.orders.get("bill-2").has("paid"));
        // Exactly one attribution event for the purchase.
        assertEquals(1, Adjust.events.size());
        assertTrue(AppEventsLogger.events.stream().anyMatch(e -> e.first.equals("fb_mobile_purchase")));
        assertTrue(firebase.events.stream().anyMatch(e -> e.first.equals(FirebaseAnalytics.Event.PURCHASE)));
    }

    @Test
    public void incompletePaymentInfoFailsBeforeAnyRequest() {
        PaymentInfo info = payment("bill-3");
        // An empty amount is enough to fail before any request is made.
        info.setOrderAmount("");

        FqGame.pay(game, info, record());

        assertEquals("fail: " + string("fill_in_completely"), awaitResult());
        // The toast is checked after an idle that follows the result.
        idle();
        assertEquals(string("fill_in_completely"), lastToast());
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void refusedServerOrderFailsAndShowsTheErrorText() {
        PaymentInfo info = payment("bill-4");
        // An unknown uid makes the server refuse the order with code 30003.
        info.setUid("no-such-uid");

        FqGame.pay(game, info, record());

        assertEquals("fail: " + string("pay_fail"), awaitResult());
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorTipsDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        TextView text = tips.findViewById(com.talvemex.fqgamesdk.utils.AppUtils.getViewId("fq_error_tips_tv"));
        // The actual text is passed as the assertion message, so a failure shows what the dialog
        // said.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("googlePayInit ResponseCode = 30003"));
    }

    @Test
    public void everyPayRouteAsksForLoginFirst() throws Exception {
        // Forces the logged-in flag off, so every route meets the login check.
        setStatic(com.talvemex.fqgamesdk.common.SdkCommonActions.class, "loggedIn", false);

        FqGame.pay(game, payment("bill-5"), record());
        idle();
        assertEquals(string("please_login_first"), lastToast());
        // The toast is reset between routes, so each route's toast is checked on its own.
        org.robolectric.shadows.ShadowToast.reset();
        FqGame.payPalPay(game, payment("bill-5"), record());
        idle();
        assertEquals(string("please_login_first"), lastToast());
        org.robolectric.shadows.ShadowToast.reset();
        FqGame.huaweiPay(game, payment("bill-5"), record());
        idle();
        assertEquals(string("please_login_first"), lastToast());
        assertTrue(server.paths.isEmpty());
        // The routes give no callback at all, not even a failure.
        assertTrue(results.isEmpty());
    }
}
