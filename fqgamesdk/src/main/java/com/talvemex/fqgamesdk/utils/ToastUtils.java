package com.talvemex.fqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts with the application context. Callers run on Rx callbacks and SDK listeners, so
 * every toast is posted to the main looper.
 */
public class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final String message) {
        post(message, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(AppContextUtils.getString(resId));
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    /**
     * Error messages stay longer on screen and are logged as well.
     */
    public static void showError(String message) {
        LogUtils.e("ToastUtils", message);
        post(message, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(String message) {
        showError(message);
    }

    private static void post(final String message, final int duration) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextUtils.getContext(), message, duration).show();
            }
        });
    }
}
