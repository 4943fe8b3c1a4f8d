/*
 * Implements the phone-login callbacks by forwarding each call to shared singletons and keeps no
 * state of its own. Request payloads are built by the RequestBuilder singleton and sent through
 * the RetrofitUtils singleton, and results reach the caller's RxJava Observer. Account
 * registration is handed to AccountRegistrar.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PhoneVerificationRequester implements PhoneLoginContract.PhoneLoginCallbacks {

    @Override
    public void requestVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> callback) {
        // The code type is read from the string resource verification_code_phone_login on
        // every call, so editing that resource changes the request sent; the phone goes in tel.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(
                AppUtils.getString(AppUtils.getResourceId("verification_code_phone_login", "string")), phoneNum), callback);
    }

    @Override
    public void loginWithPhoneCode(final String phoneNum, String verificationCode, Observer<ResultContent<ResultLoginBody>> callback) {
        // The login type is read by name from the string resource
        // login_type_phone_verification_code on each call and passed after the phone and code, so
        // the server sees a phone-code login. The callback receives the login body.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(phoneNum, verificationCode,
                AppUtils.getString(AppUtils.getResourceId("login_type_phone_verification_code", "string"))), callback);
    }

    @Override
    public void registerAccount(@NonNull String uid, @NonNull String userName, @NonNull String pwd,
                                 @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        // All six values pass through unchanged and in the same order; the parameters are marked
        // non-null and are not checked here.
        AccountRegistrar.registerAccount(uid, userName, pwd, token,
                loginType, phone);
    }
}
