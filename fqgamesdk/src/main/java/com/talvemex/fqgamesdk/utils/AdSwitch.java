package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultDataStrBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Server switch for the ads. checkEnabled asks the getUnitAd endpoint with the app's ad ids; an
 * answer other than "00000" closes the ads (sAdClosed), "00000" opens them. A failed request
 * leaves the switch as it was. The callback then gets the flag.
 */
public class AdSwitch {

    /** True makes every AdUtils entry point do nothing. */
    public static volatile boolean sAdClosed = false;

    public interface OnSwitchListener {
        /**
         * @param closed the value of sAdClosed after the check
         */
        void onResult(boolean closed);
    }

    private AdSwitch() {
    }

    public static void checkEnabled(final OnSwitchListener listener) {
        RetrofitUtils.getInstance().getUnitAd(RequestBuilder.getInstance().buildInitRequest(),
                new Observer<ResultContent<ResultDataStrBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<ResultDataStrBody> result) {
                        String code = result.getHead() == null ? null : result.getHead().getResponseCode();
                        sAdClosed = !"00000".equals(code);
                        LogUtils.d("AdSwitch", "getUnitAd: " + code + " closed=" + sAdClosed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("AdSwitch", "getUnitAd failed: " + e);
                        notifyListener(listener);
                    }

                    @Override
                    public void onComplete() {
                        notifyListener(listener);
                    }
                });
    }

    private static void notifyListener(OnSwitchListener listener) {
        if (listener != null) {
            listener.onResult(sAdClosed);
        }
    }
}
