package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * A server reply on the login screens: a 00000 reply goes to onOk with its body; any other code,
 * or a network error, shows its message on the screen and then runs onFailed.
 */
public abstract class ReplyObserver<T> implements Observer<ResultContent<T>> {

    /**
     * Where the message of a failed reply is shown, the screen's showToast.
     */
    public interface MessageView {
        void showToast(String message);
    }

    private final MessageView messageView;

    protected ReplyObserver(MessageView messageView) {
        this.messageView = messageView;
    }

    /**
     * The reply to a request for an SMS code: on success the get-code button starts its cooldown.
     */
    public static ReplyObserver<JSONObject> forCodeRequest(MessageView messageView, final Runnable startCountDown) {
        return new ReplyObserver<JSONObject>(messageView) {
            @Override
            protected void onOk(JSONObject body) {
                startCountDown.run();
            }
        };
    }

    protected abstract void onOk(T body);

    protected void onFailed() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultContent<T> result) {
        if ("00000".equals(result.getHead().getResponseCode())) {
            onOk(result.getBody());
        } else {
            messageView.showToast(LoginResponseMessages.forResult(result));
            onFailed();
        }
    }

    @Override
    public void onError(Throwable e) {
        messageView.showToast(AppUtils.getStringByName("login_fail_please_check_network"));
        onFailed();
    }

    @Override
    public void onComplete() {
    }
}
