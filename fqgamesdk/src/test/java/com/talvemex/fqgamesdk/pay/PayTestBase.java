package com.talvemex.fqgamesdk.pay;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.braintreepayments.api.PayPal;
import com.huawei.hms.iap.Iap;
import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Starts each pay test from an SDK that is initialised and logged in as a visitor, as the example game does. */
public abstract class PayTestBase extends SdkTestBase {
    protected String uid;

    @Before
    public void initAndLogIn() {
        // Ads stay off, so no ad report reaches the server while a test compares its paths.
        server.unitAdCode = "30010";
        startGame();
        uid = loginAsVisitor();
        results.clear();
        server.paths.clear();
    }

    @After
    public void backToUnpaid() {
        BillingClient.paid = false;
        Iap.paid = false;
        PayPal.paid = false;
    }

    protected PaymentInfo payment(String cpBillNo) {
        PaymentInfo info = new PaymentInfo();
        info.setUid(uid);
        info.setCpBillNo(cpBillNo);
        info.setProductCode("gems_100");
        info.setOrderAmount("0.99");
        info.setSubject("100 gems");
        info.setRoleId("role-1");
        info.setRoleName("Hero");
        info.setServerId("s1");
        return info;
    }

    /** Waits for the game's one answer and checks that no loading dialog is left up. */
    protected String awaitResult() {
        idleUntil(() -> !results.isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a loading dialog is still up", dialog instanceof LoadingDialog && dialog.isShowing());
        }
        return results.get(0);
    }
}
