package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Asks whether to leave the payment page. Confirming closes the dialog and runs onLeave, which
 * decides from the payment state whether the payment succeeded or was cancelled; the other button
 * only closes the dialog so the player can go on paying.
 */
public class PayOutTipsDialog extends Dialog {

    public PayOutTipsDialog(Activity activity, final Runnable onLeave) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getLayoutId("fq_dialog_pay_out_tips"));

        TextView tipsTv = findViewById(AppUtils.getViewId("fq_pay_out_tips_tv"));
        tipsTv.setText(AppUtils.getStringByName("fq_pay_out_tips"));
        Button leaveBtn = findViewById(AppUtils.getViewId("fq_pay_out_confirm_btn"));
        leaveBtn.setText(AppUtils.getStringByName("fq_pay_out_confirm"));
        leaveBtn.setOnClickListener(v -> {
            dismiss();
            onLeave.run();
        });
        Button stayBtn = findViewById(AppUtils.getViewId("fq_pay_out_cancel_btn"));
        stayBtn.setText(AppUtils.getStringByName("fq_pay_out_cancel"));
        stayBtn.setOnClickListener(v -> dismiss());
    }
}
