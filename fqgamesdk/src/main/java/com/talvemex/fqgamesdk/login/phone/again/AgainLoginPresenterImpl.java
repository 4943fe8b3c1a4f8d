/*
 * Presenter for the second phone login step. The mode buttons only switch the form. onLoginClicked
 * validates the input for the current mode and shows the logging-in dialog. onDelayedLogin, called
 * later, sends the request through the model. A PhoneLoginObserver handles the reply: it saves the
 * account with the same login type the request used, then calls onLoginComplete and closes the
 * activity, or on failure only calls onLoginComplete.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.ReplyObserver;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginObserver;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.CryptoUtils;

/**
 * Second phone login step for a known number, with a password or an SMS code. The password is
 * sent encrypted, as on the FQ account screen and the password recovery screen.
 */
public class AgainLoginPresenterImpl implements AgainLoginContract.AgainLoginPresenter {

    private final AgainLoginContract.AgainLoginModel model;
    private final AgainLoginContract.AgainLoginView view;

    /**
     * Registers itself with the view so that the view's calls reach this presenter.
     */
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
        // Hands view::showToast and view::startCountDown to ReplyObserver.forCodeRequest, which
        // decides when each one runs.
        model.sendVerificationCode(phoneNum, ReplyObserver.forCodeRequest(view::showToast, view::startCountDown));
    }

    @Override
    public void onLoginClicked(boolean pwdMode) {
        // Only valid input starts the delayed login.
        if (pwdMode) {
            String pwd = view.getPassword();
            // In password mode, an empty password is rejected first, then one shorter than
            // pwd_min_length; for example, with a minimum of 6, "abc12" shows pwd_length and
            // returns.
            if (TextUtils.isEmpty(pwd)) {
                view.showToast(AppUtils.getStringByName("please_enter_the_pwd"));
                return;
            }
            if (pwd.length() < AppUtils.getInteger(AppUtils.getResourceId("pwd_min_length", "integer"))) {
                view.showToast(AppUtils.getStringByName("pwd_length"));
                return;
            }
        } else if (TextUtils.isEmpty(view.getVerificationCode())) {
            view.showToast(AppUtils.getStringByName("please_enter_verification_code"));
            return;
        }
        view.showLoggingInDialog();
    }

    @Override
    public void onDelayedLogin(final String phoneNum, boolean pwdMode) {
        // Code mode sends an empty password, which AgainLoginModelImpl takes as the sign to build
        // a code login.
        final String pwd = pwdMode ? CryptoUtils.encrypt(view.getPassword()) : "";
        // Worked out here so that saveAccount stores the type matching the request.
        final String loginType = AppUtils.getStringByName(pwdMode ? "login_type_phone_pwd" : "login_type_phone_verification_code");
        model.loginWithCredentials(phoneNum, pwd, pwdMode ? "" : view.getVerificationCode(), new PhoneLoginObserver(view::showToast, "phone login", phoneNum) {
            @Override
            protected void saveAccount(ResultLoginBody body, String userName) {
                // Password mode stores the encrypted password. Code mode falls back to the body's
                // pwd, or to "" when that is null, because submitAccountInfo takes only non-null
                // values.
                String savedPwd = !pwd.isEmpty() ? pwd : (body.getPwd() == null ? "" : body.getPwd());
                model.submitAccountInfo(body.getUid(), userName, savedPwd, body.getToken(), loginType, phoneNum);
            }

            @Override
            protected void onLoggedIn(ResultLoginBody body) {
                // On success onLoginComplete runs before closeActivity. On failure only
                // onLoginComplete runs, so the screen stays open for another try.
                view.onLoginComplete();
                view.closeActivity();
            }

            @Override
            protected void onFailed() {
                view.onLoginComplete();
            }
        });
    }
}
