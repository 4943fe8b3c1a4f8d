package com.talvemex.fqgamesdk.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talvemex.fqgamesdk.accountdb.AccountDbHelper;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the accounts that logged in on this device in AccountDbHelper's "account" table, one row
 * per account name (per uid when the name is empty), with the time of the last save. After each
 * change SdkConfig.accountList holds the names, newest first.
 */
public class AccountRegistrar {

    private static final String TABLE = "account";

    private AccountRegistrar() {
    }

    /**
     * Saves without a white-list flag: a new row stores "false", an existing row keeps its flag.
     */
    public static void saveAccount(String uid, String userName, String pwd, String token, String loginType, String phone) {
        save(uid, userName, pwd, token, loginType, phone, null);
    }

    public static void saveAccount(String uid, String userName, String pwd, String token, String loginType, String phone,
                                   boolean isWhiteList) {
        save(uid, userName, pwd, token, loginType, phone, isWhiteList);
    }

    /**
     * Phone registration's save.
     */
    public static void registerAccount(String uid, String userName, String pwd, String token, String loginType, String phone) {
        save(uid, userName, pwd, token, loginType, phone, null);
    }

    /**
     * Every saved account, the most recently saved first.
     */
    public static synchronized List<AccountInfo> getAccounts() {
        List<AccountInfo> accounts = new ArrayList<>();
        AccountDbHelper helper = new AccountDbHelper(AppContextUtils.getContext());
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query(TABLE, new String[]{"uid", "account", "pwd", "token", "login_type", "phone", "is_whitelist"},
                    null, null, null, null, "timestamp DESC, _id DESC");
            try {
                while (cursor.moveToNext()) {
                    accounts.add(new AccountInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            Boolean.parseBoolean(cursor.getString(6))));
                }
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
        return accounts;
    }

    /**
     * Forgets a saved account: the row of its name (of its uid when the name is empty).
     */
    public static synchronized void deleteAccount(AccountInfo info) {
        boolean byName = !TextUtils.isEmpty(info.getAccount());
        AccountDbHelper helper = new AccountDbHelper(AppContextUtils.getContext());
        try {
            helper.getWritableDatabase().delete(TABLE, byName ? "account = ?" : "uid = ?",
                    new String[]{byName ? info.getAccount() : String.valueOf(info.getUid())});
        } finally {
            helper.close();
        }
        refreshAccountList();
    }

    /**
     * Loads the saved account names into SdkConfig.accountList, newest first.
     */
    public static void refreshAccountList() {
        List<String> names = new ArrayList<>();
        for (AccountInfo info : getAccounts()) {
            if (!TextUtils.isEmpty(info.getAccount())) {
                names.add(info.getAccount());
            }
        }
        SdkConfig.accountList = names;
    }

    private static synchronized void save(String uid, String userName, String pwd, String token, String loginType,
                                          String phone, Boolean isWhiteList) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", userName);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("login_type", loginType);
        values.put("phone", phone);
        values.put("timestamp", System.currentTimeMillis());
        if (isWhiteList != null) {
            values.put("is_whitelist", String.valueOf(isWhiteList));
        }
        boolean byName = !TextUtils.isEmpty(userName);
        String where = byName ? "account = ?" : "uid = ?";
        String[] args = {byName ? userName : String.valueOf(uid)};

        AccountDbHelper helper = new AccountDbHelper(AppContextUtils.getContext());
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.update(TABLE, values, where, args) == 0) {
                if (isWhiteList == null) {
                    values.put("is_whitelist", String.valueOf(false));
                }
                db.insert(TABLE, null, values);
            }
        } finally {
            helper.close();
        }
        refreshAccountList();
    }
}
