package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.register.AutoRegisterFragment;
import com.talvemex.fqgamesdk.login.register.RegisterModelImpl;
import com.talvemex.fqgamesdk.login.register.RegisterPresenterImpl;
import com.talvemex.fqgamesdk.login.second.select.SwitchAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

/**
 * Auto login. With an account saved on this device it offers that account (the most recently
 * saved one); without one it registers a visitor account straight away.
 */
public class AutoLoginActivity extends BaseActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, AutoLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in LoginActivity, presenters exist only for fragments created here.
        super.onCreate(null);
        setContentView(AppUtils.getLayoutId("activity_auto_login"));

        Fragment fragment;
        // The most recently saved account is offered first.
        List<AccountInfo> accounts = AccountRegistrar.getAccounts();
        AccountInfo accountInfo = accounts.isEmpty() ? null : accounts.get(0);
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getAccount())) {
            fragment = accountFragment(accountInfo);
        } else {
            AutoRegisterFragment registerFragment = AutoRegisterFragment.newInstance();
            new RegisterPresenterImpl(registerFragment, new RegisterModelImpl());
            fragment = registerFragment;
        }
        getSupportFragmentManager().beginTransaction()
                .add(AppUtils.getViewId("content_fl"), fragment)
                .commit();
    }

    /**
     * The screen that offers one saved account, with its presenter.
     */
    public static SwitchLoggedinAccountFragment accountFragment(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment switchFragment = new SwitchLoggedinAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        switchFragment.setArguments(bundle);
        new SwitchAccountPresenterImpl(switchFragment);
        return switchFragment;
    }
}
