package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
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
import com.talvemex.fqgamesdk.utils.AppContextUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

/**
 * Base fragment for the customer-service page. It wires up an optional back button and phone line,
 * and watches layout changes so subclasses can react when the visible screen bottom shrinks.
 */
public class CustomerServiceFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    protected Activity hostActivity;
    protected Handler handler = new Handler();

    public ImageView backImage;
    public TextView phoneText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity. Any other Context throws
        // ClassCastException here.
        hostActivity = (Activity) context;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // IDs are looked up by name at runtime. Either view may be missing from the layout, which
        // is why each one is null-checked before use.
        backImage = getView().findViewById(AppContextUtils.getResourceId("back_iv", "id"));
        phoneText = getView().findViewById(AppContextUtils.getResourceId("customer_service_phone_tv", "id"));

        if (backImage != null) {
            // back image
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        if (phoneText != null) {
            // An empty or null configured phone clears the text instead of formatting an empty
            // number into the template.
            if (TextUtils.isEmpty(SdkConfig.customerServicePhone)) {
                phoneText.setText("");
            } else {
                String phoneTipFormat = AppContextUtils.getFormattedString(AppContextUtils.getResourceId("customer_service_phone", "string"), SdkConfig.customerServicePhone);
                phoneText.setText(phoneTipFormat);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added in onResume and removed in onPause, so the listener is registered only while the
        // fragment is resumed and is never added twice.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 16 only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < 16) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch it receives, so touches do not reach views
        // underneath.
        return true;
    }

    /*
        获取当前可供显示的屏幕显示区域，通过比较前后底边的位置来判断当前输入屏幕是否闭合
    */
    private int previousBottom = 0;
    private int currentBottom = 0;

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //get visible display frame
        getView().getWindowVisibleDisplayFrame(r);
        currentBottom = r.bottom;
        // Zero means no baseline yet. The first layout only records the bottom edge and reports
        // nothing.
        if (previousBottom == 0) {
            previousBottom = currentBottom;
            return;
        }

        //通过键盘改变前、后的底边判断键盘的出现和隐藏
        if (currentBottom <= previousBottom && currentBottom < previousBottom) {
            onKeyboardHidden();
        }
        previousBottom = currentBottom;
    }

    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void onKeyboardHidden() {

    }

    public void showFragment() {
        // The guard avoids committing a show or hide transaction when the fragment is already in
        // that state.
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
