// Stand-in for the Adjust SDK: nothing is sent; tracked events are recorded in memory (Adjust.events).
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    /** Events tracked after onCreate, in order; tests read this. */
    public static final List<AdjustEvent> events = new ArrayList<>();
    private static AdjustConfig config;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            events.add(event);
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
