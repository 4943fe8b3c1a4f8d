/*
 * Drives the phone-number step: on login it reads the number from the view, rejects an empty or
 * badly formed one with a message, and otherwise asks the model whether the number is registered.
 * The server's answer picks which view navigation runs. The constructor registers itself with the
 * view through setPresenter, so building this object is enough to wire the two together.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhoneLoginPresenterImpl implements PhoneLoginContract.PhoneLoginPresenter {

    private PhoneLoginContract.PhoneLoginView view;
    private PhoneLoginContract.PhoneLoginModel model;

    public PhoneLoginPresenterImpl(PhoneLoginContract.PhoneLoginView view, PhoneLoginContract.PhoneLoginModel model) {

        this.model = model;
        this.view = view;
        // Called last so the view only gets a presenter whose fields are already set.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void login() {

        String phoneNum = this.view.getPhoneNumber();

        // Empty is checked before format so the two cases show different messages.
        if (TextUtils.isEmpty(phoneNum)) {

            this.view.logMessage(AppUtils.getString(AppUtils.getResourceId("phone_number_can_not_be_empty", "string")));

            return;
        }

        if (!AppUtils.isPhoneNumber(phoneNum)) {

            this.view.logMessage(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));

            return;
        }

        // phoneNum is the validated value captured here, so navigation uses it even if the input
        // changes while the request is pending.
        this.model.checkUserPhone(phoneNum, new Observer<ResultContent<ResultCheckUserPhoneBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckUserPhoneBody> resultContent) {

                this.handleResponse(resultContent);
            }

            @Override
            public void onError(Throwable e) {

                // Any error delivered to the observer shows the same network message, whatever its
                // cause.
                PhoneLoginPresenterImpl.this.view.logMessage(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }

            private void handleResponse(ResultContent<ResultCheckUserPhoneBody> resultContent) {

                // Only the two codes below show anything. Any other code gives the user no
                // feedback; an error reaching onError shows the network message.
                switch (resultContent.getHead().getResponseCode()) {

                    case "00000":
                        String registered = AppUtils.getString(AppUtils.getResourceId("value_true", "string"));

                        // The body's status is compared with the value_true string; a match goes
                        // to the re-login screen, and any other value, null included, goes to
                        // registration.
                        if (registered.equals(resultContent.getBody().getStatus())) {

                            PhoneLoginPresenterImpl.this.view.navigateToAgainLogin(phoneNum);
                        } else {

                            PhoneLoginPresenterImpl.this.view.navigateToRegister(phoneNum);
                        }
                        break;

                    case "30010":
                        PhoneLoginPresenterImpl.this.view.logMessage(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                }
            }
        });
    }
}
