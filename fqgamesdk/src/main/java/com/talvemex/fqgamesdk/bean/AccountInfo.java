/*
 * Holds one saved account in seven fields that have getters but no setters, so they keep the
 * values given to the public constructor or read back by CREATOR. writeToParcel and the Parcel
 * constructor must walk the fields in the same order (six strings, then one byte) because a Parcel
 * holds values by position, not by name. A field added to only one side shifts every value after
 * it.
 */
package com.talvemex.fqgamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One account saved on this device (a row of the account table): it is shown in the account
 * list and passed in a Bundle to the screen that logs in with it. loginType holds the text of
 * login_type_visitor, login_type_fq_account or another login type.
 */
public class AccountInfo implements Parcelable {

    private String uid;

    private String account;

    private String pwd;

    private String token;

    private String loginType;

    private String phone;

    private boolean isWhiteList;

    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone, boolean isWhiteList) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.isWhiteList = isWhiteList;
    }

    protected AccountInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        // The flag travels as a single byte (1 for true, 0 for false). Any nonzero byte reads back
        // as true.
        isWhiteList = in.readByte() != 0;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isWhiteList() {
        return isWhiteList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a String or a byte, and none is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        // The flag is written last, to match the byte that the Parcel constructor reads at the
        // end.
        dest.writeByte((byte) (isWhiteList ? 1 : 0));
    }

    /**
     * Android looks up this static field to rebuild an AccountInfo from a Bundle or Parcel.
     * newArray supplies typed arrays when a whole list of accounts is unparcelled.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
