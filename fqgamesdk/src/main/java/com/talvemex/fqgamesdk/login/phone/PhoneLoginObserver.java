package com.talvemex.fqgamesdk.login.phone;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.ReplyObserver;
import com.talvemex.fqgamesdk.utils.LogUtils;

/**
 * The reply to a phone login, with a password or an SMS code; every reply is logged. On success
 * the account name falls back to the number, the session goes into SdkConfig, the account is
 * saved, the game gets its login callback, and then onLoggedIn runs.
 */
public abstract class PhoneLoginObserver extends ReplyObserver<ResultLoginBody> {

    private final String logLabel;
    private final String phoneNum;

    protected PhoneLoginObserver(MessageView messageView, String logLabel, String phoneNum) {
        super(messageView);
        this.logLabel = logLabel;
        this.phoneNum = phoneNum;
    }

    /**
     * Stores the account on this device under the given account name.
     */
    protected abstract void saveAccount(ResultLoginBody body, String userName);

    protected abstract void onLoggedIn(ResultLoginBody body);

    @Override
    public void onNext(ResultContent<ResultLoginBody> result) {
        LogUtils.log("FQSDK_LOG", logLabel + ": " + result);
        super.onNext(result);
    }

    @Override
    protected void onOk(ResultLoginBody body) {
        String userName = TextUtils.isEmpty(body.getUserName()) ? phoneNum : body.getUserName();
        SdkConfig.uid = body.getUid();
        SdkConfig.userName = userName;
        SdkConfig.token = body.getToken();
        saveAccount(body, userName);
        if (SdkCommonActions.loginCallback != null) {
            SdkCommonActions.loginCallback.onSuccess(new LoginInfo(body.getUid(), body.getToken(), body.isWhiteList()));
        }
        onLoggedIn(body);
    }
}
