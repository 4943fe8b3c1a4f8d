/*
 * Shows a password-recovery screen that tells the user to reach customer service, then hands
 * control back to the fragment that opened it. A resource flag decides whether the message embeds
 * SdkConfig's phone number or its general contact, and that inserted part is colored red. The back
 * button pops the fragment back stack. When the fragment is destroyed, it reports RESULT_OK to its
 * target fragment with the login-view flag set to true, so the opener must call setTargetFragment
 * before showing it.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppContextUtils;

public class ForgetPwdFragment extends CustomerServiceFragment implements View.OnClickListener {
    private TextView serviceHintView;
    private Button backLoginButton;

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("ResourceType") View root = inflater.inflate(AppContextUtils.getResourceId("fragment_forget_pwd","layout"), container, false);
        // This compiles because the base fragment implements View.OnTouchListener.
        root.setOnTouchListener(this);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        serviceHintView = root.findViewById(AppContextUtils.getResourceId("please_call_customer_service_tv","id"));
        backLoginButton = root.findViewById(AppContextUtils.getResourceId("back_login","id"));

        backLoginButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is compared as the string "1", and any other value takes the general-contact
        // branch.
        if ("1".equals(AppContextUtils.getString(AppContextUtils.getResourceId("is_show_customer_service_phone","string")))) {
            String content1 = AppContextUtils.getString(AppContextUtils.getResourceId("please_call_customer_service","string"));
            String content2 = AppContextUtils.getString(AppContextUtils.getResourceId("customer_service_will_change_your_pwd","string"));
            // The red range starts right after content1 and runs for the inserted text's length.
            // For example, with a 6-character prefix and an 11-digit number, the span covers
            // indices 6 to 17, and content2 keeps the default color.
            String contentall = content1 + SdkConfig.customerServicePhone + content2;

            SpannableStringBuilder style = new SpannableStringBuilder(contentall);
            //设置字体颜色
            style.setSpan(new ForegroundColorSpan(Color.RED), content1.length(), content1.length() + SdkConfig.customerServicePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceHintView.setText(style);
        } else {
            String content1 = AppContextUtils.getString(AppContextUtils.getResourceId("please_contact_customer_service","string"));
            String content2 = AppContextUtils.getString(AppContextUtils.getResourceId("customer_service_will_change_your_pwd","string"));
            // This mirrors the phone branch, so the span length must come from
            // customerServiceContact as well.
            String contentall = content1 + SdkConfig.customerServiceContact + content2;

            SpannableStringBuilder style = new SpannableStringBuilder(contentall);
            //设置字体颜色
            style.setSpan(new ForegroundColorSpan(Color.RED), content1.length(), content1.length() + SdkConfig.customerServiceContact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceHintView.setText(style);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // Ids come from a by-name lookup at runtime, so they are compared in an if rather than a
        // switch, which needs constant case labels.
        if (v.getId()== AppContextUtils.getResourceId("back_login","id")) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The result is sent from onDestroy rather than from the back click, so it is delivered
        // however the fragment leaves. The request code is taken from getTargetRequestCode so the
        // opener can match it.
        Intent intent = new Intent();
        intent.putExtra(AppContextUtils.getString(AppContextUtils.getResourceId("key_is_login_view","string")), true);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
