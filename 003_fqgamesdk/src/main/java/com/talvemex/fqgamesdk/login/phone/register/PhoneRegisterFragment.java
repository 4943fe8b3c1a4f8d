package com.talvemex.fqgamesdk.login.phone.register;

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
 * Registration of a number the server does not know yet. The number comes in the arguments under
 * key_phone_num; the player asks for an SMS code and registers with it.
 */
public class PhoneRegisterFragment extends CustomerServiceFragment implements View.OnClickListener,
        PhoneLoginContract.PhoneRegisterView {

    private TextView titleText;
    private TextView phoneNumText;
    private EditText codeInput;
    private Button getCodeButton;
    private Button registerButton;

    private String phoneNumber;
    private PhoneLoginContract.PhoneRegisterPresenter presenter;

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString(AppUtils.getString2(AppUtils.getResourceId("key_phone_num", "string")));
        }
        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_register", "layout"), container, false);
        view.setOnTouchListener(this);

        titleText = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumText = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        codeInput = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        registerButton = view.findViewById(AppUtils.getResourceId("register_btn", "id"));
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(AppUtils.getString2(AppUtils.getResourceId("phone_register", "string")));
        phoneNumText.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.onGetCodeClicked(phoneNumber);
        } else if (v.getId() == AppUtils.getResourceId("register_btn", "id")) {
            presenter.onRegisterClicked(phoneNumber);
        }
    }

    @Override
    public void setPresenter(PhoneLoginContract.PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getVerificationCode() {
        return codeInput.getText().toString().trim();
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
    public void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
