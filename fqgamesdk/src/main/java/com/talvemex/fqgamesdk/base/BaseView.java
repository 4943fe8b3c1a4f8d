package com.talvemex.fqgamesdk.base;

/**
 * View side of the SDK's MVP screens. Each presenter hands itself to its view in its constructor.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
