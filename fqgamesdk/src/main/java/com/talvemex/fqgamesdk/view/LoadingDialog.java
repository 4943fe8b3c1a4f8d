package com.talvemex.fqgamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Spinner shown while a request or page load runs. It cannot be cancelled by back or an outside
 * touch; the screen that shows it dismisses it when the work ends.
 */
public class LoadingDialog extends PlainDialog {

    public LoadingDialog(Context context) {
        super(context, "fq_dialog_loading");
        // Only the spinner shows, not a dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
