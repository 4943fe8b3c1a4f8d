/*
 * Handles the sign-in choices of the first-login screen: Facebook, Google and Line logins exchange
 * the caller's third-party credentials for an SDK account, the visitor option registers a new
 * account, and the account-login option loads a list of user names. Facebook, Google and visitor
 * requests go through the model, while Line calls RetrofitUtils directly. Each result arrives on
 * an RxJava Observer whose onNext checks the head's response code, and only "00000" counts as
 * success. On success the handlers write the session into static SdkConfig fields, save the
 * account, notify SdkCommonActions.loginCallback and call view.onLoginComplete. For the
 * third-party logins, other codes and errors report failure through that same callback.
 */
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
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.LoginTracker;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Keeps no session data of its own. Every result is written to static fields of SdkConfig and
 * reported through the static SdkCommonActions.loginCallback, so the last response handled by any
 * instance sets the current session.
 */
public class FirstLoginPresenter implements FirstLoginContract.FirstLoginPresenter {
    private FirstLoginContract.FirstLoginView view;
    private FirstLoginContract.FirstLoginModel model;
    /**
     * Created in the constructor and given to the Facebook LoginManager together with the callback
     * registered there.
     */
    private CallbackManager callbackManager;

    public FirstLoginPresenter(FirstLoginContract.FirstLoginView view, FirstLoginContract.FirstLoginModel model) {
        this.view = view;
        // Links the view back to this presenter, so the view must already exist when the
        // constructor runs.
        this.view.setPresenter(this);
        this.model = model;

        //退出 facebook 登录账号
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An expired token is not logged out; only a present, unexpired Facebook token triggers
        // logOut.
        boolean loginStatus = token != null && !token.isExpired();
        if (loginStatus) {
            // Any live Facebook session is therefore cleared each time this presenter is built.
            LoginManager.getInstance().logOut();
        }

        //  facebook 登录支持
        callbackManager = CallbackManager.Factory.create();
        // The three handlers registered here have empty bodies, so results routed through
        // callbackManager start no server login here. The server login happens only when
        // loginWithFacebook is called with a user id, token and app id.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loginWithFacebook(String userId, String accessToken, String appId) {
        // Sends the caller's Facebook user id, access token and app id to model.requestLogin. The
        // response is handled in onNext, and transport failures are handled in onError.
        model.requestLogin(userId, accessToken, appId, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.log("FQSDK_LOG", " FacebookLoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> bodyResultContent) {
                handleResult(bodyResultContent);
            }

            // Not part of the Observer interface. Only onNext calls it, which keeps the success
            // and failure branches in one place.
            public void handleResult(ResultContent<ResultLoginBody> result) {
                LogUtils.log("FQSDK_LOG", " FacebookPresenter onnext " + result.toString());
                ResultLoginBody body = result.getBody();
                String userName = body.getUserName();
                String uid = body.getUid();
                String phone = body.getPhone();
                LogUtils.log("FQSDK_LOG", " getUserName " + userName
                        + " getUid " + uid + " getPhone " + phone);
                // Only "00000" is success. Any other code, for example "30005", goes to the else
                // branch.
                String responseCode = result.getHead().getResponseCode();
                if (responseCode.equals("00000")) {
                    ResultLoginBody loginBody = result.getBody();
                    // Facebook records loginType 0, and the account is saved with the matching
                    // type String.valueOf(0), which is "0".
                    SdkConfig.loginType = 0;
                    SdkConfig.uid = loginBody.getUid();
                    SdkConfig.userName = loginBody.getUserName();
                    SdkConfig.token = loginBody.getToken();
                    //保存账户信息
                    AccountRegistrar.saveAccount(loginBody.getUid(), loginBody.getUserName(), loginBody.getPwd(), loginBody.getToken(), String.valueOf(0), loginBody.getPhone(), loginBody.isWhiteList());
                    // Built after the SdkConfig fields are set, so it carries the uid and token
                    // written just above.
                    LoginInfo info = new LoginInfo(SdkConfig.uid, SdkConfig.token, loginBody.isWhiteList());
                    // With no callback set, no one is notified, but the account is still saved and
                    // the view still completes.
                    if (SdkCommonActions.loginCallback != null) {
                        SdkCommonActions.loginCallback.onSuccess(info);
                    }
                    LogUtils.log("FQSDK_LOG", "FaceBookisRegister: " + loginBody.isRegister() + "   uid:" + loginBody.getUid());
                    // The three tracking calls run only when the body's isRegister flag is true.
                    // Otherwise the flow goes straight to onLoginComplete.
                    if (result.getBody().isRegister()) {
                        AdjustUtils.trackRegister();
                        //注册事件上报
                        LoginTracker.trackRegister("FaceBook");
                        SdkCommonActions.logCompleteRegistration("FaceBook");
                    }
                    view.onLoginComplete();
                } else {
                    // Every non-success code gets this same toast, formatted with
                    // SdkConfig.customerServiceContact and customerServicePhone. onLoginComplete
                    // is not called, so the view stays open.
                    ToastUtils.show(AppContextUtils.getFormattedString(AppContextUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceContact, SdkConfig.customerServicePhone));
                    if (SdkCommonActions.loginCallback != null) {
                        SdkCommonActions.loginCallback.onFail(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport or parsing error shows no toast here and only passes the login_fail
                // string to onFail.
                LogUtils.log("FQSDK_LOG", " FirstLoginPresenter onerror");
                if (SdkCommonActions.loginCallback != null) {
                    SdkCommonActions.loginCallback.onFail(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.log("FQSDK_LOG", " FirstLoginPresenter oncomplete");
            }
        });
    }

    @Override
    public void loginWithGoogle(String idToken) {
        // Google sends a single id token to model.requestLoginWithToken. Its handling mirrors the
        // Facebook path except for the login type.
        model.requestLoginWithToken(idToken, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.log("FQSDK_LOG", "Google LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> bodyResultContent) {
                handleResult(bodyResultContent);
            }

            public void handleResult(ResultContent<ResultLoginBody> result) {
                LogUtils.log("FQSDK_LOG", "Google Presenter onnext " + result.toString());
                String responseCode = result.getHead().getResponseCode();
                if (responseCode.equals("00000")) {
                    ResultLoginBody loginBody = result.getBody();
                    // Google records loginType 1 and saves the account with type "1".
                    SdkConfig.loginType = 1;
                    SdkConfig.uid = loginBody.getUid();
                    SdkConfig.userName = loginBody.getUserName();
                    SdkConfig.token = loginBody.getToken();
                    //保存账户信息
                    AccountRegistrar.saveAccount(loginBody.getUid(), loginBody.getUserName(), loginBody.getPwd(), loginBody.getToken(), String.valueOf(1), loginBody.getPhone(), loginBody.isWhiteList());
                    LoginInfo info = new LoginInfo(SdkConfig.uid, SdkConfig.token, loginBody.isWhiteList());
                    if (SdkCommonActions.loginCallback != null) {
                        SdkCommonActions.loginCallback.onSuccess(info);
                    }
                    LogUtils.log("FQSDK_LOG", "Google isRegister: " + loginBody.isRegister() + "   uid:" + loginBody.getUid());
                    if (result.getBody().isRegister()) {
                        AdjustUtils.trackRegister();
                        //注册事件上报
                        LoginTracker.trackRegister("Google");
                        SdkCommonActions.logCompleteRegistration("Google");
                    }
                    view.onLoginComplete();
                } else {
                    // Failure handling matches the Facebook path: the same formatted toast, then
                    // onFail.
                    ToastUtils.show(AppContextUtils.getFormattedString(AppContextUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceContact, SdkConfig.customerServicePhone));
                    if (SdkCommonActions.loginCallback != null) {
                        SdkCommonActions.loginCallback.onFail(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("FQSDK_LOG", " Google FirstLoginPresenter onerror");
                if (SdkCommonActions.loginCallback != null) {
                    SdkCommonActions.loginCallback.onFail(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.log("FQSDK_LOG", "Google  FirstLoginPresenter oncomplete");
            }
        });

    }

    @Override
    public void loginWithLine(String accessToken) {
        // Line login does not go through the model. It calls RetrofitUtils directly with
        // parameters built by RequestBuilder.
        RetrofitUtils.getInstance().lineLogin(RequestBuilder.getInstance().buildThirdTokenLoginRequest(accessToken), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.log("FQSDK_LOG", "Line LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> bodyResultContent) {
                handleResult(bodyResultContent);
            }

            public void handleResult(ResultContent<ResultLoginBody> result) {
                LogUtils.log("FQSDK_LOG", "Line Presenter onnext " + result.toString());
                String responseCode = result.getHead().getResponseCode();
                if (responseCode.equals("00000")) {
                    ResultLoginBody loginBody = result.getBody();
                    // Line records loginType 1 and saves type "1", the same values as the Google
                    // path.
                    SdkConfig.loginType = 1;
                    SdkConfig.uid = loginBody.getUid();
                    SdkConfig.userName = loginBody.getUserName();
                    SdkConfig.token = loginBody.getToken();
                    //保存账户信息
                    AccountRegistrar.saveAccount(loginBody.getUid(), loginBody.getUserName(), loginBody.getPwd(), loginBody.getToken(), String.valueOf(1), loginBody.getPhone(), loginBody.isWhiteList());
                    LoginInfo info = new LoginInfo(SdkConfig.uid, SdkConfig.token, loginBody.isWhiteList());
                    if (SdkCommonActions.loginCallback != null) {
                        SdkCommonActions.loginCallback.onSuccess(info);
                    }
                    LogUtils.log("FQSDK_LOG", "Google isRegister: " + loginBody.isRegister() + "   uid:" + loginBody.getUid());
                    if (result.getBody().isRegister()) {
                        AdjustUtils.trackRegister();
                        //注册事件上报
                        LoginTracker.trackRegister("Line");
                        SdkCommonActions.logCompleteRegistration("Line");
                    }
                    view.onLoginComplete();
                } else {
                    // Unlike the Facebook and Google paths, a Line failure code shows no toast and
                    // only calls onFail.
                    if (SdkCommonActions.loginCallback != null) {
                        SdkCommonActions.loginCallback.onFail(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("FQSDK_LOG", " Line FirstLoginPresenter onerror");
                if (SdkCommonActions.loginCallback != null) {
                    SdkCommonActions.loginCallback.onFail(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.log("FQSDK_LOG", "Line  FirstLoginPresenter oncomplete");
            }
        });
    }

    @Override
    public void loginAsVisitor() {
        // Shown before the request. handleRegisterResult and onError both call hideLoading;
        // onComplete does not.
        view.showLoading();
        model.requestRegister(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> bodyResultContent) {
                handleRegisterResult(bodyResultContent);
            }

            public void handleRegisterResult(ResultContent<ResultRegisterBody> result) {
                view.hideLoading();
                // Maps each known code to its own message: "30005" shows account_exist, "30010"
                // shows request_params_error and "30022" shows register_exception. Only "00000"
                // continues to onVisitorRegistered.
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        ResultRegisterBody signInBody = result.getBody();
                        LogUtils.log("FQSDK_LOG", "VisitorRegister: " + signInBody.isRegister() + "  uid:" + signInBody.getUid());
                        if (signInBody.isRegister()) {
                            AdjustUtils.trackRegister();
                            //注册事件上报
                            LoginTracker.trackRegister("Visitor");
                            SdkCommonActions.logCompleteRegistration("Visitor");
                        }
                        // The outer-class prefix is needed because this runs inside the anonymous
                        // Observer, and onVisitorRegistered is a private method of the presenter.
                        FirstLoginPresenter.this.onVisitorRegistered(signInBody);
                        break;
                    case "30005":
                        //账号已存在
                        ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("account_exist", "string")));
                        break;
                    case "30010":
                        //请求参数不符合规则
                        ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30022":
                        //注册失败
                        ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("register_exception", "string")));
                        break;
                    // An unlisted code shows nothing and notifies no callback. Loading is already
                    // hidden, so the screen simply stays.
                    default:
                        //未知错误
                        break;
                }

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Visitor failures, whether from this error path or from the switch, show a toast
                // but never call loginCallback.onFail, unlike the third-party logins.
                ToastUtils.show(AppContextUtils.getString(AppContextUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Finishes a visitor login: the session fields take the new visitor account, loginType 2 as
     * the login_type_visitor it is saved with.
     */
    private void onVisitorRegistered(ResultRegisterBody signInBody) {
        SdkConfig.loginType = 2;
        SdkConfig.uid = signInBody.getUid();
        SdkConfig.userName = signInBody.getUserName();
        // These four session fields are set before the account is saved and the callback runs,
        // matching the order used by the third-party logins.
        SdkConfig.token = signInBody.getToken();
        String userName = signInBody.getUserName();
        String pwd = signInBody.getPwd();

        // Visitor accounts are saved through the model, not AccountRegistrar. The type comes from
        // the login_type_visitor string resource and the phone is an empty string.
        model.saveAccount(signInBody.getUid(), userName, pwd, signInBody.getToken(),
                AppContextUtils.getString(AppContextUtils.getResourceId("login_type_visitor", "string")), "", signInBody.isWhiteList());
        // Built from signInBody rather than from SdkConfig. The values match because the uid and
        // token were copied from the same body above.
        LoginInfo info = new LoginInfo(signInBody.getUid(), signInBody.getToken(), signInBody.isWhiteList());
        if (SdkCommonActions.loginCallback != null) {
            SdkCommonActions.loginCallback.onSuccess(info);
        }
        // Reached only through the "00000" case, so the view completes only after a successful
        // registration.
        view.onLoginComplete();
    }

    @Override
    public void openFqAccountLogin() {
        view.showLoading();
        // SdkConfig.userNames works as a cache. Null means the names were never loaded; a non-null
        // list, even an empty one, is reused without a request.
        if (SdkConfig.userNames != null) {
            if (SdkConfig.userNames.size() > 0) {
                view.showFqAccountView(true);
            } else {
                view.showFqAccountView(false);
            }

        } else {
            // Example: on the first call the server returns two names, so the list is cached and
            // showFqAccountView(true) is called. A second call takes the branch above and sends no
            // request.
            model.requestNameList(new Observer<ResultContent<ResultGetNameList>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResultContent<ResultGetNameList> resultGetNameListResultContent) {
                    handleNameList(resultGetNameListResultContent);
                }

                public void handleNameList(ResultContent<ResultGetNameList> result) {
                    // The success check is written with the constant first, unlike the login
                    // handlers above.
                    if ("00000".equals(result.getHead().getResponseCode())) {
                        // Caches the server's list. An empty list is cached too, so later calls
                        // show the view with false and do not ask again.
                        SdkConfig.userNames = result.getBody().getUserNames();
                        if (SdkConfig.userNames.size() > 0) {
                            view.showFqAccountView(true);
                        } else {
                            view.showFqAccountView(false);
                        }
                    } else {
                        // A failure code leaves userNames null, so the next call to
                        // openFqAccountLogin requests the list again.
                        view.showFqAccountView(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A network error also leaves the cache unset and shows the view with false,
                    // the same as an empty list.
                    view.showFqAccountView(false);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }
}
