/*
 * Declares the contract for a floating ad view that can be added, removed, attached to or detached
 * from an Activity or a FrameLayout, and shown or hidden per ad type. It exposes separate
 * containers for a banner, an AdMob native ad and a Facebook NativeAdLayout, and lets callers
 * reposition the native ad or set their own layout params.
 */
package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;

/**
 * Every method except the four getters returns FloatingAdView rather than this interface type, so
 * chained calls stay on that concrete class.
 */
public interface IFloatingAdView {

    /**
     * 移除悬浮广告
     */
    FloatingAdView remove();

    /**
     * 添加悬浮广告
     */
    FloatingAdView add();

    /**
     * 添加到指定Activity容器内
     */
    FloatingAdView attach(Activity activity);

    /**
     * 添加到指定Container容器内
     */
    FloatingAdView attach(FrameLayout container);

    /**
     * 从某个Activity容器中移除
     */
    FloatingAdView detach(Activity activity);

    /**
     * 从某个Container容器中移除
     */
    FloatingAdView detach(FrameLayout container);

    /**
     * 获取ADView视图
     */
    FloatingMagnetAdView getView();

    /**
     * 获取banner视图
     */
    FrameLayout getAdBanner();

    /**
     * 获取Admob原生广告视图
     */
    FrameLayout getNativeAdmob();


    /**
     * 获取Facebook原生广告视图
     */
    NativeAdLayout getNativeFb();


    /**
     * 设置是否显示广告
     * @param show true显示广告,false隐藏广告
     * @param adType 广告的类型 FloatingMagnetAdView.TYPE_BANNER, 0表示不切换广告(隐藏时关闭全部广告)
     */
    FloatingAdView setVisibility(boolean show, int adType);

    /**
     * 修改原生广告的位置, 全为0时使用banner样式
     */
    FloatingAdView setNativeParam(float x, float y, int width ,int height);

    /**
     * 设置自己的布局样式
     */
    FloatingAdView layoutParams(ViewGroup.LayoutParams params);
}
