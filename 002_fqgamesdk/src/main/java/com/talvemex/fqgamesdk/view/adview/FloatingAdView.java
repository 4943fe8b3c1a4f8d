package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.facebook.ads.NativeAdLayout;
import com.talvemex.fqgamesdk.utils.AppContextUtils;

public class FloatingAdView implements IFloatingAdView {

    private static volatile FloatingAdView mInstance;
    private FrameLayout mContainer;
    private FloatingMagnetAdView mFloatingMagnetAdView;

    private FloatingAdView() {
    }

    public static FloatingAdView get() {
        if (mInstance == null) {
            synchronized (FloatingAdView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingAdView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingAdView remove() {

        if (mFloatingMagnetAdView != null) {
            mFloatingMagnetAdView.onRemove();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null == mFloatingMagnetAdView) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(mFloatingMagnetAdView)) {

                    if (mContainer != null) {
                        mContainer.removeView(mFloatingMagnetAdView);
                    }
                }
                mFloatingMagnetAdView = null;
            }
        });

        return this;
    }

    private void ensureMiniPlayer(Context context) {
        synchronized (this) {
            if (null != mFloatingMagnetAdView) {
                return;
            }
            Context appContext = context.getApplicationContext();
            mFloatingMagnetAdView = new FloatingMagnetAdView(appContext);
            mFloatingMagnetAdView.setLayoutParams(getParams());
            mFloatingMagnetAdView.setBackgroundColor(Color.TRANSPARENT);
            addViewToWindow(mFloatingMagnetAdView);
        }
    }

    @Override
    public FloatingAdView add() {
        ensureMiniPlayer(AppContextUtils.getContext());
        return this;
    }

    @Override
    public FloatingAdView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingAdView attach(FrameLayout container) {
        if (container == null || mFloatingMagnetAdView == null) {
            mContainer = container;
            return this;
        }

        if (mFloatingMagnetAdView.getParent() == container) {
            return this;
        }

        if (mContainer != null && mFloatingMagnetAdView.getParent() == mContainer) {
            mContainer.removeView(mFloatingMagnetAdView);
        }

        mContainer = container;
        mContainer.addView(mFloatingMagnetAdView);
        return this;
    }

    @Override
    public FloatingAdView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingAdView detach(FrameLayout container) {
        if (mFloatingMagnetAdView != null && container != null) {
            if (ViewCompat.isAttachedToWindow(mFloatingMagnetAdView)) {
                container.removeView(mFloatingMagnetAdView);
            }
        }

        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingMagnetAdView getView() {
        return mFloatingMagnetAdView;
    }

    @Override
    public FrameLayout getAdBanner() {
        if (mFloatingMagnetAdView != null && mFloatingMagnetAdView.getAdBanner() != null) {
            return mFloatingMagnetAdView.getAdBanner();
        }
        return null;
    }

    @Override
    public FrameLayout getNativeAdmob() {
        if (mFloatingMagnetAdView != null && mFloatingMagnetAdView.getAdAdmob() != null) {
            return mFloatingMagnetAdView.getAdAdmob();
        }
        return null;
    }

    @Override
    public NativeAdLayout getNativeFb() {
        if (mFloatingMagnetAdView != null && mFloatingMagnetAdView.getAdFb() != null) {
            return mFloatingMagnetAdView.getAdFb();
        }
        return null;
    }

    @Override
    public FloatingAdView setVisibility(boolean isVisibilityParams, int type) {
        if (mFloatingMagnetAdView != null) {
            if (isVisibilityParams) {
                mFloatingMagnetAdView.setVisibility(View.VISIBLE);
                if (type != 0) {
                    mFloatingMagnetAdView.showAd(type);
                }
            } else {
                mFloatingMagnetAdView.setVisibility(View.GONE);
                if (type == 0) {
                    mFloatingMagnetAdView.closeAd();
                }
            }
        }
        return this;
    }

    @Override
    public FloatingAdView setNativeParam(float x, float y, int weight, int height) {
        if (x == 0 && y == 0 && weight == 0 && height == 0) {
            mFloatingMagnetAdView.showBannerStyle();
        } else {
            mFloatingMagnetAdView.showNativeParam(x, y, weight, height);
        }
        return null;
    }

    @Override
    public FloatingAdView layoutParams(ViewGroup.LayoutParams layoutParams) {
        if (mFloatingMagnetAdView != null) {
            mFloatingMagnetAdView.setLayoutParams(layoutParams);
        }
        return this;
    }

    private void addViewToWindow(FloatingMagnetAdView mFloatingMagnetAdView) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(mFloatingMagnetAdView);
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
