package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.FirstLoginModel;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenter;
import com.talvemex.fqgamesdk.login.second.other.OtherLoginMethodFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentNavigator;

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
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new OtherLoginWay(), false);
        getSupportFragmentManager().beginTransaction()
                .add(AppUtils.getViewId("content_fl"), fragment)
                .commit();
    }

    /**
     * The first login screen's "other ways" entry (other_login_way_iv) opens the phone and FQ
     * account choice on top of it; going back returns to the first screen.
     */
    private static class OtherLoginWay extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                                          @Nullable Bundle savedInstanceState) {
            View entry = v.findViewById(AppUtils.getViewId("other_login_way_iv"));
            if (f instanceof FirstLoginFragment && entry != null) {
                entry.setOnClickListener(view -> FragmentNavigator.replaceFragment(fm,
                        new OtherLoginMethodFragment(), AppUtils.getViewId("content_fl")));
            }
        }
    }
}
