package com.talvemex.fqgamesdk.ball;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Portrait float-ball menu. FloatBallLandscapeActivity already lays its panel out for either
 * orientation (close button below the panel when the screen is taller than wide), so this screen
 * only locks the orientation to portrait before that layout is measured.
 */
public class FloatBallActivity extends FloatBallLandscapeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }
}
