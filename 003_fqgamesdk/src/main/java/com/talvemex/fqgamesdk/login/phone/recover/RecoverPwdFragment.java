package com.talvemex.fqgamesdk.login.phone.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.login.phone.CodeCountDown;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

/**
 * Password recovery for a phone account. The number comes in the arguments under key_phone_num;
 * after the new password is set the previous screen is shown again.
 */
public class RecoverPwdFragment extends CustomerServiceFragment implements View.OnClickListener,
        RecoverPwdContract.RecoverPwdView {

    private TextView titleText;
    private TextView phoneNumText;
    private EditText codeInput;
    private EditText pwdInput;
    private Button getCodeButton;
    private Button confirmButton;

    private String phoneNumber;
    private RecoverPwdContract.RecoverPwdPresenter presenter;

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString(AppUtils.getString2(AppUtils.getResourceId("key_phone_num", "string")));
        }
        View view = inflater.inflate(AppUtils.getResourceId("fragment_recover_pwd", "layout"), container, false);
        view.setOnTouchListener(this);

        titleText = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumText = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        codeInput = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        pwdInput = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        confirmButton = view.findViewById(AppUtils.getResourceId("confirm_btn", "id"));
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(AppUtils.getString2(AppUtils.getResourceId("recover_pwd", "string")));
        phoneNumText.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.onGetCodeClicked(phoneNumber);
        } else if (v.getId() == AppUtils.getResourceId("confirm_btn", "id")) {
            presenter.onConfirmClicked(phoneNumber);
        }
    }

    @Override
    public void setPresenter(RecoverPwdContract.RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getVerificationCode() {
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return pwdInput.getText().toString().trim();
    }

    @Override
    public void startCountDown() {
        CodeCountDown.start(getCodeButton);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onPwdRecovered() {
        // The reply may arrive after the player has left this screen.
        if (isAdded()) {
            goBack();
        }
    }
}
