package com.talvemex.fqgamesdk.result;

/**
 * Called when the player logs out to switch accounts, before the login screen opens again.
 */
public interface SwitchAccountListener {

    void onLogout();
}
