package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * MVP contract of the FQ account screen (log in or register with an account name and password).
 */
public interface AccountContract {

    interface Presenter extends BasePresenter {

        void onAttach();

        /**
         * Validates the form; valid input shows the logging-in state, after which the view calls
         * requestAccount.
         */
        void onSubmit();

        void requestAccount(boolean isLogin);
    }

    interface AccountView extends BaseView<Presenter> {

        String getAccount();

        String getPassword();

        void showToast(String message);

        void showLoading();

        void hideLoading();

        void finishActivity();
    }

    interface Repository {

        /**
         * encPwd is the password as already encrypted by the presenter.
         */
        void login(String account, String encPwd, Observer<ResultContent<ResultLoginBody>> observer);

        void register(String account, String encPwd, Observer<ResultContent<ResultRegisterBody>> observer);

        void saveLocalAccount(String uid, String account, String pwd, String token, String loginType, String phone, boolean isWhiteList);
    }
}
