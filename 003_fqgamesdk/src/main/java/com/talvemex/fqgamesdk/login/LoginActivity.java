package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.FirstLoginModel;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenter;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Login screen. It hosts the first login fragment in content_fl; every later login step replaces
 * it in the same container.
 */
public class LoginActivity extends BaseActivity {

    private static final String EXTRA_IS_SWITCH_ACCOUNT = "isSwitchAccount";

    /**
     * True while the screen was opened to switch accounts. The first login fragment then offers a
     * close button.
     */
    public static boolean isSwitchAccount;

    public static Intent createIntent(Activity activity, boolean isSwitchAccount) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_IS_SWITCH_ACCOUNT, isSwitchAccount);
        return intent;
    }

    public static Intent newIntent(Activity activity, boolean isSwitchAccount) {
        return createIntent(activity, isSwitchAccount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Presenters are wired to their fragments only here, so fragments restored from a saved
        // state would have none; the screen always starts again from the first step.
        super.onCreate(null);
        isSwitchAccount = getIntent().getBooleanExtra(EXTRA_IS_SWITCH_ACCOUNT, false);
        setContentView(AppUtils.getLayoutId("activity_login"));

        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        new FirstLoginPresenter(fragment, new FirstLoginModel());
        getSupportFragmentManager().beginTransaction()
                .add(AppUtils.getViewId("content_fl"), fragment)
                .commit();
    }
}
