package com.talvemex.fqgamesdk.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.talvemex.fqgamesdk.utils.AppContextUtils;

public class FloatingMagnetAdView extends FrameLayout {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ADMOB = 2;
    public static final int TYPE_FB = 3;
    private FrameLayout adBanner;
    private FrameLayout adAdmob;
    private NativeAdLayout adFb;

    public FloatingMagnetAdView(Context context) {
        this(context, null);
        LayoutInflater.from(context).inflate(AppContextUtils.getResourceId("fq_ad_view", "layout"), this);
        adBanner = findViewById(AppContextUtils.getResourceId("ad_banner", "id"));
        adAdmob = findViewById(AppContextUtils.getResourceId("ad_admob", "id"));
        adFb = findViewById(AppContextUtils.getResourceId("ad_fb", "id"));
    }

    public FloatingMagnetAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayout getAdBanner() {
        return adBanner;
    }

    public FrameLayout getAdAdmob() {
        return adAdmob;
    }

    public NativeAdLayout getAdFb() {
        return adFb;
    }

    public void showAd(int adType) {

        adBanner.setVisibility(GONE);
        adAdmob.setVisibility(GONE);
        adFb.setVisibility(GONE);

        switch (adType) {
            case TYPE_BANNER:
                adBanner.setVisibility(VISIBLE);
                break;
            case TYPE_ADMOB:
                adAdmob.setVisibility(VISIBLE);
                break;
            case TYPE_FB:
                adFb.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void closeAd() {
        adBanner.setVisibility(GONE);
        adAdmob.setVisibility(GONE);
        adFb.setVisibility(GONE);
    }

    public void showNativeParam(float x, float y, int width, int height) {
        adAdmob.setX(x);
        adAdmob.setY(y);
        adAdmob.getLayoutParams().width = width;
        adAdmob.getLayoutParams().height = height;

        adFb.setX(x);
        adFb.setY(y);
        adFb.getLayoutParams().width = width;
        adFb.getLayoutParams().height = height;
    }

    public void showBannerStyle() {
        int height = (int) AppContextUtils.getDimension2(AppContextUtils.getResourceId("ad_banner_height", "dimen"));
        int y = getHeight() - height;
        adAdmob.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adAdmob.getLayoutParams().height = height;
        adAdmob.setX(0);
        adAdmob.setY(y);

        adFb.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adFb.getLayoutParams().height = height;
        adFb.setX(0);
        adFb.setY(y);
    }

    // 不消费触摸事件，让点击穿透到下层窗口
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void onRemove() {
    }
}
