/*
 * Shows a title and two icons for choosing a login method. Tapping an icon builds that method's
 * fragment, pairs it with a new model and presenter or binder, and swaps it into the content_fl
 * container. Phone login and FQ account login each get fresh objects on every tap. FQ account
 * login also gets an argument flag.
 */
package com.talvemex.fqgamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountBinder;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountModelImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginModelImpl;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenterImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentNavigator;

public class OtherLoginMethodFragment extends CustomerServiceFragment
        implements View.OnClickListener {

    private TextView titleText;
    private ImageView phoneLoginIcon;
    private ImageView fqAccountLoginIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Layouts, ids and strings are all looked up by resource name at runtime through AppUtils
        // rather than through generated constants.
        View view = inflater.inflate(
                AppUtils.getResourceId("fragment_other_login_method", "layout"), container, false);
        // setOnTouchListener needs a View.OnTouchListener, and this class declares only
        // OnClickListener, so the touch handling comes from CustomerServiceFragment.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView has bound titleText. The int overload of setText loads the
        // string resource for that id.
        titleText.setText(AppUtils.getResourceId("please_select_the_login_method", "string"));
    }

    private void bindViews(View view) {
        titleText = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneLoginIcon = view.findViewById(AppUtils.getResourceId("phone_login_iv", "id"));
        fqAccountLoginIcon = view.findViewById(AppUtils.getResourceId("fq_account_login_iv", "id"));

        // Both icons route to onClick below, which tells them apart by view id.
        phoneLoginIcon.setOnClickListener(this);
        fqAccountLoginIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name again for the comparison, and a click from any other view does
        // nothing.
        if (v.getId() == AppUtils.getResourceId("phone_login_iv", "id")){  // 手机号登录
            openPhoneLogin();
        } else if (v.getId() == AppUtils.getResourceId("fq_account_login_iv", "id")) { // FQ账号登录
            openFqAccountLogin();
        }
    }

    private void openPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneLoginModelImpl phoneLoginModel = new PhoneLoginModelImpl();
        // The constructed presenter is discarded here, so the fragment and model it was given must
        // hold any link to it.
        new PhoneLoginPresenterImpl(phoneLoginFragment, phoneLoginModel);
        // This replaces whatever fragment currently sits in content_fl, using the manager that
        // owns this fragment.
        FragmentNavigator.replaceFragment(getFragmentManager(), phoneLoginFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }
    private void openFqAccountLogin() {
        FqAccountRegisterOrLoginFragment fqAccountRegisterOrLoginFragment =
                FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The boolean is stored under a key whose text comes from the key_is_login_view string
        // resource. The target fragment must read it with the same key.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        fqAccountRegisterOrLoginFragment.setArguments(bundle);
        FqAccountModelImpl fqAccountModel = new FqAccountModelImpl();
        // As with the phone presenter, the binder reference is not kept here.
        new FqAccountBinder(fqAccountRegisterOrLoginFragment,
                fqAccountModel);
        FragmentNavigator.replaceFragment(getFragmentManager(), fqAccountRegisterOrLoginFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }
}
