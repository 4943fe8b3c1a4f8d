// Stand-in for Huawei game services: the floating buoy.
package com.huawei.hms.jos.games;

public interface BuoyClient {
    void showFloatWindow();

    void hideFloatWindow();
}
