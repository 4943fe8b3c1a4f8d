package com.talvemex.fqgamesdk.utils;

import android.util.Log;

/**
 * Static logger of the SDK. It needs no Context, because static initializers log before any init
 * has run. Three levels share the names the callers use: error (e, error, logError), info (i, info,
 * log, logInfo) and debug (d, debug, logDebug).
 * The level text comes from the string fq_debug_level: "0" or "off" logs nothing, "1" errors only,
 * "2" errors and info, "3" and above (or "on") everything. Until setLevel runs, only errors are logged.
 */
public class LogUtils {

    private static final int LEVEL_OFF = 0;
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;

    private static final String DEFAULT_TAG = "FQSDK_LOG";

    private static volatile int sLevel = LEVEL_ERROR;

    private LogUtils() {
    }

    /**
     * Reads a level text such as "0".."5", "on"/"true" or "off"/"false". Unreadable text leaves
     * the level unchanged.
     */
    public static void setLevel(String level) {
        if (level == null) {
            return;
        }
        String text = level.trim().toLowerCase();
        if (text.equals("on") || text.equals("true")) {
            sLevel = LEVEL_DEBUG;
        } else if (text.equals("off") || text.equals("false")) {
            sLevel = LEVEL_OFF;
        } else {
            try {
                sLevel = Math.max(LEVEL_OFF, Integer.parseInt(text));
            } catch (NumberFormatException e) {
                Log.w(DEFAULT_TAG, "unknown log level: " + level);
            }
        }
    }

    // debug
    public static void d(String tag, String msg) {
        print(LEVEL_DEBUG, Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    // info
    public static void i(String tag, String msg) {
        print(LEVEL_INFO, Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    // error
    public static void e(String tag, String msg) {
        print(LEVEL_ERROR, Log.ERROR, tag, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    private static void print(int level, int priority, String tag, String msg) {
        if (sLevel >= level) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
