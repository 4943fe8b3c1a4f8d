package com.talvemex.fqgamesdk.result;

/**
 * Called by the positive button of the SDK's exit dialog.
 */
public interface OnExitListener {

    void onExit();
}
