package com.talvemex.fqgamesdk.ball.helper;

import android.app.Activity;
import android.content.Intent;

import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.ball.FloatBallLandscapeActivity;
import com.talvemex.fqgamesdk.config.UrlConfig;

import java.lang.ref.WeakReference;

/**
 * Knows the game activity the float ball sits on and opens the ball's menu over it. The menu
 * screen follows the game's orientation from the build config.
 */
public class FloatBallHelper {

    private static final FloatBallHelper INSTANCE = new FloatBallHelper();

    // Weak, so a finished game activity is not kept alive by this singleton.
    private WeakReference<Activity> host = new WeakReference<>(null);

    private FloatBallHelper() {
    }

    public static FloatBallHelper getInstance() {
        return INSTANCE;
    }

    public void attachTo(Activity activity) {
        host = new WeakReference<>(activity);
    }

    /**
     * Starts FloatBallLandscapeActivity for a landscape game, FloatBallActivity otherwise. Nothing
     * happens once the host activity is gone.
     */
    public void openMenu() {
        Activity activity = host.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Class<?> menu = "LANDSCAPE".equals(UrlConfig.orientation)
                ? FloatBallLandscapeActivity.class : FloatBallActivity.class;
        activity.startActivity(new Intent(activity, menu));
    }
}
