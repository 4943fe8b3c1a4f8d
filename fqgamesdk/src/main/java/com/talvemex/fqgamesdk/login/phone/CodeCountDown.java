package com.talvemex.fqgamesdk.login.phone;

import android.os.CountDownTimer;
import android.widget.Button;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Resend cooldown of a get-code button: the button stays disabled and shows the seconds left for
 * sms_count_down seconds, then gets its label back.
 */
public final class CodeCountDown {

    private CodeCountDown() {
    }

    public static void start(final Button button) {
        int seconds = AppUtils.getInteger(AppUtils.getResourceId("sms_count_down", "integer"));
        button.setEnabled(false);
        button.setText(String.valueOf(seconds));
        new CountDownTimer(seconds * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
            }
        }.start();
    }
}
