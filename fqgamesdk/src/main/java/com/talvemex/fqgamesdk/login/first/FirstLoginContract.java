/*
 * Defines the view, model and presenter roles of the first login screen as a Model-View-Presenter
 * contract. The view reports loading and completion and can open the Fq account screen in login or
 * register mode. The presenter takes each sign-in choice. The model registers, logs in, fetches a
 * name list and stores accounts, and it delivers network results through RxJava observers.
 */
package com.talvemex.fqgamesdk.login.first;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface FirstLoginContract {

    interface FirstLoginView extends BaseView<FirstLoginContract.FirstLoginPresenter> {
        /**
         * The flag selects whether the Fq account screen opens in its login view.
         */
        void showFqAccountView(boolean isLoginView);

        void showLoading();

        void hideLoading();

        /**
         * Called once login has finished; FirstLoginFragment closes its activity here.
         */
        void onLoginComplete();
    }


    interface FirstLoginModel {
        void requestRegister(Observer<ResultContent<ResultRegisterBody>> subscriber);


        //保存账号
        void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String password, @NonNull String token,@NonNull String loginType,@NonNull String phone);

        /**
         * As above, also storing whether the server marks the account as white-listed.
         */
        void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String password, @NonNull String token,
                         @NonNull String loginType, @NonNull String phone, boolean isWhiteList);



        /**
         * Takes the same user id, access token and application id that loginWithFacebook receives
         * from the view.
         */
        void requestLogin(String userId,String accessToken, String appId, Observer<ResultContent<ResultLoginBody>> subScriber);


        void requestLoginWithToken(String token, Observer<ResultContent<ResultLoginBody>> subScriber);

        void requestNameList(Observer<ResultContent<ResultGetNameList>> subScriber);

    }

    interface FirstLoginPresenter extends BasePresenter {
        void loginAsVisitor();

        void openFqAccountLogin();

        void loginWithLine(String token);

        void loginWithGoogle(String token);

        void loginWithFacebook(String userId,String accessToken,String appId);
    }
}
