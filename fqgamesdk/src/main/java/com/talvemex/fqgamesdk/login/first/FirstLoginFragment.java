/*
 * Shows the first login screen, which offers visitor, LINE, Facebook, Google and Fq account
 * sign-in plus a privacy link. A click starts the chosen provider's SDK. The result comes back
 * through a callback or onActivityResult, and the credentials go to the presenter, which drives
 * the login. The presenter must be set through setPresenter before any click. It calls back into
 * showLoading, hideLoading, showFqAccountView and onLoginComplete. A close button appears only
 * when switching accounts; it reports a closed dialog to the SDK login callback and finishes the
 * host activity.
 */
package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.base.CustomerServiceFragment;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountBinder;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountModelImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.google.GoogleSignInHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentNavigator;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class FirstLoginFragment extends CustomerServiceFragment implements View.OnClickListener, FirstLoginContract.FirstLoginView {

    /**
     * Set by setPresenter; every click path dereferences it, so it must be set before the view
     * receives clicks.
     */
    private FirstLoginContract.FirstLoginPresenter presenter;
    private ImageView googleLoginIcon;
    private View visitorLoginView;
    private ImageView lineLoginIcon;
    private ImageView fqAccountLoginIcon;
    private ProgressBar progressBar;
    private LinearLayout facebookLoginLayout;
    private LoginButton facebookLoginButton;
    private TextView userPrivacyText;

    public FirstLoginFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(AppUtils.getResourceId("fragment_first_login", "layout")
                , container, false);

        // Routes touches on the root view to the touch handler this fragment inherits.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus lets the key listener see the back key. Its release is consumed, so back does not
        // close the screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听返回键
                return (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }


    /**
     * Resolves every view by resource name through AppUtils.getResourceId, so the layout must
     * provide each named id or the calls on the found views fail with a null reference.
     */
    private void initViews(View view) {

        visitorLoginView = view.findViewById(AppUtils.getResourceId("visitor_login_iv", "id"));
        lineLoginIcon = view.findViewById(AppUtils.getResourceId("line_login_iv", "id"));
        fqAccountLoginIcon = view.findViewById(AppUtils.getResourceId("fq_account_login_iv", "id"));
        progressBar = view.findViewById(AppUtils.getResourceId("pb", "id"));
        facebookLoginLayout = view.findViewById(AppUtils.getResourceId("linearlayout_fackbook", "id"));
        facebookLoginButton = view.findViewById(AppUtils.getResourceId("facebook_btn", "id"));
        // Requests only the email read permission from Facebook; setFragment makes the Facebook
        // login result return to this fragment's onActivityResult rather than the activity's.
        facebookLoginButton.setReadPermissions(Arrays.asList("email"));
        facebookLoginButton.setFragment(this);
        // google
        googleLoginIcon = view.findViewById(AppUtils.getResourceId("google_login_iv", "id"));

        lineLoginIcon.setOnClickListener(this);
        visitorLoginView.setOnClickListener(this);
        facebookLoginLayout.setOnClickListener(this);
        fqAccountLoginIcon.setOnClickListener(this);
        googleLoginIcon.setOnClickListener(this);

        Button closePageBtn = view.findViewById(
                AppUtils.getResourceId("fq_game_switch_account_close", "id")
        );
        // The close button appears only in account-switch mode, so on a first login the back key
        // is consumed and the player can leave only by signing in.
        if (LoginActivity.isSwitchAccount) {
            closePageBtn.setVisibility(View.VISIBLE);
        } else {
            closePageBtn.setVisibility(View.GONE);
        }

        //取消回调
        closePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SdkCommonActions.loginCallback != null) {
                    // Tells the game that the login dialog was closed without a login; skipped
                    // when no callback is registered, and the activity finishes either way.
                    SdkCommonActions.loginCallback.onFail(FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE);
                }
                close();
            }
        });
        // Cancel and error are only logged, so the screen stays open for another choice.
        facebookLoginButton.registerCallback(
                CallbackManager.Factory.create(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtils.log("FQSDK_LOG", " here is facebook login success");
                        // The Facebook user id, access token and application id go to the
                        // presenter in that order.
                        String userId = loginResult.getAccessToken().getUserId();
                        String token = loginResult.getAccessToken().getToken();
                        String appId = loginResult.getAccessToken().getApplicationId();
                        LogUtils.log("FQSDK_LOG", " facebook userid is " + userId);
                        presenter.loginWithFacebook(userId,token,appId);
                    }
                    @Override
                    public void onCancel() {
                        LogUtils.log("FQSDK_LOG", "facebook login cancel");
                    }
                    @Override
                    public void onError(FacebookException exception) {
                        LogUtils.log("FQSDK_LOG", "facebook login error:" + exception.toString());
                    }
                });


        userPrivacyText = view.findViewById(AppUtils.getResourceId("user_privacy","id"));
        userPrivacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),UserPrivacy.class);
                startActivity(intent);
            }
        });

        // Initialises the Google helper here, before loginWithGoogle can call signIn on a click.
        GoogleSignInHelper.getInstance().init(getContext());
    }

    @Override
    public void setPresenter(FirstLoginContract.FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the content container with a new Fq account fragment. The fragment is first bound
     * to a fresh FqAccountModelImpl through FqAccountBinder, whose instance is not kept, and is
     * then told through its arguments whether to start in login mode.
     */
    @Override
    public void showFqAccountView(boolean isLoginView) {
        // fragment
        FqAccountRegisterOrLoginFragment fqAccountRegisterOrLoginFragment
                = FqAccountRegisterOrLoginFragment.newInstance();

        // binder
        FqAccountModelImpl fqAccountModel = new FqAccountModelImpl();
        new FqAccountBinder(fqAccountRegisterOrLoginFragment, fqAccountModel);

        // bundle
        Bundle bundle = new Bundle();
        // The argument key is itself a string resource, so the receiving fragment must read it
        // through the same resource name.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view",
                "string")), isLoginView);
        fqAccountRegisterOrLoginFragment.setArguments(bundle);

        // show view
        FragmentNavigator.showFragment(getFragmentManager(), fqAccountRegisterOrLoginFragment,
                AppUtils.getResourceId("content_fl","id"));
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up at runtime rather than being compile-time constants, so an if
        // chain stands in for a switch; a click on any other view is ignored.
        if (v.getId() == AppUtils.getResourceId("visitor_login_iv", "id")) {
            presenter.loginAsVisitor();
        } else if (v.getId() == AppUtils.getResourceId("line_login_iv", "id")) {
            // LINE, Facebook and Google first go through their SDKs; visitor and Fq account
            // choices go straight to the presenter.
            loginWithLine();
        } else if (v.getId() == AppUtils.getResourceId("linearlayout_fackbook", "id")) {
            clickFacebookButton();
        } else if (v.getId() == AppUtils.getResourceId("google_login_iv", "id")) {
            loginWithGoogle();
        } else if (v.getId() == AppUtils.getResourceId("fq_account_login_iv", "id")) {
            presenter.openFqAccountLogin();
        }
    }

    /**
     * On success the Google ID token goes to the presenter. On failure the SDK login callback, if
     * any, gets the login_fail string and the screen stays open.
     */
    private void loginWithGoogle() {
        GoogleSignInHelper.getInstance().signIn(this,
                new GoogleSignInHelper.GoogleSignInCallback() {

            @Override
            public void onSuccess(String idToken) {
                presenter.loginWithGoogle(idToken);
            }


            @Override
            public void onFailure(String message) {
                if (SdkCommonActions.loginCallback != null) {
                    SdkCommonActions.loginCallback.onFail(AppUtils.getString(
                            AppUtils.getResourceId("login_fail", "string")
                    ));
                }
            }
        });
    }

    public void clickFacebookButton() {
        // Forwards the layout's click to the Facebook LoginButton so that the callback registered
        // in initViews handles the outcome.
        facebookLoginButton.performClick();
    }

    /**
     * Reads the LINE channel id from a string resource and starts LINE login with the profile
     * scope only. Request code 3212 must match the branch in onActivityResult. Any exception, such
     * as a missing resource, is only logged and nothing is shown to the player.
     */
    public void loginWithLine() {
        try {
            String lineChannelId = getString(AppUtils.getResourceId("line_channel_id", "string"));
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    getContext(),
                    lineChannelId,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build()
            );
            startActivityForResult(loginIntent, 3212);
        } catch (Exception e) {
            LogUtils.log("ERROR", e.toString());

        }
    }

    @Override
    public void showLoading() {
        // progressBar is null until initViews has run, so calls before the view exists do nothing.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Routes results by request code: 5630 goes to the Google helper, 64206 to a Facebook
     * CallbackManager and 3212 to LINE handling; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5630) {
            GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 64206) {
            CallbackManager callbackManager = CallbackManager.Factory.create();
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3212) {
            // For LINE, only SUCCESS continues the login by passing the access token string to the
            // presenter; the profile values are only logged. Cancel and every other code are
            // logged and leave the screen open.
            LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(data);
            switch (loginResult.getResponseCode()) {

                case SUCCESS:
                    LogUtils.log("FQSDK_LOG", " UserId:" + loginResult.getLineProfile().getUserId());
                    LogUtils.log("FQSDK_LOG", " DisplayName:" + loginResult.getLineProfile().getDisplayName());
                    LogUtils.log("FQSDK_LOG", " PictureUrl:" + loginResult.getLineProfile().getPictureUrl());
                    presenter.loginWithLine(loginResult.getLineCredential().getAccessToken().getTokenString());
                    break;

                case CANCEL:
                    LogUtils.log("FQSDK_LOG", "LINE Login Canceled by user.");
                    break;

                default:
                    LogUtils.log("FQSDK_LOG", "Login FAILED!");
                    LogUtils.log("FQSDK_LOG", loginResult.getErrorData().toString());
                    break;
            }
        }
    }

    /**
     * Finishes the host activity; when the fragment is detached, getActivity returns null and
     * nothing happens.
     */
    public void close() {
        if(getActivity()!=null) {

            getActivity().finish();
        }
    }

    @Override
    public void onLoginComplete() {
        // The login has ended, so the whole login activity is closed.
        close();
    }
}
