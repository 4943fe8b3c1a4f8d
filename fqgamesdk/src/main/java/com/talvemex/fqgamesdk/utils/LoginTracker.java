package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.SdkCommonActions;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registration and purchase event tracker. Its state lives in the SharedPreferences file
 * "fq_login_tracker":
 * - trackRegister stores the method of a new registration and marks it pending;
 * - reportLoginSuccess counts logins; the first login after a pending registration reports that
 *   registration once, after which isReported() stays true for this install, and
 *   SdkCommonActions no longer sends a Facebook registration event for later registrations;
 * - reportPurchase counts purchases, keeps the last one (bill number, price, currency) and reports
 *   it to Facebook and Firebase as a purchase (SdkCommonActions.logPurchase).
 */
public class LoginTracker {

    private static final String TAG = "LoginTracker";
    private static final String PREFS = "fq_login_tracker";
    private static final String KEY_REGISTER_TYPE = "register_type";
    private static final String KEY_REGISTER_PENDING = "register_pending";
    private static final String KEY_REPORTED = "reported";
    private static final String KEY_LOGIN_COUNT = "login_count";
    private static final String KEY_PURCHASE_COUNT = "purchase_count";
    private static final String KEY_LAST_PURCHASE = "last_purchase";

    private LoginTracker() {
    }

    /**
     * A new account was registered with this method (e.g. "Account", "FaceBook", "Visitor").
     */
    public static synchronized void trackRegister(String method) {
        prefs().edit()
                .putString(KEY_REGISTER_TYPE, method)
                .putBoolean(KEY_REGISTER_PENDING, true)
                .apply();
        LogUtils.log(TAG, "register: " + method);
    }

    public static synchronized void reportLoginSuccess() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit()
                .putInt(KEY_LOGIN_COUNT, prefs.getInt(KEY_LOGIN_COUNT, 0) + 1);
        if (prefs.getBoolean(KEY_REGISTER_PENDING, false)) {
            editor.putBoolean(KEY_REGISTER_PENDING, false).putBoolean(KEY_REPORTED, true);
            LogUtils.log(TAG, "registration reported: " + prefs.getString(KEY_REGISTER_TYPE, ""));
        }
        editor.apply();
    }

    /**
     * True once a registration on this install has been reported.
     */
    public static boolean isReported() {
        return prefs().getBoolean(KEY_REPORTED, false);
    }

    /**
     * @param price    the paid price as text, e.g. "4.99"
     * @param currency the ISO currency code, e.g. "USD"
     */
    public static synchronized void reportPurchase(PaymentInfo info, String price, String currency) {
        SharedPreferences prefs = prefs();
        prefs.edit()
                .putInt(KEY_PURCHASE_COUNT, prefs.getInt(KEY_PURCHASE_COUNT, 0) + 1)
                .putString(KEY_LAST_PURCHASE, info.getCpBillNo() + " " + price + " " + currency)
                .apply();
        LogUtils.log(TAG, "purchase: " + info.getCpBillNo() + " " + info.getProductCode() + " " + price + " " + currency);
        String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());
        SdkCommonActions.logPurchase(info.getProductCode(), info.getSubject(), "", currency, info.getSubject(), "",
                time, Double.parseDouble(price), AppContextUtils.getContext().getPackageName(), info.getSubject(),
                info.getProductCode(), "", "");
    }

    private static SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
