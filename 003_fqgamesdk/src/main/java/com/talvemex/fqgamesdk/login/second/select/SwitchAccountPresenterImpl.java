package com.talvemex.fqgamesdk.login.second.select;

import android.app.Activity;
import android.text.TextUtils;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.LoginResponseMessages;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Logs in again with a saved account: the server checks the saved token, and a valid token logs
 * the account in without any input. Any failure sends the player to the full login screen.
 */
public class SwitchAccountPresenterImpl implements SwitchAccountContract.SwitchAccountPresenter {

    private final SwitchLoggedinAccountFragment view;

    public SwitchAccountPresenterImpl(SwitchLoggedinAccountFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onSwitchAccountRequested() {
        // Another account is chosen on the login screen, which may be closed again.
        openLoginScreen(true);
    }

    @Override
    public void loginWithAccount(final AccountInfo accountInfo) {
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
            openLoginScreen(false);
            return;
        }
        RetrofitUtils.getInstance().checkToken(RequestBuilder.getInstance().buildCheckTokenRequest(accountInfo.getToken()),
                new Observer<ResultContent<ResultCheckTokenBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<ResultCheckTokenBody> result) {
                        LogUtils.log("FQSDK_LOG", "checkToken: " + result);
                        if ("00000".equals(result.getHead().getResponseCode())) {
                            onTokenValid(accountInfo);
                        } else {
                            view.logMessage(LoginResponseMessages.forResult(result));
                            openLoginScreen(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.logMessage(LoginResponseMessages.string("login_fail_please_check_network"));
                        openLoginScreen(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onTokenValid(AccountInfo info) {
        SdkConfig.token = info.getToken();
        SdkConfig.userName = info.getAccount();
        // Saving again makes this account the most recent one.
        AccountRegistrar.saveAccount(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(),
                info.getLoginType(), info.getPhone(), info.isWhiteList());
        if (SdkCommonActions.loginCallback != null) {
            SdkCommonActions.loginCallback.onSuccess(new LoginInfo(info.getUid(), info.getToken(), info.isWhiteList()));
        }
        Activity activity = view.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void openLoginScreen(boolean isSwitchAccount) {
        Activity activity = view.getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(LoginActivity.newIntent(activity, isSwitchAccount));
        activity.finish();
    }
}
