/*
 * Implements the account repository by delegating, and holds no state. Login and register each
 * build a request string with the RequestBuilder singleton and pass it, together with the caller's
 * observer, to the RetrofitUtils singleton, so all reply handling stays with the caller. The
 * password arrives already encrypted and is passed on as given.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * Server calls and local storage of the FQ account screen. Both requests carry the
 * login_type_fq_account type.
 */
public class FqAccountModelImpl implements AccountContract.Repository {

    @Override
    public void login(String account, String encPwd, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(account, encPwd, fqAccountType()), observer);
    }

    @Override
    public void register(String account, String encPwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // An account registration carries no verification code.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().buildRegisterRequest(account, encPwd, fqAccountType(), ""), observer);
    }

    @Override
    public void saveLocalAccount(String uid, String account, String pwd, String token, String loginType, String phone, boolean isWhiteList) {
        // The arguments pass straight through in the same order; FqAccountBinder supplies the
        // login type from login_type_fq_account.
        AccountRegistrar.saveAccount(uid, account, pwd, token, loginType, phone, isWhiteList);
    }

    /**
     * Looks up the string resource by name on every call instead of caching it.
     */
    private static String fqAccountType() {
        return AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string"));
    }
}
