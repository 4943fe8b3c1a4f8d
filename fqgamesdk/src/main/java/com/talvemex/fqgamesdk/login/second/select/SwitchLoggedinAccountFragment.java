/*
 * Shows one previously used account, read from the fragment arguments, with an icon chosen by its
 * login type. From here the user can toggle an account dropdown, jump to the full login activity,
 * or log in. Logging in shows a LoggingInDialog and hides this fragment. It then posts
 * loginTimeoutTask on the inherited handler, which calls presenter.loginWithAccount after the
 * configured delay. The dialog's switch-account button cancels that pending task and shows the
 * fragment again. setPresenter must be called before any click reaches the presenter.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * 该类描述：切换已登录过的的账号fragment
 */
public class SwitchLoggedinAccountFragment extends CustomerServiceFragment
        implements View.OnClickListener, SwitchAccountContract.SwitchAccountView{

    private TextView titleText;
    private LinearLayout switchAccountLayout;
    private TextView accountText;
    private ImageView  accountTypeIcon, otherLoginIcon;
    private Button loginButton;

    private PopupWindow accountPopup;
    /**
     * This holds null when no arguments were supplied. fillAccountInfo then leaves the views
     * untouched, and login passes null to the presenter.
     */
    private AccountInfo accountInfo;
    private SwitchAccountContract.SwitchAccountPresenter presenter;
    private LoggingInDialog loggingInDialog;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public SwitchLoggedinAccountFragment() {
    }
    @Override
    public void setPresenter(SwitchAccountContract.SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key text comes from the key_account_info resource, and getParcelable returns
            // null if nothing was stored under it.
            accountInfo = bundle.getParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppUtils.getResourceId("fragment_switch_loggedin_account", "layout"), container, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(AppUtils.getResourceId("login_game", "string"));
        // This must run after bindViews, which onCreateView has already done, because it writes
        // into the bound views.
        fillAccountInfo();
    }

    private void bindViews(View view) {
        titleText = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        switchAccountLayout = view.findViewById(AppUtils.getResourceId("switch_account_ll", "id"));
        accountText = view.findViewById(AppUtils.getResourceId("account_tv", "id"));
        accountTypeIcon = view.findViewById(AppUtils.getResourceId("account_type_icon_iv", "id"));
        otherLoginIcon = view.findViewById(AppUtils.getResourceId("other_login_way_iv", "id"));
        loginButton = view.findViewById(AppUtils.getResourceId("login_btn", "id"));

        switchAccountLayout.setOnClickListener(this);
        otherLoginIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("switch_account_ll", "id")) {
            togglePopup();
        } else if (v.getId() == AppUtils.getResourceId("other_login_way_iv", "id")){
            // The current activity is finished after the new one starts, so pressing back does not
            // return to this screen.
            Intent intent = LoginActivity.newIntent(getActivity(),true);
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {
            startLogin();
        }
    }

    private void fillAccountInfo() {
        if (accountInfo != null) {
            accountText.setText(accountInfo.getAccount());
            String loginType = accountInfo.getLoginType();
            // The resource string goes on the left so a null login type simply fails the match.
            // Any type other than visitor or FQ account, null included, shows the phone icon.
            if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_visitor_login_small", "drawable"));
            } else if (AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string")).equals(loginType)){
                accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_fq_account_login_small", "drawable"));
            } else {
                accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_phone_login_small", "drawable"));
            }
        }
    }

    private void togglePopup() {
        // With no popup yet, the presenter is asked to handle the switch. Otherwise the popup
        // toggles and drops below switchAccountLayout at x offset 0 and a y offset from the
        // popup_window_drop_distance dimension.
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                accountPopup.showAsDropDown(switchAccountLayout, 0,
                        (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            presenter.onSwitchAccountRequested();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //添加该界面点击事件
        FrameLayout rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View mainLayout = rootView.getChildAt(0);
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissPopup();
                return false;
            }
        });
        // This replaces the touch listener set in onCreateView with one that never consumes
        // events.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // The view must hold focus or the key listener below receives no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; the press still returns false.
                if( event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode){
                    return true;
                }
                return false;
            }
        });
    }

    private void startLogin() {
        // If the user taps switch account in the dialog before the delay runs out, the pending
        // login is removed and never runs.
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(loginTimeoutTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        // The fragment is hidden before the task is posted, so the dialog is all that shows during
        // the wait.
        hideFragment();
        // postDelayed takes milliseconds, so the delayed_login_duration integer resource is read
        // as a delay in ms.
        handler.postDelayed(loginTimeoutTask, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }
    /**
     * accountInfo is read when the task runs, not when it is posted.
     */
    private Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            presenter.loginWithAccount(accountInfo);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is closed with the view so it does not outlive the fragment's layout.
        dismissPopup();
    }

    /**
     * This is public so code outside the fragment can close the popup. It does nothing when the
     * popup is absent or already hidden.
     */
    public void dismissPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }
}
