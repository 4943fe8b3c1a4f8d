package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * Pairs the switch-account screen with its presenter. The view adds nothing beyond BaseView typed
 * to this presenter. The presenter handles requesting an account switch and logging in with a
 * chosen AccountInfo.
 */
public interface SwitchAccountContract {

    interface SwitchAccountView extends BaseView<SwitchAccountPresenter> {

    }

    interface SwitchAccountPresenter extends BasePresenter {

        void onSwitchAccountRequested();

        void loginWithAccount(AccountInfo accountInfo);

    }
}
