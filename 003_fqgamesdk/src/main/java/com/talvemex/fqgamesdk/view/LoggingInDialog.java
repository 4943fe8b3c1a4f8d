package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Shown while a login waits for delayed_login_duration ms before it is sent. Its switch-account
 * button closes it and tells the listener, which cancels the pending login and shows the form
 * again.
 */
public class LoggingInDialog extends Dialog {

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

    public LoggingInDialog(Activity activity, final OnSwitchAccountListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getLayoutId("fq_dialog_logging_in"));
        // Back would hide the dialog while the login still runs, so only the button closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView messageTv = findViewById(AppUtils.getViewId("fq_logging_in_tv"));
        messageTv.setText(AppUtils.getStringByName("fq_logging_in"));
        Button switchBtn = findViewById(AppUtils.getViewId("fq_logging_in_switch_btn"));
        switchBtn.setText(AppUtils.getStringByName("fq_switch_account"));
        switchBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(LoggingInDialog.this);
            }
        });
    }
}
