// Stand-in for Huawei JOS: the app client (its class name is probed to find HMS).
package com.huawei.hms.jos;

public interface JosAppsClient {
    void init();
}
