/*
 * Robolectric tests for the FqGame calls that sit around login: the customer-service phone from
 * init, Facebook sharing, Firebase and Facebook events, role reports, the exit dialog, the H5 game
 * URL, vibration and the jump to Google Play. Most tests start the game first and read the results
 * from the recording test doubles of those libraries, the test server, the last toast or the
 * shadowed system services.
 */
package com.talvemex.fqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rest of FqGame: customer service, sharing, events, roles, exit, the H5 game, device jumps. */
public class FqGameExtrasTest extends FqGameExtrasBase {

    @After
    public void shareAgain() {
        // ShareDialog.available is static, so a test that turns it off must not leave it off for
        // the next one.
        ShareDialog.available = true;
    }

    /**
     * Returns the most recent event; it throws if the list is empty.
     */
    private static Pair<String, Bundle> last(List<Pair<String, Bundle>> events) {
        return events.get(events.size() - 1);
    }

    @Test
    public void loginScreenShowsTheCustomerServicePhoneFromInit() {
        startGame();
        FqGame.login(game, record("login"));
        LoginActivity login = startNext(LoginActivity.class);
        TextView phone = view(login, "customer_service_phone_tv");
        // The phone number comes from the init reply and is shown with a label in front of it.
        assertEquals("Customer service: +1 555 0100", phone.getText().toString());
    }

    @Test
    public void shareSendsTheLinkAndThePhotoToFacebookOrSaysItCannot() throws Exception {
        startGame();
        // Clearing the cached shareDialog makes the SDK build a new one for this test's game
        // activity.
        setStatic(SdkCommonActions.class, "shareDialog", null);
        FqGame.shareFaceBookUrl(game, "https://game.test/invite", "uid-7");
        // ShareDialog.shown keeps each content it was given, so the last entry is this share. The
        // URL and the uid are sent as link and quote.
        ShareLinkContent link = (ShareLinkContent) ShareDialog.shown.get(ShareDialog.shown.size() - 1);
        assertEquals(Uri.parse("https://game.test/invite"), link.contentUrl);
        assertEquals("uid-7", link.quote);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FqGame.shareFaceBookBitmap(game, bitmap);
        SharePhotoContent photo = (SharePhotoContent) ShareDialog.shown.get(ShareDialog.shown.size() - 1);
        assertSame(bitmap, photo.photos.get(0).bitmap);

        // With sharing unavailable, a photo share only raises the fb_share_error toast and shows
        // nothing.
        ShareDialog.available = false;
        int shown = ShareDialog.shown.size();
        FqGame.shareFaceBookBitmap(game, bitmap);
        idleUntil(() -> string("fb_share_error").equals(lastToast()));
        assertEquals(shown, ShareDialog.shown.size());
    }

    @Test
    public void eventsGoToFirebaseAndFacebookAndTheLevelCarriesTheUid() {
        startGame();
        Bundle params = new Bundle();
        params.putString("stage", "3");
        FqGame.commitFireBaseEvent("tutorial_done");
        assertEquals("tutorial_done", last(FqGame.mFirebaseAnalytics.events).first);
        FqGame.commitFireBaseEvent("stage_clear", params);
        assertEquals("3", last(FqGame.mFirebaseAnalytics.events).second.getString("stage"));
        FqGame.commitFBEvent("tutorial_done");
        assertEquals("tutorial_done", last(AppEventsLogger.events).first);
        FqGame.commitFBEvent("stage_clear", params);
        assertEquals("3", last(AppEventsLogger.events).second.getString("stage"));

        // commitLevel sends level_log with the uid of the current login next to the level.
        String uid = loginAsVisitor();
        FqGame.commitLevel("12");
        Pair<String, Bundle> level = last(FqGame.mFirebaseAnalytics.events);
        assertEquals("level_log", level.first);
        assertEquals(uid, level.second.getString("uid"));
        assertEquals("12", level.second.getString("level"));
    }

    @Test
    public void roleInfoReachesTheServerOnlyWhenLoggedIn() {
        startGame();
        RoleInfo role = new RoleInfo();
        role.setRoleName("Hero");
        role.setRoleLev("7");
        role.setGameServerId("s1");
        FqGame.commitRoleInfo(role);
        // Before any login, the role is refused with please_login_first. Index 0 of server.roles
        // below is the logged-in report, which shows that this first call never reached the
        // server.
        idleUntil(() -> string("please_login_first").equals(lastToast()));

        role.setUid(loginAsVisitor());
        FqGame.commitRoleInfo(role);
        idleUntil(() -> !server.roles.isEmpty());
        assertEquals("Hero", server.roles.get(0).get("roleName").getAsString());
        assertEquals(role.getUid(), server.roles.get(0).get("uid").getAsString());
        assertEquals("s1", server.roles.get(0).get("gameServerId").getAsString());
    }

    @Test
    public void exitConfirmedQuitsAndClearsTheScreenButCancelDoesNothing() {
        startGame();
        loginAsVisitor();
        gameController.pause().resume();
        // A one-element array lets the lambda count calls.
        int[] exits = {0};
        FqGame.exit(game, () -> exits[0]++);
        // The negative button leaves the ball on screen and never runs the exit callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(floatBall());
        assertEquals(0, exits[0]);

        FqGame.exit(game, () -> exits[0]++);
        // The positive button runs the callback once, removes the ball and the ad view, and leaves
        // the content view empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(floatBall());
        assertEquals(1, exits[0]);
        assertNull(FloatingAdView.get().getView());
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void h5GameUrlComesFromInit() {
        // getH5GameUrl returns the value the init reply carried.
        String h5 = server.baseUrl() + "h5/index.html";
        server.initConfig.addProperty("h5GameUrl", h5);
        startGame();
        assertEquals(h5, FqGame.getH5GameUrl());
    }

    @Test
    public void vibrationAndTheStorePage() {
        startGame();
        FqGame.vibration(game, 300);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadowed Vibrator records the requested duration in milliseconds.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // With checkActivities on, starting an intent that no registered activity resolves throws.
        // So each jump must match a ResolveInfo added below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.game.test"));
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("com.android.browser"));
        // With only a browser registered, the jump falls back to the https store page.
        FqGame.jumpGooglePlay(game, "com.game.test");
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // Once the store package resolves its market intent, the jump uses the market URI bound to
        // that package instead.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.game.test")).setPackage("com.android.vending");
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(store, resolveInfo("com.android.vending"));
        FqGame.jumpGooglePlay(game, "com.game.test");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(store.getData(), started.getData());
        assertEquals("com.android.vending", started.getPackage());
        assertFalse(started.getData().toString().startsWith("https"));
    }

    /**
     * Builds the smallest ResolveInfo that the shadowed package manager needs to match an intent
     * to the given package.
     */
    private static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }
}
