/*
 * Static helpers that all work off one application Context, which init stores and every other
 * method reads: string, number, dimension, colour and resource-id lookups, checks on phone numbers
 * and strings, a dial intent, a foreground check and a process kill. init must run before any of
 * them. getContext throws until it has, and the name-based lookups read the field directly, so
 * they need it too. Name lookups go through getIdentifier with the app's own package, and
 * getStringByName chains getStringId into getString.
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

/**
 * Util 工具类
 */

public class AppContextUtils {

    /**
     * Only the application context is kept, so this static field never holds an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;
    /**
     * BuildInfo reads this as the SDK version name, which InitHelper copies into
     * SdkConfig.sdkVersion.
     */
    public static String version = "1.8.6_1";

    /**
     * 初始化 application
     *
     * @param context application
     */
    public static void init(@NonNull Context context) {
        // getApplicationContext lets callers pass an Activity; a second call just replaces the
        // stored context.
        appContext = context.getApplicationContext();
    }

    /**
     * Fails with a message, rather than a bare null dereference, when init has not run.
     */
    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        throw new NullPointerException("please invoke the init method first");
    }

    public static
    <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    public static String getFormattedString(@StringRes int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public static int getInteger(@IntegerRes int id) {
        return getContext().getResources().getInteger(id);
    }

    public static float getDimension(@DimenRes int id) {
        return getContext().getResources().getDimension(id);
    }

    /**
     * 获取颜色
     *
     * @param colorId 颜色ID
     * @return 具体颜色
     */
    public static int getColor(@ColorRes int colorId){
        return ContextCompat.getColor(getContext(),colorId);
    }

    /*
     * 资源ID
     * ResourceUtils.getResourceId();
     *   资源名    资源分类
     * */
    public static int getResourceId(String name, String defType) {
        // Returns 0 when no resource of that name and type exists; InitHelper.stringByName checks
        // for 0 to fall back to an empty value.
        return appContext.getResources().getIdentifier(
                name, defType, appContext.getPackageName());
    }

    /**
     * 判断手机号码是否有效
     *
     * @param phoneNumber 手机号
     * @return true 有效, false 无效
     **/
    public static boolean isValidPhoneNumber(@NonNull String phoneNumber) {
        // Exactly 11 digits with a leading 1: "13800000000" passes, while "23800000000" and the
        // 10-digit "1380000000" fail.
        String match = "^(1)\\d{10}$";
        if (TextUtils.isEmpty(phoneNumber)) return false;
        return phoneNumber.matches(match);
    }

    /**
     * 打开手机拨号
     *
     * @param phone 电话号码
     */
    public static void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Needed because the intent is started from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * 判断应用是否在前台运行
     *
     * @return true在前台 false不在前台
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) AppContextUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        String packageName = AppContextUtils.getContext().getPackageName();
        if (appProcessInfos != null && !appProcessInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                // A process counts only if its name equals the package name and its importance is
                // IMPORTANCE_FOREGROUND; a null or empty process list gives false.
                if (appProcessInfo.processName.equals(packageName) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcessInfo.importance)
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否匹配资源中配置的正则 (string "regex")
     *
     * @param content 待校验字符串
     * @return true匹配规则, false不匹配规则
     */
    public static boolean matchesConfiguredRegex(String content) {
        // The pattern comes from the "regex" string resource and is compiled again on each call;
        // matches() must cover the whole content, not just part of it.
        Pattern pattern = Pattern.compile(getString(getResourceId("regex", "string")));
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }

    public static int getLayoutId(String layoutName) {
        return appContext.getResources().getIdentifier(layoutName, "layout", appContext.getPackageName());
    }
    public static int getViewId(String viewIdName) {
        return appContext.getResources().getIdentifier(viewIdName, "id", appContext.getPackageName());
    }
    public static int getStringId(String stringName) {
        return appContext.getResources().getIdentifier(stringName, "string", appContext.getPackageName());
    }
    public static String getStringByName(String stringName){
        return AppContextUtils.getString(getStringId(stringName));
    }

    public static Boolean isValidString(String string){
        if(TextUtils.isEmpty(string)){
            return false;
        }else{
            // The literal text "null" counts as invalid, like null or empty input.
            if(string.equals("null")){
                return false;
            }
        }
        return true;
    }

    public static void killAppProcesses(Context context) {
        try {
            List<Integer> pids = getAppProcessIds(context);
            // An activity is finished first, unless it is already finishing, before the processes
            // are killed (pid 0 skipped) and the VM exits; any exception is only printed.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing())
                    activity.finish();
            }
            for (int procId : pids) {
                if (0 != procId)
                    android.os.Process.killProcess(procId);
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the pids of processes whose name equals the package name, so processes with a
     * suffixed name are left out; gives an empty list when none match.
     */
    private static List<Integer> getAppProcessIds(Context context) {
        List<Integer> pids = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcessIterator(context);
        if (null != iterator) {
            String packageName = context.getPackageName();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo process = iterator.next();
                if (process.processName.equals(packageName))
                    pids.add(process.pid);
            }
        }
        return pids;
    }

    /**
     * Returns null, not an empty iterator, for a null or empty process list; getAppProcessIds
     * checks for that null.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (null != appProcessInfos && !appProcessInfos.isEmpty()) {
            iterator = appProcessInfos.iterator();
        }
        return iterator;
    }

}
