/*
 * Keeps one process-wide floating ad overlay and moves it between screen containers. get() hands
 * out the single instance. add() builds the overlay once from the application context, and
 * attach() places it in a container, so the two can come in either order: a container recorded
 * first receives the view as it is built, and a view built first is moved in when a container
 * arrives. The getters pass out the overlay's three ad slots, while setVisibility and
 * setNativeParam forward showing, hiding and placement to it. remove() drops the overlay at once
 * and takes it out of its container on the main thread.
 */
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
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 浮动的广告
 */
public class FloatingAdView implements IFloatingAdView {

    /**
     * Created lazily in get(); volatile so the double-checked locking there never hands another
     * thread a partly built instance.
     */
    private volatile static FloatingAdView mInstance;

    //方便添加,用于存储容器
    private FrameLayout mContainer;
    /**
     * The single overlay, or null before add() and right after remove(); every forwarding method
     * below returns without effect while it is null.
     */
    private FloatingMagnetAdView mFloatingMagnetAdView;

    private FloatingAdView() {
    }

    public static FloatingAdView get() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from building two instances.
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
        // The view is dropped at once, so an add() right after creates a new one.
        final FloatingMagnetAdView removed = mFloatingMagnetAdView;
        mFloatingMagnetAdView = null;
        if (removed != null) {
            removed.onRemove();
        }
        //用handle确保此段代码运行在主线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (removed == null) {
                    return;
                }
                // Only a view still attached to a window is taken out, and mContainer is read when
                // the post runs, not when remove() was called.
                if (ViewCompat.isAttachedToWindow(removed) && mContainer != null) {
                    mContainer.removeView(removed);
                }
            }
        });
        return this;
    }

    //添加浮动的广告
    private void ensureAdView(Context context) {
        // Locks on the instance so two concurrent add() calls build only one overlay.
        synchronized (this) {
            if (mFloatingMagnetAdView != null) {
                return;
            }
            //添加广告视图
            mFloatingMagnetAdView = new FloatingMagnetAdView(context.getApplicationContext());
            mFloatingMagnetAdView.setLayoutParams(getParams());
            mFloatingMagnetAdView.setBackgroundColor(Color.TRANSPARENT);
            // Adds the overlay only if attach() has already recorded a container; otherwise it
            // waits for a later attach().
            addViewToWindow(mFloatingMagnetAdView);
        }
    }

    //添加浮动的广告
    public FloatingAdView add() {
        ensureAdView(AppUtils.getContext());
        return this;
    }

    @Override
    public FloatingAdView attach(Activity activity) {
        // A null activity or a failed lookup gives a null root, which attach(FrameLayout) records
        // as having no container.
        FrameLayout activityRoot = getActivityRoot(activity);
        attach(activityRoot);
        return this;
    }


    /**
     * 添加到指定容器
     *
     * @param container 容器
     * @return IFloatingAdView
     */
    public FloatingAdView attach(FrameLayout container) {
        // With no container or no overlay yet, only the target is recorded; for example, attach
        // before add() stores the container, and ensureAdView later adds the view into it.
        if (container == null || mFloatingMagnetAdView == null) {
            mContainer = container;
            return this;
        }
        if (mFloatingMagnetAdView.getParent() == container) {
            return this;
        }
        // Takes the view out of the previous container first, because Android's addView refuses a
        // child that already has a parent.
        if (mContainer != null) {
            if (mFloatingMagnetAdView.getParent() == mContainer) {
                mContainer.removeView(mFloatingMagnetAdView);
            }
        }
        mContainer = container;
        mContainer.addView(mFloatingMagnetAdView);
        return this;
    }


    /**
     * 从当前页面移除
     */
    public FloatingAdView detach(Activity activity) {
        FrameLayout activityRoot = getActivityRoot(activity);
        detach(activityRoot);
        return this;
    }

    /**
     * 从当前容器移除
     *
     * @param container 容器
     * @return IFloatingAdView
     */
    public FloatingAdView detach(FrameLayout container) {
        // The overlay is removed only from the given container, and only while attached to a
        // window; mContainer is cleared only when it is that same container, so detaching from
        // another screen leaves the current one recorded.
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
        // Null when no overlay exists, so callers must check the result before placing ad views in
        // it.
        if (mFloatingMagnetAdView == null || mFloatingMagnetAdView.getAdBanner() == null) {
            return null;
        }
        return mFloatingMagnetAdView.getAdBanner();
    }

    @Override
    public FrameLayout getNativeAdmob() {
        if (mFloatingMagnetAdView == null || mFloatingMagnetAdView.getAdAdmob() == null) {
            return null;
        }
        return mFloatingMagnetAdView.getAdAdmob();
    }

    @Override
    public NativeAdLayout getNativeFb() {
        if (mFloatingMagnetAdView == null || mFloatingMagnetAdView.getAdFb() == null) {
            return null;
        }
        return mFloatingMagnetAdView.getAdFb();
    }

    public FloatingAdView setVisibility(boolean show, int adType) {
        if (mFloatingMagnetAdView == null){
            return this;
        }
        // Showing with adType 0 only reveals the overlay and leaves the slots as they were. Hiding
        // with a nonzero adType hides the overlay but keeps each slot's visibility, while adType 0
        // also hides all three slots.
        if (show){
            mFloatingMagnetAdView.setVisibility(View.VISIBLE);
            if (adType != 0) {
                mFloatingMagnetAdView.showAd(adType);
            }
        }else{
            mFloatingMagnetAdView.setVisibility(View.GONE);
            if (adType == 0) {
                mFloatingMagnetAdView.closeAd();
            }
        }
        return this;
    }

    public FloatingAdView setNativeParam(float x, float y, int width, int height) {
        if (mFloatingMagnetAdView == null){
            return this;
        }
        // All four values zero select the bottom banner layout for the native slots; any nonzero
        // value places the slots at the given position and size, e.g. (40, 60, 300, 200).
        if (x == 0 && y == 0 && width == 0 && height == 0){
            mFloatingMagnetAdView.showBannerStyle();
        }else {
            mFloatingMagnetAdView.showNativeParam(x,y,width,height);
        }
        return this;
    }

    @Override
    public FloatingAdView layoutParams(ViewGroup.LayoutParams params) {
        if (mFloatingMagnetAdView != null) {
            mFloatingMagnetAdView.setLayoutParams(params);
        }
        return this;
    }

    //加入Activity的content父布局
    private void addViewToWindow(final FloatingMagnetAdView view) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(view);
    }

    /**
     * Fills the container so the slots can be placed anywhere on screen by coordinates.
     */
    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Returns the activity's content frame, the parent of whatever it set as content; any
            // exception during the lookup yields null.
            FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            return contentView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
