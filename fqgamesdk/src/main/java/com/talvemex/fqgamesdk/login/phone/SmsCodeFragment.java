/*
 * Base class for the phone SMS screens. A subclass passes three resource names to the constructor.
 * onCreateView reads the number from the arguments, inflates the named layout and wires both
 * buttons to onClick. onActivityCreated then fills in the title and the number. onClick sends each
 * button to one of the two abstract hooks along with the stored number. The subclass's presenter
 * reads getVerificationCode and passes startCountDown and showToast into its reply observers.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

/**
 * A phone screen that works with an SMS code sent to the number passed in the arguments under
 * key_phone_num: it shows its title and the number, asks for a code with the get-code button and
 * runs its own action from its other button.
 */
public abstract class SmsCodeFragment extends CustomerServiceFragment implements View.OnClickListener {

    /**
     * These are resolved to ids only when used: layoutName at inflate time, titleName in
     * onActivityCreated, and actionButtonName both to find the button and to match clicks.
     */
    private final String layoutName;
    private final String titleName;
    private final String actionButtonName;

    private TextView titleText;
    private TextView phoneNumText;
    private EditText codeInput;
    private Button getCodeButton;

    /**
     * Stays null when there are no arguments or no value under key_phone_num, and the hooks then
     * receive null.
     */
    private String phoneNumber;

    /**
     * Takes the resource names of the layout, of the title string and of the action button.
     */
    protected SmsCodeFragment(String layoutName, String titleName, String actionButtonName) {
        this.layoutName = layoutName;
        this.titleName = titleName;
        this.actionButtonName = actionButtonName;
    }

    protected abstract void onGetCodeClicked(String phoneNum);

    protected abstract void onActionClicked(String phoneNum);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bundle key is itself a string resource, so whoever creates the fragment must
            // store the number under that resource's value.
            phoneNumber = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
        View view = inflater.inflate(AppUtils.getResourceId(layoutName, "layout"), container, false);
        // Touches on the root view go to the touch handling this fragment inherits from
        // CustomerServiceFragment.
        view.setOnTouchListener(this);

        titleText = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumText = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        codeInput = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        // Not kept in a field; clicks on it are matched by id in onClick.
        Button actionButton = view.findViewById(AppUtils.getResourceId(actionButtonName, "id"));
        getCodeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on onCreateView having already assigned titleText and phoneNumText.
        titleText.setText(AppUtils.getString(AppUtils.getResourceId(titleName, "string")));
        phoneNumText.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on each click and compared with the clicked view's id; a click
        // from any other view does nothing.
        if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            onGetCodeClicked(phoneNumber);
        } else if (v.getId() == AppUtils.getResourceId(actionButtonName, "id")) {
            onActionClicked(phoneNumber);
        }
    }

    public String getVerificationCode() {
        // Trimmed, so a code made only of spaces comes back empty and fails the presenters'
        // emptiness checks.
        return codeInput.getText().toString().trim();
    }

    public void startCountDown() {
        // Each call starts a new CodeCountDown timer on the get-code button, which disables the
        // button until that timer finishes.
        CodeCountDown.start(getCodeButton);
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
