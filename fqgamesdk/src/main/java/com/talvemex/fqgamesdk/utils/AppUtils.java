/*
 * Static helpers built around one stored application Context: init stores it, and the resource,
 * dialer, foreground and name-lookup helpers read it, so init must run before any of them. The
 * helpers look up resources by id or by name, check phone numbers and strings, open the dialer,
 * test whether this package's main process is in the foreground, and shut the app down by
 * finishing an activity and killing processes named like the package. The name-based lookups read
 * the field directly, so if init was skipped they fail with a plain NullPointerException rather
 * than the message from getContext.
 */
package com.talvemex.fqgamesdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Holds only the application context, which lives as long as the process, so the static
     * reference does not keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    public static String sdkVersion = "1.8.4";

    public static void init(@NonNull Context application) {
        // getApplicationContext is stored instead of the argument, so passing an Activity does not
        // pin that Activity in the static field.
        appContext = application.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        // Reached whenever init has not run; every resource and dialer helper goes through here.
        throw new NullPointerException("please invoke the init method first");
    }


    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    /**
     * formatArgs fill the format specifiers in the resource text, e.g. a resource '%1$s!' with
     * argument 'x' gives 'x!'.
     */
    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static int getInteger(@IntegerRes int resId) {
        return getContext().getResources().getInteger(resId);
    }

    public static float getDimension(@DimenRes int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * getIdentifier returns 0 when this package has no resource of that name and type. Passing 0
     * on to getString then throws Resources.NotFoundException.
     */
    public static int getResourceId(String name, String type) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static boolean isPhoneNumber(@NonNull String phoneNumber) {
        // Eleven digits in total, the first being 1: '12345678901' matches, while '+112345678901',
        // '1234567890' and numbers with spaces do not.
        String pattern = "^(1)\\d{10}$";

        // Handles null and empty input before matches(), which would throw on null despite the
        // NonNull annotation.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return phoneNumber.matches(pattern);
    }

    /**
     * Opens the dialer with the given number.
     */
    public static void dialPhone(String telNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telNumber));
        // Needed because the activity is started from the application context, which has no task
        // of its own; without the flag Android throws an AndroidRuntimeException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        String pkgName = getContext().getPackageName();
        // getRunningAppProcesses may return null or an empty list; both count as not in the
        // foreground.
        if (null != info && !info.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcess : info) {
                // Only the process whose name equals the package name counts, so a secondary
                // process such as 'pkg:remote' is ignored even when it is in the foreground.
                if (appProcess.processName.equals(pkgName)
                        && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean matchesRegex(String content) {
        // 构建正则表达式对象
        String regex = getString(AppUtils.getResourceId("regex", "string"));
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(content);

        // matches() requires the whole content to fit the pattern, not just part of it; e.g. the
        // pattern 'a+' rejects 'baa'.
        return matcher.matches();
    }

    /**
     * Returns 0 when no layout of that name exists; the id and string lookups below behave the
     * same way.
     */
    public static int getLayoutId(String name) {
        return appContext.getResources().getIdentifier(name, "layout", appContext.getPackageName());
    }

    public static int getViewId(String name) {
        return appContext.getResources().getIdentifier(name, "id", appContext.getPackageName());
    }

    public static int getStringId(String name) {
        return appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
    }

    public static String getStringByName(String name) {
        int resId = getStringId(name);
        return getString(resId);
    }

    /**
     * False for null, empty, or the literal text 'null'; the check is case-sensitive, so 'NULL'
     * passes, and the result is a boxed Boolean.
     */
    public static Boolean isNotNullString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else if (str.equals("null")) {
            return false;
        }

        return true;
    }

    // 完全关闭应用
    public static void exitApp(Context context) {
        try {
            // The process ids are collected before the activity is finished; only processes named
            // exactly like the package are included.
            List<Integer> pids = AppUtils.getAppProcessIds(context);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int pid : pids) {
                if (0 != pid)
                    android.os.Process.killProcess(pid);
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list, never null, when no processes are reported.
     */
    private static List<Integer> getAppProcessIds(Context context) {
        List<Integer> pids = new ArrayList<Integer>();
        Iterator<ActivityManager.RunningAppProcessInfo> it = getRunningProcessIterator(context);
        if (null != it) {
            String processName = context.getPackageName();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = it.next();
                if (appProcess.processName.equals(processName))
                    pids.add(appProcess.pid);
            }
        }
        return pids;
    }

    /**
     * Returns null for a null or empty process list, which getAppProcessIds checks for before
     * iterating.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> it = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        if (null != appProcessInfoList && !appProcessInfoList.isEmpty()) {
            it = appProcessInfoList.iterator();
        }
        return it;
    }
}
