/*
 * FqGame.payPalPay opens PayPalActivity, which creates the order with payPalOrder and runs the
 * Braintree flow that PayPal.paid decides. After approval the activity sends payPalPay to the
 * server. payPal starts the route and returns the launched activity, so tests can also check that
 * it finishes.
 */
package com.talvemex.fqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braintreepayments.api.PayPal;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.paypal.PayPalActivity;

import java.util.List;

import org.junit.Test;

/** FqGame.payPalPay: the PayPal order, the Braintree flow, the nonce sent back to the server. */
public class PayPalPayTest extends PayTestBase {

    private PayPalActivity payPal(PaymentInfo info) {
        FqGame.payPalPay(game, info, record());
        // Waits until the call has started PayPalActivity and returns that instance.
        return awaitStarted(PayPalActivity.class);
    }

    @Test
    public void cancelledPayPalFlowFails() {
        PayPalActivity screen = payPal(payment("bill-p1"));

        assertEquals("fail: user cancel pay", awaitResult());
        assertEquals(List.of("payPalOrder"), server.paths);
        assertFalse(server.orders.get("bill-p1").has("paid"));
        // A cancel also closes the PayPal screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void approvedPaymentSendsTheNonceAndSucceeds() {
        PayPal.paid = true;
        payPal(payment("bill-p2"));

        assertEquals("success: " + string("pay_success"), awaitResult());
        assertEquals(List.of("payPalOrder", "payPalPay"), server.paths);
        assertTrue(server.orders.get("bill-p2").has("paid"));
    }

    @Test
    public void incompleteOrBadPaymentFails() {
        // An empty bill number fails before any request and closes the screen.
        PaymentInfo noBill = payment("");
        PayPalActivity screen = payPal(noBill);
        assertEquals("fail: " + string("fill_in_completely"), awaitResult());
        assertTrue(screen.isFinishing());
        assertTrue(server.paths.isEmpty());

        // Cleared because awaitResult returns the first entry of results.
        results.clear();
        PaymentInfo badAmount = payment("bill-p3");
        // A non-numeric amount fails with "other pay failed".
        badAmount.setOrderAmount("free");
        payPal(badAmount);
        assertEquals("fail: other pay failed", awaitResult());

        results.clear();
        PaymentInfo stranger = payment("bill-p4");
        stranger.setUid("no-such-uid");
        payPal(stranger);
        // A refused uid fails with "error 30003" and never reaches payPalPay.
        assertEquals("fail: error 30003", awaitResult());
        assertFalse(server.paths.contains("payPalPay"));
    }
}
