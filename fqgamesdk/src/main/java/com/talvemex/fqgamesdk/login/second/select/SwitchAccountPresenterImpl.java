/*
 * Lets the player log in again with an account saved on this device, or pick and delete saved
 * accounts from a popup list. loginWithAccount posts the saved token to checkToken: a valid token
 * stores the token and name in SdkConfig, saves the account again, tells the game's login callback
 * and finishes the activity, and anything else opens LoginActivity. The account on offer lives in
 * the fragment's arguments, and offering another one replaces the fragment in content_fl. The
 * popup field is the only state the presenter keeps between calls.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.account.AccountRegistrar;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.SdkCommonActions;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.ReplyObserver;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import java.util.List;

/**
 * Logs in again with a saved account: the server checks the saved token, and a valid token logs
 * the account in without any input. Any failure sends the player to the full login screen.
 */
public class SwitchAccountPresenterImpl implements SwitchAccountContract.SwitchAccountPresenter {

    /**
     * Typed as the concrete fragment rather than the contract view, because the presenter needs
     * getView, getArguments, getParentFragmentManager and getActivity.
     */
    private final SwitchLoggedinAccountFragment view;
    /**
     * The list window last shown, kept so that a second request closes it instead of opening
     * another one.
     */
    private PopupWindow popup;

    public SwitchAccountPresenterImpl(SwitchLoggedinAccountFragment view) {
        this.view = view;
        // Creating the presenter is what hands it to the fragment.
        view.setPresenter(this);
    }

    /**
     * Shows (or hides) the list of the accounts saved on this device under the account row. Picking
     * one offers that account instead; deleting one forgets it, and when it was the one offered
     * the newest remaining account is offered.
     */
    @Override
    public void onSwitchAccountRequested() {
        // The anchor is null when the fragment has no view yet or the row is not in its layout,
        // and then nothing is shown.
        View anchor = view.getView() == null ? null : view.getView().findViewById(AppUtils.getViewId("switch_account_ll"));
        if (anchor == null) {
            return;
        }
        // Acts as a toggle: while the list is open, the same request only closes it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        // The adapter and both listeners share this one list, so a position reported by the
        // adapter indexes straight into it.
        final List<AccountInfo> accounts = AccountRegistrar.getAccounts();
        final RecyclerView list = new RecyclerView(anchor.getContext());
        list.setBackgroundResource(AppUtils.getResourceId("shape_popup_window", "drawable"));
        list.setLayoutManager(new LinearLayoutManager(anchor.getContext()));
        list.setAdapter(new AccountListAdapter(accounts, new AccountListAdapter.AccountActionListener() {
            @Override
            public void onAccountSelected(int position) {
                // popup is assigned before the window is shown, so it is set by the time any row
                // can be clicked.
                popup.dismiss();
                offer(accounts.get(position));
            }

            @Override
            public void onAccountDeleted(int position) {
                // The account is removed from the shown list and from storage, then the adapter is
                // refreshed.
                AccountInfo deleted = accounts.remove(position);
                AccountRegistrar.deleteAccount(deleted);
                list.getAdapter().notifyDataSetChanged();
                // Matched by account name against the account in this fragment's arguments.
                if (deleted.getAccount().equals(offered().getAccount())) {
                    popup.dismiss();
                    offer(accounts.get(0));
                }
            }
        }));
        // The window has the width of the right_common_width dimension and the height of its rows.
        popup = new PopupWindow(list, (int) AppUtils.getDimension(AppUtils.getResourceId("right_common_width", "dimen")),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Opens below the account row, lowered by popup_window_drop_distance.
        popup.showAsDropDown(anchor, 0, (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    /**
     * The account this fragment was created to show, read from its arguments under the key named
     * by the key_account_info string.
     */
    private AccountInfo offered() {
        return view.getArguments().getParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")));
    }

    /**
     * Uses replace, so content_fl holds only one account fragment, and the commit runs
     * asynchronously.
     */
    private void offer(AccountInfo info) {
        view.getParentFragmentManager().beginTransaction()
                .replace(AppUtils.getViewId("content_fl"), AutoLoginActivity.accountFragment(info))
                .commit();
    }

    @Override
    public void loginWithAccount(final AccountInfo accountInfo) {
        // Without a saved token there is nothing to check, so the server is not called.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
            openLoginScreen();
            return;
        }
        RetrofitUtils.getInstance().checkToken(RequestBuilder.getInstance().buildCheckTokenRequest(accountInfo.getToken()),
                new ReplyObserver<ResultCheckTokenBody>(view::logMessage) {
                    @Override
                    public void onNext(ResultContent<ResultCheckTokenBody> result) {
                        LogUtils.log("FQSDK_LOG", "checkToken: " + result);
                        // Calls super.onNext after logging, so ReplyObserver's own handling still
                        // runs.
                        super.onNext(result);
                    }

                    @Override
                    protected void onOk(ResultCheckTokenBody body) {
                        // The body is not read: the login uses the data of the saved account.
                        onTokenValid(accountInfo);
                    }

                    @Override
                    protected void onFailed() {
                        openLoginScreen();
                    }
                });
    }

    private void onTokenValid(AccountInfo info) {
        // Set before the game's callback runs, so the game already sees the new token and user
        // name.
        SdkConfig.token = info.getToken();
        SdkConfig.userName = info.getAccount();
        // Saving again makes this account the most recent one.
        AccountRegistrar.saveAccount(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(),
                info.getLoginType(), info.getPhone(), info.isWhiteList());
        if (SdkCommonActions.loginCallback != null) {
            // The game receives uid, token and white-list flag. With no callback registered, the
            // login completes without telling the game.
            SdkCommonActions.loginCallback.onSuccess(new LoginInfo(info.getUid(), info.getToken(), info.isWhiteList()));
        }
        Activity activity = view.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void openLoginScreen() {
        // A fragment that is no longer attached has no activity, and then nothing happens.
        Activity activity = view.getActivity();
        if (activity == null) {
            return;
        }
        // The login screen is started before this activity is finished, so Back does not return to
        // the account offer.
        activity.startActivity(LoginActivity.newIntent(activity, false));
        activity.finish();
    }
}
