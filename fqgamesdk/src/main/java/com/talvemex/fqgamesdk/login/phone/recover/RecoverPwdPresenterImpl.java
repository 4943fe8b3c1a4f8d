/*
 * Presenter of the recovery screen. A get-code click asks the model for an SMS code. A confirm
 * click validates the code and the new password before sending them. On a successful reply it
 * shows pwd_reset_success and calls onPwdRecovered, which goes back only if the fragment is still
 * attached.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.login.ReplyObserver;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.CryptoUtils;

import org.json.JSONObject;

/**
 * Sets a new password for a phone account. The password is sent encrypted, as the phone password
 * login sends it.
 */
public class RecoverPwdPresenterImpl implements RecoverPwdContract.RecoverPwdPresenter {

    private final RecoverPwdContract.RecoverPwdView view;
    private final RecoverPwdContract.RecoverPwdModel model;

    public RecoverPwdPresenterImpl(RecoverPwdFragment view, RecoverPwdModelImpl model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void onGetCodeClicked(String phoneNum) {
        model.sendVerificationCode(phoneNum, ReplyObserver.forCodeRequest(view::showToast, view::startCountDown));
    }

    @Override
    public void onConfirmClicked(String phoneNum) {
        String code = view.getVerificationCode();
        String pwd = view.getNewPassword();
        // Checks run in order: empty code, empty password, then length below pwd_min_length. Only
        // the first failure is shown, and nothing is sent.
        if (TextUtils.isEmpty(code)) {
            view.showToast(AppUtils.getStringByName("please_enter_verification_code"));
        } else if (TextUtils.isEmpty(pwd)) {
            view.showToast(AppUtils.getStringByName("please_enter_the_pwd"));
        } else if (pwd.length() < AppUtils.getInteger(AppUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(AppUtils.getStringByName("pwd_length"));
        } else {
            // Only onOk is overridden, so any other reply is handled by ReplyObserver with
            // view::showToast.
            model.recoverPwd(phoneNum, code, CryptoUtils.encrypt(pwd), new ReplyObserver<JSONObject>(view::showToast) {
                @Override
                protected void onOk(JSONObject body) {
                    view.showToast(AppUtils.getStringByName("pwd_reset_success"));
                    view.onPwdRecovered();
                }
            });
        }
    }
}
