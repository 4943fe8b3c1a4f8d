package com.talvemex.fqgamesdk.view;

import android.app.Activity;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Asks whether to leave the payment page. Confirming closes the dialog and runs onLeave, which
 * decides from the payment state whether the payment succeeded or was cancelled; the other button
 * only closes the dialog so the player can go on paying.
 */
public class PayOutTipsDialog extends PlainDialog {

    public PayOutTipsDialog(Activity activity, final Runnable onLeave) {
        super(activity, "fq_dialog_pay_out_tips");

        showText("fq_pay_out_tips_tv", AppUtils.getStringByName("fq_pay_out_tips"));
        showText("fq_pay_out_confirm_btn", AppUtils.getStringByName("fq_pay_out_confirm")).setOnClickListener(v -> {
            dismiss();
            onLeave.run();
        });
        showText("fq_pay_out_cancel_btn", AppUtils.getStringByName("fq_pay_out_cancel")).setOnClickListener(v -> dismiss());
    }
}
