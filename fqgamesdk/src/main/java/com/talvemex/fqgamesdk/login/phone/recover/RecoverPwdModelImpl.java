/*
 * Server side of password recovery. The code request goes through the shared
 * PhoneVerificationRequester, and the recovery request is built by RequestBuilder and sent by
 * RetrofitUtils. Replies go only to the caller's observer.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.login.phone.register.PhoneVerificationRequester;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class RecoverPwdModelImpl implements RecoverPwdContract.RecoverPwdModel {

    @Override
    public void sendVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // The same request as the registration screen's.
        new PhoneVerificationRequester().requestVerificationCode(phoneNum, observer);
    }

    @Override
    public void recoverPwd(String phoneNum, String verificationCode, String pwd, Observer<ResultContent<JSONObject>> observer) {
        // The password is sent as given; RecoverPwdPresenterImpl passes it in already encrypted.
        RetrofitUtils.getInstance().recoverPwd(RequestBuilder.getInstance().buildRecoverPwdRequest(phoneNum, verificationCode, pwd), observer);
    }
}
