/*
 * Shows the screen where a user with a registered phone number logs in by password or by SMS code.
 * The number comes from the arguments and is shown in a label; clicks go to the presenter, which
 * calls back the AgainLoginView methods to switch modes, start the code countdown and show toasts.
 * Login runs after a delay: showLoggingInDialog hides the fragment and posts loginRunnable after
 * the delayed_login_duration integer, and that runnable asks the presenter to log in with the
 * current mode. Tapping the dialog's switch-account action within the delay cancels the runnable
 * and brings the fragment back.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdModelImpl;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentNavigator;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class PhoneLoginAgainFragment extends CustomerServiceFragment implements View.OnClickListener, AgainLoginContract.AgainLoginView {

    private TextView verificationCodeLoginTv;
    private TextView pwdLoginTv;
    private TextView phoneNumTv;
    private LinearLayout enterPwdLayout;
    private LinearLayout enterCodeLayout;
    private ImageView forgetPwdIcon;
    private View splitLine;
    private ImageView showStatusIcon;
    private Button getCodeButton;
    private EditText codeInput;
    private EditText pwdInput;
    private Button loginButton;
    /**
     * True while the code countdown runs; switchToCodeLogin uses it to decide whether the split
     * line shows.
     */
    private boolean countingDown = false;
    /**
     * True for password mode, false for code mode; this is the value sent to the presenter by the
     * login button and by loginRunnable.
     */
    private boolean pwdMode = true;

    private String phoneNumber;
    private AgainLoginContract.AgainLoginPresenter presenter;

    private LoggingInDialog loggingInDialog;
    /**
     * Kept so onDestroyView can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = this.getArguments();

        if (bundle != null) {

            // Read before the view is built, so the number is set by the time onActivityCreated
            // puts it in the label.
            this.phoneNumber = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }

        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_login_again", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        this.phoneNumTv.setText(AppUtils.getString(AppUtils.getResourceId("the_account_number_to_be_logged_in", "string")) + this.phoneNumber);
        // Makes password mode the starting state each time the view is created, matching the
        // pwdMode default.
        this.switchToPwdLogin();
    }

    private void initViews(View view) {

        this.verificationCodeLoginTv = view.findViewById(AppUtils.getResourceId("verification_code_login_tv", "id"));
        this.pwdLoginTv = view.findViewById(AppUtils.getResourceId("pwd_login_tv", "id"));
        this.phoneNumTv = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        this.enterPwdLayout = view.findViewById(AppUtils.getResourceId("enter_pwd_ll", "id"));
        this.enterCodeLayout = view.findViewById(AppUtils.getResourceId("enter_verification_code_ll", "id"));
        this.forgetPwdIcon = view.findViewById(AppUtils.getResourceId("forget_pwd_iv", "id"));
        this.splitLine = view.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        this.showStatusIcon = view.findViewById(AppUtils.getResourceId("show_status_iv", "id"));
        this.getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        this.codeInput = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        this.pwdInput = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        this.loginButton = view.findViewById(AppUtils.getResourceId("login_btn", "id"));

        this.verificationCodeLoginTv.setOnClickListener(this);
        this.pwdLoginTv.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.forgetPwdIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == AppUtils.getResourceId("verification_code_login_tv", "id")) {

            this.presenter.onCodeLoginSelected();
        } else if (v.getId() == AppUtils.getResourceId("pwd_login_tv", "id")) {

            this.presenter.onPwdLoginSelected();
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {

            // The number passed is the one from the arguments, not anything typed on this screen.
            this.presenter.onGetCodeClicked(this.phoneNumber);
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {

            // Passes the mode currently shown, as set by the last switch method.
            this.presenter.onLoginClicked(this.pwdMode);
        } else if (v.getId() == AppUtils.getResourceId("forget_pwd_iv", "id")) {

            this.navigateToForgetPwd();
        }
    }

    public static PhoneLoginAgainFragment newInstance() {

        PhoneLoginAgainFragment fragment = new PhoneLoginAgainFragment();

        return fragment;
    }

    private void navigateToForgetPwd() {

        Bundle bundle = new Bundle();
        // Forwards the same number under the shared key_phone_num key so the recovery screen
        // starts from this account.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), this.phoneNumber);
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        recoverPwdFragment.setArguments(bundle);
        RecoverPwdModelImpl recoverPwdModel = new RecoverPwdModelImpl();
        // This presenter takes the fragment first and the model second; the object is not kept
        // here.
        new RecoverPwdPresenterImpl(recoverPwdFragment, recoverPwdModel);
        FragmentNavigator.replaceFragment(this.getFragmentManager(), recoverPwdFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showLoggingInDialog() {

        loggingInDialog = new LoggingInDialog(this.activity, new LoggingInDialog.OnSwitchAccountListener() {

            @Override
            public void onClick(LoggingInDialog dialog) {

                // Removing the pending runnable stops the delayed login, so switching account
                // within the delay never reaches the presenter.
                PhoneLoginAgainFragment.this.handler.removeCallbacks(PhoneLoginAgainFragment.this.loginRunnable);
                PhoneLoginAgainFragment.this.showFragment();
            }
        });
        loggingInDialog.show();
        // The fragment stays hidden while the dialog shows and is shown again by onLoginComplete
        // or the switch-account action.
        this.hideFragment();
        // The delay is the delayed_login_duration integer resource, used as milliseconds by
        // postDelayed.
        this.handler.postDelayed(this.loginRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void onLoginComplete() {

        // The null and isShowing checks mean that calling this with no dialog opened, or after it
        // closed, only shows the fragment.
        if (this.loggingInDialog != null && this.loggingInDialog.isShowing()) {

            this.loggingInDialog.dismiss();
        }

        this.showFragment();
    }

    /**
     * Created with the fragment and reused for every delayed login; this same instance is what
     * removeCallbacks cancels.
     */
    private Runnable loginRunnable = new Runnable() {

        @Override
        public void run() {

            // Reads pwdMode when it runs, not when it was posted.
            PhoneLoginAgainFragment.this.presenter.onDelayedLogin(PhoneLoginAgainFragment.this.phoneNumber, pwdMode);
        }
    };

    @Override
    public void setPresenter(AgainLoginContract.AgainLoginPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public String getPassword() {

        // Trimmed, so spaces around the password are dropped before the presenter sees it.
        return this.pwdInput.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {

        return this.codeInput.getText().toString().trim();
    }

    @Override
    public void closeActivity() {

        // Finishes the hosting activity, ending the whole screen rather than just this fragment.
        this.getActivity().finish();
    }

    @Override
    public void showToast(String toast) {

        ToastUtils.showToast(toast);
    }

    @Override
    public void switchToPwdLogin() {

        this.pwdMode = true;
        this.verificationCodeLoginTv.setTextColor(AppUtils.getColor(AppUtils.getResourceId("grey_text_color", "color")));
        this.pwdLoginTv.setTextColor(AppUtils.getColor(AppUtils.getResourceId("green_text_color", "color")));
        this.showStatusIcon.setBackgroundResource(AppUtils.getResourceId("iv_pwd_login", "drawable"));
        this.enterPwdLayout.setVisibility(View.VISIBLE);
        this.enterCodeLayout.setVisibility(View.GONE);
        this.forgetPwdIcon.setVisibility(View.VISIBLE);
        // The split line belongs to the countdown, so password mode hides it even while a
        // countdown runs.
        this.splitLine.setVisibility(View.GONE);
    }

    @Override
    public void switchToCodeLogin() {

        this.pwdMode = false;
        this.verificationCodeLoginTv.setTextColor(AppUtils.getColor(AppUtils.getResourceId("green_text_color", "color")));
        this.pwdLoginTv.setTextColor(AppUtils.getColor(AppUtils.getResourceId("grey_text_color", "color")));
        this.showStatusIcon.setBackgroundResource(AppUtils.getResourceId("iv_verification_code_login", "drawable"));
        this.enterCodeLayout.setVisibility(View.VISIBLE);
        this.enterPwdLayout.setVisibility(View.GONE);
        this.forgetPwdIcon.setVisibility(View.GONE);

        // Otherwise the line stays hidden as switchToPwdLogin or resetCountDown left it.
        if (this.countingDown) {

            this.splitLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startCountDown() {

        this.countingDown = true;
        this.splitLine.setVisibility(View.VISIBLE);
        // Disabled for the whole countdown so a code cannot be requested again until
        // resetCountDown enables it.
        this.getCodeButton.setEnabled(false);
        this.getCodeButton.setTextColor(Color.BLACK);
        this.getCodeButton.setBackgroundColor(Color.WHITE);
        // The label starts at the sms_count_down value before the timer's first tick.
        this.getCodeButton.setText("" + AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")));
        // The cast requires the button's parent to be a LinearLayout; the width is read before it
        // changes so resetCountDown can restore it.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getCodeButton.getLayoutParams();
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("btn_count_down_width", "dimen"));
        // The layout params are changed in place, so requestLayout is needed for the new width to
        // show.
        this.getCodeButton.requestLayout();

        // If sms_count_down were 60, the timer would run 60 × 1000 = 60000 ms, ticking every 1000
        // ms.
        this.countDownTimer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction, so 4500 ms left shows as 4.
                PhoneLoginAgainFragment.this.getCodeButton.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {

                // originalWidth is the width captured before the countdown widened the button.
                PhoneLoginAgainFragment.this.resetCountDown(originalWidth);
            }
        }.start();
    }

    /**
     * The countdown ends with the views it updates; a new view starts with the button enabled.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (this.countDownTimer != null) {

            this.countDownTimer.cancel();
            // Clearing the flag keeps switchToCodeLogin on a recreated view from showing the split
            // line.
            this.countingDown = false;
        }
    }

    private void resetCountDown(int originalWidth) {

        this.countingDown = false;
        this.getCodeButton.setEnabled(true);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getCodeButton.getLayoutParams();
        // Restores the width saved in startCountDown; the requestLayout below applies it.
        layoutParams.width = originalWidth;
        this.getCodeButton.setBackgroundColor(AppUtils.getColor(AppUtils.getResourceId("orange", "color")));
        this.getCodeButton.setTextColor(Color.WHITE);
        this.getCodeButton.requestLayout();
        this.getCodeButton.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
        // Hidden whichever mode is shown, since the countdown it went with is over.
        this.splitLine.setVisibility(View.GONE);
    }
}
