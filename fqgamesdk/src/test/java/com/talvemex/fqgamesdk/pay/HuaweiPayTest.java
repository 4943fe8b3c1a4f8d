/*
 * Covers FqGame.huaweiPay: a huaweiOrder request, the IAP purchase whose outcome Iap.paid decides,
 * and a huaweiPay request that confirms a paid purchase. Without the flag the purchase ends as a
 * user cancel.
 */
package com.talvemex.fqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.iap.Iap;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;

import java.util.List;

import org.junit.Test;

/** FqGame.huaweiPay: the Huawei order, the IAP pay screen, the server's confirmation. */
public class HuaweiPayTest extends PayTestBase {

    @Test
    public void cancelledHuaweiPurchaseFails() {
        FqGame.huaweiPay(game, payment("bill-h1"), record());

        // An unpaid purchase is reported as a user cancel, and no confirmation request follows.
        assertEquals("fail: user cancel pay", awaitResult());
        assertEquals(List.of("huaweiOrder"), server.paths);
        assertFalse(server.orders.get("bill-h1").has("paid"));
    }

    @Test
    public void paidPurchaseIsConfirmedThenConsumed() {
        Iap.paid = true;
        FqGame.huaweiPay(game, payment("bill-h2"), record());

        assertEquals("success: " + string("pay_success"), awaitResult());
        // A paid purchase adds exactly one huaweiPay request after the order.
        assertEquals(List.of("huaweiOrder", "huaweiPay"), server.paths);
        assertTrue(server.orders.get("bill-h2").has("paid"));
    }

    @Test
    public void refusedOrderFailsWithItsCode() {
        PaymentInfo stranger = payment("bill-h3");
        stranger.setUid("no-such-uid");
        FqGame.huaweiPay(game, stranger, record());

        // A refused order's failure ends with the server's code after a colon, here ":30003".
        assertEquals("fail: " + string("pay_fail") + ":30003", awaitResult());
    }
}
