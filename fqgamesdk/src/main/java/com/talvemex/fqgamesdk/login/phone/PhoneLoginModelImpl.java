/*
 * Checks a phone number with the server by having RequestBuilder build the request from the number
 * and RetrofitUtils send it, with the response or error going to the caller's Observer.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class PhoneLoginModelImpl implements PhoneLoginContract.PhoneLoginModel {

    @Override
    public void checkUserPhone(String phoneNum, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {

        RetrofitUtils.getInstance().checkUserPhone(RequestBuilder.getInstance().buildCheckUserPhoneRequest(phoneNum), observer);
    }
}
