package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Contract of the password recovery step: a new password is set with an SMS code sent to the
 * account's number.
 */
public interface RecoverPwdContract {

    interface RecoverPwdView extends BaseView<RecoverPwdPresenter> {

        String getVerificationCode();

        String getNewPassword();

        void startCountDown();

        void showToast(String message);

        void onPwdRecovered();
    }

    interface RecoverPwdPresenter extends BasePresenter {

        void onGetCodeClicked(String phoneNum);

        void onConfirmClicked(String phoneNum);
    }

    interface RecoverPwdModel {

        void sendVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);

        void recoverPwd(String phoneNum, String verificationCode, String pwd, Observer<ResultContent<JSONObject>> observer);
    }
}
