package com.talvemex.fqgamesdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the example game under Robolectric against the game-server stand-in and plays it as a
 * player would: the splash and init, a visitor login on the login screen, then a purchase, which
 * the Play Billing stand-in answers unpaid. It prints what came back to the game.
 */
public class ExampleGameRun extends SdkTestBase {

    @Test
    public void playExampleGame() {
        System.out.println("[example game] server stand-in at " + server.baseUrl());
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        startNext(InitActivity.class);
        idleUntil(() -> game.results.size() >= 1);

        LoginActivity login = startNext(LoginActivity.class);
        view(login, "visitor_login_iv").performClick();
        idleUntil(() -> game.results.size() >= 3);

        assertTrue(game.results.get(0), game.results.get(0).startsWith("init success"));
        assertTrue(game.results.get(1), game.results.get(1).startsWith("login success: uid="));
        assertEquals("pay fail: " + string("pay_request_fail"), game.results.get(2));
    }
}
