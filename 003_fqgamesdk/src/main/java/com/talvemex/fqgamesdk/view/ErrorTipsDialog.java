package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Shows an error text (for example why a payment failed) with one button that closes it.
 */
public class ErrorTipsDialog extends Dialog {

    public ErrorTipsDialog(Activity activity, String errorText) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getLayoutId("fq_dialog_error_tips"));

        TextView tipsTv = findViewById(AppUtils.getViewId("fq_error_tips_tv"));
        tipsTv.setText(errorText);
        Button okBtn = findViewById(AppUtils.getViewId("fq_error_tips_ok_btn"));
        okBtn.setText(AppUtils.getStringByName("fq_dialog_ok"));
        okBtn.setOnClickListener(v -> dismiss());
    }
}
