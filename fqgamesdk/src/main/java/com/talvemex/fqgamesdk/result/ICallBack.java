package com.talvemex.fqgamesdk.result;

/**
 * The SDK's internal callback. SdkCommonActions forwards each call to the game's IResult.
 */
public interface ICallBack<T> {

    void onSuccess(T t);

    void onFail(String msg);
}
