/*
 * Defines the re-login step for a known phone number, where the user signs in with either a
 * password or an SMS verification code. The view reports clicks to the presenter and offers it
 * calls to read the entered password or code, switch modes, start the code countdown, show the
 * logging-in dialog and toasts, and close the activity. The model sends the code, performs the
 * login and submits account details.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface AgainLoginContract {

    public interface AgainLoginView extends BaseView<AgainLoginPresenter> {

        void startCountDown();

        void switchToPwdLogin();

        void switchToCodeLogin();

        String getPassword();

        String getVerificationCode();

        void showToast(String toast);

        void showLoggingInDialog();

        void onLoginComplete();

        void closeActivity();
    }

    public interface AgainLoginPresenter extends BasePresenter {

        void onPwdLoginSelected();

        void onCodeLoginSelected();

        void onGetCodeClicked(String phoneNum);

        /**
         * pwdMode is true for password login and false for code login, as the view passes it.
         */
        void onDelayedLogin(String phoneNum, boolean pwdMode);

        void onLoginClicked(boolean pwdMode);
    }

    public interface AgainLoginModel {

        void sendVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);

        public abstract void loginWithCredentials(String phoneNum, String pwd, String verificationCode, Observer<ResultContent<ResultLoginBody>> observer);

        void submitAccountInfo(@NonNull String uid, @NonNull String userName, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone);
    }
}
