package com.talvemex.fqgamesdk.login.phone.again;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.phone.register.PhoneVerificationRequester;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Server calls and local storage of the second phone login step.
 */
public class AgainLoginModelImpl implements AgainLoginContract.AgainLoginModel {

    @Override
    public void sendVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // The same request as the registration screen's.
        new PhoneVerificationRequester().requestVerificationCode(phoneNum, observer);
    }

    @Override
    public void loginWithCredentials(String phoneNum, String pwd, String verificationCode, Observer<ResultContent<ResultLoginBody>> observer) {
        // A password means a password login; otherwise the SMS code is the credential.
        String request = pwd != null && !pwd.isEmpty()
                ? RequestBuilder.getInstance().buildLoginRequest(phoneNum, pwd, AppUtils.getStringByName("login_type_phone_pwd"))
                : RequestBuilder.getInstance().buildLoginRequest(phoneNum, verificationCode, AppUtils.getStringByName("login_type_phone_verification_code"));
        RetrofitUtils.getInstance().login(request, observer);
    }

    /**
     * The arguments are those of AccountRegistrar.saveAccount, in its order: uid, account name,
     * password, token, login type, phone.
     */
    @Override
    public void submitAccountInfo(@NonNull String uid, @NonNull String userName, @NonNull String pwd, @NonNull String token,
                                  @NonNull String loginType, @NonNull String phone) {
        AccountRegistrar.saveAccount(uid, userName, pwd, token, loginType, phone);
    }
}
