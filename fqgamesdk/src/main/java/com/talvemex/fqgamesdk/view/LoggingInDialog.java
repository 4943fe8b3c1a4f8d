package com.talvemex.fqgamesdk.view;

import android.app.Activity;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Shown while a login waits for delayed_login_duration ms before it is sent. Its switch-account
 * button closes it and tells the listener, which cancels the pending login and shows the form
 * again.
 */
public class LoggingInDialog extends PlainDialog {

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

    public LoggingInDialog(Activity activity, final OnSwitchAccountListener listener) {
        super(activity, "fq_dialog_logging_in");
        // Back would hide the dialog while the login still runs, so only the button closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        showText("fq_logging_in_tv", AppUtils.getStringByName("fq_logging_in"));
        showText("fq_logging_in_switch_btn", AppUtils.getStringByName("fq_switch_account")).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(LoggingInDialog.this);
            }
        });
    }
}
