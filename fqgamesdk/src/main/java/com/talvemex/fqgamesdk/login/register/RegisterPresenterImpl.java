/*
 * Runs visitor registration for the auto-register screen. register sends the request through the
 * model. A success code leads to saveUserInfo, which records the token, saves the account and then
 * tells the view. Known error codes become messages on the view, and a failed request becomes a
 * toast. The constructor registers the presenter with the view, so the view can call register once
 * it is built.
 */
package com.talvemex.fqgamesdk.login.register;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RegisterPresenterImpl implements RegisterContract.RegisterPresenter {

    private RegisterContract.RegisterView view;
    private RegisterContract.RegisterModel model;

    public RegisterPresenterImpl(RegisterContract.RegisterView view, RegisterContract.RegisterModel model) {
        this.view = view;
        this.model = model;
        // Handing the view this presenter here is what lets AutoRegisterFragment call register in
        // onActivityCreated.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }



    @Override
    public void register() {
        model.requestRegister(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> resultContent) {
                // "00000" leads to saving the account, while 30010, 30005 and 30022 each map to an
                // error string; any other code gets no view call at all, so the screen stays as it
                // is.
                String responseCode = resultContent.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        ResultRegisterBody resultRegisterBody = resultContent.getBody();
                        saveUserInfo(resultRegisterBody);
                        if (resultContent.getBody().isRegister() && InitActivity.appStarted) {
                        }
                        break;
                    case "30010":
                        view.showError(AppUtils.getString(AppUtils.getResourceId(
                                "request_params_error", "string")));
                        break;
                    case "30005":
                        view.showError(AppUtils.getString(AppUtils.getResourceId(
                                "account_exist", "string")));
                        break;
                    case "30022":
                        view.showError(AppUtils.getString(AppUtils.getResourceId(
                                "register_exception", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the request show the login_fail text as a toast, not through
                // view.showError.
                ToastUtils.showToast(AppUtils.getString(
                        AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 保存账号密码用户名
     */
    private void saveUserInfo(ResultRegisterBody body) {

            // Tracked on every success code, whether or not the body's isRegister flag is set.
            AdjustUtils.trackRegister();


        // The token is set in SdkConfig and the account saved before the view is told, because
        // onRegisterSuccess finishes the activity.
        SdkConfig.token = body.getToken();
        String userName = body.getUserName();
        String pwd = body.getPwd();
        // Saved with the visitor login type and an empty phone.
        model.saveAccount(body.getUid(),userName,pwd, body.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_visitor","string")),"");
        view.onRegisterSuccess(body.getUid(), body.getToken(), body.getUserName());
    }

}
