package com.talvemex.fqgamesdk.view;

import android.app.Activity;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Shows an error text (for example why a payment failed) with one button that closes it.
 */
public class ErrorTipsDialog extends PlainDialog {

    public ErrorTipsDialog(Activity activity, String errorText) {
        super(activity, "fq_dialog_error_tips");

        showText("fq_error_tips_tv", errorText);
        showText("fq_error_tips_ok_btn", AppUtils.getStringByName("fq_dialog_ok")).setOnClickListener(v -> dismiss());
    }
}
