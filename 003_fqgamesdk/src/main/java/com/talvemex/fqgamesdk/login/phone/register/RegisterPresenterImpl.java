package com.talvemex.fqgamesdk.login.phone.register;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.LoginResponseMessages;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTracker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Phone registration: requests the SMS code, then logs in with number and code, which registers
 * the number on the server. The account is saved, the game told, and the login screen closed.
 */
public class RegisterPresenterImpl implements PhoneLoginContract.PhoneRegisterPresenter {

    private final PhoneLoginContract.PhoneRegisterView view;
    private final PhoneLoginContract.PhoneLoginCallbacks model;

    public RegisterPresenterImpl(PhoneRegisterFragment view, PhoneVerificationRequester model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void onGetCodeClicked(String phoneNum) {
        model.requestVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                if ("00000".equals(result.getHead().getResponseCode())) {
                    view.startCountDown();
                } else {
                    view.showToast(LoginResponseMessages.forResult(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(LoginResponseMessages.string("login_fail_please_check_network"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onRegisterClicked(final String phoneNum) {
        String code = view.getVerificationCode();
        if (TextUtils.isEmpty(code)) {
            view.showToast(LoginResponseMessages.string("please_enter_verification_code"));
            return;
        }
        model.loginWithPhoneCode(phoneNum, code, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                LogUtils.log("FQSDK_LOG", "phone register: " + result);
                if ("00000".equals(result.getHead().getResponseCode())) {
                    onLoggedIn(phoneNum, result.getBody());
                } else {
                    view.showToast(LoginResponseMessages.forResult(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(LoginResponseMessages.string("login_fail_please_check_network"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onLoggedIn(String phoneNum, ResultLoginBody body) {
        String userName = TextUtils.isEmpty(body.getUserName()) ? phoneNum : body.getUserName();
        SdkConfig.uid = body.getUid();
        SdkConfig.userName = userName;
        SdkConfig.token = body.getToken();
        // Stored like every other login: uid, account name, password, token, login type, phone.
        model.registerAccount(body.getUid(), userName, body.getPwd() == null ? "" : body.getPwd(), body.getToken(),
                LoginResponseMessages.string("login_type_phone_verification_code"), phoneNum);
        if (SdkCommonActions.loginCallback != null) {
            SdkCommonActions.loginCallback.onSuccess(new LoginInfo(body.getUid(), body.getToken(), body.isWhiteList()));
        }
        if (body.isRegister()) {
            AdjustUtils.trackRegister();
            LoginTracker.trackRegister("Phone");
            SdkCommonActions.logCompleteRegistration("Phone");
        }
        view.closeActivity();
    }
}
