// Stand-in for the Audience Network's full-screen ad screen: shows nothing; the SDK knows it by name.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
