/*
 * Drives the game's ad calls through FqGame against the test server and checks what the ad modules
 * do. Each test resets the static ad state and starts the game, during which the server is asked
 * for getUnitAd. It then calls the show, close and load-state methods. Finally it compares the ad
 * actions the server received, the rewards given to the listener and the state of the floating ad
 * view. Actions read as "type agent action", such as "video ironSource show".
 */
package com.talvemex.fqgamesdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.facebook.ads.AudienceNetworkActivity;
import com.ironsource.mediationsdk.IronSource;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameExtrasBase;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.utils.AdSwitch;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.OverlayHelper;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The game's ads through FqGame, with the ad switch the server answers before ironSource starts. */
public class FqGameExtrasAdsTest extends FqGameExtrasBase {
    /**
     * Each listener callback appends one entry in call order, so a test can compare the whole
     * sequence, e.g. [reward, show failed].
     */
    private final List<String> rewards = new ArrayList<>();
    private final OnAdVideoRewardListener listener = new OnAdVideoRewardListener() {
        @Override
        public void onAdVideoCloseAndReward() {
            rewards.add("reward");
        }

        @Override
        public void onAdVideoShowFailed() {
            rewards.add("show failed");
        }
    };

    @Before
    public void forgetEarlierAds() throws Exception {
        // Static ad state outlives a single test. Each test therefore clears the closed switch,
        // the load flags, the cached native and reward ads, and the ironSource settings before it
        // starts.
        setStatic(AdSwitch.class, "sAdClosed", false);
        for (String name : new String[] {"bannerShown", "fbNativeLoaded", "nativeShowing"}) {
            setStatic(AdUtils.class, name, false);
        }
        setStatic(AdUtils.class, "fbNativeAd", null);
        setStatic(AdUtils.class, "admobRewardAd", null);
        setStatic(IronSource.class, "appKey", null);
        setStatic(IronSource.class, "rewardedVideoAvailable", false);
        setStatic(IronSource.class, "interstitialReady", false);
    }

    /** Starts the game and waits until the ads the switch allows have loaded. */
    private void startGameWithAds() {
        startGame();
        // Video and native must both report loaded before a test shows an ad, or the show calls
        // would race the loads.
        idleUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO)
                && FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
        // Pauses and resumes the game screen after the loads, so FqGame's resume handling runs
        // with the ads in place.
        gameController.pause().resume();
    }

    private List<String> actions() {
        // Reads the server's list under the server's lock and copies it, so a test works on a
        // snapshot while requests keep arriving.
        synchronized (server) {
            return server.adActions.stream().map(a -> a.get("type").getAsString() + " "
                    + a.get("agentName").getAsString() + " " + a.get("action").getAsString()).collect(Collectors.toList());
        }
    }

    private void waitForAction(String action) {
        // Fails the test through idleUntil if the action does not appear within its time limit.
        idleUntil(() -> actions().contains(action));
    }

    @Test
    public void openSwitchStartsIronSourceAndTheRewardedVideoRewardsTheGame() {
        startGameWithAds();
        // getUnitAd among the requested paths shows the switch was asked for before the ads
        // started.
        assertTrue(server.paths.indexOf("getUnitAd") >= 0);
        waitForAction("video ironSource load");
        FqGame.showRewardedVideo(game, listener);
        // The listener's reward and the server's reward record are awaited one after the other,
        // since each arrives on its own.
        idleUntil(() -> !rewards.isEmpty());
        assertEquals(List.of("reward"), rewards);
        waitForAction("video ironSource reward");
        assertTrue(actions().contains("video ironSource show"));
    }

    @Test
    public void closedSwitchKeepsEveryAdOff() {
        // The server answers the switch request with code "30010", which the test expects to set
        // AdSwitch.sAdClosed.
        server.unitAdCode = "30010";
        startGame();
        idleUntil(() -> AdSwitch.sAdClosed);
        FqGame.showRewardedVideo(game, listener);
        FqGame.showBannerAd(game, "DefaultBanner");
        // Every ad type stays unloaded, and neither the listener nor the server sees anything.
        for (int type : new int[] {FqGame.AD_TYPE_BANNER, FqGame.AD_TYPE_NATIVE, FqGame.AD_TYPE_INTER, FqGame.AD_TYPE_VIDEO}) {
            assertFalse(FqGame.isLoadComplete(game, type));
        }
        assertTrue(rewards.isEmpty());
        assertTrue(actions().isEmpty());
    }

    @Test
    public void withoutIronSourceTheAdMobVideoRewardsOnceAndASecondShowFails() throws Exception {
        startGameWithAds();
        // Clearing both flags after the loads sends the shows to the AdMob video instead.
        setStatic(IronSource.class, "rewardedVideoAvailable", false);
        setStatic(IronSource.class, "interstitialReady", false);
        idleUntil(() -> actions().contains("video " + "com.google.ads.mediation.admob.AdMobAdapter load"));
        // There are two shows in a row: the first uses up the loaded AdMob video and rewards the
        // game, and the second finds no video and reports a failure.
        FqGame.showRewardedVideo(game, listener);
        FqGame.showRewardedVideo(game, listener);
        idleUntil(() -> rewards.size() == 2);
        assertEquals(List.of("reward", "show failed"), rewards);
        // The video still reads as not loaded once both answers have arrived.
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO));
    }

    @Test
    public void withoutANetworkTheAdMobVideoFailsToLoadAndIsReported() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the game starts.
        shadowOf(network).setActiveNetworkInfo(null);
        startGame();
        // The error is reported under the last adapter that answered, "admob" before any did.
        idleUntil(() -> actions().stream().anyMatch(a -> a.startsWith("video ") && a.endsWith(" error")));
    }

    @Test
    public void bannerShowsInTheFloatingAdViewAndCloses() {
        startGameWithAds();
        // A banner counts as loaded only after it is shown, unlike the video and native ads.
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_BANNER));
        FqGame.showBannerAd(game, "DefaultBanner");
        waitForAction("banner ironSource show");
        assertTrue(FqGame.isLoadComplete(game, FqGame.AD_TYPE_BANNER));
        // The banner appears inside the overlay's banner slot as its only child, and closing it
        // hides the whole overlay.
        assertEquals(View.VISIBLE, FloatingAdView.get().getView().getVisibility());
        assertEquals(View.VISIBLE, FloatingAdView.get().getAdBanner().getVisibility());
        assertEquals(1, FloatingAdView.get().getAdBanner().getChildCount());
        FqGame.closeBannerAd(game);
        assertEquals(View.GONE, FloatingAdView.get().getView().getVisibility());
    }

    @Test
    public void bannerAskedForBeforeInitFailsWithoutAnAdView() {
        openGame();
        // With no init there is no overlay to show a banner in, so the server records an error and
        // the banner never counts as loaded.
        FqGame.showBannerAd(game, "DefaultBanner");
        waitForAction("banner ironSource error");
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_BANNER));
    }

    @Test
    public void nativeAdShowsWhereTheGameAsksAndClosingLoadsTheNextOne() {
        startGameWithAds();
        // Asks for the native ad at x 40, y 60, sized 300 by 200; the Facebook slot must take that
        // position and width.
        FqGame.showNativeAd(game, 40f, 60f, 300, 200);
        assertEquals(View.VISIBLE, FloatingAdView.get().getNativeFb().getVisibility());
        assertEquals(40f, FloatingAdView.get().getNativeFb().getX(), 0f);
        assertEquals(300, FloatingAdView.get().getNativeFb().getLayoutParams().width);
        assertTrue(actions().contains("native facebook show"));
        FqGame.closeNativeAd(game);
        assertEquals(View.GONE, FloatingAdView.get().getView().getVisibility());
        // Closing uses up the native ad: it reads as not loaded at once, and as loaded again once
        // the next one arrives.
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
        idleUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
    }

    @Test
    public void nativeAdAfterTheAdViewIsRemovedShowsNothing() {
        startGameWithAds();
        OverlayHelper.getInstance().removeOverlay(game);
        // Lets any work the removal posted to the main thread run before the show.
        idle();
        FqGame.showNativeAd(game, 40f, 60f, 300, 200);
        assertFalse(actions().contains("native facebook show"));
        // Nothing was shown, so the loaded native ad is still available.
        assertTrue(FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
    }

    @Test
    public void interstitialLoadsAtInitIsUsedUpByAShowAndTheNextOneLoadsAfterTheClose() {
        startGameWithAds();
        idleUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_INTER));
        // 0 is no ad type, so it never reads as loaded.
        assertFalse(FqGame.isLoadComplete(game, 0));
        FqGame.showInterstitial(game, "DefaultInterstitial");
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_INTER));
        // The second show finds no interstitial and only raises the "no inter ads ready" toast, so
        // the server sees exactly one show.
        FqGame.showInterstitial(game, "DefaultInterstitial");
        idleUntil(() -> "no inter ads ready".equals(lastToast()));
        waitForAction("inter ironSource show");
        assertEquals(1, actions().stream().filter("inter ironSource show"::equals).count());
        idleUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_INTER));
    }

    @Test
    public void floatingAdViewFollowsTheResumedScreen() {
        startGameWithAds();
        View ad = FloatingAdView.get().getView();
        assertSame(game.findViewById(android.R.id.content), ad.getParent());
        // The ad network's own activity does not take the overlay; the game's content frame keeps
        // it.
        Robolectric.buildActivity(AudienceNetworkActivity.class).setup();
        assertSame(game.findViewById(android.R.id.content), ad.getParent());
        // A new SDK screen does take the overlay, into its own content frame.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertSame(login.findViewById(android.R.id.content), ad.getParent());
    }
}
