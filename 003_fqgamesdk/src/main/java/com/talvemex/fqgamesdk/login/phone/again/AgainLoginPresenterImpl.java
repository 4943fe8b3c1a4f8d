package com.talvemex.fqgamesdk.login.phone.again;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.LoginResponseMessages;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.CryptoUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Second phone login step for a known number, with a password or an SMS code. The password is
 * sent encrypted, as on the FQ account screen and the password recovery screen.
 */
public class AgainLoginPresenterImpl implements AgainLoginContract.AgainLoginPresenter {

    private final AgainLoginContract.AgainLoginModel model;
    private final AgainLoginContract.AgainLoginView view;

    public AgainLoginPresenterImpl(AgainLoginModelImpl model, PhoneLoginAgainFragment view) {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onPwdLoginSelected() {
        view.switchToPwdLogin();
    }

    @Override
    public void onCodeLoginSelected() {
        view.switchToCodeLogin();
    }

    @Override
    public void onGetCodeClicked(String phoneNum) {
        model.sendVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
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
    public void onLoginClicked(boolean pwdModel) {
        // Only valid input starts the delayed login.
        if (pwdModel) {
            String pwd = view.getPassword();
            if (TextUtils.isEmpty(pwd)) {
                view.showToast(LoginResponseMessages.string("please_enter_the_pwd"));
                return;
            }
            if (pwd.length() < AppUtils.getInteger2(AppUtils.getResourceId("pwd_min_length", "integer"))) {
                view.showToast(LoginResponseMessages.string("pwd_length"));
                return;
            }
        } else if (TextUtils.isEmpty(view.getVerificationCode())) {
            view.showToast(LoginResponseMessages.string("please_enter_verification_code"));
            return;
        }
        view.showLoggingInDialog();
    }

    @Override
    public void onDelayedLogin(final String phoneNum, boolean pwdModel) {
        final String pwd = pwdModel ? CryptoUtils.encrypt(view.getPassword()) : "";
        final String loginType = LoginResponseMessages.string(pwdModel ? "login_type_phone_pwd" : "login_type_phone_verification_code");
        model.loginWithCredentials(phoneNum, pwd, pwdModel ? "" : view.getVerificationCode(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                LogUtils.log("FQSDK_LOG", "phone login: " + result);
                if (!"00000".equals(result.getHead().getResponseCode())) {
                    view.showToast(LoginResponseMessages.forResult(result));
                    view.onLoginComplete();
                    return;
                }
                ResultLoginBody body = result.getBody();
                String userName = TextUtils.isEmpty(body.getUserName()) ? phoneNum : body.getUserName();
                String savedPwd = !pwd.isEmpty() ? pwd : (body.getPwd() == null ? "" : body.getPwd());
                SdkConfig.uid = body.getUid();
                SdkConfig.userName = userName;
                SdkConfig.token = body.getToken();
                model.submitAccountInfo(body.getUid(), userName, savedPwd, body.getToken(), loginType, phoneNum);
                if (SdkCommonActions.loginCallback != null) {
                    SdkCommonActions.loginCallback.onSuccess(new LoginInfo(body.getUid(), body.getToken(), body.isWhiteList()));
                }
                view.onLoginComplete();
                view.closeActivity();
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(LoginResponseMessages.string("login_fail_please_check_network"));
                view.onLoginComplete();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
