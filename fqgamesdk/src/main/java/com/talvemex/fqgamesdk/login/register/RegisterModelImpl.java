/*
 * Implements the registration model by sending a visitor register request through the shared
 * Retrofit helper and by handing account saving to AccountRegistrar.
 */
package com.talvemex.fqgamesdk.login.register;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class RegisterModelImpl implements RegisterContract.RegisterModel {

    @Override
    public void requestRegister(Observer<ResultContent<ResultRegisterBody>> subscriber) {
        RequestBuilder requestBuilder = RequestBuilder.getInstance();
        // The request carries three empty strings and the register_type_visitor string as its
        // type; the reply goes straight to the caller's observer.
        RetrofitUtils.getInstance().register(requestBuilder.buildRegisterRequest("", "", AppUtils.getString(AppUtils.getResourceId("register_type_visitor", "string")),""), subscriber);
    }


    @Override
    public void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String password, @NonNull String token,@NonNull String loginType,@NonNull String phone) {
        // Passes all six values unchanged to AccountRegistrar.
        AccountRegistrar.saveAccount(uid,userName,password,token,loginType,phone);
    }
}
