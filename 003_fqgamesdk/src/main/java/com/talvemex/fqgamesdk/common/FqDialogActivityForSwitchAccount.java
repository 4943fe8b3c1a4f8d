package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Account-switch confirmation screen. Only the confirm button calls
 * CommonSdk.confirmSwitchAccount; cancel and back just close the screen.
 */
public class FqDialogActivityForSwitchAccount extends Activity implements View.OnClickListener {

    protected TextView confirmButton;
    protected TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getLayoutId("fq_dialog_activity_for_switch_account"));
        bindViews();
    }

    public void bindViews() {
        confirmButton = findViewById(AppUtils.getResourceId("fq_co_dialog_confirm_tv", "id"));
        cancelButton = findViewById(AppUtils.getResourceId("fq_co_dialog_cancel_tv", "id"));

        // Both ids must exist in the layout; a missing one leaves null and throws here.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so they are compared with if/else instead of a
        // switch over constants.
        if (v.getId() == AppUtils.getResourceId("fq_co_dialog_confirm_tv", "id")) {
            CommonSdk.confirmSwitchAccount();
            finish();
        }
        else if (v.getId() == AppUtils.getResourceId("fq_co_dialog_cancel_tv", "id")) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
