/*
 * Base class for the tests on the game's screen. Before each test it resets the static
 * FloatingAdView instance. It also finds the float ball among the content view's children and
 * reads the next activity the application started.
 */
package com.talvemex.fqgamesdk.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvemex.fqgamesdk.SdkTestBase;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The game's screen as ExampleGameRun starts it, with its float ball and ads forgotten between tests. */
public abstract class FqGameExtrasBase extends SdkTestBase {

    @Before
    public void forgetTheAdView() throws Exception {
        // mInstance is static, so without this reset the previous test's instance would still be
        // there.
        setStatic(FloatingAdView.class, "mInstance", null);
    }

    /** The float ball on the game's screen, or null. */
    protected View floatBall() {
        // Idling first lets any posted additions to the screen run before the search.
        idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Only direct children of the content view are checked; the first TextView showing the
        // fq_float_ball_text string is returned.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && string("fq_float_ball_text").equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    protected static ComponentName started() {
        // Each call takes the next started intent from the shadow, so repeated calls walk through
        // the starts in order; null when none is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent();
    }
}
