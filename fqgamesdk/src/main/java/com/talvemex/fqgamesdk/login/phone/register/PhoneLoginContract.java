package com.talvemex.fqgamesdk.login.phone.register;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Contract of the phone registration step: a number new to the server is verified with an SMS
 * code, and logging in with that code creates the account.
 */
public interface PhoneLoginContract {

    interface PhoneRegisterView extends BaseView<PhoneRegisterPresenter> {

        String getVerificationCode();

        void startCountDown();

        void showToast(String message);

        void closeActivity();
    }

    interface PhoneRegisterPresenter extends BasePresenter {

        void onGetCodeClicked(String phoneNum);

        void onRegisterClicked(String phoneNum);
    }

    /**
     * The model of phone registration.
     */
    interface PhoneLoginCallbacks {

        void requestVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> callback);

        void loginWithPhoneCode(String phoneNum, String verificationCode, Observer<ResultContent<ResultLoginBody>> callback);

        /**
         * Stores the account on this device; the arguments are passed on to AccountRegistrar as
         * they are.
         */
        void registerAccount(@NonNull String uid, @NonNull String userName, @NonNull String pwd,
                             @NonNull String token, @NonNull String loginType, @NonNull String phone);
    }
}
