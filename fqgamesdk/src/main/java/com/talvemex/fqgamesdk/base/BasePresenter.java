package com.talvemex.fqgamesdk.base;

/**
 * Presenter side of the SDK's MVP screens. The lifecycle hooks are optional, so each presenter
 * overrides only the one it uses.
 */
public interface BasePresenter {

    default void start() {
    }

    default void onDestroy() {
    }
}
