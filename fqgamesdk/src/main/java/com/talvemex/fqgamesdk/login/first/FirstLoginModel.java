/*
 * Backs the first-login screen with no state of its own: each request method builds a request
 * through the RequestBuilder singleton and hands it, with the caller's RxJava Observer, to the
 * RetrofitUtils singleton, so the result arrives in that Observer rather than as a return value.
 * The saveAccount overloads pass their arguments straight to AccountRegistrar.
 */
package com.talvemex.fqgamesdk.login.first;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class FirstLoginModel implements FirstLoginContract.FirstLoginModel {


    @Override
    public void requestRegister(Observer<ResultContent<ResultRegisterBody>> observer) {
        // Registers a visitor account: the type string is looked up by resource name at runtime,
        // and the other three fields are sent as empty strings.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().buildRegisterRequest("", "", AppUtils.getString(AppUtils.getResourceId("register_type_visitor", "string")), ""), observer);
    }

    @Override
    public void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String pwd, @NonNull String token,
                            @NonNull String loginType, @NonNull String phone) {
        AccountRegistrar.saveAccount(uid, userName, pwd, token, loginType, phone);
    }

    @Override
    public void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String pwd, @NonNull String token,
                            @NonNull String loginType, @NonNull String phone, boolean isWhiteList) {
        // Same as the overload above, but also forwards the isWhiteList flag.
        AccountRegistrar.saveAccount(uid, userName, pwd, token, loginType, phone, isWhiteList);
    }

    @Override
    public void requestNameList(Observer<ResultContent<ResultGetNameList>> observer) {
        RetrofitUtils.getInstance().getNameList(RequestBuilder.getInstance().buildGetNameListRequest(), observer);
    }

    @Override
    public void requestLogin(String userId, String accessToken, String appId, Observer<ResultContent<ResultLoginBody>> observer) {
        // Despite the generic name, this goes to the faceBookLogin call, with a fixed "0" as the
        // final request argument.
        RetrofitUtils.getInstance().faceBookLogin(RequestBuilder.getInstance().buildFacebookLoginRequest(userId, accessToken, appId, "0"), observer);

    }

    @Override
    public void requestLoginWithToken(String token, Observer<ResultContent<ResultLoginBody>> observer) {
        // The token is wrapped as a third-party token request and sent to the googleLogin call.
        RetrofitUtils.getInstance().googleLogin(RequestBuilder.getInstance().buildThirdTokenLoginRequest(token), observer);
    }
}
