/*
 * Drives the SDK the way a host game has to: every lifecycle callback is passed on to FqGame, init
 * starts in onCreate, login is called only from init's onSuccess, and pay is called only from
 * login's onSuccess with the uid it returned. Each callback hands its text to show, which records
 * it in results, on the screen and on standard output, so a test can wait on results.size(). An
 * onFail only shows its message, so a failure at any step ends the chain there.
 */
package com.talvemex.fqgamesdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Example game: the host's part only. It forwards its lifecycle to FqGame, calls init, then
 * login, then pay, and shows what comes back.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Outcomes in the order they arrived, each starting with "init", "login" or "pay" and then
     * "success" or "fail"; it is public so a test holding the activity can read them.
     */
    public final List<String> results = new ArrayList<>();
    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before FqGame.init is called, since show appends to this view and would otherwise
        // meet a null field if a callback came back early.
        screen = new TextView(this);
        setContentView(screen);
        FqGame.onCreate(this);
        FqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                show("init success: " + message);
                login();
            }

            @Override
            public void onFail(String message) {
                show("init fail: " + message);
            }
        });
    }

    private void login() {
        FqGame.login(this, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                show("login success: uid=" + loginInfo.getUid());
                // The uid from the login answer is the one the purchase is made for.
                pay(loginInfo.getUid());
            }

            @Override
            public void onFail(String message) {
                show("login fail: " + message);
            }
        });
    }

    private void pay(String uid) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setUid(uid);
        // The bill number embeds the current epoch milliseconds, so calls made in different
        // milliseconds send different numbers.
        paymentInfo.setCpBillNo("bill-" + System.currentTimeMillis());
        paymentInfo.setProductCode("gems_100");
        paymentInfo.setOrderAmount("0.99");
        paymentInfo.setSubject("100 gems");
        paymentInfo.setRoleId("role-1");
        paymentInfo.setRoleName("Hero");
        paymentInfo.setServerId("s1");
        paymentInfo.setRemark("example");
        paymentInfo.setExtraInfo("none");
        FqGame.pay(this, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                show("pay success: " + message);
            }

            @Override
            public void onFail(String message) {
                show("pay fail: " + message);
            }
        });
    }

    /**
     * The single sink for every callback, which keeps the list, the screen and the console in the
     * same order.
     */
    private void show(String text) {
        results.add(text);
        screen.append(text + "\n");
        System.out.println("[example game] " + text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FqGame.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FqGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to FqGame after the superclass call, with this activity as
        // context.
        FqGame.onActivityResult(this, requestCode, resultCode, data);
    }
}
