/*
 * Base fragment for SDK screens. When the activity is created, it finds a back button and a phone
 * label by resource name, wires the button to pop the back stack, and fills the label from the
 * configured customer service phone. Between onResume and onPause it listens for layout passes and
 * compares the visible window's bottom edge with the previous pass, calling the onKeyboardShown
 * hook when that edge moves up. Subclasses override that hook and can use showFragment,
 * hideFragment and logMessage.
 */
package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

public class CustomerServiceFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in onAttach by casting the context, so the fragment must be attached to an Activity or
     * the cast throws ClassCastException.
     */
    protected Activity activity;

    protected Handler handler = new Handler();

    public ImageView backButton;

    public TextView customerServicePhoneView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up by resource name at runtime, so a layout without back_iv or
        // customer_service_phone_tv leaves the field null, which the checks below allow.
        backButton = getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        customerServicePhoneView = getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv", "id"));

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

        if (customerServicePhoneView != null) {
            // With no phone configured the label is blanked rather than showing the format string
            // with an empty value.
            if (TextUtils.isEmpty(SdkConfig.customerServicePhone)) {
                customerServicePhoneView.setText("");
            } else {
                String customer_service_phone_pre = AppUtils.getFormattedString(AppUtils.getResourceId("customer_service_phone", "string"), SdkConfig.customerServicePhone);
                customerServicePhoneView.setText(customer_service_phone_pre);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on each resume and removed on pause, so layout callbacks arrive only while the
        // fragment is resumed.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated name.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * 禁止下层处理（相当于在背后加了一个遮罩）
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Both hold the bottom edge of the visible window frame in pixels; zero in previousBottom
     * means no pass has been recorded yet.
     */
    private int previousBottom = 0;
    private int currentBottom = 0;

    // 判断键盘是否弹起的方法
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //  获取当前界面的view对象
        View view = getView();
        // 获取当前窗口实际的可见区域
        view.getWindowVisibleDisplayFrame(r);
        currentBottom = r.bottom;
        // The first pass only records a baseline, since there is nothing yet to compare against.
        if (previousBottom == 0) {
            previousBottom = currentBottom;
            return;
        }

        // Example: a bottom of 1920 followed by 1100 calls onKeyboardShown. An equal value does
        // nothing. A larger value, such as the keyboard closing, only updates the baseline below.
        if (currentBottom <= previousBottom)//小于说明到了弹起输入法
        {
            if (currentBottom < previousBottom) {
                onKeyboardShown();
            }
        }

        previousBottom = currentBottom;
    }

    public void logMessage(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Empty hook for subclasses, reached from onGlobalLayout on the UI thread.
     */
    protected void onKeyboardShown() {

    }

    public void showFragment() {
        // The hidden check avoids committing a transaction that would change nothing.
        if (isHidden()) {
            getFragmentManager().beginTransaction().show(this).commit();
        }
    }

    public void hideFragment() {
        if (!isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commit();
        }
    }
}
