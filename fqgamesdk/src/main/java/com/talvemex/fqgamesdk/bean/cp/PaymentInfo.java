/*
 * Holds a purchase as eleven strings, each with a getter and a setter. writeToParcel and the
 * Parcel constructor move them in the same fixed order, cpBillNo first and tdAppId last, because a
 * Parcel stores values by position. A field added to only one side would shift every later value
 * onto the wrong field. writeString and readString carry null, so a field the game never set
 * arrives as null on the pay screen.
 */
package com.talvemex.fqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One purchase, filled in by the game and handed to FqGame.pay. It travels to the pay screens
 * as an Intent extra. orderAmount is a decimal number as text.
 */
public class PaymentInfo implements Parcelable {

    private String cpBillNo;

    /**
     * Kept as text rather than a number, so the amount reaches the pay screens exactly as the game
     * wrote it; for example, "6.00" keeps its trailing zeros.
     */
    private String orderAmount;

    private String uid;

    private String productCode;

    private String subject;

    private String roleName;

    private String roleId;

    private String serverId;

    private String remark;

    private String extraInfo;

    private String tdAppId;

    /**
     * Leaves every field null, so the game must fill in the ones it needs through the setters.
     */
    public PaymentInfo() {
    }

    protected PaymentInfo(Parcel in) {
        cpBillNo = in.readString();
        orderAmount = in.readString();
        uid = in.readString();
        productCode = in.readString();
        subject = in.readString();
        roleName = in.readString();
        roleId = in.readString();
        serverId = in.readString();
        remark = in.readString();
        extraInfo = in.readString();
        tdAppId = in.readString();
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getTdAppId() {
        return tdAppId;
    }

    public void setTdAppId(String tdAppId) {
        this.tdAppId = tdAppId;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpBillNo);
        dest.writeString(orderAmount);
        dest.writeString(uid);
        dest.writeString(productCode);
        dest.writeString(subject);
        dest.writeString(roleName);
        dest.writeString(roleId);
        dest.writeString(serverId);
        dest.writeString(remark);
        dest.writeString(extraInfo);
        dest.writeString(tdAppId);
    }

    /**
     * Android uses this static field to rebuild the PaymentInfo from the Intent extra. newArray
     * gives typed arrays when several are read from a Parcel.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}
