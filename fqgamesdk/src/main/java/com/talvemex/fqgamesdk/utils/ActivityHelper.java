/*
 * Makes an SDK activity immersive full screen and puts the flags back whenever the system shows
 * its bars again. setup and initActivity only forward to setImmersive.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Common set-up at the end of an SDK activity's onCreate: immersive full screen with the status
 * and navigation bars hidden, also after they were swiped in.
 */
public class ActivityHelper {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ActivityHelper() {
    }

    public static void setImmersive(Activity activity) {
        // The window flag hides the status bar at the window level, in addition to the decor
        // view's UI flags.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The FULLSCREEN bit clears when the system shows the bars, for example after a
                // swipe. The flags are then set again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                }
            }
        });
    }

    /**
     * Same as setImmersive; the two entry points behave identically.
     */
    public static void setup(Activity activity) {
        setImmersive(activity);
    }

    public static void initActivity(Activity activity) {
        setImmersive(activity);
    }
}
