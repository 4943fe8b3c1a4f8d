/*
 * Defines the three roles of the phone-number step: the view supplies the typed number, shows
 * messages and navigates to register or re-login, the presenter runs login, and the model checks
 * the number with the server through an RxJava Observer.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

public interface PhoneLoginContract {

    public interface PhoneLoginView extends BaseView<PhoneLoginPresenter> {

        void logMessage(String message);

        String getPhoneNumber();

        void navigateToRegister(String phoneNum);

        void navigateToAgainLogin(String phoneNum);
    }

    public interface PhoneLoginPresenter extends BasePresenter {

        void login();
    }

    public interface PhoneLoginModel {

        void checkUserPhone(String phoneNum, Observer<ResultContent<ResultCheckUserPhoneBody>> observer);
    }
}
