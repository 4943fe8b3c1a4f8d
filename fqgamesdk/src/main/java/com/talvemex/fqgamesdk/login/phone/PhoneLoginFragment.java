/*
 * Shows the phone-number entry screen of the login flow. A prefilled number may arrive in the
 * arguments under the key named by the key_phone_num string resource; it is read in onCreate and
 * put into the input once the views exist. The next button hands control to the presenter, which
 * must be attached through setPresenter before any click; the presenter calls back getPhoneNumber,
 * logMessage and one of the two navigate methods. Each navigate method builds the next fragment,
 * passes it the number under the same key, pairs it with a new presenter and replaces the
 * content_fl container.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.login.phone.again.AgainLoginModelImpl;
import com.talvemex.fqgamesdk.login.phone.again.AgainLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneVerificationRequester;
import com.talvemex.fqgamesdk.login.phone.register.RegisterPresenterImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentNavigator;
import com.talvemex.fqgamesdk.utils.ToastUtils;

public class PhoneLoginFragment extends CustomerServiceFragment implements View.OnClickListener,
        PhoneLoginContract.PhoneLoginView {

    private Button nextButton;
    private TextView titleText;
    private EditText phoneInput;
    private ImageView otherLoginIcon;
    private String phoneNumber;
    private PhoneLoginContract.PhoneLoginPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();

        if (bundle != null) {

            // The bundle key is itself a resource string, so sender and receiver must both look it
            // up from key_phone_num.
            this.phoneNumber = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num",
                    "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        titleText.setText(this.getString(AppUtils.getResourceId("phone_login", "string")));

        // An empty or missing number leaves the input as the layout defines it.
        if (!TextUtils.isEmpty(this.phoneNumber)) {

            this.phoneInput.setText(this.phoneNumber);
        }
    }

    /**
     * Takes no arguments; callers set the phone number bundle and attach a presenter separately
     * before use.
     */
    public static PhoneLoginFragment newInstance() {

        PhoneLoginFragment fragment = new PhoneLoginFragment();

        return fragment;
    }

    private void initViews(View view) {

        this.titleText = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        this.phoneInput = view.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        this.nextButton = view.findViewById(AppUtils.getResourceId("next_step_btn", "id"));
        this.otherLoginIcon = view.findViewById(AppUtils.getResourceId("other_login_way_iv", "id"));

        this.nextButton.setOnClickListener(this);
        this.otherLoginIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved by name on each click, so these names must match the ones used in
        // initViews.
        if (v.getId() == AppUtils.getResourceId("next_step_btn", "id")) {

            this.presenter.login();
        } else if (v.getId() == AppUtils.getResourceId("other_login_way_iv", "id")) {

            this.goBack();
        }
    }

    @Override
    public void logMessage(String message) {

        ToastUtils.showToast(message);
    }

    @Override
    public String getPhoneNumber() {

        // Trimmed, so input of only spaces reaches the presenter as an empty string and fails its
        // empty check.
        return this.phoneInput.getText().toString().trim();
    }

    @Override
    public void setPresenter(PhoneLoginContract.PhoneLoginPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void navigateToRegister(String phoneNum) {

        PhoneRegisterFragment registerFragment = PhoneRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phoneNum);
        registerFragment.setArguments(bundle);
        PhoneVerificationRequester requester = new PhoneVerificationRequester();
        // The presenter object is not kept here; it is only built with the new fragment and the
        // requester.
        new RegisterPresenterImpl(registerFragment, requester);
        // Uses the content_fl container, the same one the other navigations here replace.
        FragmentNavigator.replaceFragment(this.getFragmentManager(), registerFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void navigateToAgainLogin(String phoneNum) {

        PhoneLoginAgainFragment againLoginFragment = PhoneLoginAgainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phoneNum);
        againLoginFragment.setArguments(bundle);
        AgainLoginModelImpl againLoginModel = new AgainLoginModelImpl();
        // Built like the register branch, but with an AgainLoginModelImpl, and this presenter
        // takes the model first and the fragment second.
        new AgainLoginPresenterImpl(againLoginModel, againLoginFragment);
        FragmentNavigator.replaceFragment(this.getFragmentManager(), againLoginFragment, AppUtils.getResourceId("content_fl", "id"));
    }
}
