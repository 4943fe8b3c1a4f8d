package com.talvemex.fqgamesdk.login.phone.register;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.login.ReplyObserver;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginObserver;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LoginTracker;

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
        model.requestVerificationCode(phoneNum, ReplyObserver.forCodeRequest(view::showToast, view::startCountDown));
    }

    @Override
    public void onRegisterClicked(final String phoneNum) {
        String code = view.getVerificationCode();
        if (TextUtils.isEmpty(code)) {
            view.showToast(AppUtils.getStringByName("please_enter_verification_code"));
            return;
        }
        model.loginWithPhoneCode(phoneNum, code, new PhoneLoginObserver(view::showToast, "phone register", phoneNum) {
            @Override
            protected void saveAccount(ResultLoginBody body, String userName) {
                // Stored like every other login: uid, account name, password, token, login type, phone.
                model.registerAccount(body.getUid(), userName, body.getPwd() == null ? "" : body.getPwd(), body.getToken(),
                        AppUtils.getStringByName("login_type_phone_verification_code"), phoneNum);
            }

            @Override
            protected void onLoggedIn(ResultLoginBody body) {
                if (body.isRegister()) {
                    AdjustUtils.trackRegister();
                    LoginTracker.trackRegister("Phone");
                    SdkCommonActions.logCompleteRegistration("Phone");
                }
                view.closeActivity();
            }
        });
    }
}
