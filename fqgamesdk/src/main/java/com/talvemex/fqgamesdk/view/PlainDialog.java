package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * A dialog of the SDK without a title bar, whose layout and views are looked up by name.
 */
abstract class PlainDialog extends Dialog {

    PlainDialog(Context context, String layoutName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getLayoutId(layoutName));
    }

    /**
     * Sets the text of the view with the given id name and returns that view.
     */
    <T extends TextView> T showText(String viewName, CharSequence text) {
        T view = findViewById(AppUtils.getViewId(viewName));
        view.setText(text);
        return view;
    }
}
