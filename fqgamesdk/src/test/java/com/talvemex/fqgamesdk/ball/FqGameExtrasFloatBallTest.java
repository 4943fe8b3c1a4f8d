/*
 * Robolectric tests for the float ball on the game's screen: it appears only after a login, the
 * menu a tap opens follows UrlConfig.orientation, and it hides while the menu is open or another
 * app is in front. A later login reuses the same view, and the isFloatDisable init switch stops
 * the ball from being added. The ball is found each time by floatBall, which searches the game's
 * content view.
 */
package com.talvemex.fqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.talvemex.fqgamesdk.common.FqGameExtrasBase;
import com.talvemex.fqgamesdk.config.UrlConfig;

import java.util.List;

import org.junit.Test;

/** The float ball the first login puts on the game's screen. */
public class FqGameExtrasFloatBallTest extends FqGameExtrasBase {

    @Test
    public void firstLoginPutsTheBallOnTheGameAndATapOpensTheMenu() {
        startGame();
        // Starting the game alone adds no ball; a login has to come first.
        assertNull(floatBall());
        loginAsVisitor();
        View ball = floatBall();
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        ball.performClick();
        // The example build is a landscape game (UrlConfig.orientation).
        assertEquals(FloatBallLandscapeActivity.class.getName(), started().getClassName());
    }

    @Test
    public void portraitGameOpensThePortraitMenu() {
        // UrlConfig.orientation is static, so the finally block restores it and later tests keep
        // the landscape build.
        String orientation = UrlConfig.orientation;
        UrlConfig.orientation = "PORTRAIT";
        try {
            startGame();
            loginAsVisitor();
            floatBall().performClick();
            // In portrait, FloatBallActivity opens instead of the landscape menu, with the mine
            // tab already selected.
            FloatBallActivity menu = startNext(FloatBallActivity.class);
            assertTrue(view(menu, "ball_menu_mine_btn").isSelected());
        } finally {
            UrlConfig.orientation = orientation;
        }
    }

    @Test
    public void ballHidesOnListedScreensAndWhenTheAppLeavesTheForeground() {
        startGame();
        loginAsVisitor();
        View ball = floatBall();
        ball.performClick();
        startNext(FloatBallLandscapeActivity.class);
        // The ball is hidden while the menu is in front of the game.
        assertEquals(View.GONE, ball.getVisibility());
        // Pausing and resuming the game shows the ball again.
        gameController.pause().resume();
        assertEquals(View.VISIBLE, floatBall().getVisibility());
        // Stopping the game alone keeps the ball visible while the app is still in the foreground.
        gameController.pause().stop();
        assertEquals(View.VISIBLE, ball.getVisibility());

        // Another app comes to the front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                game.getPackageName(), 1, null);
        // IMPORTANCE_CACHED marks the game's process as no longer in the foreground, and the
        // shadowed ActivityManager reports only this process.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // With that process state, the next stop hides the ball.
        gameController.restart().resume().pause().stop();
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void laterLoginRefreshesTheSameBall() {
        startGame();
        loginAsVisitor();
        View ball = floatBall();
        // The ball is hidden by hand, so the second login has to make it visible again, and on the
        // same view.
        ball.setVisibility(View.GONE);
        loginAsVisitor();
        assertSame(ball, floatBall());
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void floatSwitchOffMakesNoBall() {
        // With isFloatDisable set to 1 in the init config, logging in adds no ball at all.
        server.initConfig.addProperty("isFloatDisable", "1");
        startGame();
        loginAsVisitor();
        assertNull(floatBall());
    }
}
