// Stand-in for a Facebook Audience Network native ad: loads no real ad; loading calls the listener
// back (loaded, media downloaded) on the main thread, registered views report clicks and an impression.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private static final int NO_FILL = 1001;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private final List<View> registered = new ArrayList<>();

    /**
     * The context is ignored.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        if (placementId == null || placementId.isEmpty()) {
            main.post(() -> listener.onError(this, new AdError(NO_FILL, "No fill")));
            return;
        }
        // Nothing is fetched: any non-empty placement id loads, and the media callback follows at
        // once.
        main.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
            listener.onMediaDownloaded(this);
        });
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    public String getAdvertiserName() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        unregisterView();
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClicked(this));
            registered.add(clickable);
        }
        // Posted at once; the real SDK logs an impression only when the ad is seen on screen.
        main.post(() -> listener.onLoggingImpression(this));
    }

    public class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
