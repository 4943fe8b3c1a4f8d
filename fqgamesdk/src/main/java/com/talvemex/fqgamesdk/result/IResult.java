package com.talvemex.fqgamesdk.result;

/**
 * Callback that the game hands to FqGame (init and pay as IResult&lt;String&gt;, login as
 * IResult&lt;LoginInfo&gt;).
 */
public interface IResult<T> {

    void onSuccess(T t);

    void onFail(String msg);
}
