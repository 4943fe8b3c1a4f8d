package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.paypal.PayPalActivity;

/**
 * Payment through the channel's own checkout (PayPal): opens PayPalActivity for the order.
 */
public class ChannelPayUtils {

    private ChannelPayUtils() {
    }

    public static void pay(Activity activity, PaymentInfo info) {
        activity.startActivity(PayPalActivity.createIntent(activity, info));
    }
}
