/*
 * Presenter of the FQ account screen. It validates the typed account and password, then logs in or
 * registers with the password encrypted, and turns each server response code into a message.
 * onSubmit only checks the input and shows the loading state; the view then calls requestAccount,
 * which reads both fields again. On success, saveAccountInfo stores the session token, saves the
 * account on this device as an FQ account login, and tells the game through its login callback,
 * and a registration is also reported to tracking. Every reply and every network error hides the
 * loading state again.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.CryptoUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTracker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FqAccountBinder implements AccountContract.Presenter {
    private AccountContract.AccountView view;
    private AccountContract.Repository repository;


    /**
     * The binder registers itself with its view through setPresenter, so building it is all the
     * wiring the screen needs.
     */
    public FqAccountBinder(AccountContract.AccountView view, AccountContract.Repository repository) {
        this.view = view;
        this.repository = repository;

        this.view.setPresenter(this);
    }

    @Override
    public void onAttach() {

    }

    /**
     * The validation results and the server codes are shown as toasts whose text is looked up by
     * resource name at run time.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onSubmit() {
        String account = view.getAccount();
        String pwd = view.getPassword();

        // Checks run in this order and only the first failure is shown: the account must match the
        // configured pattern, the password must not be empty, and it must be at least
        // pwd_min_length characters long. With a minimum of 6, for example, "abc12" passes the
        // first two checks and fails on its length of 5.
        if (!AppContextUtils.matchesConfiguredRegex(account)) {
            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("please_enter_correct_account","string")));
        } else if (TextUtils.isEmpty(pwd)) {
            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("please_enter_the_pwd","string")));
        } else if (pwd.length() < AppContextUtils.getInteger(AppContextUtils.getResourceId("pwd_min_length","integer"))) {
            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("pwd_length","string")));
        } else {
            // Valid input only switches the view to its loading state. No request is sent here;
            // per the contract, the view follows up with requestAccount.
            view.showLoading();
        }
    }

    @Override
    public void requestAccount(boolean isLogin) {
        String account = view.getAccount();
        // The password is encrypted once, and that same encrypted value is both sent to the server
        // and saved on this device.
        String pwdEncrypt = CryptoUtils.encrypt(view.getPassword());

        if (isLogin) {
            repository.login(account, pwdEncrypt, new Observer<ResultContent<ResultLoginBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @SuppressLint("ResourceType")
                @Override
                public void onNext(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                    String responseCode = resultLoginBodyResultContent.getHead().getResponseCode();
                    switch (responseCode) {
                        // Success saves the session and fires the game's callback before the
                        // loading state is hidden and the screen is closed.
                        case "00000"://请求成功
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("login_success","string")));

                            //保存登录信息
                            ResultLoginBody loginBody = resultLoginBodyResultContent.getBody();
                            saveAccountInfo(loginBody.getUid(), account, pwdEncrypt, loginBody.getToken(), loginBody.getPhone(), loginBody.isWhiteList());

                            view.hideLoading();
                            view.finishActivity();
                            break;
                        // Each known failure code gets its own message, and the screen stays open
                        // so the player can correct the input and try again.
                        case "30045"://手机号不存在
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("phone_num_no_exist","string")));
                            view.hideLoading();
                            break;
                        case "30021"://登录类型异常
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("login_type_exception","string")));
                            view.hideLoading();
                            break;
                        case "30018"://验证码过期
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("verification_code_expired","string")));
                            view.hideLoading();
                            break;
                        case "30017"://验证码错误
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("verification_code_error","string")));
                            view.hideLoading();
                            break;
                        case "30013"://验签失败
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("signature_error","string")));
                            view.hideLoading();
                            break;
                        case "30010"://请求参数异常
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("request_params_error","string")));
                            view.hideLoading();
                            break;
                        case "30003"://账号不存在
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("account_not_exist","string")));
                            view.hideLoading();
                            break;
                        case "30002"://账号功能关闭
                            // The closed-account message is filled in with the customer service
                            // contact and phone. Both start as "" in SdkConfig until the init
                            // result sets them.
                            String message = AppContextUtils.getFormattedString(AppContextUtils.getResourceId("your_account_has_been_closed","string"), SdkConfig.customerServiceContact, SdkConfig.customerServicePhone);
                            view.showToast(message);
                            view.hideLoading();
                            break;
                        case "30001"://账号密码不匹配
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("account_or_pwd_error","string")));
                            view.hideLoading();
                            break;
                        // A code with no case of its own gets the generic login_fail message.
                        default:
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail","string")));
                            view.hideLoading();
                    }

                }

                @SuppressLint("ResourceType")
                @Override
                public void onError(Throwable e) {
                    // Any failure of the request itself, such as no network, gets the
                    // check-network message instead of a code-specific one.
                    view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail_please_check_network","string")));
                    view.hideLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            repository.register(account, pwdEncrypt, new Observer<ResultContent<ResultRegisterBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @SuppressLint("ResourceType")
                @Override
                public void onNext(ResultContent<ResultRegisterBody> resultRegisterBodyResultContent) {
                    String responseCode = resultRegisterBodyResultContent.getHead().getResponseCode();
                    switch (responseCode) {
                        case "00000"://请求成功
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("register_success","string")));

                            //保存注册信息
                            ResultRegisterBody registerBody = resultRegisterBodyResultContent.getBody();
                            // A registration answer carries no phone number, so the account is
                            // saved with an empty phone.
                            saveAccountInfo(registerBody.getUid(), account, pwdEncrypt, registerBody.getToken(), "", registerBody.isWhiteList());//账号注册没有返回电话号码
                            // The registration counts are reported only after the account has been
                            // saved and the callback has run.
                            LogUtils.log("FQSDK_LOG", "AccountRegister: " + registerBody.isRegister() + "   " + "uid:" + registerBody.getUid());
                            //上报注册
                            AdjustUtils.trackRegister();

                            //打点
                            LoginTracker.trackRegister("Account");
                            SdkCommonActions.logCompleteRegistration("Account");

                            view.hideLoading();
                            view.finishActivity();
                            break;
                        case "30010"://请求参数异常
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("request_params_error","string")));
                            view.hideLoading();
                            break;
                        case "30022"://注册异常
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("register_exception","string")));
                            view.hideLoading();
                            break;
                        case "30005"://账号已存在
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("account_exist","string")));
                            view.hideLoading();
                            break;
                        default:
                            // A code with no case of its own reuses the same message as code
                            // 30022.
                            view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("register_exception","string")));
                            view.hideLoading();
                    }
                }

                @SuppressLint("ResourceType")
                @Override
                public void onError(Throwable e) {
                    // A failed registration request gets register_fail, which differs from the
                    // check-network message used for login.
                    view.showToast(AppContextUtils.getString(AppContextUtils.getResourceId("register_fail","string")));
                    view.hideLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Stores the token in SdkConfig first, then saves the account locally with the FQ account
     * login type. The LoginInfo passed to the game carries the server's uid, token and white-list
     * flag, and the callback runs only when the game has registered one.
     */
    private void saveAccountInfo(String uid, String account, String pwdEncrypt, String token, String phone, boolean isWhiteList) {
        SdkConfig.token = token;
        repository.saveLocalAccount(uid, account, pwdEncrypt, token, AppContextUtils.getString(AppContextUtils.getResourceId("login_type_fq_account","string")), phone, isWhiteList);
        LoginInfo loginInfo = new LoginInfo(uid, token, isWhiteList);
        if (SdkCommonActions.loginCallback != null) {
            SdkConfig.uid = account;
            SdkCommonActions.loginCallback.onSuccess(loginInfo);
        }
    }
}
