package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

/**
 * Removes the SDK's overlays from the game screen when the game quits.
 */
public class OverlayHelper {

    private static final OverlayHelper INSTANCE = new OverlayHelper();

    private OverlayHelper() {
    }

    public static OverlayHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the floating ad view off the activity and drops it.
     */
    public void removeOverlay(Activity activity) {
        FloatingAdView.get().detach(activity).remove();
    }
}
