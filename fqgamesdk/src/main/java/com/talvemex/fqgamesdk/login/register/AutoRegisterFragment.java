/*
 * Shows a screen while a visitor account is registered automatically, with no input from the
 * player. The presenter's register runs as soon as the activity is created. On success the user
 * id, token and name reach the SDK login callback and the host activity finishes; failures appear
 * as toasts.
 */
package com.talvemex.fqgamesdk.login.register;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

public class AutoRegisterFragment extends CustomerServiceFragment implements RegisterContract.RegisterView{

    /**
     * Set by RegisterPresenterImpl's constructor; onActivityCreated needs it, so the presenter
     * must be built before the fragment's activity is created.
     */
    private RegisterContract.RegisterPresenter presenter;


    public AutoRegisterFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(AppUtils.getResourceId("fragment_auto_register", "layout"),
                container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // backButton comes from the base fragment and may be null; it is hidden so this screen
        // offers no way back.
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        presenter.register();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The view needs focus to receive key events. The listener consumes the back key on
        // release, so back does not leave this screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听返回键
                return (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }

    public static AutoRegisterFragment newInstance() {
        return new AutoRegisterFragment();
    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMessage) {
        // Shown as a toast; the screen stays as it is and no retry starts.
        ToastUtils.showToast(errorMessage);
    }

    @Override
    public void goBack() {

    }

    @Override
    public void onRegisterSuccess(String uid, String token, String userName) {

        // LoginInfo carries only uid and token; the user name is stored in SdkConfig, and only
        // when a callback is registered.
        LoginInfo loginInfo = new LoginInfo(uid, token);
        if (SdkCommonActions.loginCallback != null) {
            SdkConfig.userName = userName;
            SdkCommonActions.loginCallback.onSuccess(loginInfo);
        }
        // Finishes whether or not a callback was registered.
        getActivity().finish();
    }
}
