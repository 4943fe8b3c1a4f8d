/*
 * Drives one screen that switches between account login and registration, serving as the view side
 * of AccountContract for a presenter supplied through setPresenter. The initial mode and a
 * prefilled account come from fragment arguments. Clicks switch modes, open the forgot-password
 * fragment, toggle a PopupWindow listing SdkConfig.accountList, or submit to the presenter. When
 * the presenter calls showLoading, the form is hidden behind a dialog, and requestAccount runs
 * after a configured delay unless the dialog cancels it. isLoginView is shared by the mode UI, the
 * delayed request, back handling and the forgot-password result.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.FragmentNavigator;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;
import com.talvemex.fqgamesdk.view.RecyclerViewDivider;

/**
 * Description: 账号注册登录fragment
 */
public class FqAccountRegisterOrLoginFragment extends CustomerServiceFragment implements View.OnClickListener, AccountContract.AccountView {
    @SuppressLint("ResourceType")

    private TextView titleView;
    private TextView haveAccountLoginTv;
    private TextView registerAccountTv;
    private TextView forgetPwdTv;
    private Button registerOrLoginBtn;
    private EditText accountEt;
    private EditText pwdEt;
    private ImageView dropDownIv;
    private LinearLayout accountLl;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private AccountDropdownAdapter adapter;

    //true:登录
    //fasle:注册
    private boolean isLoginView;
    /**
     * The account passed in the arguments is used only to prefill the account field when the
     * screen opens in login mode.
     */
    private String fqAccount;
    private AccountContract.Presenter presenter;

    /**
     * This field is replaced on every showLoading call, so hideLoading dismisses only the most
     * recent dialog.
     */
    private LoggingInDialog loggingInDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the screen opens in register mode, because isLoginView keeps its
        // default of false. The argument keys are string resources, so the sender must look them
        // up by the same names.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLoginView = bundle.getBoolean(AppContextUtils.getString(AppContextUtils.getResourceId("key_is_login_view","string")));
            fqAccount = bundle.getString(AppContextUtils.getString(AppContextUtils.getResourceId("key_fq_account","string")));
        }
    }

    @SuppressLint("ResourceType")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

       View root = inflater.inflate(AppContextUtils.getResourceId("fragment_fq_account_register_or_login","layout"), container, false);
        root.setOnTouchListener(this);

        bindViews(root);
        return root;
    }

    @Override
    public void onResume() {
        // Installs two listeners that close the account dropdown: one for a touch on the
        // activity's first content child, and one for a back key-up on this fragment's view.
        super.onResume();

        //这里要设置需要隐藏popwindow的监听器

        //activity中R.id.content所在的view
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        //设置点击事件监听
        content.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissDropdown();
                return false;
            }
        });

        //覆盖onCreateView中设置的触摸监听
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //设置当前的view可以获取到焦点
        getView().setFocusableInTouchMode(true);
        //获取焦点
        getView().requestFocus();
        // Key events reach this listener only while the view holds focus, which is why the two
        // calls above are needed. Returning false lets the back press continue to normal handling
        // after the dropdown closes.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {

                        dismissDropdown();
                        return false;
                    }
                }
                return false;
            }
        });
    }

    @SuppressLint("ResourceType")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The argument account is set after applyLoginUi because that method clears the field and
        // may refill it with the first saved account. A non-empty argument therefore overrides the
        // saved one.
        if (isLoginView) {
            applyLoginUi();
            if (!TextUtils.isEmpty(fqAccount)) {
                accountEt.setText(fqAccount);
            }
        } else {
            applyRegisterUi();
        }
    }

    @SuppressLint("ResourceType")
    public static FqAccountRegisterOrLoginFragment newInstance() {
        return new FqAccountRegisterOrLoginFragment();
    }

    @SuppressLint("ResourceType")
    private void bindViews(View root) {
        titleView =  root.findViewById( AppContextUtils.getResourceId("title_tv","id"));
        haveAccountLoginTv = root.findViewById( AppContextUtils.getResourceId("have_account_login_tv","id"));
        registerAccountTv = root.findViewById( AppContextUtils.getResourceId("register_account_tv","id"));
        forgetPwdTv = root.findViewById( AppContextUtils.getResourceId("forget_pwd_tv","id"));
        registerOrLoginBtn = root.findViewById( AppContextUtils.getResourceId("register_or_login_btn","id"));
        accountEt = root.findViewById( AppContextUtils.getResourceId("fq_account_et","id"));
        pwdEt = root.findViewById( AppContextUtils.getResourceId("pwd_et","id"));
        dropDownIv = root.findViewById( AppContextUtils.getResourceId("drop_down_iv","id"));
        accountLl = root.findViewById(AppContextUtils.getResourceId("account_ll","id"));

        haveAccountLoginTv.setOnClickListener(this);
        registerAccountTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerOrLoginBtn.setOnClickListener(this);
        dropDownIv.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name at runtime, so dispatch uses an if/else chain instead
        // of a switch, which needs constant labels.
        if (v.getId() == AppContextUtils.getResourceId("have_account_login_tv","id")) {//已有账号登录
            showLoginMode();
        } else if (v.getId() == AppContextUtils.getResourceId("register_account_tv","id")) {//注册账号
            showRegisterMode();
        } else if (v.getId() == AppContextUtils.getResourceId("forget_pwd_tv","id")) {//忘记密码
            showForgetPwd();
        } else if (v.getId() == AppContextUtils.getResourceId("register_or_login_btn","id")) {//注册或者登陆
            submit();
        } else if (v.getId() == AppContextUtils.getResourceId("drop_down_iv","id")) {//显示下拉框
            toggleAccountDropdown();
        }
    }

    //显示登录ui
    private void showLoginMode() {
        isLoginView = true;
        applyLoginUi();
    }

    //显示注册ui
    private void showRegisterMode() {
        isLoginView = false;
        applyRegisterUi();
    }

    @SuppressLint("ResourceType")
    private void applyLoginUi() {
        // Both fields are cleared first, so typed credentials never carry over between modes. If
        // the saved account list is non-empty, the first entry then refills the account field and
        // the dropdown arrow is shown.
        accountEt.setText("");
        pwdEt.setText("");

        registerAccountTv.setVisibility(View.VISIBLE);
        forgetPwdTv.setVisibility(View.VISIBLE);
        haveAccountLoginTv.setVisibility(View.GONE);
        // The int overload of setText treats the value as a string resource id.
        titleView.setText(AppContextUtils.getResourceId("fq_account_login","string"));
        registerOrLoginBtn.setText(AppContextUtils.getResourceId("login","string"));
        //设置下拉框图片显示
        if (null != SdkConfig.accountList && SdkConfig.accountList.size() > 0) {
            dropDownIv.setVisibility(View.VISIBLE);
            accountEt.setText(SdkConfig.accountList.get(0));
        }
    }

    @SuppressLint("ResourceType")
    private void applyRegisterUi() {
        accountEt.setText("");
        pwdEt.setText("");

        registerAccountTv.setVisibility(View.GONE);
        forgetPwdTv.setVisibility(View.GONE);
        haveAccountLoginTv.setVisibility(View.VISIBLE);
        titleView.setText(AppContextUtils.getResourceId("fq_account_rigister","string"));
        registerOrLoginBtn.setText(AppContextUtils.getResourceId("register","string"));
        //设置下拉框图片隐藏
        dropDownIv.setVisibility(View.GONE);
    }

    //展示忘记密码fragment
    @SuppressLint("ResourceType")
    private void showForgetPwd() {
        ForgetPwdFragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        // Request code 1 is the value onActivityResult checks. ForgetPwdFragment sends its result
        // to this target when it is destroyed.
        forgetPwdFragment.setTargetFragment(FqAccountRegisterOrLoginFragment.this, 1);
        FragmentNavigator.showFragment(getFragmentManager(), forgetPwdFragment, AppContextUtils.getResourceId("content_fl","id"));
    }

    //注册或者登录
    private void submit() {
        presenter.onSubmit();
    }
    
    //显示或者隐藏下拉
    private void toggleAccountDropdown() {
        // The popup is built on the first toggle only. Later toggles just show or hide the same
        // window with the adapter created then.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(accountLl, 0, (int) AppContextUtils.getDimension(AppContextUtils.getResourceId("popup_window_drop_distance","dimen")));//控件下面
            }
        } else {
            showAccountDropdown();
        }
    }
    
    //PopupWindow盒子
    @SuppressLint("ResourceType")
    private void showAccountDropdown() {
        adapter = new AccountDropdownAdapter(SdkConfig.accountList, new AccountDropdownAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The selected text is read back from SdkConfig.accountList by position, so that
                // list must still match the one the adapter was given.
                accountEt.setText(SdkConfig.accountList.get(position));
                dismissDropdown();
            }
        });


        //填充内容
        recyclerView = new RecyclerView(AppContextUtils.getContext());
        recyclerView.setBackgroundResource(AppContextUtils.getResourceId("shape_popup_window","drawable"));
        // The same padding dimension is applied to all four sides.
        recyclerView.setPadding((int) AppContextUtils.getDimension(AppContextUtils.getResourceId("rv_padding","dimen")),(int) AppContextUtils.getDimension(AppContextUtils.getResourceId("rv_padding","dimen")),(int) AppContextUtils.getDimension(AppContextUtils.getResourceId("rv_padding","dimen")),(int) AppContextUtils.getDimension(AppContextUtils.getResourceId("rv_padding","dimen")));
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContextUtils.getContext()));//리스트뷰모양
        recyclerView.setAdapter(adapter);//어댑터
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 다른 아이템 (비선택아이템)이 차지할 영역을 애니매이션 (서서히 자연스럽게) 되도록한다.

        RecyclerViewDivider divider = new RecyclerViewDivider(LinearLayoutManager.VERTICAL);
        divider.setSize(1);//분리선의크기
        divider.setColor(0xffDDDDDD);//DDDDDD라는색으로 적용시킴.
        recyclerView.addItemDecoration(divider);//디바이더(분리)를적용시켜준다.

        // The width comes from a dimension resource and the height wraps the rows. The window
        // opens below accountLl, shifted down by popup_window_drop_distance.
        popupWindow = new PopupWindow(recyclerView, (int) AppContextUtils.getDimension(AppContextUtils.getResourceId("right_common_width","dimen")), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(accountLl, 0, (int) AppContextUtils.getDimension(AppContextUtils.getResourceId("popup_window_drop_distance","dimen")));
    }

    private void dismissDropdown() {
        // The null and isShowing checks let this run from listeners that can fire before the popup
        // has been created.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void setPresenter(AccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * showLoading posts this task, and the dialog's switch-account action removes it. It reads
     * isLoginView when it runs rather than when it is posted, so it either logs in or registers
     * according to the mode at that moment.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.requestAccount(isLoginView);
        }
    };

    @Override
    public String getAccount() {
        // Both getters trim their text, so surrounding spaces never reach the presenter, and a
        // blank field yields an empty string.
        return accountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoading() {
        // The dialog's switch-account action cancels the pending request and shows the form again.
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(delayedLoginTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();

        // postDelayed treats the integer resource as a delay in milliseconds, so the request
        // starts only after the dialog has been visible for that long.
        handler.postDelayed(delayedLoginTask, AppContextUtils.getInteger(AppContextUtils.getResourceId("delayed_login_duration","integer")));
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void hideLoading() {
        // The guard lets this run even if showLoading never ran. The fragment is shown again
        // either way.
        if (null != loggingInDialog && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the forgot-password result with request code 1 is handled. ForgetPwdFragment always
        // sends true, so returning from it leaves isLoginView set to true.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            if (data != null) {
                isLoginView = data.getBooleanExtra(AppContextUtils.getString(AppContextUtils.getResourceId("key_is_login_view","string")), false);
            }
        }
    }

    @Override
    public void goBack() {
        // Back from login mode first switches to register mode, and only back from register mode
        // reaches the base goBack. For example, login, then back, gives register, and a second
        // back goes to the base class.
        if (isLoginView) {
            isLoginView = false;
            applyRegisterUi();
        } else {
            super.goBack();
        }

        //隐藏下拉框
        dismissDropdown();
    }

    @Override
    public void onKeyboardShown() {
        // Showing the keyboard also closes the account dropdown.
        dismissDropdown();
    }
}
