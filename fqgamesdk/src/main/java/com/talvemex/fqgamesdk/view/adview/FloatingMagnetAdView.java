/*
 * Hosts three ad slots in a transparent full-size frame: a banner, an AdMob native and a Facebook
 * native. The slots come from an inflated layout, and FloatingAdView then shows, hides or moves
 * them through showAd, closeAd and the two placement methods.
 */
package com.talvemex.fqgamesdk.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 浮动的迷你广告
 */
public class FloatingMagnetAdView extends FrameLayout {

    private FrameLayout adBanner;
    private FrameLayout adAdmob;
    private NativeAdLayout adFb;

    /**
     * The values showAd accepts; any other value leaves all slots hidden.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ADMOB = 2;
    public static final int TYPE_FB = 3;

    /**
     * Only this constructor inflates the layout and finds the slots. The other two leave the slot
     * fields null, so the methods below need an instance built through this one.
     */
    public FloatingMagnetAdView(Context context) {
        this(context,null);
        inflate(context, AppUtils.getResourceId("fq_ad_view","layout"), this);
        adBanner = findViewById(AppUtils.getResourceId("ad_banner","id"));
        adAdmob = findViewById(AppUtils.getResourceId("ad_admob","id"));
        adFb = findViewById(AppUtils.getResourceId("ad_fb","id"));
    }

    public FloatingMagnetAdView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FloatingMagnetAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayout getAdBanner(){
        return adBanner;
    }

    public FrameLayout getAdAdmob(){
        return adAdmob;
    }

    public NativeAdLayout getAdFb(){
        return adFb;
    }


    /**
     *
     * @param adType FloatingMagnetAdView.TYPE_BANNER
     */
    public void showAd(int adType){
        // All slots are hidden first, so switching from one type to another never leaves two slots
        // visible.
        adBanner.setVisibility(GONE);
        adAdmob.setVisibility(GONE);
        adFb.setVisibility(GONE);
        if (adType == FloatingMagnetAdView.TYPE_BANNER) {
            adBanner.setVisibility(VISIBLE);
        }else if (adType == FloatingMagnetAdView.TYPE_ADMOB){
            adAdmob.setVisibility(VISIBLE);
        }else if (adType == FloatingMagnetAdView.TYPE_FB){
            adFb.setVisibility(VISIBLE);
        }
    }

    public void closeAd(){
        adBanner.setVisibility(GONE);
        adAdmob.setVisibility(GONE);
        adFb.setVisibility(GONE);
    }

    /**
     * Moves and sizes only the two native slots; the banner slot keeps its place.
     */
    public void showNativeParam(float x,float y,int width ,int height){
        adAdmob.setX(x);
        adAdmob.setY(y);
        adAdmob.getLayoutParams().width = width;
        adAdmob.getLayoutParams().height = height;

        adFb.setX(x);
        adFb.setY(y);
        adFb.getLayoutParams().width = width;
        adFb.getLayoutParams().height = height;
    }

    public void showBannerStyle(){
        // Places the native slots as a full-width strip at the bottom. With a view height of 1920
        // and a banner height of 150, y is 1770; before layout, getHeight() is 0 and y comes out
        // negative.
        int adBannerHeight = (int) AppUtils.getDimension(AppUtils.getResourceId("ad_banner_height","dimen"));
        int defaultY = getHeight() - adBannerHeight;
        adAdmob.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        adAdmob.getLayoutParams().height = adBannerHeight;

        adAdmob.setX(0);
        adAdmob.setY(defaultY);

        adFb.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        adFb.getLayoutParams().height = adBannerHeight;
        adFb.setX(0);
        adFb.setY(defaultY);
    }

    /**
     * 不消费触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means a touch the ad slots don't consume is offered to the views
        // beneath, instead of stopping at this full-screen frame.
        return false;
    }

    public void onRemove() {

    }


}
