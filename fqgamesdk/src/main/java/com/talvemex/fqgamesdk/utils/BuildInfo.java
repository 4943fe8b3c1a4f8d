package com.talvemex.fqgamesdk.utils;

/**
 * Build-time values of the SDK. They are constants, because static initializers (FqGame,
 * UrlConfig) read them before any Context exists.
 */
public class BuildInfo {

    /** One of RELEASE, DEBUG_LOCAL, DEBUG_FU or DEBUG_TEST (UrlConfig picks the server from it). */
    private static final String BUILD_TYPE = "RELEASE";
    /** LANDSCAPE or PORTRAIT: which user-centre pages the float ball opens. */
    private static final String ORIENTATION = "LANDSCAPE";
    private static final String VERSION_NAME = AppContextUtils.version;

    private static final BuildInfo INSTANCE = new BuildInfo();

    private BuildInfo() {
    }

    public static BuildInfo getInstance() {
        return INSTANCE;
    }

    public String getBuildType() {
        return BUILD_TYPE;
    }

    public String getOrientation() {
        return ORIENTATION;
    }

    public String getVersionName() {
        return VERSION_NAME;
    }
}
