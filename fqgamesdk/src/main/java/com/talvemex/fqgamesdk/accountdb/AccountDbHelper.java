/*
 * Creates the local SQLite database account.db at schema version 1 with one table, account, which
 * holds stored logins: an auto-increment _id, text columns for uid, account, password, token,
 * login type, phone and whitelist flag, and an integer timestamp.
 */
package com.talvemex.fqgamesdk.accountdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
    public AccountDbHelper(Context context) {
        // The version passed here is 1, so onCreate runs only when account.db does not yet exist
        // on the device.
        super(context, "account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account("
                + " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid TEXT,"
                + "account TEXT,"
                + "pwd TEXT,"
                + "token TEXT,"
                + "login_type TEXT,"
                + "phone TEXT,"
                + "is_whitelist TEXT,"
                + "timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
