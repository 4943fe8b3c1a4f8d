/*
 * Declares the view, presenter and model roles for automatic visitor registration. The presenter's
 * register asks the model to send a register request and saves the returned account through the
 * model. It then reports success or an error message to the view.
 */
package com.talvemex.fqgamesdk.login.register;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface RegisterContract {

    interface RegisterView extends BaseView<RegisterPresenter> {
        void onRegisterSuccess(String uid, String token, String userName);

        //界面展示异常返回
        void showError(String errorMessage);
    }


    interface RegisterPresenter extends BasePresenter {
        void register();
    }



    interface RegisterModel {
        void requestRegister(Observer<ResultContent<ResultRegisterBody>> subscriber);


        //保存账号
        void saveAccount(@NonNull String uid, @NonNull String userName, @NonNull String password, @NonNull String token,@NonNull String loginType,@NonNull String phone);
    }

}
