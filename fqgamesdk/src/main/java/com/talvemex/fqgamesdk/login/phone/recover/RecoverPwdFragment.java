package com.talvemex.fqgamesdk.login.phone.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.login.phone.SmsCodeFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Password recovery for a phone account. The number comes in the arguments under key_phone_num;
 * after the new password is set the previous screen is shown again.
 */
public class RecoverPwdFragment extends SmsCodeFragment implements RecoverPwdContract.RecoverPwdView {

    private EditText pwdInput;
    private RecoverPwdContract.RecoverPwdPresenter presenter;

    public RecoverPwdFragment() {
        super("fragment_recover_pwd", "recover_pwd", "confirm_btn");
    }

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pwdInput = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        return view;
    }

    @Override
    protected void onGetCodeClicked(String phoneNum) {
        presenter.onGetCodeClicked(phoneNum);
    }

    @Override
    protected void onActionClicked(String phoneNum) {
        presenter.onConfirmClicked(phoneNum);
    }

    @Override
    public void setPresenter(RecoverPwdContract.RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getNewPassword() {
        return pwdInput.getText().toString().trim();
    }

    @Override
    public void onPwdRecovered() {
        // The reply may arrive after the player has left this screen.
        if (isAdded()) {
            goBack();
        }
    }
}
