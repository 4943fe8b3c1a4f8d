package com.talvemex.fqgamesdk.pay;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.braintreepayments.api.PayPal;
import com.huawei.hms.iap.Iap;
import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts each pay test from an SDK that is initialised and logged in as a visitor, as the example game does. */
public abstract class PayTestBase extends SdkTestBase {
    /** The game's screen: it forwards activity results to the SDK as a host game must. */
    public static class Game extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FqGame.onCreate(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            FqGame.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    protected Game game;
    protected String uid;
    /** What the SDK handed back to the game, as "success: ..." or "fail: ...". */
    protected final List<String> results = new ArrayList<>();

    @Before
    public void initAndLogIn() {
        game = Robolectric.buildActivity(Game.class).setup().get();
        FqGame.init(game, callback());
        idle();
        startNext(InitActivity.class);
        idleUntil(() -> results.size() == 1);
        FqGame.login(game, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                uid = info.getUid();
            }

            @Override
            public void onFail(String message) {
                results.add("login fail: " + message);
            }
        });
        view(startNext(LoginActivity.class), "visitor_login_iv").performClick();
        idleUntil(() -> uid != null);
        results.clear();
        server.paths.clear();
    }

    @After
    public void backToUnpaid() {
        BillingClient.paid = false;
        Iap.paid = false;
        PayPal.paid = false;
    }

    protected IResult<String> callback() {
        return new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                results.add("success: " + message);
            }

            @Override
            public void onFail(String message) {
                results.add("fail: " + message);
            }
        };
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

    /** Waits until the SDK asks for an activity of this type, then starts it as Android would. */
    protected static <T extends Activity> T awaitStarted(Class<T> type) {
        Intent[] asked = new Intent[1];
        idleUntil(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                asked[0] = next;
            }
            return asked[0] != null;
        });
        return Robolectric.buildActivity(type, asked[0]).setup().get();
    }

    protected static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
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
