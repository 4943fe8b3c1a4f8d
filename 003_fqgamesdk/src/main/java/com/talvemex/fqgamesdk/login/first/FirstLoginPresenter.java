package com.talvemex.fqgamesdk.login.first;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.CommonSdk;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AnalyticsUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTypeStore;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FirstLoginPresenter implements FirstLoginContract.FirstLoginPresenter {
    private FirstLoginContract.FirstLoginView view;
    private FirstLoginContract.FirstLoginModel model;
    private CallbackManager callbackManager;

    public FirstLoginPresenter(FirstLoginContract.FirstLoginView presenter, FirstLoginContract.FirstLoginModel model) {
        this.view = presenter;
        this.view.setPresenter(this);
        this.model = model;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loginWithFacebook(String id, String name, String email) {
        model.requestLogin(id, name, email, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.log("FQSDK_LOG", " FacebookLoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                handleResult(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("FQSDK_LOG", " FirstLoginPresenter onerror");
                if (CommonSdk.callback != null) {
                    CommonSdk.callback.onFail(AppUtils.getString2(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.log("FQSDK_LOG", " FirstLoginPresenter oncomplete");
            }

            public void handleResult(ResultContent<ResultLoginBody> resultGetToken) {

                LogUtils.log("FQSDK_LOG", " FacebookPresenter onnext " + resultGetToken.toString());
                ResultLoginBody resultLoginBody = resultGetToken.getBody();
                LogUtils.log("FQSDK_LOG", " getUserName " + resultLoginBody.getUserName() + " getUid "
                        + resultLoginBody.getUid() + " getPhone " + resultLoginBody.getPhone());
                String stateCode = resultGetToken.getHead().getResponseCode();
                if (stateCode.equals("00000")) {
                    ResultLoginBody resultRegisterBody = resultGetToken.getBody();
                    SdkConfig.loginType = 0;
                    SdkConfig.uid = resultRegisterBody.getUid();
                    SdkConfig.userName = resultRegisterBody.getUserName();
                    SdkConfig.token = resultRegisterBody.getToken();
                    AccountRegistrar.saveAccount(resultRegisterBody.getUid(), resultRegisterBody.getUserName(), resultRegisterBody.getPwd(), resultRegisterBody.getToken(), String.valueOf(0), resultRegisterBody.getPhone());
                    LoginInfo loginInfo = new LoginInfo(SdkConfig.uid, SdkConfig.token);
                    if (CommonSdk.callback != null) {
                        CommonSdk.callback.onSuccess(loginInfo);
                    }
                    LogUtils.log("FQSDK_LOG","FaceBook"+"isRegister: "+resultRegisterBody.isRegister()+"   uid:"+resultRegisterBody.getUid());
                    if (resultGetToken.getBody().isRegister()) {
                        AnalyticsUtils.trackRegistration();
                        LoginTypeStore.saveLoginType("FaceBook");
                        CommonSdk.onFirstRegister("FaceBook");
                    }


                    view.close();
                } else {
                    AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.closedTitle, SdkConfig.closedButton);
                    if (CommonSdk.callback != null) {
                        CommonSdk.callback.onFail(AppUtils.getString2(AppUtils.getResourceId("login_fail", "string")));
                    }
                }
            }
        });
    }

    @Override
    public void loginWithGoogle(String token) {
        model.requestLoginWithToken(token, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.log("FQSDK_LOG", "Google LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                handleResult(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("FQSDK_LOG", " Google FirstLoginPresenter onerror");
                if (CommonSdk.callback != null) {
                    CommonSdk.callback.onFail(AppUtils.getString2(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.log("FQSDK_LOG", "Google  FirstLoginPresenter oncomplete");
            }

            public void handleResult(ResultContent<ResultLoginBody> resultGetToken) {

                LogUtils.log("FQSDK_LOG", "Google Presenter onnext " + resultGetToken.toString());
                ResultLoginBody resultLoginBody = resultGetToken.getBody();

                String stateCode = resultGetToken.getHead().getResponseCode();

                if (stateCode.equals("00000")) {
                    ResultLoginBody resultRegisterBody = resultGetToken.getBody();
                    SdkConfig.loginType = 1;
                    SdkConfig.uid = resultRegisterBody.getUid();
                    SdkConfig.userName = resultRegisterBody.getUserName();
                    SdkConfig.token = resultRegisterBody.getToken();
                    AccountRegistrar.saveAccount(resultRegisterBody.getUid(), resultRegisterBody.getUserName(), resultRegisterBody.getPwd(), resultRegisterBody.getToken(), String.valueOf(1), resultRegisterBody.getPhone());
                    LoginInfo loginInfo = new LoginInfo(SdkConfig.uid, SdkConfig.token);
                    if (CommonSdk.callback != null) {
                        CommonSdk.callback.onSuccess(loginInfo);
                    }
                    LogUtils.log("FQSDK_LOG","Google "+"isRegister: "+resultRegisterBody.isRegister()+"   uid:"+resultRegisterBody.getUid());
                    if (resultGetToken.getBody().isRegister()) {
                        AnalyticsUtils.trackRegistration();
                        LoginTypeStore.saveLoginType("Google");
                        CommonSdk.onFirstRegister("Google");
                    }
                    view.close();
                } else {
                    AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.closedTitle, SdkConfig.closedButton);
                    if (CommonSdk.callback != null) {
                        CommonSdk.callback.onFail(AppUtils.getString2(AppUtils.getResourceId("login_fail", "string")));
                    }
                }
            }
        });
    }

    @Override
    public void loginWithLine(String token) {
        RetrofitUtils.getInstance().lineLogin(RequestBuilder.getInstance().buildThirdTokenLoginRequest(token), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.log("FQSDK_LOG", "Line LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                handleResult(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("FQSDK_LOG", " Line FirstLoginPresenter onerror");
                if (CommonSdk.callback != null) {
                    CommonSdk.callback.onFail(AppUtils.getString2(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.log("FQSDK_LOG", "Line  FirstLoginPresenter oncomplete");
            }

            public void handleResult(ResultContent<ResultLoginBody> resultGetToken) {

                LogUtils.log("FQSDK_LOG", "Line Presenter onnext " + resultGetToken.toString());
                ResultLoginBody resultLoginBody = resultGetToken.getBody();

                String stateCode = resultGetToken.getHead().getResponseCode();

                if (stateCode.equals("00000")) {
                    ResultLoginBody resultRegisterBody = resultGetToken.getBody();
                    SdkConfig.loginType = 1;
                    SdkConfig.uid = resultRegisterBody.getUid();
                    SdkConfig.userName = resultRegisterBody.getUserName();
                    SdkConfig.token = resultRegisterBody.getToken();
                    AccountRegistrar.saveAccount(resultRegisterBody.getUid(), resultRegisterBody.getUserName(), resultRegisterBody.getPwd(), resultRegisterBody.getToken(), String.valueOf(1), resultRegisterBody.getPhone());
                    LoginInfo loginInfo = new LoginInfo(SdkConfig.uid, SdkConfig.token);
                    if (CommonSdk.callback != null) {
                        CommonSdk.callback.onSuccess(loginInfo);
                    }
                    LogUtils.log("FQSDK_LOG","Google "+"isRegister: "+resultRegisterBody.isRegister()+"   uid:"+resultRegisterBody.getUid());
                    if (resultGetToken.getBody().isRegister()) {
                        AnalyticsUtils.trackRegistration();
                        LoginTypeStore.saveLoginType("Line");
                        CommonSdk.onFirstRegister("Line");
                    }
                    view.close();
                } else {
                    if (CommonSdk.callback != null) {
                        CommonSdk.callback.onFail(AppUtils.getString2(AppUtils.getResourceId("login_fail", "string")));
                    }
                }
            }
        });
    }

    @Override
    public void loginAsVisitor() {
        view.showLoading();
        model.requestRegister(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> resultRegisterRet) {
                handleResult(resultRegisterRet);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                ToastUtils.showToast(AppUtils.getString2(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {
            }

            public void handleResult(ResultContent<ResultRegisterBody> result) {
                view.hideLoading();
                String stateCode = result.getHead().getResponseCode();
                switch (stateCode) {
                    case "00000"://申请成功
                        ResultRegisterBody resultRegisterBody = result.getBody();
                        LogUtils.log("FQSDK_LOG","VisitorRegister: "+resultRegisterBody.isRegister()+"  uid:"+resultRegisterBody.getUid());
                        if (resultRegisterBody.isRegister()) {
                            AnalyticsUtils.trackRegistration();
                            LoginTypeStore.saveLoginType("Visitor");
                            CommonSdk.onFirstRegister("Visitor");
                        }
                        handleVisitorLogin(resultRegisterBody);
                        break;
                    case "30022"://帳戶註冊失敗
                        ToastUtils.showToast(AppUtils.getString2(AppUtils.getResourceId("register_exception", "string")));
                        break;
                    case "30010"://請求參數有誤
                        ToastUtils.showToast(AppUtils.getString2(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30005"://請求帐号已存在
                        ToastUtils.showToast(AppUtils.getString2(AppUtils.getResourceId("account_exist", "string")));
                        break;
                }
            }
        });
    }

    /**
     * 处理游览登录的结果
     */
    private void handleVisitorLogin(ResultRegisterBody resultInit) {
        SdkConfig.token = resultInit.getToken();
        String userName = resultInit.getUserName();
        String pwd = resultInit.getPwd();
        model.saveAccount(resultInit.getUid(), userName, pwd, resultInit.getToken(), AppUtils.getString2(AppUtils.getResourceId("login_type_visitor", "string")), "");
        LoginInfo loginInfo = new LoginInfo(resultInit.getUid(), resultInit.getToken());
        if (CommonSdk.callback != null) {
            SdkConfig.userName = resultInit.getUserName();
            CommonSdk.callback.onSuccess(loginInfo);
        }
        view.close();
    }

    @Override
    public void openFqAccountLogin() {
        view.showLoading();
        if (SdkConfig.userNames != null) {
            if (SdkConfig.userNames.size() > 0) {
                view.showFqAccountView(true);
            } else {
                view.showFqAccountView(false);
            }
            return;
        }
        model.requestNameList(new Observer<ResultContent<ResultGetNameList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetNameList> resultGetNameList) {
                handleResult(resultGetNameList);
            }

            @Override
            public void onError(Throwable e) {
                view.showFqAccountView(false);
            }

            @Override
            public void onComplete() {
            }

            public void handleResult(ResultContent<ResultGetNameList> resultGetNameList) {
                if ("00000".equals(resultGetNameList.getHead().getResponseCode())) {
                    SdkConfig.userNames = resultGetNameList.getBody().getUserNames();
                    if (SdkConfig.userNames.size() > 0) {
                        view.showFqAccountView(true);
                    } else {
                        view.showFqAccountView(false);
                    }
                } else {
                    view.showFqAccountView(false);
                }
            }
        });
    }
}
