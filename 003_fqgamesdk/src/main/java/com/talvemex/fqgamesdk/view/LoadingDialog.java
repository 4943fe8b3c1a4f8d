package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Spinner shown while a request or page load runs. It cannot be cancelled by back or an outside
 * touch; the screen that shows it dismisses it when the work ends.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getLayoutId("fq_dialog_loading"));
        // Only the spinner shows, not a dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
