// Stand-in for ironSource: the frame a banner shows in (it stays empty: no real ad is loaded).
package com.ironsource.mediationsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    public IronSourceBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
