package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.login.phone.SmsCodeFragment;

/**
 * Registration of a number the server does not know yet. The number comes in the arguments under
 * key_phone_num; the player asks for an SMS code and registers with it.
 */
public class PhoneRegisterFragment extends SmsCodeFragment implements PhoneLoginContract.PhoneRegisterView {

    private PhoneLoginContract.PhoneRegisterPresenter presenter;

    public PhoneRegisterFragment() {
        super("fragment_phone_register", "phone_register", "register_btn");
    }

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    @Override
    protected void onGetCodeClicked(String phoneNum) {
        presenter.onGetCodeClicked(phoneNum);
    }

    @Override
    protected void onActionClicked(String phoneNum) {
        presenter.onRegisterClicked(phoneNum);
    }

    @Override
    public void setPresenter(PhoneLoginContract.PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
