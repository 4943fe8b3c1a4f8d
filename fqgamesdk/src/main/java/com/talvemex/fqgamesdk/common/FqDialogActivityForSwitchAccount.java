/*
 * Shows a two-button confirmation screen for switching accounts, built from a layout and view ids
 * looked up by resource name at runtime. Both buttons route to this activity's onClick. Confirm
 * calls SdkCommonActions.logout() and then closes the screen; cancel and the back key only close
 * it.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppContextUtils;

/**
 *  对话框 切换账号
 */
public class FqDialogActivityForSwitchAccount extends Activity implements View.OnClickListener {

    protected TextView confirmButton;
    protected TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppContextUtils.getLayoutId("fq_dialog_activity_for_switch_account"));
        initViews();
    }

    public void initViews() {
        // Both views must exist in the named layout, because findViewById returns null for a
        // missing id and the setOnClickListener calls below would then throw.
        confirmButton = findViewById(AppContextUtils.getResourceId("fq_co_dialog_confirm_tv", "id"));
        cancelButton = findViewById(AppContextUtils.getResourceId("fq_co_dialog_cancel_tv", "id"));

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids are resolved by name again on each click and compared with the clicked view's
        // id. A click from any other view falls through both branches and leaves the screen open.
        if (v.getId() == AppContextUtils.getResourceId("fq_co_dialog_confirm_tv", "id")) {
            // 点击确认切换账号
            SdkCommonActions.logout();
            finish();
        } else if (v.getId() == AppContextUtils.getResourceId("fq_co_dialog_cancel_tv", "id")) {
            // 点击取消关闭页面
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 无论什么情况，返回后都关闭页面
        finish();
    }
}
